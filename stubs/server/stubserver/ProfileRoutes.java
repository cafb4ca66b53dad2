// Stands in for the app's backend: users' profiles, works and liked videos, follows and fans, user search and editing one's own profile.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers (MiLeVideoApi name: method path under /video-api/):
 * GET_USER_INFO_USERID: GET user/profile, ADD_FOCUS_USER: GET follow/add, CANCEL_FOCUS: GET follow/cancel,
 * FANS_LIST: GET follow/fans, FOCUS_USER_LIST: GET follow/list, SEARCH_USER: GET user/search,
 * WORKS_LIST: GET video/works, LIKE_WORKS_LIST: GET video/liked,
 * UPDATE_SIGN: PUT user/signature, UPDATE_NICK_NAME: PUT user/nickname, CHANGE_HEAD: PUT user/face.
 * Every relationShip is the caller's to the user listed.
 */
public class ProfileRoutes extends Routes {

    @Override
    public void register(StubServer s) {
        s.get("user/profile", this::profile);
        s.get("follow/add", this::follow);
        s.get("follow/cancel", this::unfollow);
        s.get("follow/list", r -> users(r, true));
        s.get("follow/fans", r -> users(r, false));
        s.get("user/search", this::search);
        s.get("video/works", this::works);
        s.get("video/liked", this::liked);
        s.put("user/signature", r -> {
            r.user().signature = r.param("signature", "");
            return ok(null, "Signature saved");
        });
        s.put("user/nickname", r -> {
            if (r.param("nickName", "").trim().isEmpty()) {
                return fail(1001, "Please enter a nickname");
            }
            r.user().nickName = r.param("nickName").trim();
            return ok(null, "Nickname saved");
        });
        s.put("user/face", this::face);
    }

    /** Query userId: name, signature, face, the caller's relationShip, likes received, follows and fans. */
    private Reply profile(Req r) {
        State.User u = state.user(r.longParam("userId", 0));
        if (u == null) {
            return fail(1101, "No such user");
        }
        int likes = 0, follows = 0, fans = 0;
        for (State.Video v : state.videos) {
            likes += v.userId == u.id ? state.zanCount(v.id) : 0;
        }
        for (State.Follow f : state.follows) {
            follows += f.userId == u.id ? 1 : 0;
            fans += f.followUserId == u.id ? 1 : 0;
        }
        return ok(map("userDTO", map("nickName", u.nickName, "signature", u.signature, "faceUrl", u.faceUrl,
                        "relationShip", state.relationShip(r.user().id, u.id), "likes", likes, "follows", follows,
                        "fans", fans),
                "userInfoDTO", map("inviteCode", u.inviteCode)));
    }

    private Reply follow(Req r) {
        State.User u = state.user(r.longParam("followUserId", 0));
        if (u == null) {
            return fail(1101, "No such user");
        }
        if (u.id == r.user().id) {
            return fail(1102, "You cannot follow yourself");
        }
        if (state.follows(r.user().id, u.id)) {
            return fail(1103, "You already follow this user");
        }
        State.Follow f = new State.Follow();
        f.userId = r.user().id;
        f.followUserId = u.id;
        state.follows.add(f);
        return ok(null, "Followed");
    }

    private Reply unfollow(Req r) {
        long other = r.longParam("followUserId", 0);
        if (!state.follows.removeIf(f -> f.userId == r.user().id && f.followUserId == other)) {
            return fail(1104, "You do not follow this user");
        }
        return ok(null, "Unfollowed");
    }

    /** Query userId, limit, page: whom the user follows (following) or the user's fans, latest first. */
    private Reply users(Req r, boolean following) {
        long id = r.longParam("userId", 0);
        List<Object> rows = new ArrayList<>();
        for (State.Follow f : state.follows) {
            if ((following ? f.userId : f.followUserId) == id) {
                rows.add(0, row(r, state.user(following ? f.followUserId : f.userId)));
            }
        }
        return ok(page(r, rows));
    }

    /** Query nickName (any part, any case), limit, page. */
    private Reply search(Req r) {
        String name = r.param("nickName", "").trim().toLowerCase();
        if (name.isEmpty()) {
            return fail(1001, "Please enter a nickname");
        }
        List<Object> rows = new ArrayList<>();
        for (State.User u : state.users) {
            if (u.nickName != null && u.nickName.toLowerCase().contains(name)) {
                rows.add(row(r, u));
            }
        }
        return ok(page(r, rows));
    }

    private Map<String, Object> row(Req r, State.User u) {
        return map("userId", String.valueOf(u.id), "nickName", u.nickName, "faceUrl", u.faceUrl,
                "signature", u.signature, "relationShip", state.relationShip(r.user().id, u.id));
    }

    /** Query userId, limit, page: the user's videos, newest first; those under review only to the user. */
    private Reply works(Req r) {
        long id = r.longParam("userId", 0);
        List<State.Video> list = new ArrayList<>();
        for (State.Video v : state.videos) {
            if (v.userId == id && (v.state == 1 || id == r.user().id)) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparing((State.Video v) -> v.createDate).reversed());
        return ok(page(r, videos(r, list)));
    }

    /** Query userId, limit, page: the published videos the user liked, latest like first. */
    private Reply liked(Req r) {
        long id = r.longParam("userId", 0);
        List<State.Video> list = new ArrayList<>();
        for (State.Like l : state.likes) {
            State.Video v = state.video(l.videoId);
            if (l.userId == id && v != null && v.state == 1) {
                list.add(0, v);
            }
        }
        return ok(page(r, videos(r, list)));
    }

    private List<Object> videos(Req r, List<State.Video> list) {
        List<Object> rows = new ArrayList<>();
        for (State.Video v : list) {
            Map<String, Object> row = videoRow(v, r.user().id);
            row.put("state", v.state);
            row.put("playNum", v.playNum);
            rows.add(row);
        }
        return rows;
    }

    /** Query faceUrl: the src (no scheme) of an uploaded picture. */
    private Reply face(Req r) {
        String src = r.param("faceUrl", "");
        if (!files.holds(src)) {
            return fail(1011, "No such picture; upload it first");
        }
        r.user().faceUrl = src;
        return ok(null, "Avatar changed");
    }
}
