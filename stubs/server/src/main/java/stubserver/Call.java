// Stand-in for the app's shop server: one API call as it arrived (method, `param` JSON, file parts, session).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import stubserver.Json.ApiException;

final class Call {
    final String method;
    final JsonObject p;
    final Map<String, byte[]> files;
    final String sid;
    final Store store;
    /** The reply's message; the app toasts it on success too. */
    String message = "操作成功";

    Call(String method, JsonObject p, Map<String, byte[]> files, String sid, Store store) {
        this.method = method;
        this.p = p;
        this.files = files;
        this.sid = sid;
        this.store = store;
    }

    /** The session's user; an unknown sid on a login-only method answers code -16 "未登录" (server.md section 2). */
    Store.User user() {
        Store.User u = sid == null ? null : store.sessions.get(sid);
        if (u == null) throw new ApiException(-16, "未登录");
        return u;
    }

    String str(String key) {
        return Json.str(p, key, "").trim();
    }

    int num(String key, int def) {
        return Json.num(p, key, def);
    }

    static ApiException fail(String message) {
        return new ApiException(1, message);
    }
}
