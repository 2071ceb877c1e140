// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (Cloud Firestore, not served here): a
// document of a query's result, which always exists.
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(JsonObject data) {
        super(data);
    }
}
