package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's data: a fresh copy of stubs/server/data.json (-Dserver.data), changed in
 * memory by the calls, and the files uploaded to it (with stubs/server/files/ as the stored ones).
 */
public class Data {
    public final JsonObject root;
    private final File dir;
    private final Map<String, byte[]> files = new HashMap<>();

    private Data(JsonObject root, File dir) {
        this.root = root;
        this.dir = dir;
    }

    static Data load() throws IOException {
        File file = new File(System.getProperty("server.data", "stubs/server/data.json"));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new Data(JsonParser.parseString(text).getAsJsonObject(), file.getAbsoluteFile().getParentFile());
    }

    /** The records under a top-level key (an empty list is made when there is none). */
    public JsonArray list(String key) {
        if (!root.has(key)) {
            root.add(key, new JsonArray());
        }
        return root.getAsJsonArray(key);
    }

    /** The first record under key whose fields, as text, equal the values; null when none does. */
    public JsonObject find(String key, String... fieldsAndValues) {
        List<JsonObject> found = where(key, fieldsAndValues);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every record under key whose fields, as text, equal the values (given as field, value, field, value…). */
    public List<JsonObject> where(String key, String... fieldsAndValues) {
        List<JsonObject> found = new ArrayList<>();
        records:
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                String value = fieldsAndValues[i + 1];
                if (value == null || !value.equals(str(o, fieldsAndValues[i]))) {
                    continue records;
                }
            }
            found.add(o);
        }
        return found;
    }

    /** One more than the largest number in field among the records under key. */
    public int nextId(String key, String field) {
        int max = 0;
        for (JsonElement e : list(key)) {
            JsonElement id = e.getAsJsonObject().get(field);
            if (id != null && !id.isJsonNull()) {
                max = Math.max(max, id.getAsInt());
            }
        }
        return max + 1;
    }

    /** Stores an uploaded file under its path. */
    public void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** An uploaded file, or a stored one from stubs/server/files; null when neither exists. */
    public byte[] file(String path) throws IOException {
        if (files.containsKey(path)) {
            return files.get(path);
        }
        File stored = new File(new File(dir, "files"), new File(path).getName());
        return stored.isFile() ? Files.readAllBytes(stored.toPath()) : null;
    }

    /** A new object with the given fields of a record. */
    public static JsonObject copy(JsonObject from, String... fields) {
        JsonObject o = new JsonObject();
        for (String field : fields) {
            o.add(field, from.get(field));
        }
        return o;
    }

    /** A field as text (null when absent or null). */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
