/*
 * Checks Google sign-in from the menu and where a won game's results are recorded: Play Games
 * leaderboard, events and achievement while signed in, and the Firebase user node while signed
 * out. Each test builds the menu with an ActivityController, signs in where needed, then starts a
 * game from the Play button and calls the game activity's record methods directly. Results are
 * read back through the Games clients or a single-value Firebase listener after idling the main
 * looper.
 */
package com.obrilio.spades.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obrilio.spades.AppTestBase;
import com.obrilio.spades.GameMenuActivity;
import com.obrilio.spades.R;
import com.obrilio.spades.SpadesActivity;
import com.obrilio.spades.SpadesApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Google sign-in from the menu, and where a game's end is recorded while signed in or out. */
public class GoogleSignInTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so the events and the achievement exist before the game records to
     * them.
     */
    @Before
    public void defineGameServices() {
        // Events are defined in the order won, lost, total played, and the event buffer indexes
        // read below follow that order.
        EventsClient.defineEvents(app.getString(R.string.won_event), app.getString(R.string.lost_event),
                app.getString(R.string.total_game_played_event));
        // The welcome achievement starts revealed, so the unlocked state checked below comes from
        // the game end.
        AchievementsClient.defineAchievement(app.getString(R.string.welcome_spades), Achievement.STATE_REVEALED, 0);
    }

    @Test
    public void signInShowsThePlayerAndOpensThePlayGamesScreens() {
        ActivityController<GameMenuActivity> controller = Robolectric.buildActivity(GameMenuActivity.class).setup();
        GameMenuActivity menu = controller.get();
        // The controller, not just the activity, is passed so sign-in can pause and resume the
        // menu.
        signIn(controller);
        assertEquals("Ada", ((TextView) menu.findViewById(R.id.profileNameTV)).getText().toString());
        // When signed in, the edit profile button is hidden and the info button is shown.
        assertEquals(View.GONE, menu.findViewById(R.id.editProfileButton).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.infoButton).getVisibility());
        menu.findViewById(R.id.achievementsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each button starts the matching Play Games screen, which is identified by the started
        // intent's action.
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, shadowOf(menu).getNextStartedActivity().getAction());
        menu.findViewById(R.id.leaderboardsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARDS, shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void gameEndWhileSignedInGoesToPlayGames() {
        ActivityController<GameMenuActivity> controller = Robolectric.buildActivity(GameMenuActivity.class).setup();
        signIn(controller);
        endWonGame(controller.get());
        // The leaderboard is read with the all-time public variant, and the test expects a raw
        // score of 7 after the won game.
        assertEquals(7, Games.getLeaderboardsClient(null, null).loadCurrentPlayerLeaderboardScore(app.getString(R.string.score_leaderboard),
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).getResult().get().getRawScore());
        // Won was counted once, lost stays at zero, and total games played was counted once.
        EventBuffer events = Games.getEventsClient(null, null).load(true).getResult().get();
        assertEquals(1, events.get(0).getValue());
        assertEquals(0, events.get(1).getValue());
        assertEquals(1, events.get(2).getValue());
        assertEquals(Achievement.STATE_UNLOCKED,
                Games.getAchievementsClient(null, null).load(true).getResult().get().iterator().next().getState());
    }

    @Test
    public void gameEndWhileSignedOutGoesToTheFirebaseUserNode() {
        endWonGame(Robolectric.buildActivity(GameMenuActivity.class).setup().get());
        final DataSnapshot[] user = new DataSnapshot[1];
        // The user node is keyed by the application's uid, and the single-value listener fills
        // user once the main looper runs.
        FirebaseDatabase.getInstance().getReference().child("Users").child(((SpadesApplication) app).getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        user[0] = snapshot;
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        // When signed out, the 5 points and the one win land in this node.
        assertEquals(5L, (long) user[0].child("score").getValue(Long.class));
        assertEquals(1L, (long) user[0].child("win").getValue(Long.class));
        assertEquals(0L, (long) user[0].child("lose").getValue(Long.class));
    }

    /** The Google button, and the sign-in screen answering with the chosen account. */
    private static void signIn(ActivityController<GameMenuActivity> controller) {
        GameMenuActivity menu = controller.get();
        menu.findViewById(R.id.googleButton).performClick();
        Intent signInScreen = shadowOf(menu).getNextStartedActivity();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signInScreen.getAction());
        // The menu is paused while the sign-in screen is open and resumed after the result,
        // matching the lifecycle of returning from another activity.
        controller.pause();
        shadowOf(menu).receiveResult(signInScreen, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ada"));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A game started by the menu's Play button, ended won as DoubleSpadesGame.checkGameOver records it. */
    private static void endWonGame(GameMenuActivity menu) {
        menu.findViewById(R.id.playButton).performClick();
        SpadesActivity game = Robolectric.buildActivity(SpadesActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        game.unlockAchievement(game.getString(R.string.welcome_spades), 2);
        game.incrementPlayerEvent(game.getString(R.string.won_event));
        game.addPlayerPoint(5);
        // Idling lets work posted by these record calls run before the tests read the results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
