/*
 * Checks the menu's first-start tutorial: nothing is shown at 1400 ms of main-looper time, but the
 * first step is by 1500 ms. Five Next clicks then walk through messages 1 to 5 in order, and the
 * reward-video button is visible on the fifth step. Only after the last click does the tutorial
 * disappear and the avatar-tips flag become true.
 */
package com.obrilio.spades.services;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obrilio.spades.AppTestBase;
import com.obrilio.spades.GameMenuActivity;
import com.obrilio.spades.R;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's first-start tutorial. */
public class TutorialTest extends AppTestBase {

    @Test
    public void tutorialStepsThroughItsTargetsAndIsMarkedShown() {
        GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        // A null btnNext means the tutorial view is not in the window yet, so the tutorial has not
        // started at 1400 ms.
        assertNull(menu.findViewById(R.id.btnNext));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int message : new int[]{R.string.tutorialMessage1, R.string.tutorialMessage2, R.string.tutorialMessage3,
                R.string.tutorialMessage4, R.string.tutorialMessage5}) {
            // The flag stays false at every step, including the fifth before its Next click.
            assertFalse(ProfileInfoSharedPreferences.isAvatarTipsShown(menu));
            assertEquals(menu.getString(message), ((TextView) menu.findViewById(R.id.tvContent)).getText().toString());
            if (message == R.string.tutorialMessage5) {
                assertEquals(View.VISIBLE, menu.findViewById(R.id.showRewardVideoButton).getVisibility());
            }
            // Each click moves the tutorial on to the next message in the array; the click on the
            // fifth ends it.
            menu.findViewById(R.id.btnNext).performClick();
        }
        assertNull(menu.findViewById(R.id.btnNext));
        assertTrue(ProfileInfoSharedPreferences.isAvatarTipsShown(menu));
    }
}
