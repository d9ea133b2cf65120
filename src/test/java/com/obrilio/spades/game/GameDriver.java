/*
 * Static helpers shared by the game tests. startGame launches SpadesActivity with level 1, zero
 * scores, the screen size and game mode 0, and game returns the game view it puts first in its
 * container. The remaining helpers check the deal, advance the paused main looper's clock and
 * drive bids and plays by polling the view tree. bid and playHand poll in 250 ms looper steps with
 * fixed step limits, so a stuck game fails instead of hanging.
 */
package com.obrilio.spades.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.obrilio.spades.R;
import com.obrilio.spades.SpadesActivity;
import com.obrilio.spades.base.BaseIskambilView;
import com.obrilio.spades.base.BaseSpadesGame;
import com.obrilio.spades.components.OwnIskambilView;
import com.obrilio.spades.model.IskambilModel;
import com.obrilio.spades.model.Player;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;

/**
 * Starts SpadesActivity the way the menu's Play button does and plays through its views.
 */
final class GameDriver {

    /**
     * Only static helpers, so no instances.
     */
    private GameDriver() {
    }

    static SpadesActivity startGame() {
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // width and height are taken from the display metrics Robolectric reports, so the game
        // lays out for the test screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpadesActivity.class)
                .putExtra("level", 1)
                .putExtra("score", 0L)
                .putExtra("win", 0L)
                .putExtra("lose", 0L)
                .putExtra("width", screen.widthPixels)
                .putExtra("height", screen.heightPixels)
                .putExtra("gameMode", 0);
        return Robolectric.buildActivity(SpadesActivity.class, intent).setup().get();
    }

    static BaseSpadesGame game(SpadesActivity activity) {
        // The game view must be the first child of gameContainerLL, or this cast fails.
        return (BaseSpadesGame) ((LinearLayout) activity.findViewById(R.id.gameContainerLL)).getChildAt(0);
    }

    /**
     * Each seat holds 13 cards and no card is dealt twice.
     */
    static void assertFullDeal(BaseSpadesGame game) {
        HashSet<String> dealt = new HashSet<>();
        for (Player player : game.getPlayers()) {
            assertEquals(13, player.getCards().size());
            for (IskambilModel card : player.getCards()) {
                // Cards are keyed as type_number. A card dealt twice would collapse into one key
                // and leave fewer than 52.
                dealt.add(card.type + "_" + card.number);
            }
        }
        assertEquals(52, dealt.size());
    }

    static void idle(long millis) {
        // idleFor moves the looper's clock forward and runs every task due within that time, so
        // delayed game steps happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits for the bid buttons (the computer seats before the own seat bid first) and taps one.
     */
    static void bid(SpadesActivity activity, int buttonId) {
        // Waits at most 100 × 250 ms, which is 25 s of looper time. If the button never appears,
        // the lookup stays null and the click below throws, failing the test.
        for (int step = 0; step < 100 && activity.findViewById(buttonId) == null; step++) {
            idle(250);
        }
        activity.findViewById(buttonId).performClick();
    }

    /**
     * On each own turn taps the own cards in hand order until one is accepted, for 13 tricks, then
     * lets the last trick be collected.
     */
    static void playHand(BaseSpadesGame game) {
        Player me = game.getPlayers().get(0);
        // Bounded at 2000 steps, which is 500 s of looper time. Seat 0 is the own player, and the
        // loop ends once that hand is empty.
        for (int step = 0; step < 2000 && !me.getCards().isEmpty(); step++) {
            idle(250);
            if (game.isPlayStarted() && game.getTurn() == 0) {
                tapPlayableCard(game, me);
            }
        }
        assertTrue(me.getCards().isEmpty());
        // Four more seconds let the 13th trick be collected and the hand-end dialog appear.
        idle(4000);
    }

    private static void tapPlayableCard(BaseSpadesGame game, Player me) {
        int handSize = me.getCards().size();
        // Stops as soon as the hand shrinks, that is, once one card was accepted. A refused click
        // leaves the size unchanged, so the next card is tried.
        for (int i = 0; i < game.getChildCount() && me.getCards().size() == handSize; i++) {
            View child = game.getChildAt(i);
            if (child instanceof OwnIskambilView
                    && ((OwnIskambilView) child).getCardType() == BaseIskambilView.WILL_DROP_CARD) {
                child.performClick();
            }
        }
    }
}
