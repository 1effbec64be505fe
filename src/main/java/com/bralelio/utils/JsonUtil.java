package com.bralelio.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Reads the server's JSON answers with Gson. A text that is not a JSON object gives false or null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    private static JsonElement get(String json, String key) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement value = object.get(key);
            return value == null || value.isJsonNull() ? null : value;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean getBoolean(String json, String key) {
        JsonElement value = get(json, key);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    /** The value of a key as text: a string or number as it is, an object or array as its JSON text. */
    public static String getString(String json, String key) {
        JsonElement value = get(json, key);
        return value == null ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static <T> T getBean(String json, Class<T> cls) {
        return json == null ? null : GSON.fromJson(json, cls);
    }

    public static <T> ArrayList<T> getBeanList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        if (json != null) {
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(GSON.fromJson(element, cls));
            }
        }
        return list;
    }
}
