package com.quateren.logotest.database;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Each step raises oldVersion, so a store at version 0 runs every step in one pass.
 */
public class Migration implements RealmMigration{
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // During a migration, a DynamicRealm is exposed. A DynamicRealm is an untyped variant of a normal Realm, but
        // with the same object creation and query capabilities.
        // A DynamicRealm uses Strings instead of Class references because the Classes might not even exist or have been
        // renamed.

        // Access the Realm schema in order to create, modify or delete classes and their fields.
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 0) {
            RealmObjectSchema logoSchema = schema.get("Logo");
            // Without this check, a schema that has no Logo class would throw here instead of
            // skipping the step.
            if(logoSchema != null)
                logoSchema.addField("mTimeSolvedInSeconds", long.class);
            oldVersion++;
        }
        // This step does not raise oldVersion, so it is the last step that runs.
        if (oldVersion == 1) {
            schema.create("OurApp")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("androidPackage", String.class)
                    .addField("imageUrl", String.class)
                    .addField("name", String.class)
                    .addField("rewardAmount", int.class)
                    .addField("isAvailable", boolean.class)
                    .addField("isRewarded", boolean.class);
        }
    }
}
