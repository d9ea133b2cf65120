/*
 * Stand-in for Play Games' LeaderboardsClient (com.google.android.gms.games), written from this
 * app's callers. Keeps the player's best submitted score per leaderboard id; the player is the only
 * one on the in-memory boards, so a loaded score ranks 1. getAllLeaderboardsIntent opens the
 * service's leaderboards screen.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    /** Action of the intent for the service's leaderboards screen. */
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    private static final Map<String, Long> bestScores = new HashMap<>();

    LeaderboardsClient() {
    }

    static synchronized void clear() {
        bestScores.clear();
    }

    public void submitScoreImmediate(String leaderboardId, long score) {
        synchronized (LeaderboardsClient.class) {
            Long best = bestScores.get(leaderboardId);
            // Higher always wins in this stub; Play Games keeps the better score by the
            // leaderboard's sort order.
            if (best == null || score > best) {
                bestScores.put(leaderboardId, score);
            }
        }
    }

    /**
     * The data is null while the player has no score on the leaderboard.
     */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
        Long best;
        synchronized (LeaderboardsClient.class) {
            best = bestScores.get(leaderboardId);
        }
        return Tasks.forResult(new AnnotatedData<>(best == null ? null : new LeaderboardScore(best, 1)));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
    }
}
