// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database, not served here).
// The in-memory database never cancels a read, so nothing makes one; it is only the type of
// ValueEventListener.onCancelled's argument.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
