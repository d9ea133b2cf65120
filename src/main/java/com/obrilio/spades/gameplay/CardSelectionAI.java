/*
 * Chooses which card a computer-controlled spades player plays by giving every card in its hand a
 * score and returning the index of the first highest score. selectBestOneForSoloMode and
 * selectBestOneForDouble build one score per card, in hand order, with spades treated as trump.
 * The score draws on the bid and the point count compared with it, the table cards, the cards
 * already played, and each player's recorded void-and-trump flags; cards the rules reject get a
 * fixed low score so the list stays aligned with the hand. getMaxNumberIndex turns that list into
 * the chosen index. Some branches draw a random number, so the same position can lead to different
 * plays. selectBestCardsForSendPartner takes the first non-spade, in small-to-big comparator
 * order, out of a hand, and findSuitableCardsForMe flags each card as usable or not.
 */
package com.obrilio.spades.gameplay;

import android.content.Context;
import android.util.Log;

import com.obrilio.spades.base.BaseSpadesGame;
import com.obrilio.spades.model.CardCount;
import com.obrilio.spades.model.IskambilModel;
import com.obrilio.spades.model.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class CardSelectionAI {
    /**
     * Partnership-mode score for a card the rules reject. It sits far below the threshold that
     * getMaxNumberIndex starts from.
     */
    private static final int BAD_SCORE = -100;
    /**
     * Solo-mode score for a card the rules reject, and the starting maximum in getMaxNumberIndex.
     * A score must be strictly greater than -26 to be chosen there.
     */
    private static final int UN_USABLE_CARD_SCORE = -26;
    /**
     * Score findSuitableCardsForMe gives to a card the auto-drop rule accepts.
     */
    private static final int USABLE_CARD_SCORE = 1;

    public static final int TOTAL_CARD_IN_ONE_PLAYER = 13;

    /**
     * Returns a value from min up to but not including max, so getRandomInt(2, 5) gives 2, 3 or 4.
     * max must be greater than min, because Random.nextInt throws IllegalArgumentException for a
     * bound of zero or less.
     */
    private static int getRandomInt(int min, int max)
    {
        Random random = new Random();
        return random.nextInt(max - min) + min;
    }

    /**
     * True as soon as any card in allCardsInThisType is the highest still unplayed of its type. An
     * empty list gives false. trumpAceHigherValue shifts the top number, so it must use the same scale as
     * the card numbers.
     */
    public static boolean hasBigCardInAllCards(ArrayList<IskambilModel> allCardsInThisType , ArrayList<IskambilModel> playedCards, int trumpAceHigherValue)
    {
        boolean found = false;

        for (int i = 0  ; i < allCardsInThisType.size() ; i ++)
        {
            // Worked example: if trumpAceHigherValue + AS is 14, a 12 with two higher cards of its
            // type among playedCards gives 14 - (12 + 2) = 0, so the loop stops with true. The
            // test counts only higher cards already played, so a higher card still held anywhere
            // makes it fail.
            IskambilModel card = allCardsInThisType.get(i);

            // no higher card of this type is left unplayed
            if (trumpAceHigherValue + IskambilModel.AS - (card.number + getBigNumberCountInAllCards(card.number, card.type, playedCards)) == 0)
            {
                found = true;
                break ;
            }
        }

        return found;
    }

    /**
     * True only when playedCards holds four or more cards of cardType. Zero to three matches, or
     * an empty list, give false.
     */
    public static boolean thisCardTypePlayedBefore(int cardType , ArrayList<IskambilModel> playedCards)
    {
        int thisCardTypeCount = 0;

        for (int i = 0  ; i < playedCards.size() ; i ++)
            if (playedCards.get(i).type == cardType)
                thisCardTypeCount ++;

        return thisCardTypeCount > 3 ;

    }

    /**
     * Returns a new list of the cards of cardType, in the order they appear in allCards, and
     * leaves allCards unchanged. The result is empty when nothing matches.
     */
    public static ArrayList<IskambilModel> getAllCardsInThisType(int cardType ,ArrayList<IskambilModel> allCards  )
    {

        ArrayList<IskambilModel> allCardsInThisType = new ArrayList<> ();

        for (int i = 0 ; i < allCards.size() ; i++)
            if (cardType == allCards.get(i).type)
                allCardsInThisType.add(allCards.get(i));

        return allCardsInThisType;

    }

    /**
     * Counts cards of cardType whose number is strictly lower than cardNumber. Equal numbers are
     * not counted, and the type test means the list does not need to be filtered first. For
     * example, hearts 3, 7 and 9 with cardNumber 7 give 1.
     */
    public static int getSmallNumberCountInAllCards(int cardNumber ,int cardType, ArrayList<IskambilModel> allCardsInThisType  )
    {
        int count = 0  ;

        for (int i = 0  ; i < allCardsInThisType.size()  ; i ++)
            if(cardType == allCardsInThisType.get(i).type &&
                    cardNumber > allCardsInThisType.get(i).number )
                count++;

        return count ;

    }

    /**
     * Counts cards of cardType whose number is strictly higher than cardNumber. Callers pass it
     * the played cards, their own hand, or the next player's hand. For example, spades 5, 10 and
     * 13 with cardNumber 9 give 2.
     */
    public static int getBigNumberCountInAllCards(int cardNumber ,int cardType, ArrayList<IskambilModel> allCardsInThisType )
    {
        int count = 0  ;

        for (int i = 0  ; i < allCardsInThisType.size()  ; i ++)
            if(cardType == allCardsInThisType.get(i).type &&
                    cardNumber < allCardsInThisType.get(i).number )
                count++;

        return count ;

    }

    /**
     * Returns the index of the first strictly highest score. Ties go to the earlier card, so [-26,
     * 4, 9, 9] gives 2. If no score is above -26, or the list is empty, it returns 0.
     */
    public static int getMaxNumberIndex(ArrayList<Integer> scorePoints)
    {
        int index = 0 ;
        // Starting from -26 instead of the first element means entries of -26 or below
        // (UN_USABLE_CARD_SCORE, BAD_SCORE, or any formula result that low) cannot win over a
        // higher score.
        int maxPoint = UN_USABLE_CARD_SCORE ;

        for (int i = 0  ; i < scorePoints.size() ;i++)
            if (scorePoints.get(i) > maxPoint)
            {
                maxPoint = scorePoints.get(i) ;
                index = i ;
            }

        return index ;
    }

    /**
     * Returns one score per card in myCards, in the same order: USABLE_CARD_SCORE if the
     * auto-drop rule accepts the card, otherwise UN_USABLE_CARD_SCORE. The rule check is always
     * given 0 as the player index.
     */
    public static ArrayList<Integer> findSuitableCardsForMe( Context context, int playerIndex,int trumpCardType , ArrayList<IskambilModel>  onTableCards,  ArrayList<IskambilModel>  myCards , ArrayList<IskambilModel>  playedCards , int pistiNumber , int trumpAceHigherValue )
    {

        ArrayList<Integer>  goodCards = new ArrayList<> ();

        for (int i = 0 ; i < myCards.size()  ; i++)
        {
            if (SpadesRules.tryCanUseThisCardForAutoDrop( context,0 , trumpCardType,  onTableCards, myCards.get(i),  myCards ,  playedCards ,  pistiNumber ,trumpAceHigherValue))
                goodCards.add(USABLE_CARD_SCORE) ;
            else goodCards.add(UN_USABLE_CARD_SCORE);
        }

        // An empty myCards gives an empty list.
        return goodCards ;
    }

    /**
     * Sorts allCards in place with the small-to-big comparator, takes the first card that is not a
     * spade, removes it from allCards, and returns it as a one-element list. If every card is a
     * spade, or the list is empty, it returns a new empty list, and allCards has only been
     * reordered.
     */
    public static ArrayList <IskambilModel> selectBestCardsForSendPartner (ArrayList <IskambilModel> allCards)
    {
        // This reorders the caller's list itself, so the caller sees the sorted order afterwards.
        Collections.sort(allCards, new BaseSpadesGame.SortSmallToBigNumberComparator());

        ArrayList <IskambilModel> bestCards = new ArrayList <IskambilModel> () ;

        for (int i = 0 ; i < allCards.size()   ; i++)
        {

            if (allCards.get(i).type != IskambilModel.SPADE) {
                bestCards.add(allCards.get(i));
            }

            // Checked after every card, so the method returns as soon as the first non-spade is
            // collected and the result never holds more than one card.
            if (bestCards.size() == 1) {

                // remove(Object) drops the first element equal to the chosen card, which is how
                // the caller's hand shrinks by one.
                allCards.remove(bestCards.get(0));

                return bestCards;
            }
        }

        // Reached only when no non-spade was found.
        return new ArrayList <IskambilModel> () ;
    }

    /**
     * Returns the index into allMyCards of the card to play in solo mode. Each card is scored in
     * three stages. First, whether the table is empty, the card follows the led type, or it does
     * not. Second, one of four bid states: a bid of 0; a point count below the bid; more than one
     * above the bid; or, in the final else, at the bid or one above it. Third, a formula that
     * raises the score of the card preferred in that case.
     */
    public static int selectBestOneForSoloMode(Context context, int selectedPlayer,  ArrayList<IskambilModel > onTableCards ,  ArrayList<IskambilModel > allMyCards, ArrayList<IskambilModel > playedCardsAlready, ArrayList<Player > allPlayers, int trumpAceHigherValue )
    {
        // myPoint and myBid are read once and used unchanged for every card in the loop.
        int myPoint = allPlayers.get(selectedPlayer).getCompPoint() ;
        int myBid = allPlayers.get(selectedPlayer).getBid() ;

        ArrayList<Integer> goodCardsAndMyPoints = new ArrayList<> ();

        for (int i = 0 ; i < allMyCards.size()  ; i++)
        {

            IskambilModel myCard = allMyCards.get(i);

            // A card the rules reject gets UN_USABLE_CARD_SCORE, so the scores stay aligned with
            // allMyCards by index.
            if (SpadesRules.tryCanUseThisCard(context,selectedPlayer,  onTableCards, myCard,  allMyCards, playedCardsAlready))
            {
                // This is built from this player's own hand, not from the played cards.
                ArrayList<IskambilModel> allCardsInThisType = getAllCardsInThisType(myCard.type, allMyCards) ;

                // trumpAceHigherValue is added to 14 to give the highest card number in play. Every
                // "topCardNumber - number" score below depends on this value. For example, with
                // trumpAceHigherValue 0 a 9 scores 14 - 9 = 5.
                int topCardNumber = trumpAceHigherValue + IskambilModel.AS;

                // no higher card of this type is left unplayed
                boolean isTopCard = topCardNumber - (myCard.number + getBigNumberCountInAllCards(myCard.number, myCard.type, playedCardsAlready)) == 0;

                // Matches numbers 11 through 18. Later branches test narrower middle ranges first,
                // so an 11 takes the middle-range formula there and reaches the high-card case
                // only in branches without that test.
                boolean isHighCard = myCard.number == 18 ||
                        myCard.number == 17 ||
                        myCard.number == 16 ||
                        myCard.number == 15 ||
                        myCard.number == 14 ||
                        myCard.number == 11 ||
                        myCard.number == 12 ||
                        myCard.number == 13;

                // Counts cards in this player's own hand of the same type that are higher than
                // this card. With three hearts, the highest gives 0 and the lowest gives 2.
                int countByGreaterThanMe = getBigNumberCountInAllCards(myCard.number,myCard.type,allMyCards );

                // True when any card of this type in the hand is the top unplayed card, not only
                // this one. Every card of such a type therefore takes the same branch.
                boolean hasBigCard = hasBigCardInAllCards(allCardsInThisType, playedCardsAlready, trumpAceHigherValue) ;

                // SPADE is passed as both the needed type for spades and the trump type, so this
                // is false whenever myCard is a spade.
                boolean anyPlayerCanDropThisCard = isAnyPlayerCanDropTrumpCardForThisCard(allPlayers, selectedPlayer, myCard.type, IskambilModel.SPADE) ;


                // Leading: a null or empty table means this player plays the first card.
                if (onTableCards == null || onTableCards.size() == 0)
                {

                    if (IskambilModel.SPADE == myCard.type) {
                        // Bid of 0: the top spade gets -topCardNumber. Every other spade gets
                        // topCardNumber - number, so lower spades score higher. With a top number
                        // of 14, a 2 scores 12.
                        if (myBid == 0) {

                            if (isTopCard)
                                goodCardsAndMyPoints.add(-topCardNumber);
                            else
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                        } else if (myPoint < myBid) {

                            // Below the bid: the top spade scores its own number, for example 14,
                            // which is more than any other spade here can reach with a small hand.
                            if (isTopCard)
                                goodCardsAndMyPoints.add(myCard.number);
                            else {

                                // Spades 8 to 11 score size - (number - 11) - 2. With 10 cards in
                                // hand, a 9 scores 10 + 2 - 2 = 10. The 11 is caught here before
                                // isHighCard is tested.
                                if (myCard.number > 7 && myCard.number < 12)
                                    goodCardsAndMyPoints.add(allMyCards.size() - (myCard.number - 11) - 2);
                                else {
                                    // Spades above 11 score -1, and spades below 8 score -3, so
                                    // both rank under every middle spade.
                                    if (isHighCard) {
                                        goodCardsAndMyPoints.add(-1);
                                    } else {
                                        goodCardsAndMyPoints.add(-3);
                                    }

                                }

                            }
                        } else if (myPoint - myBid > 1) {

                            // More than one above the bid: scored the same way as a bid of 0.
                            if (isTopCard)
                                goodCardsAndMyPoints.add(-topCardNumber);
                            else
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                        } else {

                            // At the bid or one above it: the top spade gets -topCardNumber + 5,
                            // for example -9, which is still below every other spade's
                            // topCardNumber - number.
                            if (isTopCard)
                                goodCardsAndMyPoints.add(-topCardNumber + 5);
                            else
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                        }
                    }

                    else {
                        // Bid of 0, leading a non-spade: a type that holds a top card scores
                        // -number - 5, and any other type scores topCardNumber - number, which
                        // favours its low cards.
                        if (myBid == 0) {

                            if (hasBigCard)
                                goodCardsAndMyPoints.add(-myCard.number - 5);
                            else
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                        } else if (myPoint < myBid) {

                            // Below the bid with a top card in this type: if another player is
                            // recorded as void and able to trump, the card scores topCardNumber -
                            // number - 5.
                            if (hasBigCard) {

                                if (anyPlayerCanDropThisCard)
                                    goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                                else {

                                    // Otherwise a coin flip picks +9 or +6 on size -
                                    // countByGreaterThanMe. With three hearts, the highest scores
                                    // 12 or 9 and the lowest scores 10 or 7.
                                    Random r = new Random();

                                    int random = r.nextInt(2);

                                    if (random == 1) {
                                        goodCardsAndMyPoints.add(allCardsInThisType.size() - countByGreaterThanMe + 9);
                                    }
                                    else {
                                        goodCardsAndMyPoints.add(allCardsInThisType.size() - countByGreaterThanMe + 6);
                                    }

                                }

                            } else {

                                // 13 - (12 - number) equals number + 1, so a 9 scores 10.
                                if (myCard.number > 6 && myCard.number < 12)
                                    goodCardsAndMyPoints.add(13 - (12 - myCard.number));
                                else {

                                    // Cards above 11 here score topCardNumber - number, or 5 less
                                    // when another player can trump this type.
                                    if (isHighCard) {

                                        if (anyPlayerCanDropThisCard)
                                            goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                                        else
                                            goodCardsAndMyPoints.add(topCardNumber - myCard.number);

                                    } else {
                                        // Numbers not matched above, such as 2 to 6, score number
                                        // + 3, so a 4 scores 7.
                                        goodCardsAndMyPoints.add(myCard.number + 3);
                                    }

                                }

                            }

                        } else if (myPoint - myBid > 1) {

                            // More than one above the bid: scored the same way as a bid of 0.
                            if (hasBigCard)
                                goodCardsAndMyPoints.add(-myCard.number - 5);
                            else
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number);

                        } else {

                            // At the bid or one above it: the same ladder as below the bid, except
                            // the coin flip picks +8 or +4.
                            if (hasBigCard) {

                                if (anyPlayerCanDropThisCard)
                                    goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                                else {

                                    Random r = new Random();

                                    int random = r.nextInt(2);

                                    if (random == 1) {
                                        goodCardsAndMyPoints.add(allCardsInThisType.size() - countByGreaterThanMe + 8);
                                    }
                                    else {
                                        goodCardsAndMyPoints.add(allCardsInThisType.size() - countByGreaterThanMe + 4);
                                    }

                                }

                            } else {

                                if (myCard.number > 6 && myCard.number < 12)
                                    goodCardsAndMyPoints.add(13 - (12 - myCard.number));
                                else {

                                    if (isHighCard) {

                                        if (anyPlayerCanDropThisCard)
                                            goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                                        else
                                            goodCardsAndMyPoints.add(topCardNumber - myCard.number);

                                    } else {
                                        goodCardsAndMyPoints.add(myCard.number + 3);
                                    }

                                }

                            }

                        }

                    }

                } else if (onTableCards.get(0).type == myCard.type) {

                    // This is the highest card of the card's own type on the table. The later
                    // branches compare it with myCard.number to decide whether this card would
                    // beat it.
                    int maxNumberOnThisTable = SpadesRules.getMaxNumber(myCard.type, onTableCards);

                    // the led type was trumped by a spade
                    if (onTableCards.get(0).type != IskambilModel.SPADE && SpadesRules.hasThisTypeCardInArray(IskambilModel.SPADE, onTableCards)) {

                        // Once a spade has trumped the led type, a bid of 0 or more than one above
                        // the bid favours the highest card of the led type. The other two states
                        // use topCardNumber - number, which favours the lowest.
                        if (myBid == 0)
                            goodCardsAndMyPoints.add(myCard.number);
                        else if (myPoint < myBid)
                            goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                        else if (myPoint - myBid > 1)
                            goodCardsAndMyPoints.add(myCard.number);
                        else
                            goodCardsAndMyPoints.add(topCardNumber - myCard.number);

                    } else if (onTableCards.size() != allPlayers.size() - 1) {

                        // The table holds fewer than allPlayers.size() - 1 cards, so at least one
                        // player still plays after this one.
                        if (isTopCard) {

                            // Bid of 0 with the top card: beating the table scores -number - 5,
                            // and staying under it scores number.
                            if (myBid == 0) {

                                if (maxNumberOnThisTable < myCard.number)
                                    goodCardsAndMyPoints.add(-myCard.number - 5);
                                else
                                    goodCardsAndMyPoints.add(myCard.number);

                            } else if (myPoint < myBid) {

                                // Below the bid: a winning top card scores a flat 13, or
                                // topCardNumber - number - 5 when another player can trump this
                                // type. A losing one scores -number.
                                if (maxNumberOnThisTable < myCard.number) {
                                    if (anyPlayerCanDropThisCard)
                                        goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                                    else
                                        goodCardsAndMyPoints.add(13);
                                } else
                                    goodCardsAndMyPoints.add(-myCard.number);

                            } else if (myPoint - myBid > 1) {

                                // More than one above the bid: scored the same way as a bid of 0.
                                if (maxNumberOnThisTable < myCard.number)
                                    goodCardsAndMyPoints.add(-myCard.number - 5);
                                else
                                    goodCardsAndMyPoints.add(myCard.number);

                            } else {

                                // At the bid or one above it: 13 if the card beats the table,
                                // -number otherwise.
                                if (maxNumberOnThisTable < myCard.number)
                                    goodCardsAndMyPoints.add(13);
                                else
                                    goodCardsAndMyPoints.add(-myCard.number);

                            }

                        } else if (myBid == 0) {

                            // Not the top card, bid of 0: beating the table gives -number and
                            // staying under gives number. With a table maximum of 10 and a 6 and a
                            // 12 in hand, the 6 scores 6 and the 12 scores -12, so the 6 is
                            // chosen.
                            if (maxNumberOnThisTable < myCard.number)
                                goodCardsAndMyPoints.add(-myCard.number);
                            else
                                goodCardsAndMyPoints.add(myCard.number);

                        } else if (myPoint - myBid > 1) {

                            // More than one above the bid: the same scores as a bid of 0.
                            if (maxNumberOnThisTable < myCard.number)
                                goodCardsAndMyPoints.add(-myCard.number);
                            else
                                goodCardsAndMyPoints.add(myCard.number);

                        } else {

                            // Below, at or one above the bid: a card that beats the table is
                            // scored by its range, and a card that cannot beat it scores -number.
                            if (maxNumberOnThisTable < myCard.number) {

                                if (myCard.number > 6 && myCard.number < 12) {
                                    goodCardsAndMyPoints.add(13 - (12 - myCard.number));
                                } else {
                                    if (isHighCard) {

                                        if (anyPlayerCanDropThisCard) {

                                            // A high card against a table maximum above 8 scores
                                            // -number - 5 when another player can trump; otherwise
                                            // it scores topCardNumber - number - 5.
                                            if (maxNumberOnThisTable > 8)
                                                goodCardsAndMyPoints.add(-myCard.number - 5);
                                            else
                                                goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);

                                        } else {
                                            // With no trump threat, a table maximum above 8 gives
                                            // -number. Otherwise a coin flip picks -number or
                                            // topCardNumber - number.
                                            if (maxNumberOnThisTable > 8)
                                                goodCardsAndMyPoints.add(-myCard.number);
                                            else {
                                                Random random = new Random();
                                                int isPlay = random.nextInt(2);
                                                if (isPlay != 1) {
                                                    goodCardsAndMyPoints.add(-myCard.number);
                                                } else {
                                                    goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                                                }
                                            }

                                        }

                                    } else {
                                        // Winning low cards score number + 3.
                                        goodCardsAndMyPoints.add(myCard.number + 3);
                                    }
                                }

                            } else {
                                goodCardsAndMyPoints.add(-myCard.number);
                            }

                        }

                    } else {

                        // getMaxNumber is called with this card's type, so this is the table
                        // maximum of the led type.
                        int maxLedNumberOnTable = SpadesRules.getMaxNumber(myCard.type, onTableCards);

                        // Last to play, bid of 0: a card that would win scores topCardNumber -
                        // number - 13, for example 14 - 12 - 13 = -11. A card that stays under
                        // scores 13 + number, for example 23 for a 10, so the highest card that
                        // loses is chosen.
                        if (myBid == 0) {

                            if (maxLedNumberOnTable < myCard.number)
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number - 13);
                            else
                                goodCardsAndMyPoints.add(13 + myCard.number);

                        } else if (myPoint < myBid) {

                            // Below the bid: among cards that would win, topCardNumber - number
                            // favours the lowest, so a 12 scores 2 and a 13 scores 1. Losing cards
                            // score -number - 5.
                            if (maxLedNumberOnTable < myCard.number)
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                            else
                                goodCardsAndMyPoints.add(-myCard.number - 5);

                        } else if (myPoint - myBid > 1) {

                            // More than one above the bid: the same scores as a bid of 0.
                            if (maxLedNumberOnTable < myCard.number)
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number - 13);
                            else
                                goodCardsAndMyPoints.add(13 + myCard.number);

                        } else {

                            // At the bid or one above it: winning cards score topCardNumber -
                            // number and losing ones -number.
                            if (maxLedNumberOnTable < myCard.number)
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                            else
                                goodCardsAndMyPoints.add(-myCard.number);

                        }

                    }

                } else {

                    // Not following the led type: spades are compared with the highest spade on
                    // the table.
                    int maxSpadeOnTable = SpadesRules.getMaxNumber(IskambilModel.SPADE, onTableCards);

                    // Bid of 0: a spade that beats the table spades scores topCardNumber - number
                    // - 13. A spade under them scores 13 + number. A non-spade scores its number,
                    // so the highest off-type card ranks first among the non-spades.
                    if (myBid == 0) {

                        if (myCard.type == IskambilModel.SPADE) {

                            if (maxSpadeOnTable < myCard.number)
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number - 13);
                            else
                                goodCardsAndMyPoints.add(13 + myCard.number);

                        } else {
                            goodCardsAndMyPoints.add(myCard.number);
                        }

                    } else if (myPoint < myBid) {

                        // Below the bid: a spade that beats the table spades scores topCardNumber
                        // - number, for example 14 - 5 = 9, which outranks a non-spade 2 scoring
                        // -2.
                        if (myCard.type == IskambilModel.SPADE) {

                            if (maxSpadeOnTable < myCard.number)
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                            else
                                goodCardsAndMyPoints.add(-myCard.number - 5);

                        } else {
                            goodCardsAndMyPoints.add(-myCard.number);
                        }

                    } else if (myPoint - myBid > 1) {

                        // More than one above the bid: the same scores as a bid of 0.
                        if (myCard.type == IskambilModel.SPADE) {

                            if (maxSpadeOnTable < myCard.number)
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number - 13);
                            else
                                goodCardsAndMyPoints.add(13 + myCard.number);

                        } else {
                            goodCardsAndMyPoints.add(myCard.number);
                        }

                    } else {

                        // At the bid or one above it: like below the bid, except a spade that
                        // stays under scores -number instead of -number - 5.
                        if (myCard.type == IskambilModel.SPADE) {

                            if (maxSpadeOnTable < myCard.number)
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                            else
                                goodCardsAndMyPoints.add(-myCard.number);

                        } else {
                            goodCardsAndMyPoints.add(-myCard.number);
                        }

                    }

                }

            }
            else {
                goodCardsAndMyPoints.add(UN_USABLE_CARD_SCORE) ;
            }

        }

        // The chosen index refers to allMyCards. If no card scores above -26, the result is 0.
        return getMaxNumberIndex(goodCardsAndMyPoints) ;
    }

    /**
     * True when any player other than selectedPlayer is recorded as holding no neededCardType and
     * being able to trump it. Players with no entry for that type count as unable. The result is
     * always false when the needed type is the trump type.
     */
    private static boolean isAnyPlayerCanDropTrumpCardForThisCard(ArrayList<Player > allPlayers, int selectedPlayer , int neededCardType , int trumpCardType )
    {

        // Asking about the trump type itself always gives false before any player is examined.
        if (trumpCardType == neededCardType)
            return false ;

        boolean isAnyPlayerCanDropTrumpCardForThisCard = false ;

        // The loop does not stop at the first match; the result is the same, because the flag is
        // only ever set to true.
        for (int i = 0 ; i< allPlayers.size() ; i++)
        {
            if (i != selectedPlayer)
            {
                Player player = allPlayers.get(i);

                // Checking containsKey first means a player with no record for this type is
                // skipped, not read as null.
                if (player.getCardsCounts().containsKey(neededCardType))
                {
                    CardCount cardCount = player.getCardsCounts().get(neededCardType) ;

                    // Both conditions must hold: the record shows none of this type left, and the
                    // flag allowing a trump is set.
                    if (cardCount.count == 0 && cardCount.canDropTrumpCard)
                        isAnyPlayerCanDropTrumpCardForThisCard = true ;
                }
            }

        }

        return isAnyPlayerCanDropTrumpCardForThisCard ;

    }

    /**
     * Runs the same void-and-able-to-trump test as isAnyPlayerCanDropTrumpCardForThisCard, but for
     * one given player. Partnership mode uses it for the next seat.
     */
    private static boolean isThisPlayerCanDropTrumpCardForThisCard(Player player , int neededCardType , int trumpCardType )
    {
        if ( trumpCardType == neededCardType)
            return false ;

        boolean canDropTrump = false ;

        if (player.getCardsCounts().containsKey(neededCardType))
        {
            CardCount cardCount = player.getCardsCounts().get(neededCardType) ;

            if (cardCount.count == 0 && cardCount.canDropTrumpCard)
                canDropTrump = true ;
        }

        return canDropTrump ;

    }

    /**
     * Picks the index into myCards of the card to play in partnership mode. Every card gets one
     * score, in the same order as myCards, and the highest score wins through getMaxNumberIndex.
     * Unplayable cards get BAD_SCORE. Players are assumed to sit in four seats, with the partner
     * two seats away.
     */
    public static int selectBestOneForDouble(Context context, int playerIndex, ArrayList<IskambilModel> onTableCards, ArrayList<IskambilModel>  myCards , ArrayList<IskambilModel>  playedCards , ArrayList<Player> allPlayers , int trumpAceHigherValue )
    {

        // With four seats the partner is two away, so player 3 pairs with 1 and player 0 with 2.
        int partnerIndex = (playerIndex + 2) % 4 ;

        // By default the team is scored on combined points and combined bids.
        int teamPoint = allPlayers.get(playerIndex).getCompPoint() + allPlayers.get(partnerIndex).getCompPoint();
        int teamBid = allPlayers.get(playerIndex).getBid() + allPlayers.get(partnerIndex).getBid();

        // a nil bidder only counts its own tricks
        if (allPlayers.get(playerIndex).getBid() == 0)
        {
            teamPoint = allPlayers.get(playerIndex).getCompPoint() ;
            teamBid = allPlayers.get(playerIndex).getBid() ;
        }

        // The partner's own bid is read even when this player bid 0. A value of 0 here marks a
        // partner who bid 0, and several branches test for it.
        int partnerBidCount = allPlayers.get(partnerIndex).getBid();

        ArrayList<Integer> goodCardsAndMyPoints = new ArrayList<> ();

        for (int i = 0 ; i < myCards.size()  ; i++)
        {

            IskambilModel myCard = myCards.get(i);

            // Rejected cards get BAD_SCORE in the else branch at the end of the loop.
            if (SpadesRules.tryCanUseThisCard(context,playerIndex,  onTableCards, myCard,  myCards, playedCards))
            {
                // Built from this player's own hand.
                ArrayList<IskambilModel> allCardsInThisType = getAllCardsInThisType(myCard.type, myCards) ;

                // trumpAceHigherValue plays the same role here as in solo mode.
                // It sets the top card number and is also passed to hasBigCardInAllCards, so both
                // must use the same offset.
                int topCardNumber = trumpAceHigherValue + IskambilModel.AS;

                // no higher card of this type is left unplayed
                boolean isTopCard = topCardNumber - (myCard.number + getBigNumberCountInAllCards(myCard.number, myCard.type, playedCards)) == 0;

                // Numbers 11 through 18. As in solo mode, the middle-range tests come first, so an
                // 11 is handled there when such a test is present.
                boolean isHighCard = myCard.number == 18 ||
                        myCard.number == 17 ||
                        myCard.number == 16 ||
                        myCard.number == 15 ||
                        myCard.number == 14 ||
                        myCard.number == 11 ||
                        myCard.number == 12 ||
                        myCard.number == 13 ;

                // Counts higher cards of the same type in this player's own hand.
                int countByGreaterThanMe = getBigNumberCountInAllCards(myCard.number,myCard.type,myCards );

                // True when any card of this type in the hand is the top unplayed card.
                boolean hasBigCard = hasBigCardInAllCards(allCardsInThisType, playedCards, trumpAceHigherValue) ;

                // Always false for a spade, because spades are passed as the trump type.
                boolean anyPlayerCanDropThisCard = isAnyPlayerCanDropTrumpCardForThisCard(allPlayers, playerIndex, myCard.type, IskambilModel.SPADE) ;

                // Leading: nothing is on the table yet.
                if (onTableCards == null || onTableCards.size() == 0)
                {

                    if (IskambilModel.SPADE == myCard.type) {

                        // teamBid is 0 only after the override for this player's own bid of 0 (or
                        // if both bids are 0). The top spade then scores -topCardNumber and the
                        // others topCardNumber - number - 5.
                        if (teamBid == 0) {

                            if (isTopCard)
                                goodCardsAndMyPoints.add(-topCardNumber);
                            else
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                        } else if (teamPoint >= teamBid && partnerBidCount != 0) {

                            // Team bid reached and the partner did not bid 0: the top spade scores
                            // -topCardNumber + 5, and the others topCardNumber - number - 5.
                            if (isTopCard)
                                goodCardsAndMyPoints.add(-topCardNumber + 5);
                            else
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);

                        } else if (partnerBidCount == 0) {

                            // Partner bid 0: the top spade scores its number, and spades 8 to 11
                            // score size - (number - 11) - 6. With 10 cards a 9 scores 6. Higher
                            // spades score -15 and lower ones -14.
                            if (isTopCard)
                                goodCardsAndMyPoints.add(myCard.number);
                            else {

                                if (myCard.number > 7 && myCard.number < 12)
                                    goodCardsAndMyPoints.add(myCards.size() - (myCard.number - 11) - 6);
                                else {
                                    if (isHighCard) {
                                        goodCardsAndMyPoints.add(-15);
                                    } else {
                                        goodCardsAndMyPoints.add(-14);
                                    }

                                }

                            }
                        } else {

                            // Team still short of its bid: the same as the previous case, except
                            // low spades score -3.
                            if (isTopCard)
                                goodCardsAndMyPoints.add(myCard.number);
                            else {

                                if (myCard.number > 7 && myCard.number < 12)
                                    goodCardsAndMyPoints.add(myCards.size() - (myCard.number - 11) - 6);
                                else {
                                    if (isHighCard) {
                                        goodCardsAndMyPoints.add(-15);
                                    } else {
                                        goodCardsAndMyPoints.add(-3);
                                    }

                                }

                            }
                        }
                    }

                    else {
                        // Own bid of 0, leading a non-spade: a type with a top card scores -number
                        // - 5, and other types score topCardNumber - number.
                        if (teamBid == 0) {

                            if (hasBigCard)
                                goodCardsAndMyPoints.add(-myCard.number - 5);
                            else
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                        } else {

                            // Team bid reached with a partner who did not bid 0.
                            if (teamPoint >= teamBid && partnerBidCount != 0) {

                                if (hasBigCard) {

                                    if (anyPlayerCanDropThisCard)
                                        goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                                    else {

                                        // The coin flip picks +8 or +4 on size -
                                        // countByGreaterThanMe.
                                        Random r = new Random();

                                        int random = r.nextInt(2);

                                        if (random == 1) {
                                            goodCardsAndMyPoints.add(allCardsInThisType.size() - countByGreaterThanMe + 8);
                                        }
                                        else {
                                            goodCardsAndMyPoints.add(allCardsInThisType.size() - countByGreaterThanMe + 4);
                                        }

                                    }


                                } else {

                                    if (myCard.number > 6 && myCard.number < 12)
                                        goodCardsAndMyPoints.add(13 - (12 - myCard.number));
                                    else {

                                        if (isHighCard) {

                                            if (anyPlayerCanDropThisCard)
                                                goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                                            else
                                                goodCardsAndMyPoints.add(topCardNumber - myCard.number);

                                        } else {
                                            goodCardsAndMyPoints.add(myCard.number + 3);
                                        }

                                    }

                                }


                            } else {

                                // Partner bid 0: no coin flip. A type with a top card and no trump
                                // threat scores size - countByGreaterThanMe + 9.
                                if (partnerBidCount == 0) {

                                    if (hasBigCard) {

                                        if (anyPlayerCanDropThisCard)
                                            goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                                        else
                                            goodCardsAndMyPoints.add(allCardsInThisType.size() - countByGreaterThanMe + 9);


                                    } else {

                                        if (myCard.number > 6 && myCard.number < 12)
                                            goodCardsAndMyPoints.add(13 - (12 - myCard.number));
                                        else {

                                            if (isHighCard) {

                                                if (anyPlayerCanDropThisCard)
                                                    goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                                                else
                                                    goodCardsAndMyPoints.add(topCardNumber - myCard.number);

                                            } else {
                                                goodCardsAndMyPoints.add(myCard.number + 3);
                                            }

                                        }

                                    }
                                } else {

                                    // Team still short, partner did not bid 0: the coin flip picks
                                    // +9 or +6.
                                    if (hasBigCard) {

                                        if (anyPlayerCanDropThisCard)
                                            goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                                        else {

                                            Random r = new Random();

                                            int random = r.nextInt(2);

                                            if (random == 1) {
                                                goodCardsAndMyPoints.add(allCardsInThisType.size() - countByGreaterThanMe + 9);
                                            }
                                            else {
                                                goodCardsAndMyPoints.add(allCardsInThisType.size() - countByGreaterThanMe + 6);
                                            }

                                        }



                                    } else {

                                        if (myCard.number > 6 && myCard.number < 12)
                                            goodCardsAndMyPoints.add(13 - (12 - myCard.number));
                                        else {

                                            if (isHighCard) {

                                                if (anyPlayerCanDropThisCard)
                                                    goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                                                else
                                                    goodCardsAndMyPoints.add(topCardNumber - myCard.number);

                                            } else {
                                                goodCardsAndMyPoints.add(myCard.number + 3);
                                            }

                                        }

                                    }


                                }

                            }

                        }

                    }

                } else if (onTableCards.get(0).type == myCard.type) {

                    // The highest card of this type on the table.
                    int maxNumberOnThisTable = SpadesRules.getMaxNumber(myCard.type, onTableCards);

                    // the led type was trumped by a spade
                    if (onTableCards.get(0).type != IskambilModel.SPADE && SpadesRules.hasThisTypeCardInArray(IskambilModel.SPADE, onTableCards)) {

                        // A spade has trumped the led type: an own bid of 0 favours the highest
                        // card, and every other case favours the lowest through topCardNumber -
                        // number.
                        if (teamBid == 0)
                            goodCardsAndMyPoints.add(myCard.number);
                        else
                            goodCardsAndMyPoints.add(topCardNumber - myCard.number);

                    } else if (onTableCards.size() != allPlayers.size() - 1) {

                        // At least one player is still to play, and this card is the top unplayed
                        // card of its type.
                        if (isTopCard) {

                            if (teamBid == 0) {

                                if (maxNumberOnThisTable < myCard.number)
                                    goodCardsAndMyPoints.add(-myCard.number - 5);
                                else
                                    goodCardsAndMyPoints.add(myCard.number);

                            } else if (partnerBidCount == 0) {

                                // Partner bid 0: a winning top card scores topCardNumber - number
                                // when someone can trump, and number otherwise. A losing one
                                // scores -number.
                                if (maxNumberOnThisTable < myCard.number) {
                                    if (anyPlayerCanDropThisCard)
                                        goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                                    else
                                        goodCardsAndMyPoints.add(myCard.number);
                                } else
                                    goodCardsAndMyPoints.add(-myCard.number);

                            } else if (teamPoint < teamBid) {

                                // Team still short: the card is played high only if the partner is
                                // not already winning safely.
                                int whoWinning;

                                // Only with exactly two cards on the table does the code try to
                                // find a winning partner. Any other count leaves whoWinning at -1.
                                if (onTableCards.size() == 2) {

                                    // The seat after this one, wrapping from 3 to 0.
                                    int nextPlayerIndex = (playerIndex + 1) % 4;

                                    // Spades are passed as trump, and the result is compared with
                                    // partnerIndex.
                                    whoWinning = SpadesRules.whoWinsTheHand(IskambilModel.SPADE, onTableCards, allPlayers);

                                    if (whoWinning == partnerIndex) {

                                        // Only the next player's cards are added, because that
                                        // is the one opponent still to act after this player when
                                        // two cards are down.
                                        ArrayList<IskambilModel> nextPlayerCards = new ArrayList<IskambilModel>();
                                        nextPlayerCards.addAll(allPlayers.get(nextPlayerIndex).getCards());

                                        // The check compares against the number of the first table
                                        // card, not the current highest. Any card of that type in
                                        // the next player's hand with a higher number resets
                                        // whoWinning to -1.
                                        int bigCardCount = getBigNumberCountInAllCards(onTableCards.get(0).number, onTableCards.get(0).type, nextPlayerCards);

                                        if (bigCardCount != 0)
                                            whoWinning = -1;
                                    }
                                } else {
                                    whoWinning = -1;
                                }

                                // Partner not safely winning: the card scores number if it beats
                                // the table, or topCardNumber - number - 5 when another player can
                                // trump; otherwise it scores -number.
                                if (whoWinning != partnerIndex) {

                                    if (maxNumberOnThisTable < myCard.number) {
                                        if (anyPlayerCanDropThisCard)
                                            goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);
                                        else
                                            goodCardsAndMyPoints.add(myCard.number);
                                    } else
                                        goodCardsAndMyPoints.add(-myCard.number);

                                } else {
                                    // Partner safely winning: -number favours the lowest card.
                                    goodCardsAndMyPoints.add(-myCard.number);
                                }

                            } else {

                                // Team bid reached: the same partner check, but a winning card
                                // scores only number, with no trump adjustment.
                                int whoWinning;

                                if (onTableCards.size() == 2) {

                                    int nextPlayerIndex = (playerIndex + 1) % 4;

                                    whoWinning = SpadesRules.whoWinsTheHand(IskambilModel.SPADE, onTableCards, allPlayers);

                                    if (whoWinning == partnerIndex) {

                                        ArrayList<IskambilModel> nextPlayerCards = new ArrayList<IskambilModel>();
                                        nextPlayerCards.addAll(allPlayers.get(nextPlayerIndex).getCards());

                                        int bigCardCount = getBigNumberCountInAllCards(onTableCards.get(0).number, onTableCards.get(0).type, nextPlayerCards);

                                        if (bigCardCount != 0)
                                            whoWinning = -1;
                                    }
                                } else {
                                    whoWinning = -1;
                                }

                                if (whoWinning != partnerIndex) {

                                    if (maxNumberOnThisTable < myCard.number)
                                        goodCardsAndMyPoints.add(myCard.number);
                                    else
                                        goodCardsAndMyPoints.add(-myCard.number);

                                } else {
                                    goodCardsAndMyPoints.add(-myCard.number);
                                }

                            }

                        } else if (teamBid == 0) {

                            // Not the top card, own bid of 0: a card that beats the table scores
                            // -number, and one under it scores number.
                            if (maxNumberOnThisTable < myCard.number)
                                goodCardsAndMyPoints.add(-myCard.number);
                            else
                                goodCardsAndMyPoints.add(myCard.number);

                        } else {

                            // Every other state repeats the two-card partner check before scoring.
                            int whoWinning;

                            if (onTableCards.size() == 2) {

                                int nextPlayerIndex = (playerIndex + 1) % 4;

                                whoWinning = SpadesRules.whoWinsTheHand(IskambilModel.SPADE, onTableCards, allPlayers);

                                if (whoWinning == partnerIndex) {

                                    ArrayList<IskambilModel> nextPlayerCards = new ArrayList<IskambilModel>();
                                    nextPlayerCards.addAll(allPlayers.get(nextPlayerIndex).getCards());

                                    int bigCardCount = getBigNumberCountInAllCards(onTableCards.get(0).number, onTableCards.get(0).type, nextPlayerCards);

                                    if (bigCardCount != 0)
                                        whoWinning = -1;
                                }
                            } else {
                                whoWinning = -1;
                            }

                            // This is true only when the partner's bid is not 0.
                            boolean teamBidDone = teamPoint >= teamBid && partnerBidCount != 0;

                            if (whoWinning == partnerIndex) {

                                // Because teamBidDone already requires a partner bid other than 0,
                                // this test is true exactly when the partner bid 0.
                                if (!teamBidDone && partnerBidCount == 0) {

                                    if (maxNumberOnThisTable < myCard.number)
                                        goodCardsAndMyPoints.add(myCard.number);
                                    else
                                        goodCardsAndMyPoints.add(-myCard.number);

                                } else {
                                    goodCardsAndMyPoints.add(-myCard.number);
                                }

                            } else {

                                // Partner not safely winning: the same range ladder as the
                                // matching solo branch.
                                if (maxNumberOnThisTable < myCard.number) {

                                    if (myCard.number > 6 && myCard.number < 12) {
                                        goodCardsAndMyPoints.add(13 - (12 - myCard.number));
                                    } else {
                                        if (isHighCard) {

                                            if (anyPlayerCanDropThisCard) {

                                                if (maxNumberOnThisTable > 8)
                                                    goodCardsAndMyPoints.add(-myCard.number - 5);
                                                else
                                                    goodCardsAndMyPoints.add(topCardNumber - myCard.number - 5);

                                            } else {
                                                if (maxNumberOnThisTable > 8)
                                                    goodCardsAndMyPoints.add(-myCard.number);
                                                else {
                                                    Random random = new Random();
                                                    int isPlay = random.nextInt(2);
                                                    if (isPlay != 1) {
                                                        goodCardsAndMyPoints.add(-myCard.number);
                                                    } else {
                                                        goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                                                    }
                                                }

                                            }

                                        } else {
                                            goodCardsAndMyPoints.add(myCard.number + 3);
                                        }
                                    }

                                } else {
                                    goodCardsAndMyPoints.add(-myCard.number);
                                }

                            }

                        }

                    } else {

                        // Last to play: every other player has already put a card down.
                        int maxLedNumberOnTable = SpadesRules.getMaxNumber(myCard.type, onTableCards);

                        // With all other cards down, this gives the current winner and is used by
                        // the later cases.
                        int whoWins = SpadesRules.whoWinsTheHand(IskambilModel.SPADE, onTableCards, allPlayers);

                        // Own bid of 0: a card that would win scores topCardNumber - number - 13,
                        // and one that loses scores 13 + number.
                        if (teamBid == 0) {

                            if (maxLedNumberOnTable < myCard.number)
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number - 13);
                            else
                                goodCardsAndMyPoints.add(13 + myCard.number);

                        } else if (partnerBidCount == 0) {

                            // Partner bid 0: a card that would win scores its number, so the
                            // highest winning card ranks first. A losing card scores -number - 5.
                            if (maxLedNumberOnTable < myCard.number)
                                goodCardsAndMyPoints.add(myCard.number);
                            else
                                goodCardsAndMyPoints.add(-myCard.number - 5);

                        } else if (teamPoint < teamBid) {

                            // Team still short and the partner already wins: every card scores
                            // negative, and spades lose 8 more than other types.
                            if (whoWins == partnerIndex) {

                                Log.d("PARTNER WINS", "partnerTurn: " + partnerIndex);

                                // This branch only handles cards of the led type, so a spade here
                                // means spades were led.
                                if (myCard.type == IskambilModel.SPADE) {

                                    goodCardsAndMyPoints.add(-myCard.number - 8);

                                } else {
                                    goodCardsAndMyPoints.add(-myCard.number);
                                }

                            } else {

                                // Partner not winning: the lowest card that wins scores highest
                                // through topCardNumber - number.
                                if (maxLedNumberOnTable < myCard.number)
                                    goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                                else
                                    goodCardsAndMyPoints.add(-myCard.number - 5);

                            }

                        } else if (whoWins == partnerIndex) {

                            // Team bid reached and the partner winning: -number favours the lowest
                            // card.
                            goodCardsAndMyPoints.add(-myCard.number);

                        } else {

                            if (maxLedNumberOnTable < myCard.number)
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                            else
                                goodCardsAndMyPoints.add(-myCard.number);

                        }

                    }

                } else {

                    // Not following the led type: spades are compared with the highest spade on
                    // the table.
                    int maxSpadeOnTable = SpadesRules.getMaxNumber(IskambilModel.SPADE, onTableCards);

                    // Own bid of 0: the same scores as in solo mode.
                    if (teamBid == 0) {

                        if (myCard.type == IskambilModel.SPADE) {

                            if (maxSpadeOnTable < myCard.number)
                                goodCardsAndMyPoints.add(topCardNumber - myCard.number - 13);
                            else
                                goodCardsAndMyPoints.add(13 + myCard.number);

                        } else {
                            goodCardsAndMyPoints.add(myCard.number);
                        }

                    } else if (teamPoint >= teamBid && partnerBidCount != 0) {

                        int whoWins;

                        // With three cards down, the current winner is final apart from this
                        // player's card.
                        if (onTableCards.size() == 3) {

                            whoWins = SpadesRules.whoWinsTheHand(IskambilModel.SPADE, onTableCards, allPlayers);

                        } else if (onTableCards.size() == 2) {

                            int nextPlayerIndex = (playerIndex + 1) % 4;

                            // With two cards down, the next seat's record is checked for being
                            // void in the led type and able to trump it.
                            boolean nextPlayerCanTrump = isThisPlayerCanDropTrumpCardForThisCard(allPlayers.get(nextPlayerIndex), onTableCards.get(0).type, IskambilModel.SPADE);

                            if (!nextPlayerCanTrump) {

                                whoWins = SpadesRules.whoWinsTheHand(IskambilModel.SPADE, onTableCards, allPlayers);

                                if (whoWins == partnerIndex) {

                                    ArrayList<IskambilModel> nextPlayerCards = new ArrayList<IskambilModel>();
                                    nextPlayerCards.addAll(allPlayers.get(nextPlayerIndex).getCards());

                                    int bigCardCount = getBigNumberCountInAllCards(onTableCards.get(0).number, onTableCards.get(0).type, nextPlayerCards);

                                    // As in the following branch, the next player's higher cards
                                    // of the led type cancel the partner's lead.
                                    if (bigCardCount != 0)
                                        whoWins = -1;
                                }
                            } else {
                                // If the next seat can trump, the partner is not counted as
                                // winning.
                                whoWins = -1;
                            }

                        } else {
                            // With one card down, the partner is not counted as winning.
                            whoWins = -1;
                        }

                        // Partner not winning: a spade that beats the table spades scores
                        // topCardNumber - number, one that does not scores -number, and a
                        // non-spade scores -number.
                        if (whoWins != partnerIndex) {

                            if (myCard.type == IskambilModel.SPADE) {

                                if (maxSpadeOnTable < myCard.number)
                                    goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                                else
                                    goodCardsAndMyPoints.add(-myCard.number);

                            } else {
                                goodCardsAndMyPoints.add(-myCard.number);
                            }

                        } else if (myCard.type == IskambilModel.SPADE) {

                            // Partner winning: a spade scores number + 8 below zero, so non-spades
                            // are chosen before spades.
                            goodCardsAndMyPoints.add(-myCard.number - 8);

                        } else {
                            goodCardsAndMyPoints.add(-myCard.number);
                        }

                    } else {

                        // With fewer than three cards down, the partner is assumed to be winning,
                        // so a partner who bid 0 always takes the next branch in that case.
                        int currentWinner = onTableCards.size() == 3 ? SpadesRules.whoWinsTheHand(IskambilModel.SPADE, onTableCards, allPlayers) : partnerIndex;

                        // Partner bid 0 and winning: a spade that beats the table scores its
                        // number, so the highest winning spade ranks first. One under it scores
                        // -number - 5, and non-spades score -number.
                        if (partnerBidCount == 0 && currentWinner == partnerIndex) {

                            if (myCard.type == IskambilModel.SPADE) {

                                if (maxSpadeOnTable < myCard.number)
                                    goodCardsAndMyPoints.add(myCard.number);
                                else
                                    goodCardsAndMyPoints.add(-myCard.number - 5);

                            } else {
                                goodCardsAndMyPoints.add(-myCard.number);
                            }

                        } else {

                            // Otherwise, the same winner test as when the team bid is reached.
                            int whoWins;

                            if (onTableCards.size() == 3) {

                                whoWins = SpadesRules.whoWinsTheHand(IskambilModel.SPADE, onTableCards, allPlayers);

                            } else if (onTableCards.size() == 2) {

                                int nextPlayerIndex = (playerIndex + 1) % 4;

                                boolean nextPlayerCanTrump = isThisPlayerCanDropTrumpCardForThisCard(allPlayers.get(nextPlayerIndex), onTableCards.get(0).type, IskambilModel.SPADE);

                                if (!nextPlayerCanTrump) {

                                    whoWins = SpadesRules.whoWinsTheHand(IskambilModel.SPADE, onTableCards, allPlayers);

                                    if (whoWins == partnerIndex) {

                                        ArrayList<IskambilModel> nextPlayerCards = new ArrayList<IskambilModel>();
                                        nextPlayerCards.addAll(allPlayers.get(nextPlayerIndex).getCards());

                                        int bigCardCount = getBigNumberCountInAllCards(onTableCards.get(0).number, onTableCards.get(0).type, nextPlayerCards);

                                        if (bigCardCount != 0)
                                            whoWins = -1;
                                    }
                                } else {
                                    whoWins = -1;
                                }

                            } else {
                                whoWins = -1;
                            }

                            // Partner not winning: a spade that beats the table scores
                            // topCardNumber - number, one under it scores -number - 5, and a
                            // non-spade scores -number.
                            if (whoWins != partnerIndex) {

                                if (myCard.type == IskambilModel.SPADE) {

                                    if (maxSpadeOnTable < myCard.number)
                                        goodCardsAndMyPoints.add(topCardNumber - myCard.number);
                                    else
                                        goodCardsAndMyPoints.add(-myCard.number - 5);

                                } else {
                                    goodCardsAndMyPoints.add(-myCard.number);
                                }

                            } else if (myCard.type == IskambilModel.SPADE) {

                                // Partner winning: spades are pushed 8 below their number.
                                goodCardsAndMyPoints.add(-myCard.number - 8);

                            } else {
                                goodCardsAndMyPoints.add(-myCard.number);
                            }

                        }

                    }

                }

            }
            else {
                // Keeps the score list aligned with myCards. BAD_SCORE sits below
                // UN_USABLE_CARD_SCORE, so getMaxNumberIndex never selects it while any card
                // scores above -26.
                goodCardsAndMyPoints.add(BAD_SCORE) ;
            }

        }


        // The index refers to myCards. If no card scores above -26, the result is 0.
        return getMaxNumberIndex(goodCardsAndMyPoints) ;
    }
}
