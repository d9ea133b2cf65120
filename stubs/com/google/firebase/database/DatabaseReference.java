/*
 * Stand-in for the Firebase Realtime Database's DatabaseReference (com.google.firebase.database),
 * written from this app's callers: a path in the in-memory tree of FirebaseDatabase. setValue takes
 * numbers, booleans, strings and maps of those; single-value listeners are answered on the main
 * thread with the data at the path.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, Collections.unmodifiableList(childPath));
    }

    public void setValue(Object value) {
        database.write(path, toStoredValue(value));
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(database.read(path)));
            }
        });
    }

    /**
     * Whole numbers are stored as Long and fractions as Double; an empty map stores nothing.
     */
    private static Object toStoredValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> stored = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object storedChild = toStoredValue(entry.getValue());
                if (storedChild != null) {
                    stored.put(String.valueOf(entry.getKey()), storedChild);
                }
            }
            return stored.isEmpty() ? null : stored;
        }
        // Lists and plain Java objects are refused in this stub; the Realtime Database stores
        // lists and maps bean properties too.
        throw new IllegalArgumentException("Cannot store a value of type " + value.getClass().getName());
    }
}
