/*
 * Checks that the menu shows the profile stored through the application and the profile
 * preferences, that the level name, percent text and percent bar follow the score, and that scores
 * survive a new Application attached to the same storage. A second test sets the ten-games
 * milestone flag first and checks that the menu still shows the stored score and wins.
 */
package com.obrilio.spades;

import android.content.Context;
import android.content.ContextWrapper;

import com.obrilio.spades.model.Scores;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.junit.Assert.assertEquals;

public class MenuProfileTest extends MenuTestBase {

    /**
     * The Application that Robolectric created for the test. Scores go through it, and the other
     * profile values go to ProfileInfoSharedPreferences on the same context.
     */
    private final SpadesApplication application = (SpadesApplication) RuntimeEnvironment.getApplication();

    /**
     * Reads the current Scores, changes the three counters and hands the object back through
     * setScores, so the stored copy changes as well as the in-memory one.
     */
    private void storeScores(long score, long win, long lose) {
        Scores scores = application.getScores();
        scores.score = score;
        scores.win = win;
        scores.lose = lose;
        application.setScores(scores);
    }

    @Test
    public void menuShowsTheStoredProfileAndTheScoresSurviveARestart() {
        storeScores(600, 7, 3);
        ProfileInfoSharedPreferences.setProfileLocalName(application, "Deniz");
        ProfileInfoSharedPreferences.setProfileLocalRank(application, 42);

        GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();

        assertEquals("Deniz", text(menu.findViewById(R.id.profileNameTV)));
        assertEquals("600", text(menu.findViewById(R.id.scoreTV)));
        assertEquals("7", text(menu.findViewById(R.id.winCountTV)));
        assertEquals("3", text(menu.findViewById(R.id.loseCountTV)));
        assertEquals("42", text(menu.findViewById(R.id.rankingTV)));
        // 600 lies in the third level's band, 400 to 899: 200 of 499 points, so 40%
        assertEquals(menu.getString(R.string.subay), text(menu.findViewById(R.id.profileLevelTV)));
        assertEquals("%40", text(menu.findViewById(R.id.profilePercentTV)));
        // The middle bar's width is the full level-bar width times 200/499, truncated by the int
        // cast. A 499 px bar, for example, would give 200 px.
        assertEquals((int) (menu.getResources().getDimension(R.dimen.level_bar_width) * (200f / 499f)),
                menu.findViewById(R.id.percentMiddleImg).getLayoutParams().width);

        // A new process: a fresh Application on the same storage.
        SpadesApplication restarted = new SpadesApplication();
        // attachBaseContext is protected, so it is called reflectively. This gives the new
        // Application the old base context and so the same stored data.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ClassParameter.from(Context.class, application.getBaseContext()));
        // These reads go through the new instance, so they can only come from storage and not from
        // the first instance's memory.
        assertEquals(600, restarted.getScores().score);
        assertEquals(7, restarted.getScores().win);
        assertEquals(3, restarted.getScores().lose);
    }

    @Test
    public void aMilestoneLoggedBeforeStillLetsTheProfileRefresh() {
        storeScores(600, 6, 4);
        // With the milestone already recorded, the menu must still show the stored score and win
        // count.
        ProfileInfoSharedPreferences.setIsPlayed10Games(application, true);

        GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();

        assertEquals("600", text(menu.findViewById(R.id.scoreTV)));
        assertEquals("6", text(menu.findViewById(R.id.winCountTV)));
    }
}
