/*
 * Estimates how many hands a computer player should bid from its cards. hopeHowManyHandYouCanWin
 * splits the hand into spades and non-spades with the filter helpers, sorts the spades high to low
 * and scores each as a full or partial win, adds weighted credit for non-spade aces, kings and
 * queens, subtracts a seat deduction, rounds, then caps or zeroes the result depending on
 * biddingType. As a side effect it sets the player's announced-bid flag in the shared game, which
 * the biddingType 3 branch reads for the partner.
 */
package com.obrilio.spades.gameplay;

import com.obrilio.spades.base.BaseSpadesGame;
import com.obrilio.spades.model.IskambilModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class BidSelectionAI {

	// return array index is type, array value is count in that card type
	public static int[] cardCountsInOneCardType(ArrayList<IskambilModel> cards) {
		// Sized by TOTAL_CARD_TYPE (4), so a card type outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		int[] cardCounts = new int[TOTAL_CARD_TYPE];
		for (int i = 0; i < cards.size(); i++) {
			cardCounts[cards.get(i).type]++;
		}
		return cardCounts;
	}

	/**
	 * Keeps the input order; returns an empty list when no card matches.
	 */
	public static ArrayList<IskambilModel> getCardTypeFromCards(int cardType, ArrayList<IskambilModel> cards) {
		ArrayList<IskambilModel> iskambilModels = new ArrayList<IskambilModel>();
		for (int i = 0; i < cards.size(); i++) {
			IskambilModel iskambilModel = cards.get(i);
			if (iskambilModel.type == cardType) {
				iskambilModels.add(iskambilModel);
			}
		}
		return iskambilModels;
	}

	private static int getCountInSameCardNumber(int number, ArrayList<IskambilModel> cards) {
		int count = 0;

		for (int i = 0; i < cards.size(); i++) {
			if (number == cards.get(i).number)
				count++;

		}
		return count;
	}

	private static int getMax(int[] values) {
		// Starting at 0 means an empty array, or one with no positive value, yields 0.
		int max = 0;
		for (int i = 0; i < values.length; i++) {

			if (values[i] > max) {
				max = values[i];

			}
		}
		return max;
	}

	private static int getRandomInt(int min, int max) {

		Random r = new Random();
		// nextInt(max - min) gives min inclusive to max exclusive; it throws
		// IllegalArgumentException when max is not greater than min.
		return r.nextInt(max - min) + min;
	}

	public static int getTypeWhichIsMaxCount(int[] cardCounts) {
		int type = 0;
		int maxCount = 0;
		for (int i = 0; i < cardCounts.length; i++) {
			// Strict comparison keeps the lowest index on ties; all-zero or empty input returns
			// type 0.
			if (cardCounts[i] > maxCount) {
				maxCount = cardCounts[i];
				type = i;
			}
		}
		return type;
	}

	public static int hopeHowManyHandYouCanWin(ArrayList<IskambilModel> cards, int biddingType,
			int playerNumber, int trumpAceHigherValue, BaseSpadesGame game) {
		// card type 2 is the spade (trump) type
		ArrayList<IskambilModel> trumpCards = getCardTypeFromCards(IskambilModel.SPADE, cards);
		int countOfTrumpCard = trumpCards.size();

		ArrayList<IskambilModel> notTrumpCards = removeSelectedCardTypeFromCards(IskambilModel.SPADE, cards);
		// These spade counts are only tested for being non-zero, in the fallback and partner
		// checks below.
		float countOfTwelve = getCountInSameCardNumber(12, trumpCards);
		float countOfThirteen = getCountInSameCardNumber(13, trumpCards);
		float countOfFourteen = getCountInSameCardNumber(14, trumpCards);
		float countOfFifthteen = getCountInSameCardNumber(15, trumpCards);
		float countOfSixteen = getCountInSameCardNumber(16, trumpCards);
		float countOfSeventeen = getCountInSameCardNumber(17, trumpCards);
		float countOfEighteen = getCountInSameCardNumber(18, trumpCards);
		int countOfAceInNotTrumpCards = getCountInSameCardNumber(IskambilModel.AS, notTrumpCards);
		int countOfKingInNotTrumpCards = getCountInSameCardNumber(IskambilModel.KING, notTrumpCards);
		int countOfQueenInNotTrumpCards = getCountInSameCardNumber(IskambilModel.QUEEN, notTrumpCards);

		// Sorting high to low makes the index i equal the number of spades held above the current
		// one, which the partial-credit formula relies on.
		Collections.sort(trumpCards, new BaseSpadesGame.SortBigToSmallNumberComparator());
		float gonnaWin = 0;
		for (int i = 0; i < trumpCards.size(); i++) {
			// Cards needed above this one to stand alone; a higher trumpAceHigherValue asks for more
			// cover. E.g. trumpAceHigherValue 0, number 14 gives 0.
			int tekCakacak = (IskambilModel.AS + trumpAceHigherValue) - trumpCards.get(i).number;
			// With trumpAceHigherValue 0 and three spades, a 12 needs 2 covering cards and 3 - 2 >
			// 0, so it counts as one full win.
			if (countOfTrumpCard - tekCakacak > 0) {
				gonnaWin += 1;
			} else {
				// Float cast avoids integer division; countOfTrumpCard is at least 1 because the
				// loop only runs when spades exist. E.g. three spades, a 10 at i 2 with
				// trumpAceHigherValue 0: (3 - (4 - 2)) / 3 gives about 0.33; a non-positive ratio
				// falls back to 0.3.
				float cokCakilmis = (float) (countOfTrumpCard - (tekCakacak - i)) / countOfTrumpCard;
				if (cokCakilmis > 0) {
					gonnaWin += cokCakilmis;
				} else {
					gonnaWin += .3f;
				}
			}
		}
		// Each non-spade ace adds 0.9, king 0.6, queen 0.3.
		float imSureCardCount = countOfAceInNotTrumpCards * .9f + countOfKingInNotTrumpCards * .6f
				+ countOfQueenInNotTrumpCards * .3f;
		gonnaWin += imSureCardCount;
		float bidDeduction = 0f;
		// Only biddingType 0 for player 2 takes the larger 0.5 deduction; every other case takes
		// 0.2.
		if (biddingType == 0 && playerNumber == 2)
			bidDeduction = 0.5f;
		else
			bidDeduction = .2f;
		gonnaWin -= bidDeduction;

		float estimatedBid = 1;
		// Below 1, the bid falls back to 1 if any spade of 12 to 18 or a non-spade ace is held,
		// else 0; e.g. 0.7 with one spade 13 becomes 1.
		if (gonnaWin >= estimatedBid) {
			estimatedBid = gonnaWin;
		} else {
			if (countOfFourteen + countOfTwelve + countOfThirteen + countOfEighteen + countOfFifthteen
					+ countOfSeventeen + countOfSixteen > 0) {
				estimatedBid = 1;

			} else {
				if (countOfAceInNotTrumpCards > 0) {
					estimatedBid = 1;

				} else {
					estimatedBid = 0;
				}
			}
		}
		// Math.round rounds half up: 2.5 becomes 3, 2.4 becomes 2.
		int finalbid = Math.round(estimatedBid);
		if (biddingType == 2) {
			// never bid more than the trump cards in hand
			if (finalbid > countOfTrumpCard)
				finalbid = countOfTrumpCard;
		} else if (biddingType == 3) {
			// Partner sits opposite: seat 3 pairs with 1, seat 0 with 2.
			int partner = (playerNumber + 2) % 4;
			// Zeroes the bid when the partner has announced a non-zero bid, or when the partner
			// has not yet announced, this bid is under 3 and no spade of 13 to 18 is held (12 is
			// not counted here).
			if ((game.getPlayers().get(partner).isAnnocedBid()
					&& game.getPlayers().get(partner).getBid() != 0)
					|| (!game.getPlayers().get(partner).isAnnocedBid()
							&& finalbid < 3 && countOfFourteen + countOfThirteen + countOfEighteen
							+ countOfFifthteen + countOfSeventeen + countOfSixteen == 0)) {
				finalbid = 0;

			}
		}
		game.getPlayers().get(playerNumber).setAnnocedBid(true);
		return finalbid;

	}

	/**
	 * Complement of getCardTypeFromCards: keeps every card whose type differs, in input order.
	 */
	private static ArrayList<IskambilModel> removeSelectedCardTypeFromCards(int type, ArrayList<IskambilModel> cards) {
		ArrayList<IskambilModel> iskambilModels = new ArrayList<IskambilModel>();
		for (int i = 0; i < cards.size(); i++) {
			IskambilModel iskambilModel = cards.get(i);
			if (iskambilModel.type != type) {
				iskambilModels.add(iskambilModel);
			}
		}
		return iskambilModels;
	}

	private static final int TOTAL_CARD_TYPE = 4;

}
