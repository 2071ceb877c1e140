// Stand-in for io.realm.annotations.PrimaryKey (realm-android-library), which needs Realm's native
// library and bytecode transformer. Kept at run time so the Realm stand-in finds the key by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
