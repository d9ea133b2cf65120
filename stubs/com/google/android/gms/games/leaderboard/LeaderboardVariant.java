/*
 * Stand-in for Play Games' LeaderboardVariant (com.google.android.gms.games.leaderboard), written
 * from this app's callers: the time span and collection it asks for. The in-memory boards keep
 * only all-time public scores.
 */
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_PUBLIC = 0;

    private LeaderboardVariant() {
    }
}
