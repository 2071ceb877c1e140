// Stand-in for io.realm.RealmQuery (realm-android-library): equality filters over the in-memory
// store of the Realm stand-in, matched by field name.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> mClass;
    private final List<String> mFieldNames = new ArrayList<>();
    private final List<Object> mValues = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        mClass = clazz;
    }

    /**
     * Realm's own equalTo has typed overloads and rejects unknown fields or mismatched types at
     * once; this stub accepts anything, checking nothing until findAll.
     */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        mFieldNames.add(fieldName);
        mValues.add(value);
        return this;
    }

    /**
     * Realm's own results update live as the store changes; these are computed once here.
     */
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (E object : Realm.stored(mClass)) {
            boolean match = true;
            for (int i = 0; i < mFieldNames.size() && match; i++)
                match = Objects.equals(Realm.fieldValue(object, mFieldNames.get(i)), mValues.get(i));
            if (match)
                matches.add(object);
        }
        return new RealmResults<>(matches);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() {
        return findAll().size();
    }
}
