/*
 * Stand-in for Play Games' Games entry point (com.google.android.gms.games), written from this
 * app's callers: gives the clients for the signed-in account. The game service's state (events,
 * achievements, leaderboard scores) is kept in memory by the clients.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    private Games() {
    }

    /**
     * The activity and account are ignored in this stub; Play Games binds each client to them.
     */
    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static EventsClient getEventsClient(Activity activity, GoogleSignInAccount account) {
        return new EventsClient();
    }

    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient(account);
    }

    /**
     * Forgets every event and achievement definition and every submitted score.
     */
    public static void reset() {
        EventsClient.clear();
        AchievementsClient.clear();
        LeaderboardsClient.clear();
    }
}
