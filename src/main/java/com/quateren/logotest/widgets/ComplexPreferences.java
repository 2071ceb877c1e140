/*
 * Stores whole objects in a named SharedPreferences file as JSON strings made by one shared Gson,
 * and reads them back into a given class. One editor is made in the constructor and kept, so
 * several putObject calls stay pending together. getObject reads them only after commit has
 * written them, and commit writes synchronously.
 */
package com.quateren.logotest.widgets;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences that hold whole objects, each stored under its key as Gson's JSON of its fields.
 * putObject calls gather in one editor until commit.
 */
public class ComplexPreferences {

    /**
     * A single Gson is shared by every instance, since it holds no per-file state.
     */
    private static final Gson GSON = new Gson();
    private final SharedPreferences mPreferences;
    private final SharedPreferences.Editor mEditor;

    private ComplexPreferences(Context context, String namePreferences, int mode) {
        mPreferences = context.getSharedPreferences(namePreferences, mode);
        // Made once and reused, so the edits from separate putObject calls collect here until
        // commit.
        mEditor = mPreferences.edit();
    }

    public static ComplexPreferences getComplexPreferences(Context context, String namePreferences, int mode) {
        return new ComplexPreferences(context, namePreferences, mode);
    }

    public void putObject(String key, Object object) {
        mEditor.putString(key, GSON.toJson(object));
    }

    public void commit() {
        mEditor.commit();
    }

    /**
     * Null when nothing is stored under key. Fields missing from the stored JSON keep the values the
     * class's constructor gives them.
     */
    public <T> T getObject(String key, Class<T> a) {
        String json = mPreferences.getString(key, null);
        return json == null ? null : GSON.fromJson(json, a);
    }
}
