// Part of the backend stand-in (a small working replacement for the app's backend server, which
// can't be had here): the in-memory store. Every top-level array of backend/seed.json is a
// collection of JSON records; other top-level entries are single values. Actions run under the
// store's lock; tests read what was stored through records(name).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

public class Store {
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final JsonObject values = new JsonObject();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<Integer, byte[]> fileContents = new HashMap<>();

    static Store fromSeed() throws IOException {
        Store store = new Store();
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IOException("backend/seed.json is not on the class path");
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Entry<String, JsonElement> entry : seed.entrySet()) {
                if (entry.getValue().isJsonArray()) {
                    List<JsonObject> records = store.records(entry.getKey());
                    entry.getValue().getAsJsonArray().forEach(e -> records.add(e.getAsJsonObject()));
                } else {
                    store.values.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return store;
    }

    /** The live records of a collection (created empty when absent). */
    public synchronized List<JsonObject> records(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    /** A single seeded value (a top-level entry of the seed that is not an array), or null. */
    public synchronized JsonElement value(String name) {
        return values.get(name);
    }

    /** Next free id of a collection: one above the highest "id" or "Id" of its records. */
    public synchronized int nextId(String collection) {
        int max = 0;
        for (JsonObject record : records(collection)) {
            JsonElement id = record.has("id") ? record.get("id") : record.get("Id");
            if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber())
                max = Math.max(max, id.getAsInt());
        }
        return max + 1;
    }

    /** Adds a record; one without "id" or "Id" gets the next free "id". */
    public synchronized JsonObject add(String collection, JsonObject record) {
        if (!record.has("id") && !record.has("Id"))
            record.addProperty("id", nextId(collection));
        records(collection).add(record);
        return record;
    }

    /** Records whose member key, as text, equals value (ignoring case). */
    public synchronized List<JsonObject> findAll(String collection, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records(collection)) {
            JsonElement member = record.get(key);
            if (member != null && member.isJsonPrimitive() && value != null && member.getAsString().equalsIgnoreCase(value))
                found.add(record);
        }
        return found;
    }

    /** The first record whose member key equals value (ignoring case), or null. */
    public synchronized JsonObject find(String collection, String key, String value) {
        List<JsonObject> found = findAll(collection, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user with this e-mail, or null. */
    public synchronized JsonObject user(String email) {
        return find("users", "email", email);
    }

    /** The customer (company) a user belongs to, or null. */
    public synchronized JsonObject customerOf(JsonObject user) {
        return user == null || !user.has("customerId") ? null
                : find("customers", "id", user.get("customerId").getAsString());
    }

    /** Issues a new access token for the user with this e-mail. */
    public synchronized String issueToken(String email) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, email);
        return token;
    }

    /** The user an access token was issued to, or null. */
    public synchronized JsonObject userByToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    /** Stores an uploaded file: a record in "files" {id, field, fileName, contentType, size} and its bytes. */
    public synchronized JsonObject saveFile(Request.Part part) {
        JsonObject record = new JsonObject();
        record.addProperty("field", part.field);
        record.addProperty("fileName", part.fileName);
        record.addProperty("contentType", part.contentType);
        record.addProperty("size", part.content.length);
        add("files", record);
        fileContents.put(record.get("id").getAsInt(), part.content);
        return record;
    }

    /** The bytes of a stored file, or null. */
    public synchronized byte[] fileContent(int id) {
        return fileContents.get(id);
    }

    /** A member as text; "" when absent or null (or the record is null). */
    static String text(JsonObject record, String key) {
        JsonElement value = record == null ? null : record.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The records as a JSON array. */
    static JsonArray array(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        records.forEach(array::add);
        return array;
    }
}
