/*
 * Stand-in for Play Games' Achievement (com.google.android.gms.games.achievement), written from this
 * app's callers: one achievement's id, state and steps as the service loaded them.
 */
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;

    private final String achievementId;
    private final int state;
    private final int currentSteps;
    private final int totalSteps;

    public Achievement(String achievementId, int state, int currentSteps, int totalSteps) {
        this.achievementId = achievementId;
        this.state = state;
        this.currentSteps = currentSteps;
        this.totalSteps = totalSteps;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public int getState() {
        return state;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }
}
