/*
 * Stand-in for Play Games' EventBuffer (com.google.android.gms.games.event), written from this
 * app's callers: the loaded events by position, readable until released.
 */
package com.google.android.gms.games.event;

import java.util.Collections;
import java.util.List;

public class EventBuffer {
    private final List<Event> events;
    private boolean released;

    public EventBuffer(List<Event> events) {
        this.events = Collections.unmodifiableList(events);
    }

    public Event get(int position) {
        if (released) {
            throw new IllegalStateException("EventBuffer was released");
        }
        return events.get(position);
    }

    public void release() {
        released = true;
    }
}
