/*
 * Runs one four-seat Spades game inside a view: dealing, bidding, an optional blind-nil card
 * exchange, trick play, scoring and the end-of-hand or end-of-game dialogs. dealHand posts delayed
 * steps that end in nextBid. nextBid calls itself through nextTurn until no player is undecided,
 * and tryBidIsOver then starts play or the exchange. startNewMove and postDropCard take turns
 * until 52 cards are down, when checkHandOver scores seats 0+2 against 1+3 and checkGameOver picks
 * the dialog. UI listeners re-enter this chain, and all of them share the players list, the turn,
 * biddingType and the two cumulative TeamScore objects.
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

public class DoubleSpadesGame extends BaseSpadesGame {

    //Kac oyuncuya kart gonderiyorsa
    public static final int TOTAL_SEND_PLAYER_CARD_COUNT = 1;

    /**
     * Seat indices. They match positions in the players list because initializePlayers adds the
     * players in this order, and every turn calculation works modulo 4 over them.
     */
    public static final int OWN_TURN = 0;
    public static final int FIRST_COMP_TURN = 1;
    public static final int SECOND_COMP_TURN = 2;
    public static final int THIRD_COMP_TURN = 3;

    /**
     * Nil bid. In biddingType 3 it is forced on the human when the partner in seat 2 has already
     * announced a non-nil bid.
     */
    public static final int MIN_BID = 0;

    /**
     * Created only in tryBidIsOver when the blind-nil exchange starts, so onChangeCardListener
     * depends on that path having run first.
     */
    private ChangeCardLayout changeCardLayout;
    /**
     * Debounce flag for the bid layout. The first tap records the bid and later taps are ignored
     * until the delayed reset runs.
     */
    private boolean isBidClicked = false;

    /**
     * Handles the human's bid: stores it on the player, shows it on screen, marks the player
     * decided, then passes the turn on and continues the bidding chain.
     */
    private BidSelectionLayout.OnBidSelectedListener onBidSelectedListener = new BidSelectionLayout.OnBidSelectedListener() {
        @Override
        public void onSelected(int bid) {
            isGameResume = true;
            if (!isBidClicked) {
                isBidClicked = true;
                players.get(OWN_TURN).setBid(bid);
                // getTurn() is the human's seat here, because the bid layout is only opened while
                // it is OWN_TURN.
                setBid(getTurn(), bid);
                players.get(OWN_TURN).setAnnocedBid(true); //Bid degerini belli et
                players.get(OWN_TURN).setDecison(1); //Oyuncunun bid kararini belli et

                //Secim bitti sonraki oyuncuya gec.
                nextTurn();
                arrowsLayout.nextArrow(getTurn());
                nextBid();
            }
            // The reset is posted on every call, ignored taps included, so the flag clears
            // HANDLER_LONG_DELAY after the latest tap.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBidClicked = false;
                }
            }, HANDLER_LONG_DELAY);
        }
    };

    /**
     * Starts a new game: drops both cumulative scores, resets the hand and ad counters, then
     * deals. adShowCount restarts at 1, not 0.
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
            compTeamScore = new TeamScore();
            dealHand();
        }
    };

    /**
     * Deals the next hand but keeps ownTeamScore and compTeamScore, so overall scores and carried
     * bags continue.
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
     * Runs when the human declines blind nil. It turns face-down cards into playable ones, then
     * after one second follows the same bid path as the non-blind branch of nextBid, so the two
     * copies must be changed together.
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
                    // For biddingType 2, showBidLayout gets the number of spades in the human's
                    // hand. For example, holding 4 spades passes 4 as maxBid.
                    if (biddingType == 2) {
                        int cardCount = BidSelectionAI.getCardTypeFromCards(IskambilModel.SPADE,
                                players.get(OWN_TURN).getCards()).size();
                        showBidLayout(cardCount);
                    } else if (biddingType == 3) {
                        if (getPlayers().get(SECOND_COMP_TURN).isAnnocedBid() && getPlayers().get(SECOND_COMP_TURN).getBid() != MIN_BID) {
                            players.get(OWN_TURN).setBid(MIN_BID);
                            players.get(OWN_TURN).setAnnocedBid(true); //Bid degerini belli et
                            setBid(getTurn(), MIN_BID);
                            players.get(OWN_TURN).setDecison(1); //Oyuncunun bid kararini belli et

                            //Secim bitti sonraki oyuncuya gec.
                            nextTurn();
                            arrowsLayout.nextArrow(getTurn());
                            nextBid();
                        } else {
                            showBidLayout(-1);
                        }
                    } else {
                        showBidLayout(-1);
                    }
                }
            }, 1000);
        }
    };

    /**
     * Records a blind nil: it reveals the cards, bids 0 and sets the blind-nil flag.
     * calculateTeamScore later scores this bid with blindNilPoint instead of nilPoint, and
     * tryBidIsOver uses the flag to decide whether the exchange opens.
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
            players.get(OWN_TURN).setBlindNil(true); //Blind nil yap
            players.get(OWN_TURN).setAnnocedBid(true); //Bid degerini belli et
            setBid(getTurn(), 0);
            players.get(OWN_TURN).setDecison(1); //Oyuncunun bid kararini belli et

            //Secim bitti sonraki oyuncuya gec.
            nextTurn();
            arrowsLayout.nextArrow(getTurn());
            nextBid();
        }
    };

    /**
     * Goes ahead only when the human has picked exactly TOTAL_SEND_PLAYER_CARD_COUNT cards to
     * give. Any other count keeps the layout open and shows a warning toast.
     */
    private ChangeCardLayout.OnChangeCardListener onChangeCardListener = new ChangeCardLayout.OnChangeCardListener() {
        @Override
        public void onChanged(int changeType) {
            if (players.get(OWN_TURN).getToAnotherPlayerCards().size() == TOTAL_SEND_PLAYER_CARD_COUNT) {
                changeCardLayout.removeChangeCardLayoutClickListestener();
                changeCardLayout.dismiss();

                // This runnable runs on the main thread after this method returns. By then the
                // exchange loop below has filled fromAnotherPlayerCards, so the dialog lists the
                // cards the human received.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ReverseCardDialog reverseCardDialog = new ReverseCardDialog(context,
                                    players.get(OWN_TURN).getFromAnotherPlayerCards(), onReverseCardDialogListener,
                                    activity.gameWidth, activity.gameHeight);
                            reverseCardDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 400);

                //Partner icin kart sec
                players.get(SECOND_COMP_TURN).setToAnotherPlayerCards(
                        CardSelectionAI.selectBestCardsForSendPartner(
                                players.get(SECOND_COMP_TURN).getCards()));

                //Vereceye verilecek kartlari sil
                for (int i = 0; i < players.get(OWN_TURN).getToAnotherPlayerCards().size(); i++) {
                    // Takes each outgoing card out of the human's hand before the exchange loop
                    // hands it to its target.
                    players.get(OWN_TURN).removeSelectedOwnCardForCardChanging(
                            players.get(OWN_TURN).getToAnotherPlayerCards().get(i));
                }

                // Each player passes its toAnotherPlayerCards to a target seat: changeType 1 sends
                // to i+1, 2 sends to i-1, and anything else sends across to i+2, all modulo 4.
                // Players whose list is empty pass nothing.
                for (int i = 0; i < players.size(); i++) {
                    int changePlayer;
                    if (changeType == 1) {
                        changePlayer = (i + 1) % 4;
                    } else if (changeType == 2) {
                        // Adding 4 keeps the index from going negative, because Java's -1 % 4 is
                        // -1. For example, i=0 gives (0-1+4)%4 = 3.
                        changePlayer = (i - 1 + 4) % 4;
                    } else {
                        changePlayer = (i + 2) % 4;
                    }
                    Player p1 = players.get(i);
                    Player p2 = players.get(changePlayer);
                    for (int j = 0; j < p1.getToAnotherPlayerCards().size(); j++) {
                        p2.addCard(p1.getToAnotherPlayerCards().get(j));
                        // The card counts are recalculated after each card is added, not once
                        // after the whole batch.
                        p2.generateCardCount(); //Kart sayilarini hesapla
                    }

                    // Each changeType maps seats one-to-one, so exactly one giver targets seat 0,
                    // and its cards are what the human is shown as received.
                    if (changePlayer == OWN_TURN) {
                        players.get(OWN_TURN).setFromAnotherPlayerCards(p1.getToAnotherPlayerCards());
                    }
                }

                //Eski kartlari kaldir yeni kartlari ekle
                removeCardViews();

                //Kartlari ekle
                players.get(OWN_TURN).addCardsToScreen(false);
            } else {
                BaseGameActivity.showToast(activity, context.getString(R.string.selecteCardWarning), BaseGameActivity.ALERT);
            }
        }
    };

    /**
     * Trick play starts only after the human closes the dialog showing the received cards.
     */
    private ReverseCardDialog.OnReverseCardDialogListener onReverseCardDialogListener = new ReverseCardDialog.OnReverseCardDialogListener() {
        @Override
        public void done() {
            isGameResume = true;
            startPlay();
        }
    };

    /**
     * Used for preference lookups and cast to SpadesActivity or BaseGameActivity in several
     * methods, so it must be one of those activities.
     */
    private Context context;
    //Skor tablosunda goruntulenen degerlerden bazilari
    protected TeamScore ownTeamScore;
    /**
     * Running team totals. calculateTeamScore changes these objects and returns the same objects,
     * and the ranking dialogs show them.
     */
    protected TeamScore compTeamScore;

    /**
     * The scores are created before dealHand because dealHand's delayed step reads the score gap
     * to decide whether blind nil may be offered.
     */
    public DoubleSpadesGame(Context context) {
        super(context);
        this.context = context;
        ownTeamScore = new TeamScore();
        compTeamScore = new TeamScore();
        initGame();
        dealHand();
    }

    public DoubleSpadesGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ownTeamScore = new TeamScore();
        compTeamScore = new TeamScore();
        initGame();
        dealHand();
    }

    public DoubleSpadesGame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        ownTeamScore = new TeamScore();
        compTeamScore = new TeamScore();
        initGame();
        dealHand();
    }

    /**
     * Tum oyuncularin decision degerini kontrol eder
     */
    private int findNotDecisionCount() {
        // A result of zero tells tryBidIsOver that every seat has bid.
        int notDecisionCount = 0;
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getDecison() == Player.NOT_DECIDED) {
                notDecisionCount++;
            }
        }

        return notDecisionCount;
    }

    /**
     * Drives bidding one seat at a time. Automatic bids call nextTurn and nextBid again at once.
     * Computer bids call them from a delayed runnable. The human's bid resumes the chain from a
     * listener. Each path stops when tryBidIsOver reports that bidding is over.
     */
    private void nextBid() {
        //Ihale islemleri bitti mi
        if (tryBidIsOver()) {
            return;
        }

        if (getTurn() == OWN_TURN) {
            // biddingType 1 needs no UI: every seat bids its spade count. For example, a hand with
            // 3 spades bids 3.
            if (biddingType == 1) {
                int ownCardCount = BidSelectionAI.getCardTypeFromCards(IskambilModel.SPADE,
                        players.get(OWN_TURN).getCards()).size();

                players.get(OWN_TURN).setBid(ownCardCount);
                players.get(OWN_TURN).setAnnocedBid(true); //Bid degerini belli et
                setBid(getTurn(), ownCardCount);
                players.get(OWN_TURN).setDecison(1); //Oyuncunun bid kararini belli et

                //Secim bitti sonraki oyuncuya gec.
                nextTurn();
                arrowsLayout.nextArrow(getTurn());
                nextBid();
            } else {
                // && binds tighter than ||, so blind nil is offered when the preference is 2, or
                // when it is 1 and the computer team leads by at least 100. For example, 250
                // against 140 is a lead of 110, so it is offered.
                if (PreferencesUtils.getPreferredBlindNil(context) == 2 ||
                        PreferencesUtils.getPreferredBlindNil(context) == 1 && (compTeamScore.overallScore - ownTeamScore.overallScore >= 100)) {
                    try {
                        // The layout gets both listeners: onBlindNilListener records a blind nil,
                        // and onShowCardsListener goes on to a normal bid.
                        BlindNilLayout blindNilLayout = new BlindNilLayout(context, onBlindNilListener, onShowCardsListener, this);
                        blindNilLayout.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (biddingType == 2) {
                        int ownCardCount = BidSelectionAI.getCardTypeFromCards(IskambilModel.SPADE,
                                players.get(OWN_TURN).getCards()).size();
                        showBidLayout(ownCardCount);
                    } else if (biddingType == 3) {
                        if (getPlayers().get(SECOND_COMP_TURN).isAnnocedBid() && getPlayers().get(SECOND_COMP_TURN).getBid() != MIN_BID) {
                            players.get(OWN_TURN).setBid(MIN_BID);
                            players.get(OWN_TURN).setAnnocedBid(true); //Bid degerini belli et
                            setBid(getTurn(), MIN_BID);
                            players.get(OWN_TURN).setDecison(1); //Oyuncunun bid kararini belli et

                            //Secim bitti sonraki oyuncuya gec.
                            nextTurn();
                            arrowsLayout.nextArrow(getTurn());
                            nextBid();
                        } else {
                            showBidLayout(-1);
                        }
                    } else {
                        showBidLayout(-1);
                    }
                }

            }
        } else {
            // In biddingType 1 computer seats also bid their spade count at once, with no delay.
            if (biddingType == 1) {
                int cardCount = BidSelectionAI.getCardTypeFromCards(IskambilModel.SPADE,
                        players.get(turn).getCards()).size();

                players.get(turn).setBid(cardCount);
                players.get(turn).setAnnocedBid(true); //Bid degerini belli et
                setBid(turn, cardCount);
                players.get(turn).setDecison(1); //Oyuncunun bid kararini belli et

                //Secim bitti sonraki oyuncuya gec.
                nextTurn();
                arrowsLayout.nextArrow(getTurn());
                nextBid();
            } else {
                isGameResume = true;
                // The seat is captured now so that the delayed runnable bids for the player whose
                // turn it was when it was posted.
                final int bidder = getTurn();
                //delyda ihale degeri sec
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bidder != OWN_TURN) {
                            //Bot el tahmini yapsin
                            int bid = BidSelectionAI.hopeHowManyHandYouCanWin(
                                    players.get(bidder).getCards(),
                                    biddingType, bidder, getTrumpAceHigherValue(), DoubleSpadesGame.this);

                            players.get(bidder).setBid(bid); //Bid degerini kaydet
                            players.get(bidder).setAnnocedBid(true); //Bid degerini belli et
                            setBid(bidder, bid); //oyuncularin altinda secilen handleri belirt
                            players.get(bidder).setDecison(1); //Oyuncunun bid kararini belli et
                        }

                        //Secim bitti sonraki oyuncuya gec.
                        nextTurn();
                        arrowsLayout.nextArrow(getTurn());
                        nextBid();
                    }
                }, HANDLER_LONG_DELAY * 2);
            }
        }
    }

    /**
     * Oyuncunun kart gorunumlerini kaldir
     */
    private void removeCardViews() {
        // Removing a child shifts the later children down one index, so index only advances past
        // views that are kept. The loop still runs the original child count, so every child is
        // visited once.
        int count = getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            if (getChildAt(index) instanceof OwnIskambilView) {
                removeView(getChildAt(index));
            } else {
                index++;
            }
        }
    }

    /**
     * Gets the human's hand ready for the exchange: playable cards become selectable, and each
     * card view becomes its own click listener. tryBidIsOver calls this right before it shows
     * ChangeCardLayout.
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
     * Ihale ekranini goster
     */
    private void showBidLayout(int maxBid) {
        // If building or showing the layout throws, the error is printed and no bid is recorded
        // from this call.
        try {
            // A maxBid of -1 is passed when no card count applies to the bid layout.
            BidSelectionLayout bidSelectionLayout = new BidSelectionLayout(context, onBidSelectedListener, this, maxBid, 1);
            bidSelectionLayout.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the next card unless the hand is over. A computer seat drops through preDropCard. The
     * human gets unplayable cards marked, plus an automatic drop when that preference is on.
     * postDropCard calls this again after every card.
     */
    private void startNewMove() {
        // checkHandOver also scores the hand and opens dialogs once 52 cards are down, so this
        // check ends the hand.
        if (!checkHandOver()) {
            arrowsLayout.nextArrow(turn);

            if (getTurn() != OWN_TURN) {
                players.get(getTurn()).preDropCard();
            } else {
                //Sadece yere indirilebilen kartlari goster
                setCanNotDropCardsColor(players.get(OWN_TURN).getCards());
                if (PreferencesUtils.getPreferredAutoDrop(context)) {
                    autoDropCard();
                }
            }
        }
    }

    /**
     * Ihale bittiyse oyunu baslatir
     *
     * @return ihale bittiyse
     */
    private boolean tryBidIsOver() {
        // When no seat is undecided, it hides the bid texts and starts play. The one exception is
        // a human blind nil with blindNilExchangeType 1, which opens the card exchange first and
        // starts play after the ReverseCardDialog.
        boolean isBidOver = false;
        //Tum karar verenlerin durumunu kontrol et
        int notDecision = findNotDecisionCount();
        if (notDecision == 0) {
            isBidOver = true;
            arrowsLayout.goneBidTexts();

            arrowsLayout.nextArrow(getTurn());

            //Blind oynuyorsa kart degisim ozelligi acik mi ?
            if (players.get(OWN_TURN).isBlindNil() && blindNilExchangeType == 1) {
                try {
                    setClickListenerForOwnCardViews();
                    changeCardLayout = new ChangeCardLayout(activity, onChangeCardListener, this);
                    changeCardLayout.show(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startPlay();
            }
        }

        return isBidOver;
    }

    /**
     * Scores one team's hand and adds it to teamScore. Example: p1 bids 0 and takes 2, p2 bids 5
     * and takes 6. Then overallTricks is 8, overallBids is 5 and bags is 3. The nil fails, so
     * nilScore is -nilPoint. The contract check uses only p2: 6 ≥ 5, so bidScore is 50 +
     * 3×bagPoint. The nil bidder's tricks still count toward bags.
     */
    public TeamScore calculateTeamScore(TeamScore teamScore,
                                        Player p1, Player p2) {
        int overallTricks = p1.getCompPoint() + p2.getCompPoint();
        int overallBids = p1.getBid() + p2.getBid();
        int bags = overallTricks - overallBids;

        // A team that took fewer tricks than it bid gets zero bags, not a negative count.
        if (bags < 0) {
            bags = 0;
        }

        int bagsPenalty = 0;
        int nilScore = 0;
        int tricks = 0;
        int bids = 0;
        if (p1.getBid() == 0) {
            if (p1.getCompPoint() == 0) {
                nilScore += p1.isBlindNil() ? blindNilPoint : nilPoint;
            } else {
                nilScore -= p1.isBlindNil() ? blindNilPoint : nilPoint;
            }
        } else {
            tricks += p1.getCompPoint();
            bids += p1.getBid();
        }

        if (p2.getBid() == 0) {
            if (p2.getCompPoint() == 0) {
                nilScore += p2.isBlindNil() ? blindNilPoint : nilPoint;
            } else {
                nilScore -= p2.isBlindNil() ? blindNilPoint : nilPoint;
            }
        } else {
            tricks += p2.getCompPoint();
            bids += p2.getBid();
        }

        int bidScore = 0;
        // The contract is made when the non-nil partners' tricks reach their bids, and then bag
        // points are added. If not, the team loses 10 per bid point with no bag points. For
        // example, bidding 7 and taking 6 gives -70.
        if (tricks - bids >= 0) {
            bidScore = bids * 10 + bagPoint * bags;
        } else {
            bidScore = -(bids * 10);
        }

        // Bags are only carried over when bagsPenaltyValue is 100. Each time the running total
        // reaches 10, the hand takes -100 and 10 bags are removed. Example: 8 carried + 3 new =
        // 11, which gives -100 and 1 bag left.
        if (bagsPenaltyValue == 100) {
            teamScore.overallBags += bags;
            if (teamScore.overallBags >= 10) {
                bagsPenalty = -100;
                teamScore.overallBags -= 10;
            }
        }

        teamScore.bidScore = bidScore;
        // handScore is the hand's total, and it is then added to the running overallScore.
        teamScore.handScore = bidScore + nilScore + bagsPenalty;
        teamScore.bids = overallBids;
        teamScore.tricks = overallTricks;
        teamScore.bags = bags;
        teamScore.bagsPenalty = bagsPenalty;
        teamScore.nilScore = nilScore;
        teamScore.overallScore += teamScore.handScore;

        return teamScore;
    }

    /**
     * The game continues while both teams are below finishScore. Otherwise it ends, and the
     * human's team wins ties because the check uses >=. Win streaks, achievements, player points
     * and an ad are handled before the final RankingDialog opens.
     */
    public boolean checkGameOver() {
        if (finishScore > ownTeamScore.overallScore && finishScore > compTeamScore.overallScore) {
            return false;
        } else {
            isGameResume = false;
            int point = ScoreConstants.FIRST_ORDER_POINT;
            int strikeCount = 0;
            //Bonus achivements
            if (ownTeamScore.overallScore >= compTeamScore.overallScore) {
                activity.unlockAchievement(activity.getString(R.string.welcome_spades), ScoreConstants.WELCOME_SPADES_BONUS);
                activity.incrementPlayerEvent(activity.getString(R.string.won_event));

                strikeCount = ProfileInfoSharedPreferences.getStrikeCount(context);
                strikeCount++;
                // Bonuses are given when the streak reaches exactly 3, 5 or 10 wins. After 10 the
                // streak goes back to 0, and a loss also sets it to 0. For example, a stored
                // streak of 4 becomes 5 and earns FIVE_GAME_STRIKE_BONUS.
                if (strikeCount == 3) {
                    activity.unlockAchievement(activity.getString(R.string.strike_3));
                    point += ScoreConstants.THREE_GAME_STRIKE_BONUS;
                } else if (strikeCount == 5) {
                    activity.unlockAchievement(activity.getString(R.string.strike_5));
                    point += ScoreConstants.FIVE_GAME_STRIKE_BONUS;
                } else if (strikeCount == 10) {
                    activity.unlockAchievement(activity.getString(R.string.strike_10));
                    point += ScoreConstants.TEN_GAME_STRIKE_BONUS;
                    strikeCount = 0;
                }

                ProfileInfoSharedPreferences.setStrikeCount(context, strikeCount);
                if (point > 0) {
                    activity.addPlayerPoint(point);
                }
            } else {
                strikeCount = 0;
                ProfileInfoSharedPreferences.setStrikeCount(context, strikeCount);
                activity.incrementPlayerEvent(activity.getString(R.string.lost_event));
            }

            activity.revealBonusAchivements();

            //Secilen ad frekansina gore reklam goster
            int showHandCount = ProfileInfoSharedPreferences.getAdShowHandCount(context);
            // A stored frequency of 0 means 3 hands at game end here, while checkHandOver uses 2.
            // For example, handCount 6 with frequency 3 gives 6 % 3 = 0, so an ad shows if
            // adShowCount is still under the per-game limit.
            if (showHandCount == 0) {
                showHandCount = 3;
            }

            if (handCount % showHandCount == 0 && adShowCount < ProfileInfoSharedPreferences.getAdShowCountInGame(context)) {
                adShowCount++;
                activity.showMaxAd();
            }

            try {
                RankingDialog rankingDialog = new RankingDialog(context, RankingDialog.FINISH_GAME_TYPE,
                        ownTeamScore, compTeamScore, onRepeatGameListener, onNextHandGameListener, activity.gameWidth, activity.gameHeight);
                rankingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    /**
     * A hand ends when 13 cards from each of the 4 seats, 52 in all, have been dropped. Seats 0
     * and 2 are scored as one team and seats 1 and 3 as the other.
     */
    public boolean checkHandOver() {
        if (droppedCardCount == (13 * 4)) {
            ownTeamScore = calculateTeamScore(ownTeamScore, players.get(OWN_TURN),
                    players.get(SECOND_COMP_TURN));
            compTeamScore = calculateTeamScore(compTeamScore, players.get(FIRST_COMP_TURN),
                    players.get(THIRD_COMP_TURN));

            //Oyun bitti mi
            boolean isGameOver = checkGameOver();
            if (!isGameOver) {
                // Only flags the rate popup. The repeat or next-hand listener shows it once, then
                // clears the flag.
                if (handCount == 1 && !ProfileInfoSharedPreferences.getIsRewardedRatePopupPositiveButtonClicked(context) &&
                        ProfileInfoSharedPreferences.getAppStartCountForRewardedRateApp(context) > 6) {
                    showRewardedRatePopup = true;
                }

                //Secilen ad frekansina gore reklam goster
                int showHandCount = ProfileInfoSharedPreferences.getAdShowHandCount(context);
                if (showHandCount == 0) {
                    showHandCount = 2;
                }
                if (handCount % showHandCount == 0) {
                    //Oyun hicbitmesede reklam goster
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
                    RankingDialog rankingDialog = new RankingDialog(context, RankingDialog.FINISH_HAND_TYPE,
                            ownTeamScore, compTeamScore, onRepeatGameListener, onNextHandGameListener, activity.gameWidth, activity.gameHeight);
                    rankingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean deliverCardsToPlayers() {
        for (int i = 0; i < deck.size() / 4; i++) {
            for (int j = 0; j < players.size(); j++) {
                players.get(j).addCard(deck.get(i * 4 + j));
            }
        }
        deck.clear();
        deck = null;

        return players.get(OWN_TURN).hasAnyCardBiggerThanTen();
    }

    @Override
    protected void dealHand() {
        super.dealHand();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferencesUtils.getPreferredSoundEffect(context)) {
                    ((BaseGameActivity) context).playShuffingSound();
                }

                // addCardsToScreen(true) is used under the same conditions that make nextBid offer
                // blind nil. biddingType 1 is excluded because it bids automatically.
                if (biddingType != 1) {
                    if (PreferencesUtils.getPreferredBlindNil(context) == 2) {
                        players.get(OWN_TURN).addCardsToScreen(true);
                    } else if (PreferencesUtils.getPreferredBlindNil(context) == 1) {
                        if (compTeamScore.overallScore - ownTeamScore.overallScore >= 100) {
                            players.get(OWN_TURN).addCardsToScreen(true);
                        } else {
                            players.get(OWN_TURN).addCardsToScreen();
                        }
                    } else {
                        players.get(OWN_TURN).addCardsToScreen();
                    }
                } else {
                    players.get(OWN_TURN).addCardsToScreen();
                }

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // At most one tip per deal: the trump tip first, then the solo tip on a
                        // later deal, then none.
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

    @Override
    protected void startPlay() {
        super.startPlay();
        activity.setCanExitAdShow(true);
        startNewMove();
    }

    @Override
    public void passTrumpCardType() {
        for (int i = 0; i < players.size(); i++) {
            players.get(i).setTrumpCradType(trumpCardType);
        }
    }

    @Override
    public void postDropCard(BaseIskambilView droppedView, int playerPosition) {
        isGameResume = true;
        onCardDrop();
        droppedView.setCardType(BaseIskambilView.DROPPED_CARD);
        final int droppedIndex = indexOfChild(droppedView);
        int inGameCardCount = getDropCardsCount();
        if (droppedIndex > 0) {
            removeViewAt(droppedIndex);
            addView(droppedView, inGameCardCount - 1);
        }
        // setTurn(-1) leaves no seat with the turn during the pause. After HANDLER_LONG_DELAY the
        // trick winner gets the turn and leads.
        if (inGameCardCount == 4) {
            // Eli alan kisi belirlenir.
            final int winner = SpadesRules.whoWinsTheHand(trumpCardType,
                    getDropCards(), players);

            // Kazanan oyuncunun point'i guncellenir.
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
            // The turn passes on from the seat that dropped the card, not from the current turn
            // value.
            nextTurn(playerPosition);
            startNewMove();
        }
    }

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

    /**
     * Adds one trick to the winner's count and shows the new total for that seat in
     * SpadesActivity.
     */
    public void setPoint(int position) {
        players.get(position).addPoint();
        ((SpadesActivity) context).setPoint(position, players.get(position)
                .getCompPoint()); // Ekranda guncelle
    }

    public void clearBids() {
        ((SpadesActivity) context).clearPointsAndBids();
    }

    public void setBid(int position, int bidCount) {
        ((SpadesActivity) context).setBid(position, bidCount);
    }

    public TeamScore getOwnTeamScore() {
        return ownTeamScore;
    }

    public void setOwnTeamScore(TeamScore ownTeamScore) {
        this.ownTeamScore = ownTeamScore;
    }

    public TeamScore getCompTeamScore() {
        return compTeamScore;
    }

    public void setCompTeamScore(TeamScore compTeamScore) {
        this.compTeamScore = compTeamScore;
    }

    @Override
    public int getBiddingType() {
        return biddingType;
    }

    /**
     * nextBid handles values 1, 2 and 3 for biddingType, and any other value follows the default
     * bid-layout path.
     */
    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }
}
