/*
 * Stand-in for Play Games' AchievementBuffer (com.google.android.gms.games.achievement), written
 * from this app's callers: the loaded achievements, iterable until released.
 */
package com.google.android.gms.games.achievement;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AchievementBuffer implements Iterable<Achievement> {
    private final List<Achievement> achievements;
    private boolean released;

    public AchievementBuffer(List<Achievement> achievements) {
        this.achievements = Collections.unmodifiableList(achievements);
    }

    @Override
    public Iterator<Achievement> iterator() {
        if (released) {
            throw new IllegalStateException("AchievementBuffer was released");
        }
        return achievements.iterator();
    }

    public void release() {
        released = true;
    }
}
