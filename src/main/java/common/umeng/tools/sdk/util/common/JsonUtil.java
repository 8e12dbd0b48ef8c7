/*
 * Safe accessors over org.json: parse turns text into an object or null, and each key-based opt
 * method sends its lookup through the private get helper, which folds a null object, null key,
 * absent key and JSON null into null before any conversion. Every public method catches Throwable
 * and falls back to its default.
 */
package common.umeng.tools.sdk.util.common;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lookups that never throw: a null container, a missing key or index, JSON null or a value of the
 * wrong type give def.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Object get(JSONObject obj, String key) {
        // isNull is true both for a missing key and for JSON null, so either case returns null
        // here.
        if (obj == null || key == null || obj.isNull(key)) {
            return null;
        }
        return obj.opt(key);
    }

    public static String optString(JSONObject obj, String key, String def) {
        try {
            Object value = get(obj, key);
            // Any non-null value is stringified: a number 5 gives "5", a nested object its JSON
            // text.
            return value == null ? def : value.toString();
        } catch (Throwable e) {
            return def;
        }
    }

    public static int optInt(JSONObject obj, String key, int def) {
        try {
            // obj.optInt coerces: a string "12" gives 12, 3.9 gives 3, while "abc" falls back to
            // def.
            return get(obj, key) == null ? def : obj.optInt(key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static long optLong(JSONObject obj, String key, long def) {
        try {
            return get(obj, key) == null ? def : obj.optLong(key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    /**
     * Under org.json, the strings "true" and "false" in any case also count as booleans; other
     * values give def.
     */
    public static boolean optBoolean(JSONObject obj, String key, boolean def) {
        try {
            return get(obj, key) == null ? def : obj.optBoolean(key, def);
        } catch (Throwable e) {
            return def;
        }
    }

    public static JSONObject optObject(JSONObject obj, String key, JSONObject def) {
        try {
            Object value = get(obj, key);
            // A value of another type, such as an array under this key, gives def rather than
            // throwing.
            return value instanceof JSONObject ? (JSONObject) value : def;
        } catch (Throwable e) {
            return def;
        }
    }

    public static JSONArray optArray(JSONObject obj, String key, JSONArray def) {
        try {
            Object value = get(obj, key);
            return value instanceof JSONArray ? (JSONArray) value : def;
        } catch (Throwable e) {
            return def;
        }
    }

    public static JSONObject optObjectAt(JSONArray array, int index, JSONObject def) {
        try {
            // opt returns null for an index outside the array, so an out-of-range index gives def.
            Object value = array == null ? null : array.opt(index);
            return value instanceof JSONObject ? (JSONObject) value : def;
        } catch (Throwable e) {
            return def;
        }
    }

    public static String optStringAt(JSONArray array, int index, String def) {
        try {
            // isNull also covers an index out of range, so the later opt can't return null.
            if (array == null || array.isNull(index)) {
                return def;
            }
            return array.opt(index).toString();
        } catch (Throwable e) {
            return def;
        }
    }
}
