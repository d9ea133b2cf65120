/*
 * Drives the menu and a game through Robolectric to check when the rate popup and the rewarded
 * rate popup appear, what their buttons do, and that each stops appearing once answered. The start
 * count is written to preferences before each menu start, and the shown dialog is read as
 * ShadowDialog's latest dialog. Started store pages are read from the activity shadows. The
 * rewarded case plays a full hand by tapping own cards until the ranking dialog shows.
 */
package com.obrilio.spades.menu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrilio.spades.AppTestBase;
import com.obrilio.spades.GameMenuActivity;
import com.obrilio.spades.R;
import com.obrilio.spades.SpadesActivity;
import com.obrilio.spades.SpadesApplication;
import com.obrilio.spades.components.OwnIskambilView;
import com.obrilio.spades.components.RankingDialog;
import com.obrilio.spades.utils.PreferencesUtils;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class RateMePopupTest extends AppTestBase {

    /**
     * The store page both popups open, compared against the started intent's data.
     */
    private static final String STORE_PAGE = "market://details?id=com.obrilio.spades";

    @Test
    public void ratePopupFromTheThirdStartOnceAndRateOpensTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        // Two starts are below the threshold, so no popup appears yet.
        ProfileInfoSharedPreferences.setAppStartCount(context, 2);
        SettingsDialogTest.startMenu();
        assertFalse(showsDialogTitled(R.string.rate_title));

        ProfileInfoSharedPreferences.setAppStartCount(context, 3);
        GameMenuActivity menu = SettingsDialogTest.startMenu();
        // From the third start the popup shows, and its positive button starts a view intent for
        // the store page.
        assertTrue(showsDialogTitled(R.string.rate_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());

        // Once answered, the popup is not shown again, even though the start count is still at the
        // threshold.
        SettingsDialogTest.startMenu();
        assertFalse(showsDialogTitled(R.string.rate_title));
    }

    @Test
    public void laterAlsoEndsTheRatePopup() {
        ProfileInfoSharedPreferences.setAppStartCount(RuntimeEnvironment.getApplication(), 3);
        SettingsDialogTest.startMenu();
        // The negative button ends the popup just as the positive one does.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        SettingsDialogTest.startMenu();
        assertFalse(showsDialogTitled(R.string.rate_title));
    }

    @Test
    public void rewardedRatePopupAfterTheFirstHandAddsPointsAndOpensTheStore() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileInfoSharedPreferences.setAppStartCountForRewardedRateApp(context, 7);
        // Every seat bids its spade count, so the hand needs no bid taps.
        PreferencesUtils.setPreferredBidding(context, 1);
        GameMenuActivity menu = SettingsDialogTest.startMenu();
        menu.findViewById(R.id.playButton).performClick();
        // The play button starts the game for a result, and the game activity is built from that
        // same intent.
        SpadesActivity game = Robolectric.buildActivity(SpadesActivity.class,
                shadowOf(menu).getNextStartedActivityForResult().intent).setup().get();

        playUntilTheHandEnds(game);
        // Tap continue on the hand-end dialog, then idle the looper so posted work can show the
        // rewarded popup.
        ShadowDialog.getLatestDialog().findViewById(R.id.continueBtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(showsDialogTitled(R.string.rate_rewarded_title));

        // The score is read before the tap, so the check below shows exactly 200 added.
        long score = ((SpadesApplication) game.getApplication()).getScores().score;
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertEquals(score + 200, ((SpadesApplication) game.getApplication()).getScores().score);
        // The store opens for a result with FROM_APP_RATE, and delivering RESULT_OK back to the
        // game shows the congratulation text.
        ShadowActivity.IntentForResult store = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(SpadesActivity.FROM_APP_RATE, store.requestCode);
        assertEquals(STORE_PAGE, store.intent.getDataString());

        shadowOf(game).receiveResult(store.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(showsText(game.getWindow().getDecorView(), "Congratulations, you won 200 points!"));
        // The games offer it only until it was accepted.
        assertTrue(ProfileInfoSharedPreferences.getIsRewardedRatePopupPositiveButtonClicked(game));
    }

    /**
     * Only the most recent dialog is checked. It must still be showing and its title view text
     * must equal the string; a dismissed or untitled dialog gives false.
     */
    private static boolean showsDialogTitled(int title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        return tvTitle != null && dialog.getContext().getString(title).contentEquals(tvTitle.getText());
    }

    /** Taps the own cards (the rules refuse all but a legal one in turn) until the hand-end dialog shows. */
    private static void playUntilTheHandEnds(SpadesActivity game) {
        // 2000 steps of half a second each bound the hand to about 1000 seconds of looper time
        // before the test fails.
        for (int step = 0; step < 2000; step++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof RankingDialog && dialog.isShowing()) {
                return;
            }
            List<View> cards = new ArrayList<>();
            collectOwnCards(game.getWindow().getDecorView(), cards);
            for (View card : cards) {
                card.performClick();
            }
            // Advancing the looper lets the other seats play and the trick resolve before the next
            // round of taps.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        fail("the first hand did not end");
    }

    /**
     * Depth-first walk that collects each OwnIskambilView it meets without descending below it.
     */
    private static void collectOwnCards(View view, List<View> cards) {
        if (view instanceof OwnIskambilView) {
            cards.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectOwnCards(((ViewGroup) view).getChildAt(i), cards);
            }
        }
    }

    /**
     * Depth-first search for a TextView whose text equals text; visibility is not checked.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
