// Stands in for the app's backend: the base of each area's routes, with the helpers they share.
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One area of the backend. {@link #register} adds its paths with StubServer.get/post/put/delete
 * (login required) or StubServer.route(method, path, false, handler) (no login).
 */
public abstract class Routes {

    protected StubServer server;
    protected State state;
    protected FileStore files;

    final void attach(StubServer s) {
        server = s;
        state = s.state();
        files = s.files();
        register(s);
    }

    public abstract void register(StubServer s);

    protected static Reply ok() {
        return ok(null);
    }

    protected static Reply ok(Object data) {
        return Reply.ok(data, "success");
    }

    protected static Reply ok(Object data, String msg) {
        return Reply.ok(data, msg);
    }

    protected static Reply fail(int code, String msg) {
        return Reply.fail(code, msg);
    }

    /** {"total": all.size(), "list": the page} for the request's page (from 1, default 1) and limit (default 10). */
    protected static Map<String, Object> page(Req r, List<?> all) {
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = Math.min(all.size(), (Math.max(1, r.intParam("page", 1)) - 1) * limit);
        return map("total", all.size(), "list", all.subList(from, Math.min(all.size(), from + limit)));
    }

    /** A VideoListBean list entry; checkZan and relationShip (to the author) are the caller me's. */
    protected Map<String, Object> videoRow(State.Video v, long me) {
        State.User author = state.user(v.userId);
        return map("id", v.id, "userId", String.valueOf(v.userId), "username", author.nickName,
                "faceUrl", author.faceUrl, "content", v.content, "coverUrl", v.coverUrl, "videoUrl", v.videoUrl,
                "zanCount", state.zanCount(v.id), "commCount", state.commCount(v.id),
                "checkZan", state.liked(me, v.id) ? 1 : 0, "relationShip", state.relationShip(me, v.userId));
    }

    /** An ordered JSON object from key, value, key, value... */
    protected static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
