/*
 * Stand-in for the Firebase Realtime Database's DataSnapshot (com.google.firebase.database), written
 * from this app's callers: a copy of the data at one path of the in-memory tree. getValue converts
 * stored numbers to the number class asked for.
 */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(node);
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (valueType == Long.class) {
                return valueType.cast(number.longValue());
            }
            if (valueType == Integer.class) {
                return valueType.cast(number.intValue());
            }
            if (valueType == Double.class) {
                return valueType.cast(number.doubleValue());
            }
        }
        if (valueType.isInstance(value)) {
            return valueType.cast(value);
        }
        throw new IllegalStateException("Cannot convert a value of type " + value.getClass().getName()
                + " to " + valueType.getName());
    }
}
