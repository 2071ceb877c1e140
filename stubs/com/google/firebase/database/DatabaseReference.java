// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database, not served here):
// a path in the in-memory data of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, 0);
    }

    /**
     * pathString may hold several keys separated by "/".
     */
    public DatabaseReference child(String pathString) {
        // Keys are not checked: the real child() throws on keys with '.', '#', '$', '[' or ']',
        // while this one stores them.
        List<String> path = new ArrayList<>(mPath);
        for (String key : pathString.split("/"))
            if (!key.isEmpty())
                path.add(key);
        return new DatabaseReference(mDatabase, path);
    }

    /**
     * Stores the value's properties (or the value itself) at once; null removes the node. The task has
     * succeeded already, and its listeners run on the main thread.
     */
    public Task<Void> setValue(Object value) {
        mDatabase.set(mPath, value);
        return Tasks.forResult(null);
    }
}
