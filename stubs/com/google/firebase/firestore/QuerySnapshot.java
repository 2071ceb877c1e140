// Stand-in for com.google.firebase.firestore.QuerySnapshot (Cloud Firestore, not served here).
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

/**
 * Iterates over the very list it was given, which is kept without a copy.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> mDocuments;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        mDocuments = documents;
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return mDocuments.iterator();
    }
}
