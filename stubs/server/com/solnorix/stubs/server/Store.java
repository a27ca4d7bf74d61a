// Stand-in server (the product's server is not part of this project): its data, in memory. Each
// top-level array of seed.json is a collection of JSON objects (other top-level values are notes);
// uploaded files are kept here too. Field values are compared as text, so 1001 matches "1001".
package com.solnorix.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    private final Map<String, List<JsonObject>> collections = new HashMap<String, List<JsonObject>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private long nextId;

    synchronized void load(JsonObject seed) {
        collections.clear();
        files.clear();
        long maxId = 0;
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (!entry.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> items = new ArrayList<JsonObject>();
            for (JsonElement item : entry.getValue().getAsJsonArray()) {
                JsonObject object = item.getAsJsonObject().deepCopy();
                items.add(object);
                if (object.has("id") && object.get("id").isJsonPrimitive() && object.get("id").getAsJsonPrimitive().isNumber()) {
                    maxId = Math.max(maxId, object.get("id").getAsLong());
                }
            }
            collections.put(entry.getKey(), items);
        }
        nextId = maxId + 1;
    }

    /** The live objects of a collection (a new list; an unknown collection is empty). */
    public synchronized List<JsonObject> list(String collection) {
        List<JsonObject> items = collections.get(collection);
        return items == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(items);
    }

    public synchronized List<JsonObject> where(String collection, String field, Object value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject item : list(collection)) {
            if (matches(item, field, value)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The first object whose field has the value, or null. */
    public synchronized JsonObject find(String collection, String field, Object value) {
        List<JsonObject> found = where(collection, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the object, giving it a new "id" when it has none; returns it. */
    public synchronized JsonObject insert(String collection, JsonObject item) {
        if (!item.has("id")) {
            item.addProperty("id", nextId());
        }
        List<JsonObject> items = collections.get(collection);
        if (items == null) {
            items = new ArrayList<JsonObject>();
            collections.put(collection, items);
        }
        items.add(item);
        return item;
    }

    /** Removes every object whose field has the value; true when any was removed. */
    public synchronized boolean remove(String collection, String field, Object value) {
        List<JsonObject> items = collections.get(collection);
        boolean removed = false;
        for (JsonObject item : where(collection, field, value)) {
            removed |= items.remove(item);
        }
        return removed;
    }

    public synchronized long nextId() {
        return nextId++;
    }

    /** Keeps the bytes and returns the URL they are served back under. */
    public synchronized String putFile(String fileName, byte[] bytes) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = "f" + nextId() + (dot >= 0 ? fileName.substring(dot).toLowerCase() : "");
        files.put(name, bytes);
        return StubServer.BASE_URL + "/files/" + name;
    }

    synchronized byte[] getFile(String name) {
        return files.get(name);
    }

    /** Objects as a JSON array (for answers). */
    public static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    /** A page answer (PageInfo): {pn, ps, tc (all rows), datas (the page's rows)}. */
    static JsonObject page(int pn, int ps, int tc, JsonArray datas) {
        JsonObject page = new JsonObject();
        page.addProperty("pn", pn);
        page.addProperty("ps", ps);
        page.addProperty("tc", tc);
        page.add("datas", datas);
        return page;
    }

    /** The field as text, "" when it is missing or null. */
    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean matches(JsonObject item, String field, Object value) {
        JsonElement element = item.get(field);
        if (element == null || element.isJsonNull()) {
            return value == null;
        }
        String text = element.isJsonPrimitive() ? element.getAsString() : element.toString();
        return value != null && text.equals(String.valueOf(value));
    }
}
