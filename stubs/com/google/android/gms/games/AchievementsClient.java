/*
 * Stand-in for Play Games' AchievementsClient (com.google.android.gms.games), written from this
 * app's callers. Achievements are defined as the game's console would (defineAchievement: id,
 * initial state, total steps) and kept by id in definition order; unlock, increment and reveal
 * change them and load returns them. getAchievementsIntent opens the service's achievements screen.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AchievementsClient {
    /** Action of the intent for the service's achievements screen. */
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    private static final String TAG = "AchievementsClient";
    private static final Map<String, Achievement> achievements = new LinkedHashMap<>();

    AchievementsClient() {
    }

    /**
     * Defines an achievement with no steps done. totalSteps is 0 for a one-step achievement.
     */
    public static synchronized void defineAchievement(String achievementId, int state, int totalSteps) {
        achievements.put(achievementId, new Achievement(achievementId, state, 0, totalSteps));
    }

    static synchronized void clear() {
        achievements.clear();
    }

    /**
     * forceReload is ignored, and the list is copied now, so later changes do not show in it.
     */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        synchronized (AchievementsClient.class) {
            return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(achievements.values()))));
        }
    }

    public void unlock(String achievementId) {
        synchronized (AchievementsClient.class) {
            Achievement achievement = find(achievementId);
            if (achievement != null) {
                achievements.put(achievementId, new Achievement(achievementId, Achievement.STATE_UNLOCKED,
                        achievement.getTotalSteps(), achievement.getTotalSteps()));
            }
        }
    }

    public void increment(String achievementId, int numSteps) {
        synchronized (AchievementsClient.class) {
            Achievement achievement = find(achievementId);
            if (achievement == null || achievement.getState() == Achievement.STATE_UNLOCKED) {
                return;
            }
            int currentSteps = Math.min(achievement.getCurrentSteps() + numSteps, achievement.getTotalSteps());
            int state = currentSteps == achievement.getTotalSteps() ? Achievement.STATE_UNLOCKED : achievement.getState();
            achievements.put(achievementId, new Achievement(achievementId, state, currentSteps, achievement.getTotalSteps()));
        }
    }

    public void reveal(String achievementId) {
        synchronized (AchievementsClient.class) {
            Achievement achievement = find(achievementId);
            if (achievement != null && achievement.getState() == Achievement.STATE_HIDDEN) {
                achievements.put(achievementId, new Achievement(achievementId, Achievement.STATE_REVEALED,
                        achievement.getCurrentSteps(), achievement.getTotalSteps()));
            }
        }
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }

    private static Achievement find(String achievementId) {
        Achievement achievement = achievements.get(achievementId);
        if (achievement == null) {
            Log.w(TAG, "no achievement defined with id " + achievementId);
        }
        return achievement;
    }
}
