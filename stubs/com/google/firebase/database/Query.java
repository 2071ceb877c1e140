// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database, not served here): one-shot
// reads of the in-memory data of FirebaseDatabase, answered on the main thread as Firebase does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Query {
    final FirebaseDatabase mDatabase;
    final List<String> mPath;
    private final String mOrderByChild;
    private final int mLimitToLast;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, int limitToLast) {
        mDatabase = database;
        mPath = path;
        mOrderByChild = orderByChild;
        mLimitToLast = limitToLast;
    }

    /**
     * A second call replaces the order; Firebase throws IllegalArgumentException.
     */
    public Query orderByChild(String path) {
        return new Query(mDatabase, mPath, path, mLimitToLast);
    }

    /**
     * Zero or a negative limit means no limit here, unlike Firebase, which throws
     * IllegalArgumentException for a limit that is not positive.
     */
    public Query limitToLast(int limit) {
        return new Query(mDatabase, mPath, mOrderByChild, limit);
    }

    /**
     * The data is read when the answer is delivered, on the main thread, whatever thread calls.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        // onCancelled is never called, unlike Firebase, which calls it when the read is refused,
        // for example by security rules.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(read());
            }
        });
    }

    private DataSnapshot read() {
        JsonElement value = mDatabase.get(mPath);
        List<DataSnapshot> children = DataSnapshot.childrenOf(value);
        if (mOrderByChild == null && mLimitToLast == 0)
            return new DataSnapshot(value, children);
        // Stable sort of children already in key order, so equal values stay in key order.
        if (mOrderByChild != null) {
            Collections.sort(children, new Comparator<DataSnapshot>() {
                @Override
                public int compare(DataSnapshot a, DataSnapshot b) {
                    return compareValues(childValue(a), childValue(b));
                }
            });
        }
        if (mLimitToLast > 0 && children.size() > mLimitToLast)
            children = children.subList(children.size() - mLimitToLast, children.size());
        JsonObject result = new JsonObject();
        for (DataSnapshot child : children)
            result.add(child.mKey, child.mValue);
        return new DataSnapshot(value == null ? null : result, children);
    }

    private JsonElement childValue(DataSnapshot snapshot) {
        return snapshot.mValue.isJsonObject() ? snapshot.mValue.getAsJsonObject().get(mOrderByChild) : null;
    }

    /**
     * Firebase's order of child values: none, false, true, numbers, strings, objects.
     */
    private static int compareValues(JsonElement a, JsonElement b) {
        int rankA = rank(a), rankB = rank(b);
        if (rankA != rankB)
            return rankA - rankB;
        if (rankA == 1)
            return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
        if (rankA == 2)
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        if (rankA == 3)
            return a.getAsString().compareTo(b.getAsString());
        return 0;
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull())
            return 0;
        if (!value.isJsonPrimitive())
            return 4;
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        return primitive.isBoolean() ? 1 : primitive.isNumber() ? 2 : 3;
    }
}
