/*
 * Runs the game menu under Robolectric against a local HTTP rank server seeded with twelve
 * players. The @Before method builds the player list, starts the server on a free port and points
 * the spades.server system property at it, and @After stops the server and restores the earlier
 * value. The tests check that the menu refreshes the stored leaderboard and rank at start, that
 * the leaderboards button shows the rows in a dialog (or the stored rows when the server is down),
 * and that the Firebase user node supplies the profile shown. Results arrive asynchronously, so
 * each wait goes through waitFor.
 */
package com.obrilio.spades;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.firebase.database.FirebaseDatabase;
import com.obrilio.spades.components.LeaderboardsDialog;
import com.obrilio.spades.components.UserProfileDialog;
import com.obrilio.spades.utils.ProfileInfoSharedPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import rankserver.RankServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-out leaderboard and the rank refresh at menu start, against the rank server stand-in
 * on a loopback port. Twelve players; this install is the twelfth, so the server answers index 12
 * and the ten best followed by ranks 2 to 12, 21 rows with the player at position 20.
 */
public class LeaderboardsTest extends MenuTestBase {

    /**
     * Read at construction, before startRankServer overwrites the property, so that stopRankServer
     * can put the earlier value back.
     */
    private final String closedServer = System.getProperty("spades.server");
    private HttpServer server;
    private String uid;

    @Before
    public void startRankServer() throws IOException {
        // This install's uid becomes the userId of the twelfth entry, which is how the server
        // comes to rank this install twelfth.
        uid = ((SpadesApplication) RuntimeEnvironment.getApplication()).getUid();
        StringBuilder users = new StringBuilder("[");
        // Scores fall by 1000 per rank: rank 1 gets 12000 and 19 wins, and rank 12 gets 1000 and 8
        // wins. avatarIndex is rank % 12, so rank 12 gets 0. The last entry closes the JSON array
        // with "]" and every other entry ends with a comma.
        for (int rank = 1; rank <= 12; rank++) {
            users.append(String.format("{\"userId\":\"%s\",\"name\":\"Player %d\",\"score\":%d,\"win\":%d,\"lose\":2,\"avatarIndex\":%d}%s",
                    rank == 12 ? uid : "user-" + rank, rank, 13000 - rank * 1000, 20 - rank, rank % 12, rank == 12 ? "]" : ","));
        }
        // Port 0 lets the system choose a free port, which the next line reads back from the
        // server's address.
        server = RankServer.start(0, new StringReader(users.toString()));
        System.setProperty("spades.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopRankServer() {
        // Null when a test has already stopped the server itself and cleared the field, as the
        // server-down test does.
        if (server != null)
            server.stop(0);
        System.setProperty("spades.server", closedServer);
    }

    /**
     * Polls up to 100 times with a 50 ms sleep, about five seconds plus looper work. It then
     * asserts the condition, so a timeout fails the test instead of letting later asserts run on
     * stale state.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Queued main-looper tasks, such as results posted back from the fetch, only run when
            // the test idles the looper. Without this line the condition could never become true.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theSignedOutLeaderboardListsTheServersRanksAndOpensAProfile() throws InterruptedException {
        GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
        // the menu's own start-up refresh first; an hour later the button fetches again
        waitFor(() -> ProfileInfoSharedPreferences.getLeaderboardsData(menu).size() == 21);
        // An update hour of 0 makes the stored leaderboard look an hour old, so the button fetches
        // again.
        ProfileInfoSharedPreferences.setRankUpdateHour(menu, 0);
        // Clearing the rank means the later assertion of 12 can only pass if the button's fetch
        // wrote it again.
        ProfileInfoSharedPreferences.setProfileLocalRank(menu, 0);

        menu.findViewById(R.id.leaderboardsButton).performClick();

        // The progress dialog is shown at once while the fetch runs, and the leaderboard dialog
        // then takes its place as the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LeaderboardsDialog);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.leaderboardsLV);
        ListAdapter rows = list.getAdapter();
        assertEquals(21, rows.getCount());
        View best = rows.getView(0, null, list);
        assertEquals("#1", text(best.findViewById(R.id.rankingTV)));
        assertEquals("Player 1", text(best.findViewById(R.id.profileNameTV)));
        // Index 20 is the last of the 21 rows and holds this install's entry. It shows rank 12,
        // the "you" string instead of a name, and the green panel background.
        View own = rows.getView(20, null, list);
        assertEquals("#12", text(own.findViewById(R.id.rankingTV)));
        assertEquals(menu.getString(R.string.you), text(own.findViewById(R.id.profileNameTV)));
        assertEquals(R.drawable.popup_leaderboards_panel_green,
                shadowOf(own.findViewById(R.id.leaderboardRowLL).getBackground()).getCreatedFromResId());
        // The button's fetch stored rank 12 again and updated the menu's own rank label.
        assertEquals(12, ProfileInfoSharedPreferences.getProfileLocalRank(menu));
        assertEquals("12", text(menu.findViewById(R.id.rankingTV)));

        // Indexes 10 to 20 hold ranks 2 to 12, so index 11 is rank 3. Tapping it opens that
        // player's profile, with name "Player 3" and rank "3".
        rows.getView(11, null, list).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile instanceof UserProfileDialog);
        assertEquals("Player 3", text(profile.findViewById(R.id.profileNameTV)));
        assertEquals("3", text(profile.findViewById(R.id.rankingTV)));
    }

    @Test
    public void withTheServerDownTheListCachedBeforeIsShown() throws InterruptedException {
        GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
        waitFor(() -> ProfileInfoSharedPreferences.getLeaderboardsData(menu).size() == 21);
        // The start-up refresh has already stored 21 rows. Stopping the server makes the button's
        // fetch fail, and nulling the field keeps @After from stopping it a second time.
        server.stop(0);
        server = null;
        // A stale update hour forces the button to try the dead server, so the 21 rows below come
        // from the stored list.
        ProfileInfoSharedPreferences.setRankUpdateHour(menu, 0);

        menu.findViewById(R.id.leaderboardsButton).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LeaderboardsDialog);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.leaderboardsLV);
        assertEquals(21, list.getAdapter().getCount());
    }

    @Test
    public void theMenuStartRefreshesTheRankAndTakesTheProfileFromTheUserNode() throws InterruptedException {
        // The Firebase Java client stores whole numbers as Long, so the node is built with Long
        // values.
        Map<String, Object> node = new HashMap<>();
        node.put("score", 5000L);
        node.put("win", 9L);
        node.put("lose", 4L);
        node.put("name", "Ayla");
        node.put("avatarIndex", 3L);
        // The user node is written before the menu starts, so that the menu's start-up refresh
        // picks it up.
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).setValue(node);

        GameMenuActivity menu = Robolectric.buildActivity(GameMenuActivity.class).setup().get();

        // Waits for both results: the rank, which only the rank server can set to 12, and the
        // score of 5000, which only the user node holds.
        waitFor(() -> ProfileInfoSharedPreferences.getProfileLocalRank(menu) == 12
                && "5000".equals(text(menu.findViewById(R.id.scoreTV))));
        assertEquals(21, ProfileInfoSharedPreferences.getLeaderboardsData(menu).size());
        assertEquals("12", text(menu.findViewById(R.id.rankingTV)));
        assertEquals("5000", text(menu.findViewById(R.id.scoreTV)));
        assertEquals("9", text(menu.findViewById(R.id.winCountTV)));
        assertEquals("4", text(menu.findViewById(R.id.loseCountTV)));
        assertEquals("Ayla", text(menu.findViewById(R.id.profileNameTV)));
        assertEquals(3, ProfileInfoSharedPreferences.getAvatarIndex(menu));

        // within the hour the next menu start keeps the stored rank
        ProfileInfoSharedPreferences.setProfileLocalRank(menu, 5);
        // A second menu starts within the hour. The rank of 5 set just before must survive, which
        // shows that no refresh ran.
        GameMenuActivity next = Robolectric.buildActivity(GameMenuActivity.class).setup().get();
        // The sleep and idle give a refresh time to land had one begun, so a label of "5" really
        // means none ran.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", text(next.findViewById(R.id.rankingTV)));
    }
}
