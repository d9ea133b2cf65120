/*
 * Stand-in for Play Games' EventsClient (com.google.android.gms.games), written from this app's
 * callers. Events are defined as the game's console would (defineEvents, ids in order); increment
 * counts per event id and load returns the events in definition order.
 */
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventsClient {
    private static final String TAG = "EventsClient";
    private static final Map<String, Long> eventValues = new LinkedHashMap<>();

    EventsClient() {
    }

    /**
     * Defines the game's events, each starting at 0, in the order load returns them.
     */
    public static synchronized void defineEvents(String... eventIds) {
        for (String eventId : eventIds) {
            if (!eventValues.containsKey(eventId)) {
                eventValues.put(eventId, 0L);
            }
        }
    }

    static synchronized void clear() {
        eventValues.clear();
    }

    /**
     * forceReload is ignored in this stub; in Play Games, true makes the load go to the server
     * instead of the local cache.
     */
    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        List<Event> events = new ArrayList<>();
        synchronized (EventsClient.class) {
            for (long value : eventValues.values()) {
                events.add(new Event(value));
            }
        }
        return Tasks.forResult(new AnnotatedData<>(new EventBuffer(events)));
    }

    public void increment(String eventId, int incrementAmount) {
        synchronized (EventsClient.class) {
            Long value = eventValues.get(eventId);
            if (value == null) {
                Log.w(TAG, "increment: no event defined with id " + eventId);
                return;
            }
            eventValues.put(eventId, value + incrementAmount);
        }
    }
}
