// Stand-in for io.realm.RealmConfiguration (realm-android-library): the schema version and the
// migration that runs when the stored version is lower.
package io.realm;

public class RealmConfiguration {
    final long mSchemaVersion;
    final RealmMigration mMigration;

    private RealmConfiguration(Builder builder) {
        mSchemaVersion = builder.mSchemaVersion;
        mMigration = builder.mMigration;
    }

    public static class Builder {
        private long mSchemaVersion;
        private RealmMigration mMigration;

        public Builder schemaVersion(long schemaVersion) {
            // A negative version is kept, unlike Realm, which throws IllegalArgumentException.
            mSchemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            mMigration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
