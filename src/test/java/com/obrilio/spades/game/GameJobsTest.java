/*
 * Plays whole games through GameDriver and checks the results. A partners game is checked for its
 * deal, hand order, trick winners against SpadesRules, hand-end dialog, game end, win and strike
 * count. A solo game is checked for its four trick counts and the recorded loss. Other tests cover
 * the blind nil offer and card pass, the ranking overlay and sound toggle, the quit confirmation,
 * and repeating a finished game. Setting a team's overallScore to 1000 before a hand makes that
 * hand end the game. Scores are read through the application, and strike counts through
 * ProfileInfoSharedPreferences on the same context.
 */
package com.obrilio.spades.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilio.spades.AppTestBase;
import com.obrilio.spades.R;
import com.obrilio.spades.SpadesActivity;
import com.obrilio.spades.SpadesApplication;
import com.obrilio.spades.base.BaseIskambilView;
import com.obrilio.spades.base.BaseSpadesGame;
import com.obrilio.spades.components.OwnIskambilView;
import com.obrilio.spades.components.RankingDialog;
import com.obrilio.spades.components.ReverseCardDialog;
import com.obrilio.spades.gameplay.SpadesRules;
import com.obrilio.spades.model.CardCount;
import com.obrilio.spades.model.IskambilModel;
import com.obrilio.spades.model.Player;
import com.obrilio.spades.model.Scores;
import com.obrilio.spades.model.TeamScore;
import com.obrilio.spades.spades.DoubleSpadesGame;
import com.obrilio.spades.spades.SoloSpadesGame;
import com.obrilio.spades.utils.PreferencesUtils;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class GameJobsTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void partnersGameIsDealtBidPlayedScoredAndWon() {
        // A strike count of 2 lets the win raise it to 3, while the loss tests see it reset to 0.
        ProfileInfoSharedPreferences.setStrikeCount(context, 2);
        SpadesActivity activity = GameDriver.startGame();
        // With no game-mode preference set, the game view is a DoubleSpadesGame.
        DoubleSpadesGame game = (DoubleSpadesGame) GameDriver.game(activity);

        GameDriver.assertFullDeal(game);

        // One second of looper time lets the own cards be laid out before they are read.
        GameDriver.idle(1000);
        ArrayList<OwnIskambilView> hand = ownCards(game);
        assertEquals(13, hand.size());
        int counted = 0;
        // The per-suit counts of seat 0 must add up to the 13 cards held.
        for (CardCount suit : game.getPlayers().get(0).getCardsCounts().values()) {
            counted += suit.count;
        }
        assertEquals(13, counted);
        for (int i = 0; i < hand.size(); i++) {
            assertEquals(BaseIskambilView.WILL_DROP_CARD, hand.get(i).getCardType());
            if (i > 0) {
                IskambilModel previous = hand.get(i - 1).getIskambilModel();
                IskambilModel card = hand.get(i).getIskambilModel();
                // Own cards must lie sorted by type, then by number within a type.
                assertTrue(previous.type < card.type || previous.type == card.type && previous.number < card.number);
            }
        }

        GameDriver.bid(activity, R.id.threeBtn);
        GameDriver.playHand(game);

        // Each trick went to the seat SpadesRules names, and that seat led the next one.
        ArrayList<Player> players = game.getPlayers();
        ArrayList<IskambilModel> played = game.getAllDroppedCards();
        int[] tricks = new int[4];
        for (int trick = 0; trick < 13; trick++) {
            // Cards are kept in play order, four per trick, so trick k is indexes 4k to 4k+3. For
            // example, trick 2 is cards 8 to 11.
            int winner = SpadesRules.whoWinsTheHand(2, new ArrayList<>(played.subList(trick * 4, trick * 4 + 4)), players);
            tricks[winner]++;
            if (trick < 12) {
                // Card 4k+4 leads trick k+1, and its turn must be the seat that won trick k.
                assertEquals(winner, played.get(trick * 4 + 4).turn);
            }
        }
        for (int seat = 0; seat < 4; seat++) {
            assertTrue(players.get(seat).isAnnocedBid());
            // Each seat has bid, and getCompPoint must equal the tricks the rules give that seat.
            assertEquals(tricks[seat], players.get(seat).getCompPoint());
        }
        assertEquals(3, players.get(0).getBid());

        Dialog handEnd = ShadowDialog.getLatestDialog();
        assertTrue(handEnd instanceof RankingDialog);
        // In the partners game, seats 0 and 2 form the own team and seats 1 and 3 the other team.
        assertEquals(String.valueOf(tricks[0] + tricks[2]), text(handEnd.findViewById(R.id.ownPlayerTricksTV)));
        assertEquals(String.valueOf(tricks[1] + tricks[3]), text(handEnd.findViewById(R.id.compPlayerTricksTV)));
        int ownScore = game.calculateTeamScore(new TeamScore(), players.get(0), players.get(2)).handScore;
        // Non-negative scores show a leading "+", so 0 shows "+0" and -30 shows "-30".
        assertEquals((ownScore >= 0 ? "+" : "") + ownScore, text(handEnd.findViewById(R.id.ownPlayerGameScoreTV)));

        // Back is ignored while the hand-end dialog is up.
        handEnd.onBackPressed();
        assertTrue(handEnd.isShowing());
        handEnd.findViewById(R.id.continueBtn).performClick();
        // Continue deals a new hand of 13 cards and hands the turn to seat 1.
        assertEquals(1, game.getTurn());
        assertEquals(13, game.getPlayers().get(0).getCards().size());

        long wins = scores(activity).win;
        long points = scores(activity).score;
        // Puts the own team at 1000 before the second hand, so that this hand ends the game with a
        // win.
        game.getOwnTeamScore().overallScore = 1000;
        GameDriver.bid(activity, R.id.threeBtn);
        GameDriver.playHand(game);

        Dialog gameEnd = ShadowDialog.getLatestDialog();
        // At game end the dialog offers repeat instead of continue.
        assertEquals(View.VISIBLE, gameEnd.findViewById(R.id.repeatGameBtn).getVisibility());
        assertEquals(View.GONE, gameEnd.findViewById(R.id.continueBtn).getVisibility());
        assertFalse(game.isGameResume());
        assertEquals(wins + 1, scores(activity).win);
        // The stored score grows by 15 over its value before the deciding hand.
        assertEquals(points + 5 + 10, scores(activity).score);
        assertEquals(3, ProfileInfoSharedPreferences.getStrikeCount(context));
    }

    @Test
    public void soloGameScoresFourPlayersAndRecordsTheLoss() {
        // Game mode preference 1 gives a SoloSpadesGame.
        PreferencesUtils.setPreferredGameMode(context, 1);
        ProfileInfoSharedPreferences.setStrikeCount(context, 2);
        SpadesActivity activity = GameDriver.startGame();
        SoloSpadesGame game = (SoloSpadesGame) GameDriver.game(activity);

        GameDriver.bid(activity, R.id.twoBtn);
        GameDriver.playHand(game);

        Dialog handEnd = ShadowDialog.getLatestDialog();
        // Trick views listed in seat order, from seat 0 to seat 3.
        int[] tricksIds = {R.id.ownPlayerTricksTV, R.id.firstCompPlayerTricksTV, R.id.secondCompPlayerTricksTV,
                R.id.thirdCompPlayerTricksTV};
        int allTricks = 0;
        for (int seat = 0; seat < 4; seat++) {
            int tricks = game.getPlayers().get(seat).getCompPoint();
            assertEquals(String.valueOf(tricks), text(handEnd.findViewById(tricksIds[seat])));
            allTricks += tricks;
        }
        // Every one of the 13 tricks went to some seat.
        assertEquals(13, allTricks);

        handEnd.findViewById(R.id.continueBtn).performClick();
        long losses = scores(activity).lose;
        // The first computer seat reaches 1000, so this hand ends the game as a loss.
        game.getFirstCompTeamScore().overallScore = 1000;
        GameDriver.bid(activity, R.id.twoBtn);
        GameDriver.playHand(game);

        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.repeatGameBtn).getVisibility());
        assertEquals(losses + 1, scores(activity).lose);
        // The loss resets the strike count from 2 to 0.
        assertEquals(0, ProfileInfoSharedPreferences.getStrikeCount(context));
    }

    @Test
    public void blindNilIsOfferedFaceDownAndPassesOneCardAcross() {
        // With these blind nil and card-passing preferences, the hand is dealt face down and a
        // blind nil button is offered.
        PreferencesUtils.setPreferredBlindNil(context, 2);
        PreferencesUtils.setPreferredCardPassingBlindNil(context, 1);
        SpadesActivity activity = GameDriver.startGame();
        BaseSpadesGame game = GameDriver.game(activity);
        Player me = game.getPlayers().get(0);

        GameDriver.idle(2000);
        for (OwnIskambilView card : ownCards(game)) {
            assertEquals(BaseIskambilView.REVERSED_CARD, card.getCardType());
        }
        // Choosing blind nil sets a bid of 0 and turns the cards face up.
        activity.findViewById(R.id.setBlindNilBtn).performClick();
        assertTrue(me.isBlindNil());
        assertEquals(0, me.getBid());
        for (OwnIskambilView card : ownCards(game)) {
            assertEquals(BaseIskambilView.WILL_DROP_CARD, card.getCardType());
        }

        for (int step = 0; step < 100 && activity.findViewById(R.id.changeCardBtn) == null; step++) {
            GameDriver.idle(250);
        }
        View passButton = activity.findViewById(R.id.changeCardBtn);
        // A tap with no card selected leaves the pass button in place and shows the select-card
        // warning.
        passButton.performClick();
        GameDriver.idle(1000);
        assertNotNull(activity.findViewById(R.id.changeCardBtn));
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.selecteCardWarning)));

        OwnIskambilView sent = ownCards(game).get(0);
        // Selecting the first own card marks it SELECTED_CARD, and a second tap on the pass button
        // sends it.
        sent.performClick();
        assertEquals(BaseIskambilView.SELECTED_CARD, sent.getCardType());
        passButton.performClick();
        GameDriver.idle(1000);

        // Once the card is passed the button is removed and the hand is still 13 cards: the sent
        // card is gone and the received one is in it.
        assertNull(activity.findViewById(R.id.changeCardBtn));
        IskambilModel received = me.getFromAnotherPlayerCards().get(0);
        assertEquals(13, me.getCards().size());
        assertFalse(me.getCards().contains(sent.getIskambilModel()));
        assertTrue(me.getCards().contains(received));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReverseCardDialog);
        ImageView shownCard = dialog.findViewById(R.id.firstCardImg);
        // The dialog shows the received card's image.
        assertEquals(received.image, shadowOf(shownCard.getDrawable()).getCreatedFromResId());

        dialog.findViewById(R.id.continueButton).performClick();
        // Continue in that dialog starts the play.
        assertTrue(game.isPlayStarted());
    }

    @Test
    public void rankingIconShowsTheTotalsAndVolumeIconTogglesTheSound() {
        SpadesActivity activity = GameDriver.startGame();
        DoubleSpadesGame game = (DoubleSpadesGame) GameDriver.game(activity);
        // These totals are what the ranking overlay must show.
        game.getOwnTeamScore().overallScore = 120;
        game.getCompTeamScore().overallScore = -40;

        activity.findViewById(R.id.rankingImg).performClick();
        FrameLayout rankingContainer = activity.findViewById(R.id.rankingLayoutFL);
        assertEquals(1, rankingContainer.getChildCount());
        assertEquals("120", text(rankingContainer.findViewById(R.id.rankingOwnScoreTV)));
        assertEquals("-40", text(rankingContainer.findViewById(R.id.rankingFirstScoreTV)));
        // Tapping the overlay removes it from its container.
        rankingContainer.getChildAt(0).performClick();
        assertEquals(0, rankingContainer.getChildCount());

        ImageView volume = activity.findViewById(R.id.volumeImg);
        // The volume tap turns the sound preference off and switches the icon to icon_sound_off.
        volume.performClick();
        assertFalse(PreferencesUtils.getPreferredSoundEffect(context));
        assertEquals(R.drawable.icon_sound_off, shadowOf(volume.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backAsksBeforeQuittingAndYesRecordsTheLoss() {
        ProfileInfoSharedPreferences.setStrikeCount(context, 2);
        SpadesActivity activity = GameDriver.startGame();
        BaseSpadesGame game = GameDriver.game(activity);
        GameDriver.bid(activity, R.id.fourBtn);
        long losses = scores(activity).lose;

        // Back opens a confirmation dialog, and idle(0) runs the tasks that show it.
        activity.onBackPressed();
        GameDriver.idle(0);
        // No keeps the activity open, and eight seconds of looper time let the game go on into
        // play.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        GameDriver.idle(8000);
        assertFalse(activity.isFinishing());
        assertTrue(game.isPlayStarted());

        activity.onBackPressed();
        GameDriver.idle(0);
        // Yes finishes the activity, records a loss and resets the strike count to 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(losses + 1, scores(activity).lose);
        assertEquals(0, ProfileInfoSharedPreferences.getStrikeCount(context));
    }

    @Test
    public void repeatFromTheGameEndStartsANewGameWithZeroScores() {
        SpadesActivity activity = GameDriver.startGame();
        DoubleSpadesGame game = (DoubleSpadesGame) GameDriver.game(activity);
        // The computer team is put at 1000 so that the first hand ends the game and the repeat
        // button appears.
        game.getCompTeamScore().overallScore = 1000;
        GameDriver.bid(activity, R.id.threeBtn);
        GameDriver.playHand(game);

        ShadowDialog.getLatestDialog().findViewById(R.id.repeatGameBtn).performClick();
        // Repeat zeroes both totals, gives the turn to seat 0 and deals 13 cards to each seat.
        assertEquals(0, game.getOwnTeamScore().overallScore);
        assertEquals(0, game.getCompTeamScore().overallScore);
        assertEquals(0, game.getTurn());
        for (Player player : game.getPlayers()) {
            assertEquals(13, player.getCards().size());
        }
        // After two seconds the bid buttons are back for the new game.
        GameDriver.idle(2000);
        assertNotNull(activity.findViewById(R.id.threeBtn));
    }

    /**
     * Collects the own card views in child order, which the hand-order check relies on.
     */
    private static ArrayList<OwnIskambilView> ownCards(BaseSpadesGame game) {
        ArrayList<OwnIskambilView> cards = new ArrayList<>();
        for (int i = 0; i < game.getChildCount(); i++) {
            if (game.getChildAt(i) instanceof OwnIskambilView) {
                cards.add((OwnIskambilView) game.getChildAt(i));
            }
        }
        return cards;
    }

    /**
     * Depth-first search for a TextView showing exactly the given text.
     */
    private static boolean shows(View view, String message) {
        if (view instanceof TextView && message.equals(text(view))) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), message)) {
                return true;
            }
        }
        return false;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Scores are read through the application, so each call sees the values stored so far.
     */
    private static Scores scores(SpadesActivity activity) {
        return ((SpadesApplication) activity.getApplication()).getScores();
    }
}
