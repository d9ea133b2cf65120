package com.obrilio.spades.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obrilio.spades.SpadesActivity;
import com.obrilio.spades.components.ArrowsLayout;
import com.obrilio.spades.components.OwnIskambilView;
import com.obrilio.spades.gameplay.CardSelectionAI;
import com.obrilio.spades.model.IskambilModel;
import com.obrilio.spades.model.Player;
import com.obrilio.spades.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Table view shared by the partners and the solo game. It reads the settings, builds and deals
 * the deck, and keeps the cards of the current trick. Seats are 0 (own, bottom), 1 (left),
 * 2 (top) and 3 (right). The subclasses run the bidding, the moves and the scoring.
 */
public abstract class BaseSpadesGame extends FrameLayout {

    /**
     * Stored option index to value: finish_game_point_, nilPoint_, overTrick_ and bagPoint_.
     */
    private static final int[] FINISH_SCORES = {200, 300, 500};
    /**
     * Blind nil always doubles the chosen value, giving 100 or 200.
     */
    private static final int[] NIL_POINTS = {50, 100};
    /**
     * Index 1 makes an overtrick worth nothing.
     */
    private static final int[] BAG_POINTS = {1, 0};
    private static final int[] BAGS_PENALTY_VALUES = {100, 0};

    /**
     * 13 numbers (2..14) in each of 4 suits: 52 cards per deal.
     */
    private static final int TOTAL_CARD_COUNT_IN_ONE_TYPE = 13;
    private static final int TOTAL_CARD_TYPE = 4;

    protected ArrayList<Player> players = new ArrayList<>();
    protected ArrayList<IskambilModel> deck;
    protected int turn;
    protected int trumpCardType = IskambilModel.SPADE;
    protected int biddingType;
    protected int finishScore;
    protected int nilPoint;
    protected int blindNilPoint;
    protected int bagPoint;
    protected int bagsPenaltyValue;
    protected int blindNilExchangeType;
    protected boolean showRewardedRatePopup;
    /**
     * Cards of the current trick that have landed on the table.
     */
    protected int trickCount;
    /**
     * Every card that left a hand in this deal, in play order.
     */
    protected ArrayList<IskambilModel> droppedCards = new ArrayList<>();
    protected int droppedCardCount;
    protected int handCount;
    protected int adShowCount;
    protected boolean isGameResume;
    protected SpadesActivity activity;
    protected ArrowsLayout arrowsLayout;
    protected static final int HANDLER_DELAY = 500;
    /**
     * Longer than the collect animation of a trick (delay plus at most 600 ms).
     */
    protected static final int HANDLER_LONG_DELAY = 1200;

    /**
     * Cards of the current trick in play order, including the one still moving to the table.
     */
    private ArrayList<IskambilModel> trickCards = new ArrayList<>();
    /**
     * 0, 1 or 2 as createDeck reads it; also handed to the card rules.
     */
    private int trumpAceHigherValue;
    private int gameMode;
    private boolean isPlayStarted;

    public BaseSpadesGame(Context context) {
        super(context);
    }

    public BaseSpadesGame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSpadesGame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract int getBiddingType();

    public abstract void passTrumpCardType();

    public abstract void resetObjects();

    public abstract void initializePlayers();

    public abstract boolean deliverCardsToPlayers();

    public abstract void postDropCard(BaseIskambilView view, int seat);

    /**
     * Runs once per game, before the first deal.
     */
    protected void initGame() {
        // The context must be a SpadesActivity, or this cast throws ClassCastException.
        activity = (SpadesActivity) getContext();
        arrowsLayout = new ArrowsLayout(getContext(), this);

        biddingType = PreferencesUtils.getPreferredBidding(getContext());
        // Stored option indexes go straight into the arrays; an index outside an array throws.
        finishScore = FINISH_SCORES[PreferencesUtils.getPreferredFinishPoint(getContext())];
        nilPoint = NIL_POINTS[PreferencesUtils.getPreferredNilPoints(getContext())];
        blindNilPoint = 2 * nilPoint;
        bagPoint = BAG_POINTS[PreferencesUtils.getPreferredOverTrickPoints(getContext())];
        bagsPenaltyValue = BAGS_PENALTY_VALUES[PreferencesUtils.getPreferredBagPoints(getContext())];
        blindNilExchangeType = PreferencesUtils.getPreferredCardPassingBlindNil(getContext());
        trumpAceHigherValue = PreferencesUtils.getPreferredTrumps(getContext());
        gameMode = PreferencesUtils.getPreferredGameMode(getContext());

        // Both counters start over with each game; dealHand counts hands from 1.
        handCount = 0;
        adShowCount = 0;
    }

    /**
     * Clears the table, deals a new shuffled deck (again while the own hand has no card above ten)
     * and shows the arrow of the first bidder, who moves one seat each hand. The subclass shows
     * the cards and starts the bidding.
     */
    protected void dealHand() {
        // handCount is 1 on the first deal, so seat 0 bids first.
        handCount++;
        isPlayStarted = false;
        removeAllViews();
        activity.loadAds();

        // The deck is only added to here, so it has to be empty after resetObjects, or a redeal
        // would hold 104 cards. A false from deliverCardsToPlayers deals again.
        do {
            resetObjects();
            trickCards = new ArrayList<>();
            initializePlayers();
            deck.addAll(createDeck());
            Collections.shuffle(deck);
        } while (!deliverCardsToPlayers());

        passTrumpCardType();

        // With four players, hand 1 starts at seat 0, hand 2 at seat 1, and hand 5 back at seat 0.
        turn = (handCount - 1) % players.size();
        arrowsLayout.show(turn);
    }

    /**
     * Type 0..3 and number 2..14, with the face drawable card_type_number. Trump setting 1 makes
     * the two of spades the highest spade (15); setting 2 also turns the two of diamonds into a
     * spade above it (16). Both keep their face images.
     */
    private ArrayList<IskambilModel> createDeck() {
        ArrayList<IskambilModel> cards = new ArrayList<>();

        for (int type = 0; type < TOTAL_CARD_TYPE; type++) {
            for (int number = 2; number < 2 + TOTAL_CARD_COUNT_IN_ONE_TYPE; number++) {
                IskambilModel iskambilModel = new IskambilModel();
                iskambilModel.type = type;
                iskambilModel.number = number;
                // getIdentifier returns 0 when no drawable has that name.
                iskambilModel.image = getResources().getIdentifier("card_" + type + "_" + number, "drawable",
                        getContext().getPackageName());

                // With setting 2 the deck holds 14 spades and 12 diamonds.
                if (number == 2 && type == IskambilModel.SPADE && trumpAceHigherValue >= 1) {
                    iskambilModel.number = 15;
                } else if (number == 2 && type == IskambilModel.DIAMOND && trumpAceHigherValue >= 2) {
                    iskambilModel.type = IskambilModel.SPADE;
                    iskambilModel.number = 16;
                }
                cards.add(iskambilModel);
            }
        }

        return cards;
    }

    /**
     * Marks the end of the bidding; own cards can be played from now on.
     */
    protected void startPlay() {
        isPlayStarted = true;
    }

    /**
     * A card has landed on the table.
     */
    protected void onCardDrop() {
        // Counts only landed cards; trickCards already holds a card while it is still moving.
        trickCount++;

        if (PreferencesUtils.getPreferredSoundEffect(getContext())) {
            activity.playDealSound();
        }
    }

    /**
     * Empties the trick at once, then moves its cards off towards the winner's seat and removes
     * them before HANDLER_LONG_DELAY runs out.
     */
    protected void collectDroppedCards(int winner) {
        // A new list rather than clear(), so a list taken earlier from getDropCards keeps its
        // cards.
        trickCards = new ArrayList<>();
        trickCount = 0;

        // Width and height are 0 before layout, and the activity's game size is used then.
        float distanceX = getWidth() > 0 ? getWidth() : activity.gameWidth;
        float distanceY = getHeight() > 0 ? getHeight() : activity.gameHeight;

        // Cards are only marked REMOVED here; removeView runs in the end action, so the child
        // indexes do not shift during this loop.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BaseIskambilView) {
                final BaseIskambilView iskambilView = (BaseIskambilView) getChildAt(i);
                if (iskambilView.getCardType() == BaseIskambilView.DROPPED_CARD) {
                    iskambilView.setCardType(BaseIskambilView.REMOVED_CARD);
                    // Seat 0 leaves downward, 1 to the left, 2 upward and 3 to the right, each by
                    // one full table size, after a 400 ms delay.
                    iskambilView.animate()
                            .translationXBy(winner == 1 ? -distanceX : winner == 3 ? distanceX : 0)
                            .translationYBy(winner == 0 ? distanceY : winner == 2 ? -distanceY : 0)
                            .alpha(0)
                            .setStartDelay(HANDLER_LONG_DELAY / 3)
                            .setDuration(BaseIskambilView.TRANSITION_DURATION)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    removeView(iskambilView);
                                }
                            });
                }
            }
        }
    }

    /**
     * Dims the own cards that cannot be played now and clears the others.
     */
    protected void setCanNotDropCardsColor(ArrayList<IskambilModel> ownCards) {
        ArrayList<Integer> suitableCards = findSuitableCards(ownCards);

        // Index i of suitableCards matches the i-th own card view; a value above 0 means playable.
        for (int i = 0; i < suitableCards.size(); i++) {
            BaseIskambilView iskambilView = players.get(0).getSelectedIskambilView(i);
            if (iskambilView != null) {
                if (suitableCards.get(i) > 0) {
                    iskambilView.clearWhiteAndBlackSaturation();
                } else {
                    iskambilView.setWhiteAndBlackSaturation();
                }
            }
        }
    }

    /**
     * Plays the only playable own card, through the same path as a tap. Does nothing when more
     * than one card can be played.
     */
    protected void autoDropCard() {
        ArrayList<Integer> suitableCards = findSuitableCards(players.get(0).getCards());

        // Stays -1 until one playable card is found; a second playable card returns at once.
        int suitableIndex = -1;
        for (int i = 0; i < suitableCards.size(); i++) {
            if (suitableCards.get(i) > 0) {
                if (suitableIndex != -1) {
                    return;
                }
                suitableIndex = i;
            }
        }

        if (suitableIndex != -1) {
            View view = players.get(0).getSelectedIskambilView(suitableIndex);
            // performClick goes through OwnIskambilView.onClick, which still checks the turn and
            // the rules.
            if (view instanceof OwnIskambilView) {
                view.performClick();
            }
        }
    }

    private ArrayList<Integer> findSuitableCards(ArrayList<IskambilModel> ownCards) {
        return CardSelectionAI.findSuitableCardsForMe(getContext(), 0, trumpCardType, getDropCards(), ownCards,
                getAllDroppedCards(), 0, getTrumpAceHigherValue());
    }

    /**
     * Own hand display order: by suit, then by number.
     */
    public ArrayList<IskambilModel> sortCards(ArrayList<IskambilModel> cards) {
        ArrayList<IskambilModel> sortedCards = new ArrayList<>(cards);
        Collections.sort(sortedCards, new Comparator<IskambilModel>() {
            @Override
            public int compare(IskambilModel first, IskambilModel second) {
                if (first.type != second.type) {
                    // Types 0..3 and numbers 2..16 keep these subtractions far from overflow.
                    return first.type - second.type;
                }
                return first.number - second.number;
            }
        });
        return sortedCards;
    }

    public int getDropCardsCount() {
        return trickCount;
    }

    public ArrayList<IskambilModel> getDropCards() {
        return trickCards;
    }

    public ArrayList<IskambilModel> getAllDroppedCards() {
        return droppedCards;
    }

    /**
     * A card has left a hand: it joins the current trick and the cards played in this deal.
     */
    public void addAllDroppedCards(IskambilModel iskambilModel) {
        // Both lists get the same object; collectDroppedCards empties only the trick.
        droppedCards.add(iskambilModel);
        trickCards.add(iskambilModel);
    }

    public void increaseDroppedCardsCount() {
        droppedCardCount++;
    }

    public int getGameMode() {
        return gameMode;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    public int getTrumpAceHigherValue() {
        return trumpAceHigherValue;
    }

    public boolean isGameResume() {
        return isGameResume;
    }

    public boolean isPlayStarted() {
        return isPlayStarted;
    }

    public int getTurn() {
        return turn;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }

    public void nextTurn() {
        // Fixed at four seats: 3 goes back to 0.
        turn = (turn + 1) % 4;
    }

    public void nextTurn(int seat) {
        // Ignores the current turn, so it also ends the -1 set while an own card is moving; seat 3
        // gives 0.
        turn = (seat + 1) % 4;
    }

    /**
     * Highest first; with trump setting 2 the raised twos (16, 15) come before the ace (14).
     */
    public static class SortBigToSmallNumberComparator implements Comparator<IskambilModel> {
        @Override
        public int compare(IskambilModel first, IskambilModel second) {
            return second.number - first.number;
        }
    }

    public static class SortSmallToBigNumberComparator implements Comparator<IskambilModel> {
        @Override
        public int compare(IskambilModel first, IskambilModel second) {
            return first.number - second.number;
        }
    }
}
