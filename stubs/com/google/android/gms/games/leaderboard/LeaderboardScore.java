/*
 * Stand-in for Play Games' LeaderboardScore (com.google.android.gms.games.leaderboard), written from
 * this app's callers: the player's raw score and rank on a leaderboard.
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rawScore;
    private final long rank;

    public LeaderboardScore(long rawScore, long rank) {
        this.rawScore = rawScore;
        this.rank = rank;
    }

    public long getRawScore() {
        return rawScore;
    }

    public long getRank() {
        return rank;
    }
}
