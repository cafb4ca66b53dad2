// Stands in for the app's backend: the replies it gives, {"code":0,"msg":"...","data":...}.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A reply body. Code 0 is success; a refused request carries another code and a msg.
 */
public class Reply {
    final String type;
    final String body;

    private Reply(String type, String body) {
        this.type = type;
        this.body = body;
    }

    public static Reply ok(Object data, String msg) {
        return json(0, msg, data);
    }

    public static Reply fail(int code, String msg) {
        return json(code, msg, null);
    }

    /** A plain text body (IS_DEVICE answers a bare "true"/"false"). */
    public static Reply text(String body) {
        return new Reply("text/plain; charset=utf-8", body);
    }

    private static Reply json(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return new Reply("application/json; charset=utf-8", StubServer.GSON.toJson(m));
    }
}
