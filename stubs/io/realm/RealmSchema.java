// Stand-in for io.realm.RealmSchema (realm-android-library): an in-memory record of the stored
// classes by name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> mClasses = new HashMap<>();

    /** The class's schema, or null when the store has no such class. */
    public RealmObjectSchema get(String className) {
        return mClasses.get(className);
    }

    /**
     * Realm's own schema rejects an empty name and allows create only while mutable; this stub
     * accepts both.
     */
    public RealmObjectSchema create(String className) {
        if (mClasses.containsKey(className))
            throw new IllegalArgumentException("Class already exists: " + className);
        RealmObjectSchema objectSchema = new RealmObjectSchema();
        mClasses.put(className, objectSchema);
        return objectSchema;
    }
}
