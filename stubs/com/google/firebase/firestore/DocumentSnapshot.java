// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore, not served here).
// toObject maps each stored property to the class's field of the same name (with Gson).
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public class DocumentSnapshot {
    private final JsonObject mData;

    DocumentSnapshot(JsonObject data) {
        mData = data;
    }

    public boolean exists() {
        return mData != null;
    }

    /**
     * Null when the document does not exist.
     */
    public <T> T toObject(Class<T> valueType) {
        // Gson needs no no-argument constructor here; Firestore throws without one.
        return mData == null ? null : FirebaseFirestore.GSON.fromJson(mData, valueType);
    }
}
