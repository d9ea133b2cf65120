/*
 * Stand-in for the Firebase Realtime Database's ValueEventListener (com.google.firebase.database),
 * written from this app's callers.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
