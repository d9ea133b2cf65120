/*
 * Stand-in for the Firebase Realtime Database's DatabaseError (com.google.firebase.database),
 * written from this app's callers, which use it as a type only. The in-memory database never
 * cancels a read, so none is ever created.
 */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
