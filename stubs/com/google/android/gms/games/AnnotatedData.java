/*
 * Stand-in for Play Games' AnnotatedData (com.google.android.gms.games), written from this app's
 * callers: the data a load returned.
 */
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
