// Stands in for the app's backend: one parsed request (query, urlencoded/multipart form or JSON body,
// uploaded files, the session token and the user it belongs to).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Query and form values and the top-level values of a JSON body all read through {@link #param}.
 */
public class Req {

    /** A file part of a multipart body. */
    public static class Upload {
        public String fileName;
        public String contentType;
        public byte[] bytes;
    }

    private final String token;
    private final Map<String, String> params = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    /** The logged-in user, or null (only on routes that need no login). */
    State.User user;

    Req(HttpExchange ex) throws IOException {
        token = ex.getRequestHeaders().getFirst("token");
        // The app concatenates query values unencoded, so a "+" is a plus, not a space.
        split(ex.getRequestURI().getRawQuery(), true);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            split(new String(body, StandardCharsets.UTF_8), false);
        } else if (body.length > 0 && type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                    if (m.getValue().isJsonPrimitive()) {
                        params.put(m.getKey(), m.getValue().getAsString());
                    }
                }
            }
        }
    }

    public String token() {
        return token;
    }

    /** The logged-in user; never null on routes registered with login. */
    public State.User user() {
        return user;
    }

    /** A query/form/JSON value, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** A value, or def when it is absent or empty. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        return (int) doubleParam(name, def);
    }

    public long longParam(String name, long def) {
        String v = param(name, null);
        return v == null ? def : (long) Double.parseDouble(v);
    }

    public double doubleParam(String name, double def) {
        String v = param(name, null);
        return v == null ? def : Double.parseDouble(v);
    }

    /** The files of a multipart body, in order. */
    public List<Upload> uploads() {
        return uploads;
    }

    private void split(String s, boolean keepPlus) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k, keepPlus), decode(v, keepPlus));
        }
    }

    private static String decode(String s, boolean keepPlus) {
        try {
            return URLDecoder.decode(keepPlus ? s.replace("+", "%2B") : s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2; // past the delimiter and its CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, split + 4, next - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName == null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Upload u = new Upload();
                u.fileName = fileName;
                int ct = head.toLowerCase().indexOf("content-type:");
                u.contentType = ct < 0 ? "application/octet-stream" : head.substring(ct + 13).split("\r\n")[0].trim();
                u.bytes = content;
                uploads.add(u);
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
