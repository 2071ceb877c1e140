// Stand-in for io.realm.RealmResults (realm-android-library): a read-only snapshot of the stored
// (managed) objects a query matched. Use Realm.copyFromRealm for a list that can be changed.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final List<E> mItems;

    RealmResults(List<E> items) {
        mItems = items;
    }

    @Override
    public E get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }
}
