/*
 * Runs a four-seat Spades game on Android in which the device user holds seat 0 and computer
 * players hold seats 1 to 3, and each seat is scored on its own rather than as a team. A hand runs
 * as a chain of delayed callbacks. dealHand shows the cards and starts bidding through nextBid,
 * which calls itself once per seat. When every seat has decided, tryBidIsOver either opens a
 * blind-nil card exchange or calls startPlay. From there postDropCard and startNewMove alternate
 * for every card until checkHandOver sees 52 dropped cards, scores each seat with
 * calculateTeamScore and shows a RankingDialog, whose listeners deal the next hand. The players
 * list, indexed by seat, and the four TeamScore fields are the shared state all of these steps
 * read and update.
 */
package com.obrilio.spades.spades;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.obrilio.spades.R;
import com.obrilio.spades.SpadesActivity;
import com.obrilio.spades.base.BaseGameActivity;
import com.obrilio.spades.base.BaseIskambilView;
import com.obrilio.spades.base.BaseSpadesGame;
import com.obrilio.spades.components.BidSelectionLayout;
import com.obrilio.spades.components.BlindNilLayout;
import com.obrilio.spades.components.ChangeCardLayout;
import com.obrilio.spades.components.OwnIskambilView;
import com.obrilio.spades.components.RankingDialog;
import com.obrilio.spades.components.RateMePopup;
import com.obrilio.spades.components.ReverseCardDialog;
import com.obrilio.spades.constants.ScoreConstants;
import com.obrilio.spades.gameplay.BidSelectionAI;
import com.obrilio.spades.gameplay.CardSelectionAI;
import com.obrilio.spades.gameplay.SpadesRules;
import com.obrilio.spades.model.IskambilModel;
import com.obrilio.spades.model.Player;
import com.obrilio.spades.model.TeamScore;
import com.obrilio.spades.utils.PreferencesUtils;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;

import java.util.ArrayList;

public class SoloSpadesGame extends BaseSpadesGame {
    /**
     * Cast to BaseGameActivity and SpadesActivity in several places, so the view must be created
     * by an activity of those types.
     */
    private Context context;

    private ChangeCardLayout changeCardLayout;

    /**
     * Seat numbers double as indexes into players, because initializePlayers adds the players in
     * this order.
     */
    public static final int FIRST_COMP_TURN = 1;
    public static final int SECOND_COMP_TURN = 2;
    public static final int THIRD_COMP_TURN = 3;

    public static final int OWN_TURN = 0;
    /**
     * onChanged lets the exchange proceed only when exactly this many cards are selected to pass.
     */
    public static final int TOTAL_SEND_PLAYER_CARD_COUNT = 1;
    /**
     * Used both as the nil bid value and as the floor for bags in calculateTeamScore.
     */
    public static final int MIN_BID = 0;

    /**
     * One score object per seat. overallScore and overallBags carry over between hands, and only
     * onRepeat replaces all four.
     */
    protected TeamScore ownTeamScore;
    protected TeamScore firstCompTeamScore;
    protected TeamScore secondCompTeamScore;
    protected TeamScore thirdCompTeamScore;

    /**
     * Set while a bid tap is being handled so that repeated taps within HANDLER_LONG_DELAY do not
     * record a second bid.
     */
    private boolean isBidClicked = false;

    /**
     * The scores are created before dealHand, whose delayed callback compares their overallScore
     * values to decide whether to offer blind nil.
     */
    public SoloSpadesGame(Context context) {
        super(context);
        this.context = context;

        ownTeamScore = new TeamScore();
        firstCompTeamScore = new TeamScore();
        secondCompTeamScore = new TeamScore();
        thirdCompTeamScore = new TeamScore();

        initGame();

        dealHand();
    }

    /**
     * Performs the same setup as the one-argument constructor.
     */
    public SoloSpadesGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        ownTeamScore = new TeamScore();
        firstCompTeamScore = new TeamScore();
        secondCompTeamScore = new TeamScore();
        thirdCompTeamScore = new TeamScore();

        initGame();

        dealHand();
    }

    public SoloSpadesGame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        ownTeamScore = new TeamScore();
        firstCompTeamScore = new TeamScore();
        secondCompTeamScore = new TeamScore();
        thirdCompTeamScore = new TeamScore();

        initGame();

        dealHand();
    }

    @Override
    public int getBiddingType() {
        return biddingType;
    }

    /**
     * Copies the current trump suit onto every player in seat order.
     */
    @Override
    public void passTrumpCardType() {
        for (int i = 0; i < players.size(); i++) {
            players.get(i).setTrumpCradType(trumpCardType);
        }
    }

    /**
     * Sets trump back to spades, zeroes the trick and drop counters, and empties the card and
     * player lists, so seats must be added again before any seat index is used. clearBids casts
     * context to SpadesActivity, and any exception it throws is printed so the reset still
     * completes.
     */
    @Override
    public void resetObjects() {

        trumpCardType = IskambilModel.SPADE;
        trickCount = 0;
        droppedCardCount = 0;
        droppedCards = new ArrayList<>();
        deck = new ArrayList<>();
        players = new ArrayList<>();

        try {
            clearBids();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void dealHand() {
        super.dealHand();

        // After HANDLER_DELAY, the callback plays the shuffle sound if enabled and then shows the
        // user's cards. The true argument is passed in exactly the cases where nextBid will later
        // open BlindNilLayout, whose listeners turn REVERSED_CARD views face up.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferencesUtils.getPreferredSoundEffect(context)) {
                    ((BaseGameActivity) context).playShuffingSound();
                }

                if (biddingType != 1) {
                    // A preference of 2 always offers blind nil. A preference of 1 offers it only
                    // when some opponent leads the user by at least 100.
                    if (PreferencesUtils.getPreferredBlindNil(context) == 2) {
                        players.get(OWN_TURN).addCardsToScreen(true);
                    } else if (PreferencesUtils.getPreferredBlindNil(context) == 1) {
                        // Example: with an opponent at 250 and the user at 140, the difference is
                        // 110, which is at least 100, so the cards are shown with true.
                        if ((firstCompTeamScore.overallScore - ownTeamScore.overallScore) >= 100 ||
                                (secondCompTeamScore.overallScore - ownTeamScore.overallScore) >= 100 ||
                                (thirdCompTeamScore.overallScore - ownTeamScore.overallScore) >= 100) {
                            players.get(OWN_TURN).addCardsToScreen(true);
                        } else
                            players.get(OWN_TURN).addCardsToScreen();
                    } else
                        players.get(OWN_TURN).addCardsToScreen();
                } else {
                    players.get(OWN_TURN).addCardsToScreen();
                }

                // After a further 2 * HANDLER_DELAY, at most one tip is shown per deal. The
                // solo-game tip appears only once the trump tip has been flagged as shown. Bidding
                // then starts.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ProfileInfoSharedPreferences.isTrumpSelectTipsShown(context)) {
                            ProfileInfoSharedPreferences.setIsTrumSelectTipsShown(context, true);
                            BaseGameActivity.showToast(context, "You can change trumps by changing game settings!", BaseGameActivity.INFO);
                        } else if (!ProfileInfoSharedPreferences.isSoloGameTipsShown(context)) {
                            ProfileInfoSharedPreferences.setIsSoloGameTipsShown(context, true);
                            BaseGameActivity.showToast(context, "You can play solo game by changing game settings!", BaseGameActivity.INFO);
                        }

                        nextBid();
                    }
                }, HANDLER_DELAY * 2);
            }
        }, HANDLER_DELAY);

    }

    /**
     * Enables the exit ad and lets the seat whose turn it is make the first move.
     */
    @Override
    protected void startPlay() {
        super.startPlay();

        activity.setCanExitAdShow(true);

        startNewMove();
    }

    /**
     * Counts the seats still at NOT_DECIDED. Every bid path sets the decision to 1, so the count
     * falls by one per recorded bid.
     */
    private int findNotDecisionCount() {
        int count = 0;

        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getDecison() == Player.NOT_DECIDED)
                count++;
        }

        return count;
    }

    /**
     * Returns true once every seat has bid, so nextBid stops recursing. If the user bid blind nil
     * and blindNilExchangeType is 1, the user's playable card views become selectable and
     * ChangeCardLayout opens, and play then starts only from onReverseCardDialogListener.
     * Otherwise play starts here. An exception while building the exchange layout is printed and
     * play does not start from this path.
     */
    private boolean tryBidIsOver() {
        int notDecisionCount = findNotDecisionCount();

        if (notDecisionCount == 0) {

            arrowsLayout.goneBidTexts();

            arrowsLayout.nextArrow(getTurn());

            if (players.get(OWN_TURN).isBlindNil() && blindNilExchangeType == 1) {
                try {
                    setClickListenerForOwnCardViews();
                    changeCardLayout = new ChangeCardLayout(activity, onChangeCardListener, this);
                    changeCardLayout.show(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                startPlay();

            return true;
        }

        return false;
    }

    /**
     * Drives bidding one seat at a time. Each branch either records a bid, marks the seat decided,
     * advances the turn and calls itself again, or opens a dialog whose listener continues the
     * chain. The chain ends when tryBidIsOver returns true.
     */
    private void nextBid() {
        if (tryBidIsOver())
            return;

        if (getTurn() == OWN_TURN) {
            // With biddingType 1, the user's bid is set without a dialog to the size of what
            // getCardTypeFromCards returns for spades, and the recursion continues synchronously.
            if (biddingType == 1) {
                int bid = BidSelectionAI.getCardTypeFromCards(IskambilModel.SPADE, players.get(OWN_TURN).getCards()).size();
                players.get(OWN_TURN).setBid(bid);
                players.get(OWN_TURN).setAnnocedBid(true);

                setBid(getTurn(), bid);
                players.get(OWN_TURN).setDecison(1);
                nextTurn();

                arrowsLayout.nextArrow(getTurn());

                nextBid();
            } else {

                // This is the same blind-nil condition that dealHand uses to choose the card
                // display.
                if (PreferencesUtils.getPreferredBlindNil(context) == 2 || (
                        PreferencesUtils.getPreferredBlindNil(context) == 1 &&
                                ((firstCompTeamScore.overallScore - ownTeamScore.overallScore) >= 100 ||
                                        (secondCompTeamScore.overallScore - ownTeamScore.overallScore) >= 100 ||
                                        (thirdCompTeamScore.overallScore - ownTeamScore.overallScore) >= 100)
                )) {
                    try {
                        new BlindNilLayout(context, onBlindNilListener, onShowCardsListener, this).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // biddingType 2 limits the bid layout to the same spade-based count. The other
                    // types pass -1 as maxBid.
                    if (biddingType == 2) {

                        int bid = BidSelectionAI.getCardTypeFromCards(IskambilModel.SPADE, players.get(OWN_TURN).getCards()).size();
                        showBidLayout(bid);

                    } else if (biddingType == 3) {
                        // With biddingType 3, if the seat opposite the user has already announced
                        // a bid other than MIN_BID, the user's bid is forced to MIN_BID without a
                        // dialog.
                        if (getPlayers().get(SECOND_COMP_TURN).isAnnocedBid() && getPlayers().get(SECOND_COMP_TURN).getBid() != MIN_BID) {

                            players.get(OWN_TURN).setBid(MIN_BID);
                            players.get(OWN_TURN).setAnnocedBid(true);

                            setBid(getTurn(), MIN_BID);
                            players.get(OWN_TURN).setDecison(1);
                            nextTurn();

                            arrowsLayout.nextArrow(getTurn());

                            nextBid();
                        } else
                            showBidLayout(-1);
                    } else
                        showBidLayout(-1);

                }

            }
        } else {

            // With biddingType 1, computer seats bid the same way as the user, with no delay.
            if (biddingType == 1) {

                int bid = BidSelectionAI.getCardTypeFromCards(IskambilModel.SPADE, players.get(turn).getCards()).size();
                players.get(turn).setBid(bid);
                players.get(turn).setAnnocedBid(true);

                setBid(turn, bid);
                players.get(turn).setDecison(1);
                nextTurn();

                arrowsLayout.nextArrow(getTurn());

                nextBid();
            } else {

                // The seat is captured before the delay so that the runnable records the bid for
                // the seat that was current when it was scheduled. Computer bids are spaced
                // HANDLER_LONG_DELAY * 2 apart.
                isGameResume = true;

                final int currentTurn = getTurn();

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentTurn != OWN_TURN) {

                            // The bid estimate uses the seat's cards, the bidding type, the seat
                            // number, the trump-ace setting and this game.
                            int bid = BidSelectionAI.hopeHowManyHandYouCanWin(players.get(currentTurn).getCards(), biddingType, currentTurn,
                                    getTrumpAceHigherValue(), SoloSpadesGame.this);

                            players.get(currentTurn).setBid(bid);
                            players.get(currentTurn).setAnnocedBid(true);

                            setBid(currentTurn, bid);
                            players.get(currentTurn).setDecison(1);
                        }

                        nextTurn();

                        arrowsLayout.nextArrow(getTurn());

                        nextBid();
                    }
                }, HANDLER_LONG_DELAY * 2);
            }
        }
    }

    /**
     * Switches the user's playable card views to WILL_SELECTION_CARD and makes each view its own
     * click listener, so a tap picks the card to pass instead of dropping it.
     */
    private void setClickListenerForOwnCardViews() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof OwnIskambilView) {
                OwnIskambilView ownIskambilView = (OwnIskambilView) getChildAt(i);
                if (ownIskambilView.getCardType() == BaseIskambilView.WILL_DROP_CARD) {
                    ownIskambilView.setCardType(BaseIskambilView.WILL_SELECTION_CARD);
                    ownIskambilView.setOnClickListener(ownIskambilView);
                }
            }
        }
    }

    /**
     * Removing a child shifts later children down one index, so index only advances past views
     * that stay. Every original position is visited exactly once, and all OwnIskambilView children
     * are removed.
     */
    private void removeCardViews() {
        int index = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            if (getChildAt(index) instanceof OwnIskambilView) {
                removeView(getChildAt(index));
            } else
                index++;
        }
    }

    /**
     * Any exception while building or showing the bid layout is printed, and bidding then waits
     * for a listener call.
     */
    private void showBidLayout(int maxBid) {
        try {
            new BidSelectionLayout(context, onBidSelectedListener, this, maxBid, 1).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after a seat drops a card. The dropped view is moved to child index count - 1, so
     * dropped cards sit at the front of the child list in drop order. For example, the third card
     * of a trick goes to index 2.
     */
    @Override
    public void postDropCard(BaseIskambilView droppedView, int seat) {
        isGameResume = true;

        onCardDrop();

        droppedView.setCardType(BaseIskambilView.DROPPED_CARD);
        int droppedIndex = indexOfChild(droppedView);

        int count = getDropCardsCount();
        if (droppedIndex > 0) {
            removeViewAt(droppedIndex);
            addView(droppedView, count - 1);
        }

        // A fourth card completes the trick. The winner gets the point and the cards. The turn is
        // set to -1 during the HANDLER_LONG_DELAY pause so that no seat acts, and then the winner
        // leads.
        if (count == 4) {

            final int winner = SpadesRules.whoWinsTheHand(trumpCardType, getDropCards(), players);

            setPoint(winner);

            collectDroppedCards(winner);

            setTurn(-1);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTurn(winner);

                    startNewMove();
                }
            }, HANDLER_LONG_DELAY);
        } else {
            // Otherwise the turn passes from the seat that just dropped, and the next move starts
            // at once.
            nextTurn(seat);

            startNewMove();
        }
    }

    /**
     * Does nothing further once the hand is over. Computer seats drop through preDropCard. For the
     * user, unplayable cards are recolored and, if auto drop is enabled, a card is played
     * automatically.
     */
    private void startNewMove() {

        if (!checkHandOver()) {

            arrowsLayout.nextArrow(turn);
            if (getTurn() != OWN_TURN) {

                //Yapay zeka icin sira geldiginde kartia gonderme
                players.get(getTurn()).preDropCard();
            } else {

                setCanNotDropCardsColor(players.get(OWN_TURN).getCards());

                if (PreferencesUtils.getPreferredAutoDrop(context)) {
                    autoDropCard();
                }
            }
        }

    }


    /**
     * Adds one trick to the seat and shows that seat's new trick count through SpadesActivity.
     */
    public void setPoint(int position) {

        players.get(position).addPoint();

        ((SpadesActivity) context).setPoint(position, players.get(position).getCompPoint());

    }

    public void clearBids() {
        ((SpadesActivity) context).clearPointsAndBids();
    }

    public void setBid(int position, int bid) {
        ((SpadesActivity) context).setBid(position, bid);
    }

    /**
     * A hand ends only at 52 dropped cards, which is 13 tricks of 4. Each seat's score is updated
     * before checkGameOver, and if the game is over, that method shows its own dialog. Returning
     * true stops startNewMove.
     */
    public boolean checkHandOver() {
        if (droppedCardCount != 52) {

            return false;
        }

        ownTeamScore = calculateTeamScore(ownTeamScore, players.get(OWN_TURN));
        firstCompTeamScore = calculateTeamScore(firstCompTeamScore, players.get(FIRST_COMP_TURN));
        secondCompTeamScore = calculateTeamScore(secondCompTeamScore, players.get(SECOND_COMP_TURN));
        thirdCompTeamScore = calculateTeamScore(thirdCompTeamScore, players.get(THIRD_COMP_TURN));

        if (checkGameOver()) {

            return true;
        }

        // The rewarded rate popup is only flagged here, on the first hand, when its button has not
        // been clicked and the app has started more than 6 times. It is shown from the next dialog
        // listener.
        if (handCount == 1) {
            if (!ProfileInfoSharedPreferences.getIsRewardedRatePopupPositiveButtonClicked(context) &&
                    ProfileInfoSharedPreferences.getAppStartCountForRewardedRateApp(context) > 6) {
                showRewardedRatePopup = true;
            }
        }

        // A stored value of 0 falls back to every second hand. For example, with showHandCount 2,
        // hand counts 2, 4 and 6 qualify, and the ad still waits until adShowCount is below the
        // per-game limit.
        int showHandCount = ProfileInfoSharedPreferences.getAdShowHandCount(context);
        if (showHandCount == 0) {
            showHandCount = 2;
        }
        if ((handCount % showHandCount) == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adShowCount < ProfileInfoSharedPreferences.getAdShowCountInGame(context)) {
                        adShowCount++;
                        activity.showMaxAd();
                    }
                }
            }, 1000);
        }

        try {
            // FINISH_HAND_TYPE shows the hand result. Its repeat and next listeners both deal
            // again, and only the repeat listener resets the scores.
            new RankingDialog(context, RankingDialog.FINISH_HAND_TYPE, ownTeamScore, firstCompTeamScore, secondCompTeamScore, thirdCompTeamScore, onRepeatGameListener, onNextHandGameListener, activity.gameWidth, activity.gameHeight).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * The game continues while every seat is below finishScore. For example, with finishScore 500
     * and scores 480, 510, 300 and 200, the second seat has reached it, so the game ends.
     */
    public boolean checkGameOver() {
        if (finishScore > ownTeamScore.overallScore && finishScore > firstCompTeamScore.overallScore && finishScore > secondCompTeamScore.overallScore &&
                finishScore > thirdCompTeamScore.overallScore) {
            return false;
        }

        isGameResume = false;

        // winOrder is the user's place among the four overall scores, and 1 is treated as a win.
        int winOrder = RankingDialog.getPointOrder(ownTeamScore.overallScore, firstCompTeamScore.overallScore, secondCompTeamScore.overallScore, thirdCompTeamScore.overallScore);

        int plusPoint = 0;
        int bonusPoint = 0;

        if (winOrder == 1) {
            activity.unlockAchievement(activity.getString(R.string.welcome_spades), ScoreConstants.WELCOME_SPADES_BONUS);
            activity.incrementPlayerEvent(activity.getString(R.string.won_event));

            int currentStrike = ProfileInfoSharedPreferences.getStrikeCount(context);
            currentStrike++;

            // Example: a stored strike of 4 becomes 5, so FIVE_GAME_STRIKE_BONUS is added to
            // FIRST_ORDER_POINT.
            if (currentStrike == 3) {
                bonusPoint = ScoreConstants.THREE_GAME_STRIKE_BONUS;
                activity.unlockAchievement(activity.getString(R.string.strike_3));
            } else if (currentStrike == 5) {
                bonusPoint = ScoreConstants.FIVE_GAME_STRIKE_BONUS;
                activity.unlockAchievement(activity.getString(R.string.strike_5));
            } else if (currentStrike == 10) {
                bonusPoint = ScoreConstants.TEN_GAME_STRIKE_BONUS;
                activity.unlockAchievement(activity.getString(R.string.strike_10));
                // the strike series starts over after ten wins
                currentStrike = 0;
            }

            ProfileInfoSharedPreferences.setStrikeCount(context, currentStrike);

            plusPoint = ScoreConstants.FIRST_ORDER_POINT;
        } else {
            // Any non-winning place resets the strike to 0. Only second and third place earn
            // points.
            ProfileInfoSharedPreferences.setStrikeCount(context, 0);
            activity.incrementPlayerEvent(activity.getString(R.string.lost_event));

            if (winOrder == 2)
                plusPoint = ScoreConstants.SECOND_ORDER_POINT;
            else if (winOrder == 3)
                plusPoint = ScoreConstants.THIRD_ORDER_POINT;
            else
                plusPoint = 0;
        }

        plusPoint = plusPoint + bonusPoint;

        if (plusPoint > 0) {
            activity.addPlayerPoint(plusPoint);
        }

        activity.revealBonusAchivements();

        // Here a stored 0 falls back to every third hand, and the ad is shown at once, without the
        // 1000 ms delay used in checkHandOver.
        int showHandCount = ProfileInfoSharedPreferences.getAdShowHandCount(context);
        if (showHandCount == 0) {
            showHandCount = 3;
        }
        if ((handCount % showHandCount) == 0) {
            if (adShowCount < ProfileInfoSharedPreferences.getAdShowCountInGame(context)) {
                adShowCount++;
                activity.showMaxAd();
            }
        }

        try {
            new RankingDialog(context, RankingDialog.FINISH_GAME_TYPE, ownTeamScore, firstCompTeamScore, secondCompTeamScore, thirdCompTeamScore, onRepeatGameListener, onNextHandGameListener,
                    activity.gameWidth, activity.gameHeight).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * The first tap records the user's bid and continues bidding. Every tap, including ignored
     * ones, schedules the flag reset after HANDLER_LONG_DELAY.
     */
    private BidSelectionLayout.OnBidSelectedListener onBidSelectedListener = new BidSelectionLayout.OnBidSelectedListener() {
        @Override
        public void onSelected(int bid) {
            isGameResume = true;

            if (!isBidClicked) {
                isBidClicked = true;

                players.get(OWN_TURN).setBid(bid);

                setBid(getTurn(), bid);
                players.get(OWN_TURN).setAnnocedBid(true);

                players.get(OWN_TURN).setDecison(1);
                nextTurn();

                arrowsLayout.nextArrow(getTurn());

                nextBid();
            }

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBidClicked = false;
                }
            }, HANDLER_LONG_DELAY);
        }
    };

    /**
     * Starts a new game. The scores, the hand counter and the ad counter are reset before dealing,
     * and the rate popup is shown at most once per flag.
     */
    private RankingDialog.OnRepeatGameListener onRepeatGameListener = new RankingDialog.OnRepeatGameListener() {
        @Override
        public void onRepeat() {
            activity.setCanExitAdShow(true);

            if (showRewardedRatePopup) {
                showRewardedRatePopup = false;
                RateMePopup.showRewarded((BaseGameActivity) context, activity.gameWidth, activity.gameHeight);
            }

            adShowCount = 1;
            handCount = 0;
            ownTeamScore = new TeamScore();
            firstCompTeamScore = new TeamScore();
            secondCompTeamScore = new TeamScore();
            thirdCompTeamScore = new TeamScore();
            dealHand();
        }
    };

    /**
     * Deals the next hand and keeps the accumulated scores.
     */
    private RankingDialog.OnNextHandGameListener onNextHandGameListener = new RankingDialog.OnNextHandGameListener() {
        @Override
        public void onNext() {
            activity.setCanExitAdShow(true);

            if (showRewardedRatePopup) {
                showRewardedRatePopup = false;
                RateMePopup.showRewarded((BaseGameActivity) context, activity.gameWidth, activity.gameHeight);
            }
            dealHand();
        }
    };

    /**
     * Handles the user choosing to look at the cards instead of bidding blind nil. Face-down cards
     * are flipped, and after 1000 ms the same bid choice as nextBid's non-blind branch runs.
     */
    private BlindNilLayout.OnShowCardsListener onShowCardsListener = new BlindNilLayout.OnShowCardsListener() {

        @Override
        public void click() {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof BaseIskambilView) {
                    BaseIskambilView iskambilView = (BaseIskambilView) getChildAt(i);
                    if (iskambilView.getCardType() == BaseIskambilView.REVERSED_CARD) {
                        iskambilView.setCardType(BaseIskambilView.WILL_DROP_CARD);
                        iskambilView.setCardImage();
                    }
                }
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (biddingType == 2) {

                        int bid = BidSelectionAI.getCardTypeFromCards(IskambilModel.SPADE, players.get(OWN_TURN).getCards()).size();
                        showBidLayout(bid);

                    } else if (biddingType == 3) {
                        if (getPlayers().get(SECOND_COMP_TURN).isAnnocedBid() && getPlayers().get(SECOND_COMP_TURN).getBid() != MIN_BID) {

                            players.get(OWN_TURN).setBid(MIN_BID);
                            players.get(OWN_TURN).setAnnocedBid(true);

                            setBid(getTurn(), MIN_BID);
                            players.get(OWN_TURN).setDecison(1);
                            nextTurn();

                            arrowsLayout.nextArrow(getTurn());

                            nextBid();
                        } else
                            showBidLayout(-1);
                    } else
                        showBidLayout(-1);

                }
            }, 1000);
        }
    };

    /**
     * Records a blind nil bid of 0. The blind-nil flag later triggers the card exchange in
     * tryBidIsOver and the use of blindNilPoint in calculateTeamScore.
     */
    private BlindNilLayout.OnBlindNilListener onBlindNilListener = new BlindNilLayout.OnBlindNilListener() {
        @Override
        public void click() {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof BaseIskambilView) {
                    BaseIskambilView iskambilView = (BaseIskambilView) getChildAt(i);
                    if (iskambilView.getCardType() == BaseIskambilView.REVERSED_CARD) {
                        iskambilView.setCardType(BaseIskambilView.WILL_DROP_CARD);
                        iskambilView.setCardImage();
                    }
                }
            }

            players.get(OWN_TURN).setBid(0);
            players.get(OWN_TURN).setBlindNil(true);
            players.get(OWN_TURN).setAnnocedBid(true);

            setBid(getTurn(), 0);
            players.get(OWN_TURN).setDecison(1);
            nextTurn();

            arrowsLayout.nextArrow(getTurn());

            nextBid();
        }
    };

    /**
     * Handles a confirmed card exchange. Anything other than exactly TOTAL_SEND_PLAYER_CARD_COUNT
     * selected cards only shows a warning.
     */
    private ChangeCardLayout.OnChangeCardListener onChangeCardListener = new ChangeCardLayout.OnChangeCardListener() {
        @Override
        public void onChanged(int changeType) {

            if (players.get(OWN_TURN).getToAnotherPlayerCards().size() == TOTAL_SEND_PLAYER_CARD_COUNT) {
                changeCardLayout.removeChangeCardLayoutClickListestener();

                changeCardLayout.dismiss();

                // The dialog runs 400 ms later, after the loop below has stored the user's
                // incoming cards, so it shows what the user received.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            new ReverseCardDialog(context, players.get(OWN_TURN).getFromAnotherPlayerCards(), onReverseCardDialogListener, activity.gameWidth, activity.gameHeight).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 400);

                // Only seat 2 chooses cards to send here. The outgoing lists of seats 1 and 3 are
                // used as they already stand.
                players.get(SECOND_COMP_TURN).setToAnotherPlayerCards(CardSelectionAI.selectBestCardsForSendPartner(players.get(SECOND_COMP_TURN).getCards()));

                // The user's outgoing cards leave the hand before being added to the target seat.
                for (int i = 0; i < players.get(OWN_TURN).getToAnotherPlayerCards().size(); i++) {
                    players.get(OWN_TURN).removeSelectedOwnCardForCardChanging(players.get(OWN_TURN).getToAnotherPlayerCards().get(i));
                }

                // Each player's outgoing cards go to one target seat. When changeType is 1 the
                // target is the next seat (3 gives to 0). When it is 2, +4 keeps the index
                // non-negative, so seat 0 gives to seat 3. Any other value targets the seat
                // opposite.
                for (int i = 0; i < players.size(); i++) {

                    int targetSeat;

                    if (changeType == 1)
                        targetSeat = (i + 1) % 4;
                    else if (changeType == 2) {
                        targetSeat = ((i - 1) + 4) % 4;
                    } else
                        targetSeat = (i + 2) % 4;

                    Player p1 = players.get(i);
                    Player p2 = players.get(targetSeat);

                    // The card count is regenerated after each added card.
                    for (int j = 0; j < p1.getToAnotherPlayerCards().size(); j++) {
                        p2.addCard(p1.getToAnotherPlayerCards().get(j));
                        p2.generateCardCount();
                    }

                    // Keeps the cards arriving at seat 0 so that ReverseCardDialog can show them.
                    if (targetSeat == OWN_TURN) {
                        players.get(OWN_TURN).setFromAnotherPlayerCards(p1.getToAnotherPlayerCards());
                    }
                }

                // All of the user's card views are removed and rebuilt from the updated hand.
                removeCardViews();

                players.get(OWN_TURN).addCardsToScreen(false);
            } else {
                BaseGameActivity.showToast(activity, context.getString(R.string.selecteCardWarning), BaseGameActivity.ALERT);
            }
        }
    };

    /**
     * Closing the received-cards dialog is what starts play after a blind-nil exchange.
     */
    private ReverseCardDialog.OnReverseCardDialogListener onReverseCardDialogListener = new ReverseCardDialog.OnReverseCardDialogListener() {
        @Override
        public void done() {
            isGameResume = true;

            startPlay();
        }
    };

    /**
     * Scores one player's hand into teamScore, mutating and returning the same object. Example
     * with bid 4 and 6 tricks: bags = 2 and bidScore = 40 + 2 * bagPoint. With bid 5 and 3 tricks,
     * bags is clamped to 0 and bidScore = -50.
     */
    public TeamScore calculateTeamScore(TeamScore teamScore, Player player) {

        int tricks = player.getCompPoint();
        int bids = player.getBid();
        int bags = tricks - bids;

        if (bags < MIN_BID) {
            bags = 0;
        }
        int bidScore = 0;
        int bagsPenalty = 0;
        int nilScore = 0;
        int handScore = 0;

        // A bid of 0 earns nilPoint, or blindNilPoint for blind nil, only when no trick is taken.
        // Any trick costs the same amount instead. Example: a nil bid with 2 tricks gives nilScore
        // = -nilPoint, plus bidScore = 2 * bagPoint from the bags.
        if (player.getBid() == MIN_BID) {
            if (player.getCompPoint() == MIN_BID) {
                if (player.isBlindNil()) {
                    nilScore += blindNilPoint;
                } else {
                    nilScore += nilPoint;
                }
            } else {
                if (player.isBlindNil()) {
                    nilScore -= blindNilPoint;
                } else {
                    nilScore -= nilPoint;
                }
            }
        }

        // When tricks meet or exceed the bid, the bid is worth 10 per trick bid plus bagPoint per
        // extra trick. Falling short costs 10 per trick bid.
        if ((tricks - bids) >= 0) {

            bidScore = ((bids * 10) + (bagPoint * bags));
        } else {

            bidScore = -(bids * 10);
        }

        // Bags accumulate only when bagsPenaltyValue is 100. For example, 8 stored bags plus 3 new
        // bags make 11, which costs 100 and leaves 1 bag.
        if (bagsPenaltyValue == 100) {

            teamScore.overallBags += bags;
            if (teamScore.overallBags >= 10) {

                bagsPenalty = -100;
                teamScore.overallBags -= 10;
            }
        }
        handScore = bidScore + nilScore + bagsPenalty;
        // Per-hand fields are overwritten on every call, while overallScore accumulates across
        // hands.
        teamScore.bidScore = bidScore;
        teamScore.handScore = handScore;
        teamScore.bids = bids;
        teamScore.tricks = tricks;
        teamScore.bags = bags;
        teamScore.bagsPenalty = bagsPenalty;
        teamScore.nilScore = nilScore;

        teamScore.overallScore += handScore;

        return teamScore;
    }

    /**
     * Adds the players in seat order, so each list index equals its seat constant.
     */
    @Override
    public void initializePlayers() {

        Player ownPlayer = new Player(context, this, OWN_TURN);
        Player firstCompPlayer = new Player(context, this, FIRST_COMP_TURN);
        Player secondCompPlayer = new Player(context, this, SECOND_COMP_TURN);
        Player thirdCompPlayer = new Player(context, this, THIRD_COMP_TURN);

        players.add(ownPlayer);
        players.add(firstCompPlayer);
        players.add(secondCompPlayer);
        players.add(thirdCompPlayer);
    }

    /**
     * Deals round robin, so card i * 4 + j goes to seat j. A 52-card deck gives 13 cards to each
     * seat. Afterwards the deck is cleared and set to null, and the caller receives whether the
     * user's hand holds any card above ten.
     */
    @Override
    public boolean deliverCardsToPlayers() {
        for (int i = 0; i < deck.size() / 4; i++) {
            for (int j = 0; j < players.size(); j++) {
                players.get(j).addCard(deck.get((i * 4) + j));
            }
        }
        deck.clear();
        deck = null;

        return players.get(OWN_TURN).hasAnyCardBiggerThanTen();
    }

    public TeamScore getOwnTeamScore() {
        return ownTeamScore;
    }

    public void setOwnTeamScore(TeamScore ownTeamScore) {
        this.ownTeamScore = ownTeamScore;
    }

    public TeamScore getFirstCompTeamScore() {
        return firstCompTeamScore;
    }

    public void setFirstCompTeamScore(TeamScore firstCompTeamScore) {
        this.firstCompTeamScore = firstCompTeamScore;
    }

    public TeamScore getSecondCompTeamScore() {
        return secondCompTeamScore;
    }

    public void setSecondCompTeamScore(TeamScore secondCompTeamScore) {
        this.secondCompTeamScore = secondCompTeamScore;
    }

    public TeamScore getThirdCompTeamScore() {
        return thirdCompTeamScore;
    }

    public void setThirdCompTeamScore(TeamScore thirdCompTeamScore) {
        this.thirdCompTeamScore = thirdCompTeamScore;
    }

    /**
     * The values 1, 2 and 3 select the bidding branches in nextBid and in onShowCardsListener.
     */
    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

}
