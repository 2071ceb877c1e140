// Stand-in for io.realm.RealmObjectSchema (realm-android-library): an in-memory record of one
// class's fields (name -> type) and its primary key.
package io.realm;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final Map<String, Class<?>> mFields = new LinkedHashMap<>();
    private String mPrimaryKey;

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (mFields.containsKey(fieldName))
            throw new IllegalArgumentException("Field already exists: " + fieldName);
        mFields.put(fieldName, fieldType);
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY))
            mPrimaryKey = fieldName;
        return this;
    }
}
