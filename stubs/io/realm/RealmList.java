// Stand-in for io.realm.RealmList (realm-android-library): a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
