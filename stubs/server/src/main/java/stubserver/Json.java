// Stand-in for the app's shop server: small JSON helpers (Gson trees) shared by the stand-in's classes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

final class Json {
    private Json() {
    }

    /** Builds an object from key, value pairs; values may be String, Number, Boolean, JsonElement, Collection or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), el(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Money is sent as text with two decimals; the app reads it with getString and getDouble alike. */
    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        String s = str(o, key, null);
        if (s == null || s.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double dbl(JsonObject o, String key, double def) {
        String s = str(o, key, null);
        try {
            return s == null || s.isEmpty() ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Reads a key that holds JSON text, URL-encoded or not (the app sends both kinds, see server.md 1.2). */
    static JsonElement nested(JsonObject o, String key) {
        String s = str(o, key, null);
        if (s == null || s.trim().isEmpty()) return null;
        s = s.trim();
        if (!s.startsWith("{") && !s.startsWith("[")) s = URLDecoder.decode(s, StandardCharsets.UTF_8);
        try {
            return JsonParser.parseString(s);
        } catch (RuntimeException e) {
            throw new ApiException(1, "参数格式错误");
        }
    }

    /** Stand-in's error reply: any code other than 0 with a message. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
