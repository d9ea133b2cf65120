/*
 * Checks that on a fresh menu the rewarded-video button is visible, its badge shows after three
 * seconds of main-looper time, and confirming the dialog the button opens shows a congratulation
 * message and raises both the score label and the stored score to 5.
 */
package com.obrilio.spades.services;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obrilio.spades.AppTestBase;
import com.obrilio.spades.GameMenuActivity;
import com.obrilio.spades.R;
import com.obrilio.spades.model.Scores;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's rewarded video, offered from a fresh install. */
public class RewardedVideoTest extends AppTestBase {

    @Test
    public void watchingTheVideoAddsFivePoints() {
        GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
        View button = menu.findViewById(R.id.showRewardVideoButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Runs every main-looper task due within the next 3 seconds, so the badge check below sees
        // the menu as it is after that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.showRewardVideoBadge).getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // Runs the tasks posted by the positive-button click before the message is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FacebookInviteTest.shows(menu.getWindow().getDecorView(), "Congratulations, You won 5 points!"));
        // One more second of looper time passes before the score label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("5", ((TextView) menu.findViewById(R.id.scoreTV)).getText().toString());
        // The stored scores are JSON, so parsing them into Scores checks that the reward was
        // saved, not only shown.
        assertEquals(5, new Gson().fromJson(ProfileInfoSharedPreferences.getScores(menu), Scores.class).score);
    }
}
