// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore, not served here): documents
// kept in memory, empty at the start. They live as long as the running Application, that is one process
// (Robolectric makes a new Application for each test). With no active network every call fails, as Firestore
// does with nothing cached. Tasks have finished when returned; their listeners run on the main thread.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    static final Gson GSON = new Gson();
    private static FirebaseFirestore sInstance;
    private static Application sApplication;
    /**
     * Documents by path ("users/<id>/invitees/<id>"), so a collection's documents come in id order.
     */
    private final TreeMap<String, JsonObject> mDocuments = new TreeMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        Application application = ActivityThread.currentApplication();
        if (sInstance == null || application != sApplication) {
            sInstance = new FirebaseFirestore();
            sApplication = application;
        }
        return sInstance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * Replaces the document with the object's properties (its fields, named as Firestore names the
     * getters).
     */
    synchronized Task<Void> set(String path, Object data) {
        // Fails at once offline, unlike Firestore, which applies the write to its local cache and
        // completes the task once the server confirms it; update does the same.
        if (!isOnline())
            return Tasks.forException(offline());
        // Gson leaves out null fields, while Firestore stores them as null values.
        mDocuments.put(path, GSON.toJsonTree(data).getAsJsonObject());
        return Tasks.forResult(null);
    }

    /**
     * Fails when the document does not exist, as Firestore does.
     */
    synchronized Task<Void> update(String path, String field, Object value) {
        if (!isOnline())
            return Tasks.forException(offline());
        JsonObject document = mDocuments.get(path);
        if (document == null)
            return Tasks.forException(new Exception("NOT_FOUND: No document to update: " + path));
        document.add(field, GSON.toJsonTree(value));
        return Tasks.forResult(null);
    }

    synchronized Task<DocumentSnapshot> getDocument(String path) {
        if (!isOnline())
            return Tasks.forException(offline());
        JsonObject document = mDocuments.get(path);
        return Tasks.forResult(new DocumentSnapshot(document == null ? null : document.deepCopy()));
    }

    synchronized Task<QuerySnapshot> getCollection(String path) {
        if (!isOnline())
            return Tasks.forException(offline());
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, JsonObject> entry : mDocuments.tailMap(path + "/").entrySet()) {
            if (!entry.getKey().startsWith(path + "/"))
                break;
            if (entry.getKey().indexOf('/', path.length() + 1) < 0)
                documents.add(new QueryDocumentSnapshot(entry.getValue().deepCopy()));
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }

    private static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) ActivityThread.currentApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private static Exception offline() {
        return new Exception("UNAVAILABLE: the client is offline");
    }
}
