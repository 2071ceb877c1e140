// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore, not served here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class CollectionReference {
    private final FirebaseFirestore mFirestore;
    private final String mPath;

    CollectionReference(FirebaseFirestore firestore, String path) {
        mFirestore = firestore;
        mPath = path;
    }

    /**
     * Takes any path; Firestore rejects a null or empty one.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(mFirestore, mPath + "/" + documentPath);
    }

    /**
     * The collection's documents, in id order; its documents' sub-collections are not included.
     */
    public Task<QuerySnapshot> get() {
        return mFirestore.getCollection(mPath);
    }
}
