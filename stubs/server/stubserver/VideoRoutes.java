// Stands in for the app's backend: videos (feeds, likes, comments, plays and watches, deletion).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers (MiLeVideoApi name: method path under /video-api/):
 * VIDEO_LIST: GET video/list, FOCUS_PAGE: GET video/follow-list (a user's works and liked lists
 * are ProfileRoutes'), VIDEO_LIKE: POST and DELETE video/like, VIDEO_IS_LIKE: POST video/is-like,
 * VIDEO_COMMENTS_LIST: GET video/comment/list, VIDEO_COMMENTS: POST and DELETE video/comment,
 * WATCH_VIDEO_LIST: POST video/watch, PLAY_NUMS: POST video/play, DELETE_VIDEO: DELETE video/delete.
 * Feeds hold published videos only, newest first; the caller's like (checkZan) and relationShip
 * to the author are per caller.
 */
public class VideoRoutes extends Routes {

    private static final Comparator<State.Video> NEWEST = Comparator.comparing((State.Video v) -> v.createDate)
            .thenComparingLong(v -> v.id).reversed();

    @Override
    public void register(StubServer s) {
        s.get("video/list", r -> ok(page(r, feed(r.user(), false))));
        s.get("video/follow-list", r -> {
            List<Map<String, Object>> rows = feed(r.user(), true);
            return rows.isEmpty() ? fail(3000, "No videos from the users you follow") : ok(page(r, rows));
        });
        s.get("video/comment/list", this::comments);
        s.post("video/comment", this::addComment);
        s.delete("video/comment", this::deleteComment);
        s.post("video/like", r -> like(r, true));
        s.delete("video/like", r -> like(r, false));
        s.post("video/is-like", r -> {
            State.Video v = state.video(r.longParam("videoId", 0));
            return v == null ? noVideo() : ok(map("checkZan", state.liked(r.user().id, v.id) ? 1 : 0,
                    "zanCount", state.zanCount(v.id)));
        });
        s.post("video/watch", r -> count(r, false));
        s.post("video/play", r -> count(r, true));
        s.delete("video/delete", this::deleteVideo);
    }

    /** Published videos, newest first; followed = only those of users the caller follows. */
    private List<Map<String, Object>> feed(State.User me, boolean followed) {
        List<State.Video> videos = new ArrayList<>();
        for (State.Video v : state.videos) {
            if (v.state == 1 && (!followed || state.follows(me.id, v.userId))) {
                videos.add(v);
            }
        }
        videos.sort(NEWEST);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Video v : videos) {
            rows.add(videoRow(v, me.id));
        }
        return rows;
    }

    private Reply comments(Req r) {
        long videoId = r.longParam("videoId", 0);
        List<State.Comment> found = new ArrayList<>();
        for (State.Comment c : state.comments) {
            if (c.videoId == videoId) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparing((State.Comment c) -> c.createDate).thenComparingLong(c -> c.id).reversed());
        List<Object> rows = new ArrayList<>();
        for (State.Comment c : found) {
            State.User u = state.user(c.userId);
            rows.add(map("id", c.id, "userId", String.valueOf(c.userId), "nickName", u.nickName, "faceUrl", u.faceUrl,
                    "commContent", c.commContent, "createDate", c.createDate));
        }
        return ok(page(r, rows));
    }

    private Reply addComment(Req r) {
        State.Video v = state.video(r.longParam("videoId", 0));
        String content = r.param("commContent", "").trim();
        if (v == null) {
            return noVideo();
        }
        if (content.isEmpty()) {
            return fail(1102, "The comment cannot be empty");
        }
        State.Comment c = new State.Comment();
        c.id = state.nextId();
        c.videoId = v.id;
        c.userId = r.user().id;
        c.commContent = content;
        c.createDate = State.now();
        state.comments.add(c);
        return ok(map("id", c.id, "commCount", state.commCount(v.id)));
    }

    private Reply deleteComment(Req r) {
        long id = r.longParam("id", 0);
        for (State.Comment c : state.comments) {
            if (c.id == id) {
                if (c.userId != r.user().id) {
                    return fail(1104, "You can only delete your own comments");
                }
                state.comments.remove(c);
                return ok(null, "Comment deleted");
            }
        }
        return fail(1103, "No such comment");
    }

    /** Like (on) or unlike; the body's userId names the author and is not needed here. */
    private Reply like(Req r, boolean on) {
        State.Video v = state.video(r.longParam("videoId", 0));
        if (v == null) {
            return noVideo();
        }
        long me = r.user().id;
        if (state.liked(me, v.id) == on) {
            return on ? fail(1105, "You already like this video") : fail(1106, "You have not liked this video");
        }
        if (on) {
            State.Like l = new State.Like();
            l.userId = me;
            l.videoId = v.id;
            state.likes.add(l);
        } else {
            state.likes.removeIf(l -> l.userId == me && l.videoId == v.id);
        }
        return ok(map("checkZan", on ? 1 : 0, "zanCount", state.zanCount(v.id)));
    }

    /** A play (PLAY_NUMS) or a watch record (WATCH_VIDEO_LIST) of the video ?id=. */
    private Reply count(Req r, boolean play) {
        State.Video v = state.video(r.longParam("id", 0));
        if (v == null) {
            return noVideo();
        }
        if (play) {
            v.playNum++;
        } else {
            v.watchNum++;
        }
        return ok(map("playNum", v.playNum, "watchNum", v.watchNum));
    }

    private Reply deleteVideo(Req r) {
        State.Video v = state.video(r.longParam("id", 0));
        if (v == null) {
            return noVideo();
        }
        if (v.userId != r.user().id) {
            return fail(1107, "You can only delete your own videos");
        }
        state.videos.remove(v);
        state.comments.removeIf(c -> c.videoId == v.id);
        state.likes.removeIf(l -> l.videoId == v.id);
        return ok(null, "Video deleted");
    }

    private static Reply noVideo() {
        return fail(1101, "No such video");
    }
}
