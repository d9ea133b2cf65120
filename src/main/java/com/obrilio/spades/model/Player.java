/*
 * Keeps one seat's hand and a per-suit count map in step: cards entering through addCard or
 * setCards are stamped with this seat's turn and counted in cardsCounts, and dropCard or
 * removeCardCount lowers the counts again. For the local seat (turn ME), addCardsToScreen sorts
 * the hand through the game and adds one OwnIskambilView per card. For other seats, preDropCard
 * asks CardSelectionAI for a card index, places a CompetitorIskambilView at the drop position and
 * takes the card out of the hand, recording it in the game's dropped list. Bid, decision,
 * blind-nil, exchange lists and points are plain state that the game reads and sets.
 */
package com.obrilio.spades.model;

import android.content.Context;

import com.obrilio.spades.base.BaseIskambilView;
import com.obrilio.spades.base.BaseSpadesGame;
import com.obrilio.spades.components.CompetitorIskambilView;
import com.obrilio.spades.components.OwnIskambilView;
import com.obrilio.spades.gameplay.CardSelectionAI;

import java.util.ArrayList;
import java.util.HashMap;

public class Player {
    public static final int ME = 0;
    public static final int COMPETITOR = 1;

    /**
     * Decision states; NOT_DECIDED is also the starting value of selectedType in the constructor.
     */
    public static final int NOT_DECIDED = 0;
    public static final int PASSED = 2;
    public static final int NOT_PASSED = 1;

    private int turn;
    private int decison = 0;
    private int selectedType;
    private int trumpCradType;
    private int bid;
    private int compPoint;

    private boolean blindNil;
    private boolean isAnnocedBid = false;

    private BaseSpadesGame spadesGame;
    private ArrayList<IskambilModel> cards = new ArrayList<>();
    /**
     * Keyed by suit code; every add or remove resets canDropTrumpCard to false, and only
     * setPlayerCardCountVisible sets it true.
     */
    private HashMap<Integer, CardCount> cardsCounts = new HashMap<>();
    /**
     * Cards this seat picks to hand over, filled by addNewSelectedCard and emptied by
     * removeSelectedCard.
     */
    private ArrayList<IskambilModel> toAnotherPlayerCards = new ArrayList<>();
    private ArrayList<IskambilModel> fromAnotherPlayerCards = new ArrayList<>();
    private Context context;

    public Player(Context context, BaseSpadesGame spadesGame, int turn) {
        this.spadesGame = spadesGame;
        this.turn = turn;
        this.decison = NOT_DECIDED;
        this.selectedType = NOT_DECIDED;
        this.blindNil = false;
        this.context = context;
    }

    public void addCard(IskambilModel iskambilModel) {
        // Overwrites the card's turn so the model records which seat holds it.
        iskambilModel.turn = this.turn;
        this.cards.add(iskambilModel);
        addCardCount(iskambilModel);
    }

    /**
     * Creates the suit entry at 1 or increments it; the put stores the same object again, so it
     * only matters for a new entry.
     */
    public void addCardCount(IskambilModel iskambilModel) {
        if (this.cardsCounts.containsKey(iskambilModel.type)) {
            CardCount cardCount = this.cardsCounts.get(iskambilModel.type);
            cardCount.count++;
            cardCount.canDropTrumpCard = false;
            this.cardsCounts.put(iskambilModel.type, cardCount);
        } else {
            CardCount cardCount = new CardCount();
            cardCount.count = 1;
            cardCount.canDropTrumpCard = false;
            this.cardsCounts.put(iskambilModel.type, cardCount);
        }
    }

    /**
     * setCards rebuilds the counts from the sorted list; each view is added at the current child
     * count, so with 5 existing children 13 cards land at 5 through 17; other seats get no views
     * here.
     */
    public void addCardsToScreen() {
        setCards(spadesGame.sortCards(getCards()));
        for (int i = 0; i < this.cards.size(); i++) {
            IskambilModel iskambilModel = this.cards.get(i);
            if (turn == ME) {
                OwnIskambilView ownIskambilView = new OwnIskambilView(context, spadesGame, iskambilModel,
                        spadesGame.getChildCount(), i, turn, this, false);
                spadesGame.addView(ownIskambilView, spadesGame.getChildCount());
            }
        }
    }

    /**
     * Moves the view from its slot to the drop position so dropped views sit before the hand
     * views; an index of 0 or -1 (not a child) leaves the view where it is, and postDropCard is
     * still called with this seat.
     */
    public void dropCard(BaseIskambilView view) {
        removeCardCount(view.getIskambilModel());
        view.setCardType(BaseIskambilView.DROPPED_CARD);
        int index = spadesGame.indexOfChild(view);
        if (index > 0) {
            spadesGame.removeViewAt(index);
            spadesGame.addView(view, spadesGame.getDropCardsCount());
        }
        spadesGame.postDropCard(view, turn);
    }

    /**
     * Rebuilds counts from scratch, needed after list changes that bypass the counts, such as
     * removeCard or setCardsForOnline.
     */
    public void generateCardCount() {
        this.cardsCounts.clear();
        for (int i = 0; i < cards.size(); i++) {
            IskambilModel iskambilModel = cards.get(i);
            addCardCount(iskambilModel);
        }
    }

    /**
     * Scans the game's children for the first card view whose rank and suit match the card at
     * cardIndex; returns null when the index is past the hand or no view matches.
     */
    public BaseIskambilView getSelectedIskambilView(int cardIndex) {
        if (cards != null && cards.size() > cardIndex) {
            IskambilModel iskambilModel = cards.get(cardIndex);
            BaseIskambilView iskambilView;
            for (int i = 0; i < spadesGame.getChildCount(); i++) {
                if (spadesGame.getChildAt(i) instanceof BaseIskambilView) {
                    iskambilView = (BaseIskambilView) spadesGame.getChildAt(i);
                    if (iskambilModel.number == iskambilView.getIskambilModel().number && iskambilModel.type == iskambilView.getIskambilModel().type) {
                        return iskambilView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Game mode 0 uses the double-mode chooser, any other mode the solo chooser; the result is an
     * index into this hand.
     */
    public int getSuitableCardForCompetitors() {
        if (spadesGame.getGameMode() == 0) {
            return CardSelectionAI.selectBestOneForDouble(this.context, this.getTurn(), spadesGame.getDropCards(), this.cards, spadesGame.getAllDroppedCards(), spadesGame.getPlayers(), spadesGame.getTrumpAceHigherValue());
        } else {
            return CardSelectionAI.selectBestOneForSoloMode(this.context, this.getTurn(), spadesGame.getDropCards(), this.cards, spadesGame.getAllDroppedCards(), spadesGame.getPlayers(), spadesGame.getTrumpAceHigherValue());
        }
    }

    /**
     * True when any card's number is 11 or more, the range of the four high-rank constants; an
     * empty hand gives false.
     */
    public boolean hasAnyCardBiggerThanTen() {
        if (cards != null && cards.size() != 0) {
            for (int i = 0; i < cards.size(); i++) {
                IskambilModel iskambilModel = cards.get(i);
                if (iskambilModel.number >= 11) {
                    return true;
                }
            }
        }
        return false;
    }

    public void preDropCard() {
        int index = getSuitableCardForCompetitors();
        // An index at or past the hand size (e.g. 13 with 13 cards) plays nothing.
        if (cards.size() <= index) {
            return;
        }

        IskambilModel iskambilModel = cards.get(index);
        int dropCardsCount = spadesGame.getDropCardsCount();

        // The final false marks this as an AI-chosen play, unlike the overload that passes true.
        CompetitorIskambilView competitorIskambilView = new CompetitorIskambilView(context, spadesGame, iskambilModel,
                dropCardsCount, turn, this, false);

        spadesGame.addView(competitorIskambilView, dropCardsCount);
        removeSelectedOwnCard(iskambilModel);
    }

    /**
     * Removes by position without touching cardsCounts.
     */
    public void removeCard(int index) {
        this.cards.remove(index);
    }

    /**
     * Counts never go below 0; a suit with no entry gets one at 0, so the key exists afterwards.
     */
    public void removeCardCount(IskambilModel iskambilModel) {
        if (this.cardsCounts.containsKey(iskambilModel.type)) {
            CardCount cardCount = this.cardsCounts.get(iskambilModel.type);
            cardCount.count--;
            if (cardCount.count < 0) {
                cardCount.count = 0;
            }
            cardCount.canDropTrumpCard = false;
            this.cardsCounts.put(iskambilModel.type, cardCount);
        } else {
            CardCount cardCount = new CardCount();
            cardCount.count = 0;
            cardCount.canDropTrumpCard = false;
            this.cardsCounts.put(iskambilModel.type, cardCount);
        }
    }

    /**
     * Matches by rank and suit rather than identity, removes only the first match, and leaves
     * cardsCounts unchanged.
     */
    public void removeSelectedOwnCard(IskambilModel removeIskambilModel) {
        for (int i = 0; i < cards.size(); i++) {
            IskambilModel iskambilModel = cards.get(i);
            if (iskambilModel.number == removeIskambilModel.number && iskambilModel.type == removeIskambilModel.type) {
                spadesGame.addAllDroppedCards(iskambilModel);
                cards.remove(i);
                spadesGame.increaseDroppedCardsCount();
                break;
            }
        }
    }

    /**
     * Same matching as removeSelectedOwnCard but without adding to the game's dropped list or
     * bumping its count, for cards moved between hands.
     */
    public void removeSelectedOwnCardForCardChanging(IskambilModel removeIskambilModel) {
        for (int i = 0; i < cards.size(); i++) {
            IskambilModel iskambilModel = cards.get(i);
            if (iskambilModel.number == removeIskambilModel.number && iskambilModel.type == removeIskambilModel.type) {
                cards.remove(i);
                break;
            }
        }
    }

    /**
     * Each card goes through addCard, so the turn stamp and suit counts are rebuilt from these
     * cards alone.
     */
    public void setCards(ArrayList<IskambilModel> cards) {
        // A fresh list is built instead of clearing, because the argument may be the current list,
        // as in addCardsToScreen, and clearing it would empty the loop's source.
        this.cards = new ArrayList<>();
        this.cardsCounts.clear();
        for (int i = 0; i < cards.size(); i++) {
            addCard(cards.get(i));
        }
    }

    /**
     * True replaces the suit's entry with count 0 and the flag set, discarding its old count;
     * false clears the flag on every entry and keeps the counts.
     */
    public void setPlayerCardCountVisible(int suitType, boolean isVisible) {
        if (isVisible) {
            CardCount cardCount = new CardCount();
            cardCount.count = 0;
            cardCount.canDropTrumpCard = isVisible;
            this.cardsCounts.put(suitType, cardCount);
        } else {
            for (CardCount cardCount : this.cardsCounts.values()) {
                if (cardCount != null) {
                    cardCount.canDropTrumpCard = false;
                }
            }
        }
    }

    /**
     * IskambilModel has no equals override, so this removes only this exact object; counts are not
     * updated.
     */
    public void removeCard(IskambilModel iskambilModel) {
        this.cards.remove(iskambilModel);
    }

    /**
     * Plays a card already chosen, passing the given turn to the view instead of this seat's turn.
     */
    public void preDropCard(IskambilModel iskambilModel, int turn) {
        int dropCardsCount = spadesGame.getDropCardsCount();

        CompetitorIskambilView competitorIskambilView = new CompetitorIskambilView(context, spadesGame, iskambilModel,
                dropCardsCount, turn, this, true);

        spadesGame.addView(competitorIskambilView, dropCardsCount);
        removeSelectedOwnCard(iskambilModel);
    }

    /**
     * Same as addCardsToScreen but hands canDropTrumpAce to each OwnIskambilView.
     */
    public void addCardsToScreen(boolean canDropTrumpAce) {
        setCards(spadesGame.sortCards(getCards()));
        if (this.cards == null) {
            return;
        }
        for (int i = 0; i < this.cards.size(); i++) {
            IskambilModel iskambilModel = this.cards.get(i);
            if (turn == ME) {
                OwnIskambilView iskambilView = new OwnIskambilView(context, spadesGame, iskambilModel,
                        spadesGame.getChildCount(), i, turn, this, false, canDropTrumpAce);
                spadesGame.addView(iskambilView, spadesGame.getChildCount());
            }
        }
    }

    public void addNewSelectedCard(IskambilModel iskambilModel) {
        this.toAnotherPlayerCards.add(iskambilModel);
    }

    public void addPoint() {
        this.compPoint++;
    }

    public int getBid() {
        return bid;
    }

    /**
     * Returns the live list, so changes by the caller bypass cardsCounts.
     */
    public ArrayList<IskambilModel> getCards() {
        return cards;
    }

    public HashMap<Integer, CardCount> getCardsCounts() {
        return cardsCounts;
    }

    public int getCompPoint() {
        return compPoint;
    }

    public int getDecison() {
        return decison;
    }

    public ArrayList<IskambilModel> getFromAnotherPlayerCards() {
        return fromAnotherPlayerCards;
    }

    public int getSelectedType() {
        return selectedType;
    }

    public ArrayList<IskambilModel> getToAnotherPlayerCards() {
        return toAnotherPlayerCards;
    }

    public int getTurn() {
        return turn;
    }

    public boolean isAnnocedBid() {
        return isAnnocedBid;
    }

    public boolean isBlindNil() {
        return blindNil;
    }

    /**
     * Empties the hand but leaves cardsCounts as they were.
     */
    public void removeCards() {
        this.cards = new ArrayList<>();
    }

    public void removeSelectedCard(IskambilModel iskambilModel) {
        this.toAnotherPlayerCards.remove(iskambilModel);
    }

    public void setAnnocedBid(boolean annocedBid) {
        isAnnocedBid = annocedBid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setBlindNil(boolean blindNil) {
        this.blindNil = blindNil;
    }

    /**
     * Stores the list as given, with no turn stamping or count rebuild; generateCardCount rebuilds
     * the counts.
     */
    public void setCardsForOnline(ArrayList<IskambilModel> cards) {
        this.cards = cards;
    }

    public void setCompPoint(int compPoint) {
        this.compPoint = compPoint;
    }

    public void setDecison(int decison) {
        this.decison = decison;
    }

    public void setFromAnotherPlayerCards(ArrayList<IskambilModel> fromAnotherPlayerCards) {
        this.fromAnotherPlayerCards = fromAnotherPlayerCards;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    public void setToAnotherPlayerCards(ArrayList<IskambilModel> toAnotherPlayerCards) {
        this.toAnotherPlayerCards = toAnotherPlayerCards;
    }

    public void setTrumpCradType(int trumpCardType) {
        this.trumpCradType = trumpCardType;
    }

    /**
     * Affects only cards added later; cards already held keep their old turn stamp.
     */
    public void setTurn(int turn) {
        this.turn = turn;
    }
}
