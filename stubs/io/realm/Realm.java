// Stand-in for io.realm.Realm (realm-android-library, which needs Android's native library and
// Realm's bytecode transformer; neither runs on the JVM). Objects live in memory for the process,
// kept per class and keyed by the field annotated @PrimaryKey; the stored objects are the managed
// ones that queries return, copyFromRealm gives detached copies. Realm.init(Context) empties the
// store: a fresh process starts with no data, no schema and schema version 0. The first
// getDefaultInstance under a configuration with a higher schema version runs its migration on the
// in-memory schema record and stores the new version. Write transactions are serialized by one
// lock across threads; a transaction that throws is not rolled back.
package io.realm;

import android.content.Context;
import android.util.Log;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Map<Class<?>, Map<Object, RealmObject>> sStore = new HashMap<>();
    private static final ReentrantLock sWriteLock = new ReentrantLock();
    private static final ExecutorService sAsyncExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });
    private static RealmSchema sSchema = new RealmSchema();
    private static long sSchemaVersion;
    private static RealmConfiguration sDefaultConfiguration;

    private boolean mClosed, mInTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        synchronized (sStore) {
            sStore.clear();
            sSchema = new RealmSchema();
            sSchemaVersion = 0;
            sDefaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (sStore) {
            sDefaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (sStore) {
            if (sDefaultConfiguration == null)
                throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
            long newVersion = sDefaultConfiguration.mSchemaVersion;
            // A lower configured version passes and the stored one stays, unlike Realm, which
            // throws IllegalArgumentException.
            if (sSchemaVersion < newVersion) {
                if (sDefaultConfiguration.mMigration != null)
                    sDefaultConfiguration.mMigration.migrate(new DynamicRealm(sSchema), sSchemaVersion, newVersion);
                sSchemaVersion = newVersion;
            }
            return new Realm();
        }
    }

    public void close() {
        mClosed = true;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public boolean isInTransaction() {
        return mInTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        if (mInTransaction)
            throw new IllegalStateException("The Realm is already in a write transaction.");
        sWriteLock.lock();
        mInTransaction = true;
        try {
            transaction.execute(this);
        } finally {
            mInTransaction = false;
            sWriteLock.unlock();
        }
    }

    /** Runs the transaction on a background thread with that thread's own Realm instance. */
    public void executeTransactionAsync(final Transaction transaction) {
        checkOpen();
        sAsyncExecutor.execute(() -> {
            Realm realm = new Realm();
            try {
                realm.executeTransaction(transaction);
            } catch (RuntimeException e) {
                Log.e("Realm", "Async transaction failed", e);
            } finally {
                realm.close();
            }
        });
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    /** Stores a copy of the object, or copies its fields onto the stored one with the same primary key. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (!mInTransaction)
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        synchronized (sStore) {
            // A null object throws NullPointerException here; Realm throws
            // IllegalArgumentException.
            Map<Object, RealmObject> objects = sStore.get(object.getClass());
            if (objects == null) {
                objects = new LinkedHashMap<>();
                sStore.put(object.getClass(), objects);
            }
            Object key = primaryKey(object);
            E managed = (E) objects.get(key);
            if (managed == null) {
                managed = copy(object);
                objects.put(key, managed);
            } else {
                // Field values are copied by reference, so nested objects and lists stay shared
                // with the given object and are not stored, unlike Realm, which copies them in
                // deeply.
                copyFields(object, managed);
            }
            // Its fields can be set outside a transaction unchecked; Realm's managed objects throw
            // IllegalStateException then.
            return managed;
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        synchronized (sStore) {
            for (E object : objects)
                copies.add(copy(object));
        }
        return copies;
    }

    private void checkOpen() {
        // Only closing is checked, unlike Realm, which also throws IllegalStateException when an
        // instance is used on a thread other than the one that opened it.
        if (mClosed)
            throw new IllegalStateException("This Realm instance has already been closed.");
    }

    /** A snapshot of the stored objects of the class, in insertion order. */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> stored(Class<E> clazz) {
        synchronized (sStore) {
            Map<Object, RealmObject> objects = sStore.get(clazz);
            return objects == null ? new ArrayList<>() : new ArrayList<>((Collection<E>) (Collection<?>) objects.values());
        }
    }

    static Object fieldValue(Object object, String fieldName) {
        try {
            for (Field field : fields(object.getClass()))
                if (field.getName().equals(fieldName))
                    return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("No field '" + fieldName + "' in " + object.getClass().getSimpleName());
    }

    private static Object primaryKey(Object object) {
        for (Field field : fields(object.getClass()))
            if (field.isAnnotationPresent(PrimaryKey.class))
                return fieldValue(object, field.getName());
        throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key.");
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E source) {
        try {
            E target = (E) source.getClass().getDeclaredConstructor().newInstance();
            copyFields(source, target);
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyFields(Object source, Object target) {
        try {
            for (Field field : fields(source.getClass()))
                field.set(target, field.get(source));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
