/*
 * Part of the stand-in for the app's backend (BackendServer), for tests and the start command:
 * small helpers over Gson's JSON tree that the route classes use to read seed records and build
 * the response shapes of the app's beans.
 */
package com.mitanor.qiye.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

final class J {

    private J() {
    }

    /** An object from key/value pairs; values are JsonElements, Strings, Numbers, Booleans or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(el(x));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static List<JsonObject> list(JsonElement array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    static List<Integer> ints(JsonElement array) {
        List<Integer> out = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                out.add(e.getAsInt());
            }
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean() ? 1 : 0;
        }
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : e.getAsInt() != 0);
    }

    /** A shallow copy holding only the given keys that the source has. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    /** Copies every entry of {@code from} into {@code into} (overwriting) and returns {@code into}. */
    static JsonObject merge(JsonObject into, JsonObject from) {
        for (String k : from.keySet()) {
            into.add(k, from.get(k).deepCopy());
        }
        return into;
    }

    static JsonObject find(List<JsonObject> items, String key, int id) {
        for (JsonObject o : items) {
            if (i(o, key) == id) {
                return o;
            }
        }
        return null;
    }

    static <T> List<T> filter(List<T> items, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : items) {
            if (keep.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    static <T> JsonArray map(List<T> items, Function<T, ? extends JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) {
            JsonElement e = f.apply(t);
            if (e != null) {
                a.add(e);
            }
        }
        return a;
    }

    /** True when the keyword is empty or one of the fields contains it (case-insensitive). */
    static boolean matches(JsonObject o, String keywords, String... fields) {
        if (keywords == null || keywords.trim().isEmpty()) {
            return true;
        }
        String k = keywords.trim().toLowerCase();
        for (String f : fields) {
            String v = str(o, f);
            if (v != null && v.toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Fen as a yuan label, 1990 -> "19.90". */
    static String yuan(int fen) {
        return String.format(java.util.Locale.ROOT, "%d.%02d", fen / 100, Math.abs(fen % 100));
    }
}
