/*
 * Stand-in for Play Games' Player (com.google.android.gms.games), written from this app's callers:
 * the signed-in player's name and picture.
 */
package com.google.android.gms.games;

public class Player {
    private final String displayName;
    private final String hiResImageUrl;

    Player(String displayName, String hiResImageUrl) {
        this.displayName = displayName;
        this.hiResImageUrl = hiResImageUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHiResImageUrl() {
        return hiResImageUrl;
    }
}
