// Stand-in for io.realm.FieldAttribute (realm-android-library).
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
