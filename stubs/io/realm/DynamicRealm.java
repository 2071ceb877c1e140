// Stand-in for io.realm.DynamicRealm (realm-android-library): the untyped Realm handed to a
// migration; here it only gives the in-memory schema record.
package io.realm;

public class DynamicRealm {
    private final RealmSchema mSchema;

    DynamicRealm(RealmSchema schema) {
        mSchema = schema;
    }

    public RealmSchema getSchema() {
        return mSchema;
    }
}
