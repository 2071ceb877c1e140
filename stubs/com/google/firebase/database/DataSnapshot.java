// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database, not served here).
// getValue(Class) maps a node by property name: each JSON key goes to the class's field of the same name
// (with Gson), which is the name Firebase gives the bean's getter (getmDbVersion -> "mDbVersion",
// isIs_rewarded -> "is_rewarded").
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    final String mKey;
    final JsonElement mValue;
    private final List<DataSnapshot> mChildren;

    DataSnapshot(JsonElement value, List<DataSnapshot> children) {
        this(null, value, children);
    }

    private DataSnapshot(String key, JsonElement value, List<DataSnapshot> children) {
        mKey = key;
        mValue = value;
        mChildren = children;
    }

    public Iterable<DataSnapshot> getChildren() {
        return mChildren;
    }

    /**
     * Null when the node does not exist.
     */
    public <T> T getValue(Class<T> valueType) {
        // Unknown keys are skipped, and a mismatched type throws Gson's JsonSyntaxException, not
        // Firebase's DatabaseException.
        return mValue == null ? null : FirebaseDatabase.GSON.fromJson(FirebaseDatabase.toValue(mValue), valueType);
    }

    /**
     * The children in Firebase's key order: keys that are 32-bit integers first, by number, then the
     * others by text.
     */
    static List<DataSnapshot> childrenOf(JsonElement value) {
        List<DataSnapshot> children = new ArrayList<>();
        if (value == null || !value.isJsonObject())
            return children;
        for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet())
            children.add(new DataSnapshot(entry.getKey(), entry.getValue(), childrenOf(entry.getValue())));
        Collections.sort(children, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot a, DataSnapshot b) {
                Integer indexA = asIndex(a.mKey), indexB = asIndex(b.mKey);
                if (indexA != null && indexB != null)
                    return indexA.compareTo(indexB);
                if (indexA != null || indexB != null)
                    return indexA != null ? -1 : 1;
                return a.mKey.compareTo(b.mKey);
            }
        });
        return children;
    }

    static Integer asIndex(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
