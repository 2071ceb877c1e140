// Stand-in for io.realm.RealmObjectSchema (realm-android-library): an in-memory record of one
// class's fields (name -> type).
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final Map<String, Class<?>> mFields = new LinkedHashMap<>();

    /**
     * Attributes are ignored here; Realm applies them, such as PRIMARY_KEY.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (mFields.containsKey(fieldName))
            throw new IllegalArgumentException("Field already exists: " + fieldName);
        mFields.put(fieldName, fieldType);
        return this;
    }
}
