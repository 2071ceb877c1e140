// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore, not served here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {
    private final FirebaseFirestore mFirestore;
    private final String mPath;

    DocumentReference(FirebaseFirestore firestore, String path) {
        mFirestore = firestore;
        mPath = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(mFirestore, mPath + "/" + collectionPath);
    }

    public Task<Void> set(Object data) {
        return mFirestore.set(mPath, data);
    }

    public Task<DocumentSnapshot> get() {
        return mFirestore.getDocument(mPath);
    }

    /**
     * A dotted name stays one top-level property; Firestore updates the nested field.
     */
    public Task<Void> update(String field, Object value) {
        return mFirestore.update(mPath, field, value);
    }
}
