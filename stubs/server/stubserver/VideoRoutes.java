// Stands in for the app's backend: videos (feeds, works and liked lists, likes, comments, plays and watches, deletion).
package stubserver;

/**
 * Answers (MiLeVideoApi name: method path under /video-api/):
 * VIDEO_LIST: GET video/list, FOCUS_PAGE: GET video/follow-list, WORKS_LIST: GET video/works,
 * LIKE_WORKS_LIST: GET video/liked, VIDEO_LIKE: POST and DELETE video/like, VIDEO_IS_LIKE: POST video/is-like,
 * VIDEO_COMMENTS_LIST: GET video/comment/list, VIDEO_COMMENTS: POST and DELETE video/comment,
 * WATCH_VIDEO_LIST: POST video/watch, PLAY_NUMS: POST video/play, DELETE_VIDEO: DELETE video/delete.
 */
public class VideoRoutes extends Routes {

    @Override
    public void register(StubServer s) {
    }
}
