/*
 * Checks the Spades scoring, trick-winner and card-legality rules, using games started through
 * GameDriver and hand-built players and cards. The scoring tests build Player objects with a bid,
 * a blind-nil flag and a count of won tricks, then read the TeamScore that calculateTeamScore
 * fills. The trick and legality tests call the static SpadesRules methods directly on lists of
 * cards. Preference setters run before GameDriver starts a game, because the assertions depend on
 * the mode, bag rule and trump setting they select.
 */
package com.obrilio.spades.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obrilio.spades.AppTestBase;
import com.obrilio.spades.R;
import com.obrilio.spades.SpadesActivity;
import com.obrilio.spades.base.BaseSpadesGame;
import com.obrilio.spades.gameplay.SpadesRules;
import com.obrilio.spades.model.IskambilModel;
import com.obrilio.spades.model.Player;
import com.obrilio.spades.model.TeamScore;
import com.obrilio.spades.spades.DoubleSpadesGame;
import com.obrilio.spades.spades.SoloSpadesGame;
import com.obrilio.spades.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

public class GameRulesTest extends AppTestBase {

    /**
     * Robolectric application context, used for preferences, for players built without a game, and
     * for the legality checks.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void soloHandScoringWithTheTenBagPenalty() {
        // Set before the start, because the cast below depends on the game mode this preference
        // selects.
        PreferencesUtils.setPreferredGameMode(context, 1);
        SoloSpadesGame game = (SoloSpadesGame) GameDriver.game(GameDriver.startGame());

        // Bid 4 and took 6 tricks, so the 2 extra tricks are bags and the score is 4 * 10 + 2 =
        // 42.
        TeamScore made = game.calculateTeamScore(new TeamScore(), player(game, 4, 6, false));
        assertEquals(2, made.bags);
        assertEquals(42, made.handScore);
        // Taking 3 tricks on a bid of 5 loses the bid times ten, which is -50.
        assertEquals(-50, game.calculateTeamScore(new TeamScore(), player(game, 5, 3, false)).handScore);
        // A made nil (bid 0, no tricks) is worth 100. A failed nil loses 100, but each trick taken
        // still counts as a bag point, so 2 tricks give -98.
        assertEquals(100, game.calculateTeamScore(new TeamScore(), player(game, 0, 0, false)).handScore);
        assertEquals(-100 + 2, game.calculateTeamScore(new TeamScore(), player(game, 0, 2, false)).handScore);
        // Blind nil doubles both results: 200 when made, and -200 plus one bag point for the
        // single trick when failed.
        assertEquals(200, game.calculateTeamScore(new TeamScore(), player(game, 0, 0, true)).handScore);
        assertEquals(-200 + 1, game.calculateTeamScore(new TeamScore(), player(game, 0, 1, true)).handScore);

        // Bags carried from earlier hands: the 8 carried plus this hand's 3 bags (bid 3, took 6)
        // reach 11. That costs 100 and leaves 11 - 10 = 1 bag, so the score is 30 + 3 - 100.
        TeamScore carried = new TeamScore();
        carried.overallBags = 8;
        game.calculateTeamScore(carried, player(game, 3, 6, false));
        assertEquals(-100, carried.bagsPenalty);
        assertEquals(1, carried.overallBags);
        assertEquals(33 - 100, carried.overallScore);
    }

    @Test
    public void partnersHandScoringWithTheBagPenaltyOff() {
        // The assertions below show that this setting leaves bags uncounted: with 9 carried bags,
        // the extra tricks neither trigger a penalty nor raise the total.
        PreferencesUtils.setPreferredBagPoints(context, 1);
        DoubleSpadesGame game = (DoubleSpadesGame) GameDriver.game(GameDriver.startGame());

        TeamScore team = new TeamScore();
        team.overallBags = 9;
        // Partners' bids and tricks are summed: bids 4 + 3 = 7 and tricks 5 + 4 = 9, giving 70 + 2
        // bags = 72.
        game.calculateTeamScore(team, player(game, 4, 5, false), player(game, 3, 4, false));
        assertEquals(72, team.handScore);
        assertEquals(0, team.bagsPenalty);
        assertEquals(9, team.overallBags);
        // A partner's made nil adds 100 to the other partner's 41 (bid 4, took 5).
        assertEquals(41 + 100, game.calculateTeamScore(new TeamScore(), player(game, 4, 5, false),
                player(game, 0, 0, false)).handScore);
        // The team total is judged, not each seat: 7 tricks against a combined bid of 10 gives
        // -100, even though the second player made their own bid.
        assertEquals(-100, game.calculateTeamScore(new TeamScore(), player(game, 6, 3, false),
                player(game, 4, 4, false)).handScore);
        // The failed blind nil costs 200 and the partner's 4 of 4 gives 40. The blind-nil player's
        // one trick counts as a bag, so the result is -159.
        assertEquals(-200 + 41, game.calculateTeamScore(new TeamScore(), player(game, 0, 1, true),
                player(game, 4, 4, false)).handScore);
    }

    @Test
    public void trickGoesToTheLedSuitUnlessASpadeIsPlayed() {
        // Players built with a null game only supply the seats 0 to 3 that the cards' turn values
        // point to.
        ArrayList<Player> players = new ArrayList<>();
        for (int seat = 0; seat < 4; seat++) {
            players.add(new Player(context, null, seat));
        }
        // Hearts are led, so the club ace cannot win. The highest heart, the 13 at seat 1, takes
        // the trick.
        assertEquals(1, SpadesRules.whoWinsTheHand(IskambilModel.SPADE, cards(card(IskambilModel.HEART, 5, 0),
                card(IskambilModel.HEART, 13, 1), card(IskambilModel.CLUB, 14, 2), card(IskambilModel.HEART, 9, 3)), players));
        // Any spade beats the led suit, and among spades the higher number wins: the 3 at seat 3
        // beats the 2 at seat 1, despite the heart ace.
        assertEquals(3, SpadesRules.whoWinsTheHand(IskambilModel.SPADE, cards(card(IskambilModel.HEART, 14, 0),
                card(IskambilModel.SPADE, 2, 1), card(IskambilModel.HEART, 13, 2), card(IskambilModel.SPADE, 3, 3)), players));
    }

    @Test
    public void trumpSettingPromotesTheDeucesAboveTheAceOfSpades() {
        // The assertions below show what this trump setting does: the spade deuce is renumbered 15
        // and the diamond deuce becomes a spade numbered 16, so both rank above the ace at 14.
        PreferencesUtils.setPreferredTrumps(context, 2);
        BaseSpadesGame game = GameDriver.game(GameDriver.startGame());

        // Cards are looked up in the dealt hands by image, so their rewritten type and number can
        // be checked.
        IskambilModel ace = dealtCard(game, R.drawable.card_2_14);
        IskambilModel spadeDeuce = dealtCard(game, R.drawable.card_2_2);
        IskambilModel diamondDeuce = dealtCard(game, R.drawable.card_1_2);
        assertEquals(15, spadeDeuce.number);
        assertEquals(IskambilModel.SPADE, diamondDeuce.type);
        assertEquals(16, diamondDeuce.number);
        ArrayList<IskambilModel> trick = cards(ace, spadeDeuce, diamondDeuce);
        // The winner is compared by the card's turn, so the check holds whichever players were
        // dealt these cards.
        assertEquals(diamondDeuce.turn, SpadesRules.whoWinsTheHand(IskambilModel.SPADE, trick, game.getPlayers()));
        // With the diamond deuce removed, the spade deuce (15) still beats the ace (14).
        trick.remove(diamondDeuce);
        assertEquals(spadeDeuce.turn, SpadesRules.whoWinsTheHand(IskambilModel.SPADE, trick, game.getPlayers()));
    }

    @Test
    public void ownCardMustFollowSuitAndSpadesLeadOnlyOnceBroken() {
        // All own cards use seat 0. In tryCanUseThisCard the third argument is the cards on the
        // table, the fourth is the card tried and the fifth is the own hand; in the checks below,
        // a spade in the last list allows a spade lead.
        IskambilModel heart = card(IskambilModel.HEART, 9, 0);
        IskambilModel club = card(IskambilModel.CLUB, 3, 0);
        IskambilModel spade = card(IskambilModel.SPADE, 9, 0);
        ArrayList<IskambilModel> heartLed = cards(card(IskambilModel.HEART, 5, 1));
        ArrayList<IskambilModel> nothing = new ArrayList<>();

        // With hearts led and a heart in hand, the club is refused and the heart is allowed.
        assertFalse(SpadesRules.tryCanUseThisCard(context, 0, heartLed, club, cards(heart, club), nothing));
        assertTrue(SpadesRules.tryCanUseThisCard(context, 0, heartLed, heart, cards(heart, club), nothing));
        // With no heart in hand, any card may follow a heart lead.
        assertTrue(SpadesRules.tryCanUseThisCard(context, 0, heartLed, club, cards(club, spade), nothing));

        // Leading a spade is refused while the hand holds another suit and the last list is empty.
        assertFalse(SpadesRules.tryCanUseThisCard(context, 0, nothing, spade, cards(spade, club), nothing));
        assertTrue(SpadesRules.tryCanUseThisCard(context, 0, nothing, spade, cards(spade, club),
                cards(card(IskambilModel.SPADE, 2, 3))));
        // A hand of only spades may lead a spade even with the last list empty.
        assertTrue(SpadesRules.tryCanUseThisCard(context, 0, nothing, spade, cards(spade), nothing));
    }

    @Test
    public void dealIsRepeatedUntilTheOwnHandHasACardAboveTen() {
        SpadesActivity activity = GameDriver.startGame();
        final int[] deals = {0};
        // The subclass counts deals and reports failure on the first deal even when it holds a
        // card above ten, so the deal must run at least twice. The assertions rely on the
        // constructor doing the dealing, since no other call is made on the game.
        DoubleSpadesGame game = new DoubleSpadesGame(activity) {
            @Override
            public boolean deliverCardsToPlayers() {
                boolean hasCardAboveTen = super.deliverCardsToPlayers();
                deals[0]++;
                return hasCardAboveTen && deals[0] > 1;
            }
        };

        assertTrue(deals[0] > 1);
        GameDriver.assertFullDeal(game);
        assertTrue(game.getPlayers().get(0).hasAnyCardBiggerThanTen());
    }

    /**
     * Builds a seat-0 player for scoring. Each won trick is one addPoint call, so tricks is the
     * trick count that calculateTeamScore sees.
     */
    private static Player player(BaseSpadesGame game, int bid, int tricks, boolean blindNil) {
        Player player = new Player(game.getContext(), game, 0);
        player.setBid(bid);
        player.setBlindNil(blindNil);
        for (int i = 0; i < tricks; i++) {
            player.addPoint();
        }
        return player;
    }

    private static IskambilModel card(int type, int number, int seat) {
        IskambilModel card = new IskambilModel();
        card.type = type;
        card.number = number;
        card.turn = seat;
        return card;
    }

    private static ArrayList<IskambilModel> cards(IskambilModel... cards) {
        return new ArrayList<>(Arrays.asList(cards));
    }

    /**
     * Searches every player's hand and throws AssertionError when no hand holds the image, so a
     * card missing from the deal fails the test.
     */
    private static IskambilModel dealtCard(BaseSpadesGame game, int image) {
        for (Player player : game.getPlayers()) {
            for (IskambilModel card : player.getCards()) {
                if (card.image == image) {
                    return card;
                }
            }
        }
        throw new AssertionError("not dealt: " + image);
    }
}
