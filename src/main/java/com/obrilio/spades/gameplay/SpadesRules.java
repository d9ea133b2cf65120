/*
 * Applies card-play legality and trick-winning rules. tryCanUseThisCard decides whether a card may
 * go on the table: a spade lead is refused unless the hand is all spades or allCards still holds a
 * spade not marked dropped, and a non-lead card must follow the led suit when the hand holds that
 * suit; refusals for the local player raise a toast and an optional vibration.
 * tryCanUseThisCardForAutoDrop makes the same decisions silently for a given trump type.
 * whoWinsTheHand picks the trick winner and records on each Player, through
 * setPlayerCardCountVisible, whether they trumped or failed to follow the led suit.
 */
package com.obrilio.spades.gameplay;

import android.content.Context;

import com.obrilio.spades.R;
import com.obrilio.spades.base.BaseGameActivity;
import com.obrilio.spades.model.IskambilModel;
import com.obrilio.spades.model.Player;
import com.obrilio.spades.utils.PreferencesUtils;
import com.obrilio.spades.utils.Utils;

import java.util.ArrayList;

public class SpadesRules {

	public static int getMaxNumber(int type, ArrayList<IskambilModel> iskambilModels) {
		// Returns 0 when no card of the type is present, so callers can tell absence apart only
		// while card numbers are positive.
		int max = 0;
		for (int i = 0; i < iskambilModels.size(); i++) {
			IskambilModel iskambilModel = iskambilModels.get(i);
			if (iskambilModel.type == type) {
				if (iskambilModel.number > max) {
					max = iskambilModel.number;
				}
			}

		}
		return max;
	}

	private static boolean hasBigNumberInHand(int max, int type, ArrayList<IskambilModel> userCards) {
		for (int i = 0; i < userCards.size(); i++) {
			IskambilModel iskambilModel = userCards.get(i);
			// Strictly greater; a card equal to max does not count.
			if (type == iskambilModel.type && max < iskambilModel.number) {

				return true;
			}
		}
		return false;
	}

	private static boolean hasSmallNumberInHand(int max, int type, ArrayList<IskambilModel> userCards) {
		for (int i = 0; i < userCards.size(); i++) {
			IskambilModel iskambilModel = userCards.get(i);
			// Strictly smaller; a card equal to max does not count.
			if (type == iskambilModel.type && max > iskambilModel.number) {

				return true;
			}
		}
		return false;
	}

	private static boolean hasThisCardType(int type, ArrayList<IskambilModel> iskambilModels) {
		for (int i = 0; i < iskambilModels.size(); i++) {
			IskambilModel iskambilModel = iskambilModels.get(i);
			if (type == iskambilModel.type) {

				return true;
			}
		}
		return false;
	}

	public static boolean hasThisTypeCardInArray(int type, ArrayList<IskambilModel> iskambilModels) {
		for (int i = 0; i < iskambilModels.size(); i++) {
			IskambilModel iskambilModel = iskambilModels.get(i);
			// Unlike hasThisCardType, skips cards whose isDroppedCard is set.
			if (type == iskambilModel.type && !iskambilModel.isDroppedCard) {

				return true;
			}
		}
		return false;
	}

	/**
	 * An empty hand returns true, since no card breaks the condition.
	 */
	private static boolean isAllCardTrumpCard(int trumpType, ArrayList<IskambilModel> userCards) {
		for (int i = 0; i < userCards.size(); i++) {
			IskambilModel iskambilModel = userCards.get(i);
			if (trumpType != iskambilModel.type) {

				return false;
			}
		}
		return true;
	}

	/**
	 * Silently does nothing for any seat other than Player.ME, so computer players never trigger
	 * messages.
	 */
	private static void showToastIfOwnPlayer(Context context, String message, int playerNumber) {
		// player 0 is the local user
		if (playerNumber != Player.ME)
			return;

		BaseGameActivity.showToast(context, message, BaseGameActivity.ALERT);
		// Any exception from the preference read or vibration is printed and swallowed, so the
		// method never throws after the toast is shown.
		try {
			if (PreferencesUtils.getPreferredVibration(context)) {
				Utils.vibrate(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean tryCanUseThisCard(Context context, int playerNumber, ArrayList<IskambilModel> tableCards,
			IskambilModel tryAdd, ArrayList<IskambilModel> userCards, ArrayList<IskambilModel> allCards) {
		// A null or empty table means this card leads the trick.
		if (tableCards == null || tableCards.size() == 0) {
			// card type 2 is the spade (trump) type
			if (tryAdd.type == IskambilModel.SPADE) {
				if (isAllCardTrumpCard(IskambilModel.SPADE, userCards)) {
					return true;
				} else {
					// Refused when allCards has no spade with isDroppedCard false.
					if (!hasThisTypeCardInArray(IskambilModel.SPADE, allCards)) {
						showToastIfOwnPlayer(context, context.getString(R.string.canNotDropTrumpMessage), playerNumber);
						return false;
					} else {
						return true;
					}
				}
			} else {
				return true;
			}

		} else {

			// The led suit is the type of the first card on the table.
			int typeOfCard = tableCards.get(0).type;

			if (tryAdd.type == typeOfCard) {
				return true;
			} else {
				if (hasThisCardType(typeOfCard, userCards)) {
					showToastIfOwnPlayer(context, context.getString(R.string.canNotDropCardMessage), playerNumber);
					return false;
				}

			}
			// Any card is allowed once the hand has none of the led suit.
			return true;
		}

	}

	/**
	 * Mirrors tryCanUseThisCard step for step but takes the trump type as a parameter and shows no
	 * toast or vibration.
	 */
	public static boolean tryCanUseThisCardForAutoDrop(Context context, int playerNumber, int trumpCardType, ArrayList<IskambilModel> tableCards,
			IskambilModel tryAdd, ArrayList<IskambilModel> userCards, ArrayList<IskambilModel> allCards, int pistiNumber, int example) {
		if (tableCards == null || tableCards.size() == 0) {
			if (tryAdd.type == trumpCardType) {
				if (isAllCardTrumpCard(trumpCardType, userCards)) {
					return true;
				} else {
					if (!hasThisTypeCardInArray(trumpCardType, allCards)) {
						return false;
					} else {
						return true;
					}
				}
			} else {
				return true;
			}

		} else {

			int typeOfCard = tableCards.get(0).type;

			if (tryAdd.type == typeOfCard) {
				return true;
			} else {
				if (hasThisCardType(typeOfCard, userCards)) {
					return false;
				}

			}
			return true;
		}

	}

	public static int whoWinsTheHand(int trumpCardType, ArrayList<IskambilModel> tableCards, ArrayList<Player> players) {

		// tableCards must be non-empty; get(0) throws on an empty list. The returned value is the
		// turn field of the winning card.
		int startingCardType = tableCards.get(0).type;

		int maxNumber = 0;
		int topCardWasPlayedbyWhichPlayer = -1;
		int topTrumpWasPlayedbyWhichPlayer = -1;
		// When trump is led, only cards of the led suit compete and the highest number wins;
		// off-suit cards are ignored.
		if (startingCardType == trumpCardType) {
			for (int i = 0; i < tableCards.size(); i++) {
				IskambilModel iskambilModel = tableCards.get(i);
				if (iskambilModel.type == startingCardType) {
					if (iskambilModel.number > maxNumber) {
						maxNumber = iskambilModel.number;
						topCardWasPlayedbyWhichPlayer = iskambilModel.turn;
					}
				}
			}
			return topCardWasPlayedbyWhichPlayer;

		} else {

			for (int i = 0; i < tableCards.size(); i++) {

				IskambilModel iskambilModel = tableCards.get(i);
				// Every player who played a trump on a non-trump lead is flagged true for the led
				// suit, while the highest trump is tracked.
				if (iskambilModel.type == trumpCardType) {
					setPlayerDropTrumpCardForThisCard(startingCardType, players.get(iskambilModel.turn), true);
					if (iskambilModel.number > maxNumber) {
						maxNumber = iskambilModel.number;
						topTrumpWasPlayedbyWhichPlayer = iskambilModel.turn;
					}
				}
			}
			// E.g. led 10 of one suit, then a trump 3, then an ace of the led suit: the trump 3
			// wins.
			if (topTrumpWasPlayedbyWhichPlayer != -1) {

				return topTrumpWasPlayedbyWhichPlayer;
			} else {

				// maxNumber is still 0 here because no trump raised it, so the led-suit comparison
				// starts clean; players who neither followed nor trumped are flagged false for the
				// led suit.
				for (int i = 0; i < tableCards.size(); i++) {
					IskambilModel iskambilModel = tableCards.get(i);
					if (iskambilModel.type == startingCardType) {
						if (iskambilModel.number > maxNumber) {
							maxNumber = iskambilModel.number;
							topCardWasPlayedbyWhichPlayer = iskambilModel.turn;
						}
					} else {
						setPlayerDropTrumpCardForThisCard(startingCardType, players.get(iskambilModel.turn), false);
					}
				}
				return topCardWasPlayedbyWhichPlayer;

			}
		}
	}

	/**
	 * Forwards the led suit and flag to Player.setPlayerCardCountVisible.
	 */
	private static void setPlayerDropTrumpCardForThisCard(int type, Player player, boolean isDrop) {
		player.setPlayerCardCountVisible(type, isDrop);
	}

}
