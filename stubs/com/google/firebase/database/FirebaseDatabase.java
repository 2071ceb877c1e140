// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not served here).
// Each URL's database starts from the sample server data, the class path resource firebase-sample-data.json
// (stubs/firebase-sample-data.json), and keeps writes in memory. The data lives as long as the running
// Application, that is one process (Robolectric makes a new Application for each test): a new start of the
// app finds the sample data again.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static final Map<String, FirebaseDatabase> sInstances = new HashMap<>();
    private static Application sApplication;
    private final JsonObject mRoot;

    private FirebaseDatabase(JsonObject root) {
        mRoot = root;
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        Application application = ActivityThread.currentApplication();
        if (application != sApplication) {
            sInstances.clear();
            sApplication = application;
        }
        // Any string is taken as a URL, while the real getInstance throws on a URL it cannot
        // parse.
        FirebaseDatabase database = sInstances.get(url);
        if (database == null) {
            database = new FirebaseDatabase(loadSampleData());
            sInstances.put(url, database);
        }
        return database;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    private static JsonObject loadSampleData() {
        InputStream in = FirebaseDatabase.class.getClassLoader().getResourceAsStream("firebase-sample-data.json");
        if (in == null)
            throw new IllegalStateException("firebase-sample-data.json is not on the class path");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return toTree(JsonParser.parseReader(reader)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A copy of the node at path, or null when there is none.
     */
    synchronized JsonElement get(List<String> path) {
        JsonElement node = mRoot;
        for (String key : path) {
            if (!node.isJsonObject() || (node = node.getAsJsonObject().get(key)) == null)
                return null;
        }
        return node.deepCopy();
    }

    /**
     * Creates the parents that are missing; a null value removes the node.
     */
    synchronized void set(List<String> path, Object value) {
        JsonObject parent = mRoot;
        for (String key : path.subList(0, path.size() - 1)) {
            JsonElement node = parent.get(key);
            if (node == null || !node.isJsonObject()) {
                node = new JsonObject();
                parent.add(key, node);
            }
            parent = node.getAsJsonObject();
        }
        String key = path.get(path.size() - 1);
        // Gson writes every non-transient field under its own name, private ones included, while
        // Firebase writes public getters and public fields and rejects arrays.
        JsonElement tree = toTree(GSON.toJsonTree(value));
        if (tree.isJsonNull())
            parent.remove(key);
        else
            parent.add(key, tree);
    }

    /**
     * Firebase keeps every node as a map: a list becomes children keyed "0", "1", ...; nulls are dropped.
     */
    private static JsonElement toTree(JsonElement element) {
        if (element.isJsonArray()) {
            JsonObject node = new JsonObject();
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++)
                if (!array.get(i).isJsonNull())
                    node.add(String.valueOf(i), toTree(array.get(i)));
            return node;
        }
        if (element.isJsonObject()) {
            JsonObject node = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet())
                if (!entry.getValue().isJsonNull())
                    node.add(entry.getKey(), toTree(entry.getValue()));
            return node;
        }
        return element;
    }

    /**
     * As Firebase reads a node back: children keyed by integers from 0, more than half of them present,
     * come back as a list.
     */
    static JsonElement toValue(JsonElement element) {
        if (!element.isJsonObject())
            return element;
        JsonObject node = element.getAsJsonObject();
        int max = -1;
        for (String key : node.keySet()) {
            Integer index = DataSnapshot.asIndex(key);
            if (index == null || index < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (node.size() > 0 && max < 2 * node.size() - 1) {
            JsonArray array = new JsonArray();
            for (int i = 0; i <= max; i++) {
                JsonElement child = node.get(String.valueOf(i));
                array.add(child == null ? JsonNull.INSTANCE : toValue(child));
            }
            return array;
        }
        JsonObject value = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : node.entrySet())
            value.add(entry.getKey(), toValue(entry.getValue()));
        return value;
    }
}
