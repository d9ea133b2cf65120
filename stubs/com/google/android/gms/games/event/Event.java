/*
 * Stand-in for Play Games' Event (com.google.android.gms.games.event), written from this app's
 * callers: one event's count as the service loaded it.
 */
package com.google.android.gms.games.event;

public class Event {
    private final long value;

    public Event(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
