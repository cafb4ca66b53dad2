/*
 * Exercises the home feeds and the player screen under Robolectric, logged in and driven through
 * real views while the test server answers. Assertions look inside screens through reflection: get
 * reads private fields such as list_shouye, playAdapter, videoPlayer and mCurrentPosition. They
 * also look into the server's State, which tests change directly to add videos, comments, follows
 * and likes, undoing those changes in finally blocks. Events the screens post on EventBus are
 * collected in events. Activities built by feed and openPlayer are kept in opened, so tearDown can
 * destroy them. ShadowMediaPlayer gives every source a duration, so players prepare and play as
 * the main looper runs.
 */
package com.altavel.dumbo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.altavel.dumbo.MiLeApplication.MileApplication;
import com.altavel.dumbo.bean.CommentListBean;
import com.altavel.dumbo.bean.VideoListBean;
import com.altavel.dumbo.bean.WorksListBean;
import com.altavel.dumbo.event.AddCancelFocusEvent;
import com.altavel.dumbo.event.AddCancelFocusListEvent;
import com.altavel.dumbo.event.DeleteVideoEvent;
import com.altavel.dumbo.event.LikeUnLikeVideoEvent;
import com.altavel.dumbo.event.VideoLikeUnLikeEvent;
import com.altavel.dumbo.ui.PersonalInfoActivity;
import com.altavel.dumbo.ui.VideoPlayActivity;
import com.altavel.dumbo.ui.fragment.FocusFragment;
import com.altavel.dumbo.ui.fragment.RecommandFragment;
import com.altavel.dumbo.util.net.MiLeVideoApi;
import com.altavel.dumbo.view.DeleteSavePopwindow;
import com.altavel.dumbo.view.VideoPlayer;
import com.google.gson.Gson;
import com.lmx.library.media.VideoPlayRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.FileStore;
import stubserver.State;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static com.altavel.dumbo.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home feeds and the video player, logged in and started from MainActivity, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    /**
     * Events in the order they were posted; tests wait for a size, then read or remove entries.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Each one is paused, stopped and destroyed in tearDown, so no screen from one test is left
     * running into the next.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private State state;

    @Before
    public void setUp() throws Exception {
        // Every data source gets a duration of 600000 ms and no preparation delay, so prepareAsync
        // completes as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        state = TestServer.start().state();
        // Registration turns on the @Subscribe methods below; it is undone in tearDown.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // restore() ends any failures set with fail(); tests that fail an endpoint depend on this
        // to leave the server answering normally.
        TestServer.start().restore();
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : opened) {
            // Activities are taken down in lifecycle order, the same way the system would end
            // them.
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * One subscriber per event type: EventBus picks the method by its parameter type, so each one
     * records only its own kind of event.
     */
    @Subscribe
    public void on(LikeUnLikeVideoEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(VideoLikeUnLikeEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(AddCancelFocusEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(DeleteVideoEvent e) {
        events.add(e);
    }

    @Test
    public void recommendedFeedPlaysPagesAndRefreshes() throws Exception {
        // Added with the current time, this video is expected at the head of the recommended feed.
        State.Video first = addVideo(6);
        first.videoUrl += "#first";
        try {
            RecommandFragment f = feed("13800000001", "alice123", RecommandFragment.class);
            List<VideoListBean.DataBean.ListBean> list = get(f, "list_shouye");
            assertEquals(first.id, list.get(0).getId());
            // The first page starts playing on its own once the feed is shown, without any tap.
            assertEquals(VideoPlayer.State.PLAYING, player(f).getState());
            View video = page(f, 0).findViewById(R.id.flVideo);
            // A tap on the video area toggles pause: pausing shows img_pause, the next tap hides
            // it and plays again.
            video.performClick();
            assertEquals(VideoPlayer.State.PAUSE, player(f).getState());
            assertTrue(page(f, 0).findViewById(R.id.img_pause).isShown());
            video.performClick();
            assertEquals(VideoPlayer.State.PLAYING, player(f).getState());
            assertFalse(page(f, 0).findViewById(R.id.img_pause).isShown());
            video.performClick(); // left paused

            SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swipe_refresh);
            // A pull refreshes the feed and reloads its first page of 10 rows.
            TestServer.pullToRefresh(swipe);
            TestServer.waitFor(() -> !swipe.isRefreshing() && list.size() == 10);
            // the bottom loads page 2; the page in view keeps playing (no jump to video 0)
            list(f).smoothScrollToPosition(9);
            // Once the scroll to row 9 comes to rest at the end, the next page is asked for; it
            // adds 2 rows, 12 in all.
            settle();
            TestServer.waitFor(() -> list.size() == 12);
            // Both the adapter's position and the player's data source must point at row 9. A
            // restart at row 0 would break both.
            assertEquals(9, (int) get(get(f, "playAdapter"), "mCurrentPosition"));
            // The player receives the url given by the application's proxy, not the raw one, so
            // the expected value goes through the same proxy.
            String expected = MileApplication.getProxy(f.getContext()).getProxyUrl(list.get(9).getVideoUrl());
            assertEquals(DataSource.toDataSource(expected), shadowOf((MediaPlayer) get(player(f), "mediaPlayer")).getDataSource());
            // a page paused before is forgotten: the first tap here pauses
            page(f, 9).findViewById(R.id.flVideo).performClick();
            // The pause left on row 0 before the refresh does not carry over: the first tap on row
            // 9 pauses.
            assertEquals(VideoPlayer.State.PAUSE, player(f).getState());
        } finally {
            // Removes the added video from the server even if an assertion fails.
            state.videos.remove(first);
        }
    }

    @Test
    public void likeAndUnlikeChangeHeartCountAndServer() throws Exception {
        RecommandFragment f = feed("13800000001", "alice123", RecommandFragment.class);
        VideoListBean.DataBean.ListBean video = this.<List<VideoListBean.DataBean.ListBean>>get(f, "list_shouye").get(0);
        // The count before any click. The shown count must become count+1 after liking and count
        // again after unliking, for example 3, then 4, then 3.
        int count = state.zanCount(video.getId());
        View page = page(f, 0);
        for (boolean like : new boolean[]{true, false}) {
            page.findViewById(R.id.lin_zan).performClick();
            // Each click posts exactly one LikeUnLikeVideoEvent; removing it once it is read keeps
            // the size check at 1 for the next round.
            TestServer.waitFor(() -> events.size() == 1);
            LikeUnLikeVideoEvent e = (LikeUnLikeVideoEvent) events.remove(0);
            assertEquals(like, e.isLike());
            assertEquals(video.getId(), e.getVdl().getId());
            // User 1 is the one logged in with this mobile.
            assertEquals(like, state.liked(1, video.getId()));
            assertEquals(String.valueOf(count + (like ? 1 : 0)), text(page, R.id.zan_count));
            ImageView heart = page.findViewById(R.id.iv_like);
            // The heart is checked by the resource id its drawable was created from.
            assertEquals(like ? R.mipmap.icon_like_heart : R.mipmap.icon_like, shadowOf(heart.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void commentSheetPagesRefusesEmptyAndAdds() throws Exception {
        long id = 12; // the newest video, by Dave, without comments in the seed
        // Twelve comments by user 2 with times 10:10 to 10:21, so the newest is Comment 11. The
        // sheet's first page of 10 has to start with it.
        for (int i = 0; i < 12; i++) {
            State.Comment c = new State.Comment();
            // nextId gives ids that do not clash with the seed rows.
            c.id = state.nextId();
            c.videoId = id;
            c.userId = 2;
            c.commContent = "Comment " + i;
            c.createDate = "2024-03-13 10:" + (10 + i) + ":00";
            state.comments.add(c);
        }
        try {
            RecommandFragment f = feed("13800000001", "alice123", RecommandFragment.class);
            // Opening the sheet loads the first 10 comments, while the count label shows the
            // server's total of 12, not the number of rows loaded.
            page(f, 0).findViewById(R.id.lin_shouye_mess).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            List<CommentListBean.DataBean.ListBean> comments = get(f, "list_comment");
            TestServer.waitFor(() -> comments.size() == 10);
            assertEquals("12 comments", text(sheet.getWindow().getDecorView(), R.id.comment_nums));
            assertEquals("Comment 11", comments.get(0).getCommContent());
            // The sheet's list is laid out first, so the scroll has rows to move through.
            settle();
            ((RecyclerView) sheet.findViewById(R.id.recyc_comment_list)).smoothScrollToPosition(9);
            settle();
            // Reaching the end of the sheet's list loads the last 2 comments.
            TestServer.waitFor(() -> comments.size() == 12);

            sheet.findViewById(R.id.bt_submit_commit).performClick();
            // An empty comment is refused at once with a toast, without waiting for any reply.
            assertEquals(f.getString(R.string.comment_content_not_empty), ShadowToast.getTextOfLatestToast());
            ((EditText) sheet.findViewById(R.id.edit_add_comments)).setText("Nice one");
            sheet.findViewById(R.id.bt_submit_commit).performClick();
            // A posted comment goes to the top of the list, the label shows 13, and after a layout
            // pass the feed page's counter also shows 13.
            TestServer.waitFor(() -> comments.size() == 13);
            assertEquals("Nice one", comments.get(0).getCommContent());
            assertEquals("13 comments", text(sheet.getWindow().getDecorView(), R.id.comment_nums));
            assertEquals(13, state.commCount(id));
            settle();
            assertEquals("13", text(page(f, 0), R.id.comment_count));
        } finally {
            // Removes every comment on video 12, including the one the test posted.
            state.comments.removeIf(c -> c.videoId == id);
        }
    }

    @Test
    public void followHidesButtonAndAvatarOpensProfile() throws Exception {
        // Eve (5) does not follow Dave (4), the author of the newest video
        RecommandFragment f = feed("13800000005", "eve12345", RecommandFragment.class);
        // User 5 does not follow user 4, the author of the first video, so the follow button
        // shows.
        View follow = page(f, 0).findViewById(R.id.img_add_user);
        assertTrue(follow.isShown());
        try {
            // Following posts one AddCancelFocusEvent with focus true and the author's id as a
            // string, records the follow on the server, and hides the button after layout.
            follow.performClick();
            TestServer.waitFor(() -> events.size() == 1);
            AddCancelFocusEvent e = (AddCancelFocusEvent) events.get(0);
            assertTrue(e.isFocus());
            assertEquals("4", e.getUserId());
            assertTrue(state.follows(5, 4));
            settle();
            assertFalse(page(f, 0).findViewById(R.id.img_add_user).isShown());
        } finally {
            // The follow is removed before the avatar check, so the seed is restored even if an
            // assertion above failed.
            state.follows.removeIf(x -> x.userId == 5 && x.followUserId == 4);
        }
        // Tapping the avatar starts the profile screen, passing the author's id in userToUserId.
        page(f, 0).findViewById(R.id.user_head).performClick();
        Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("userToUserId"));
    }

    @Test
    public void unfollowFromAUserListShowsFollowInRecommended() throws Exception {
        RecommandFragment f = feed("13800000001", "alice123", RecommandFragment.class);
        // The event is the one a user list posts on unfollowing user 2. The checks follow the post
        // with no wait, so the feed must update while the post is handled on this thread. Each of
        // user 2's 3 rows must then show NOONE.
        EventBus.getDefault().post(new AddCancelFocusListEvent(false, "2"));
        int bob = 0;
        for (VideoListBean.DataBean.ListBean v : this.<List<VideoListBean.DataBean.ListBean>>get(f, "list_shouye")) {
            if ("2".equals(v.getUserId())) {
                assertEquals("NOONE", v.getRelationShip());
                bob++;
            }
        }
        assertEquals(3, bob);
    }

    @Test
    public void moreSavesAnotherUsersVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecommandFragment f = feed("13800000001", "alice123", RecommandFragment.class);
        page(f, 0).findViewById(R.id.lin_deletevideo).performClick();
        DeleteSavePopwindow popup = get(f, "deleteSavePopwindow");
        assertTrue(popup.isShowing());
        // For another user's video the popup hides delete and offers save; tapping save also
        // closes the popup.
        assertFalse(popup.getContentView().findViewById(R.id.lin_delete_video).isShown());
        popup.getContentView().findViewById(R.id.lin_save_video).performClick();
        assertFalse(popup.isShowing());
        // The saved file is looked for in this folder on external storage. Its size must equal the
        // server's clip.mp4 bytes, so the whole download was written.
        File folder = new File(Environment.getExternalStorageDirectory(), "0000AAA");
        TestServer.waitFor(() -> f.getString(R.string.save_video_sucess).equals(ShadowToast.getTextOfLatestToast()));
        int size = TestServer.start().files().get("clip.mp4").bytes.length;
        assertTrue(Arrays.stream(folder.listFiles()).anyMatch(x -> x.getName().endsWith(".mp4") && x.length() == size));
    }

    @Test
    public void moreDeletesOwnVideoAfterConfirming() throws Exception {
        // The new video belongs to user 1, who logs in below, so the more popup offers delete.
        State.Video mine = addVideo(1);
        try {
            RecommandFragment f = feed("13800000001", "alice123", RecommandFragment.class);
            page(f, 0).findViewById(R.id.lin_deletevideo).performClick();
            DeleteSavePopwindow popup = get(f, "deleteSavePopwindow");
            View delete = popup.getContentView().findViewById(R.id.lin_delete_video);
            assertTrue(delete.isShown());
            delete.performClick();
            // Delete asks in a dialog first. Confirming posts a DeleteVideoEvent with the id as a
            // string, removes the video on the server and from the feed, and shows the toast.
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.exchange_sure).performClick();
            TestServer.waitFor(() -> events.size() == 1);
            assertEquals(String.valueOf(mine.id), ((DeleteVideoEvent) events.get(0)).getVideoId());
            assertNull(state.video(mine.id));
            assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
            // the confirm dialog and the popup close, and the feed drops the video
            assertFalse(confirm.isShowing());
            // Both windows have to be closed after the confirmed delete.
            assertFalse(popup.isShowing());
            assertFalse(this.<List<VideoListBean.DataBean.ListBean>>get(f, "list_shouye").stream().anyMatch(v -> v.getId() == mine.id));
        } finally {
            state.videos.remove(mine);
        }
    }

    @Test
    public void followedFeedShowsFollowedUsersOrItsEmptyText() throws Exception {
        FocusFragment f = feed("13800000001", "alice123", FocusFragment.class);
        List<VideoListBean.DataBean.ListBean> list = get(f, "list_focus");
        // User 1's followed feed holds 5 videos, all by users 2 and 3; the user id is the failure
        // message.
        assertEquals(5, list.size());
        for (VideoListBean.DataBean.ListBean v : list) {
            assertTrue(v.getUserId(), Arrays.asList("2", "3").contains(v.getUserId()));
        }
        assertEquals(VideoPlayer.State.PLAYING, player(f).getState());
        // tearDown and setUp in the middle of the test reset the server and the screens, so the
        // second login starts clean.
        tearDown();
        setUp();

        // User 6 has an empty followed feed: the empty text shows and the list is hidden.
        FocusFragment empty = feed("13800000006", "frank123", FocusFragment.class);
        assertTrue(empty.getView().findViewById(R.id.text_emptys).isShown());
        assertFalse(empty.getView().findViewById(R.id.recyc_video).isShown());
    }

    @Test
    public void playerActivityPlaysTheChosenWorkAndLikesIt() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "alice123");
        // Two works rows in the single-quoted JSON form that Gson's fromJson reads. Both use the
        // same cover and clip files.
        String files = "',coverUrl:'" + FileStore.url("cover8.png") + "',videoUrl:'" + FileStore.url("clip.mp4");
        String works = "[{id:8,userId:'4',username:'Dave" + files + "',relationShip:'FANS'},"
                + "{id:9,userId:'5',username:'Eve" + files + "',relationShip:'NOONE'}]";
        ArrayList<WorksListBean.DataBean.ListBean> list = new ArrayList<>(Arrays.asList(
                new Gson().fromJson(works, WorksListBean.DataBean.ListBean[].class)));
        // positions chooses the row to start on: 1 here, so the second work, id 9, is the one that
        // plays.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("positions", 1).putExtra("videolist", list);
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        opened.add(c);
        settle();
        Object adapter = get(c.get(), "playAdapter");
        assertEquals(1, (int) get(adapter, "mCurrentPosition"));
        assertEquals(VideoPlayer.State.PLAYING, this.<VideoPlayer>get(adapter, "videoPlayer").getState());
        // Liking in the player posts a VideoLikeUnLikeEvent, not the feed's LikeUnLikeVideoEvent,
        // for id 9.
        try {
            ((VideoPlayRecyclerView) c.get().findViewById(R.id.recyc_video)).getRecyclerView().getLayoutManager()
                    .findViewByPosition(1).findViewById(R.id.lin_zan).performClick();
            TestServer.waitFor(() -> events.size() == 1);
            assertEquals(9, ((VideoLikeUnLikeEvent) events.get(0)).getVdl().getId());
            assertTrue(state.liked(1, 9));
        } finally {
            // Removes user 1's like on video 9 even if a check fails.
            state.likes.removeIf(l -> l.userId == 1 && l.videoId == 9);
        }
    }

    /**
     * Builds a video of the given user with state 1, the current time and the shared cover and
     * clip files. It is added to the server state and returned, so the caller can remove it in
     * finally.
     */
    private State.Video addVideo(long userId) {
        State.Video v = new State.Video();
        v.id = state.nextId();
        v.userId = userId;
        v.content = "Fresh clip";
        v.coverUrl = FileStore.url("cover1.png");
        v.videoUrl = FileStore.url("clip.mp4");
        v.state = 1;
        v.createDate = State.now();
        state.videos.add(v);
        return v;
    }

    /** Logs in, starts MainActivity and shows the feed of the given type with its first page loaded. */
    private <T extends Fragment> T feed(String mobile, String password, Class<T> type) throws Exception {
        // The session is stored before MainActivity is built, so the feeds load as this user.
        TestServer.login(RuntimeEnvironment.getApplication(), mobile, password);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        // Tab 0 of the home ViewPager is the followed feed and tab 1 the recommended one.
        Fragment home = c.get().getSupportFragmentManager().findFragmentByTag("shouye");
        ((ViewPager) home.getView().findViewById(R.id.viewp_main_video)).setCurrentItem(type == FocusFragment.class ? 0 : 1);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // The hidden dyLoadingView shows the first load has ended; the settle that follows
                // lets the first page lay out and start playing. The AssertionError below means no
                // child fragment of that type was found.
                TestServer.waitFor(() -> !this.<View>get(f, "dyLoadingView").isShown());
                settle();
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /** Runs the main looper's clock on, so layouts, scrolls and player preparing finish. */
    private static void settle() throws InterruptedException {
        // 15 rounds of 100 ms move the looper clock on by 1.5 s. The short real sleeps give
        // background threads time to post their results.
        for (int i = 0; i < 15; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * The RecyclerView inside the VideoPlayRecyclerView that holds the pages.
     */
    private static RecyclerView list(Fragment f) {
        return ((VideoPlayRecyclerView) f.getView().findViewById(R.id.recyc_video)).getRecyclerView();
    }

    private static View page(Fragment f, int position) {
        // Returns null when that row is not laid out, which tests use to show a list has no row
        // there.
        return list(f).getLayoutManager().findViewByPosition(position);
    }

    private VideoPlayer player(Fragment f) {
        return get(get(f, "playAdapter"), "videoPlayer");
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Object o, String name) {
        // Walks up from the runtime class, because getDeclaredField sees only fields declared in
        // that one class. The cast to T is unchecked, so a wrong type fails with
        // ClassCastException at the caller.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(o);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    @Test
    public void aPageLeftWithinThreeSecondsIsNotCountedAsWatched() throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
        // The first frame is reported at 30000 ms of play, and this test moves the looper clock to
        // reach it.
        info.scheduleInfoAtOffset(30000, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0); // when the test says so
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
        RecommandFragment f = feed("13800000001", "alice123", RecommandFragment.class);
        List<VideoListBean.DataBean.ListBean> list = get(f, "list_shouye");
        // The server records of rows 0 and 1, with their watch counts read before anything
        // happens.
        State.Video left = state.video(list.get(0).getId()), watched = state.video(list.get(1).getId());
        int leftWatches = left.watchNum, watchedWatches = watched.watchNum;
        try {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30)); // the first frame shows
            list(f).scrollToPosition(1); // and the user moves on at once
            // Up to 100 steps of 20 ms, which is 2 s of looper time, for the adapter to move to
            // row 1.
            for (int i = 0; i < 100 && (int) get(get(f, "playAdapter"), "mCurrentPosition") != 1; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // Another 30 s gives row 1 its first frame and long playing time, so its count must
            // rise while row 0, left at once after its first frame, keeps its count.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
            TestServer.waitFor(() -> watched.watchNum > watchedWatches);
            assertEquals(leftWatches, left.watchNum);
        } finally {
            // Restores both counts on the server records.
            left.watchNum = leftWatches;
            watched.watchNum = watchedWatches;
        }
    }

    @Test
    public void aVideoWhoseCoverFailsStillPlays() throws Exception {
        // The added video has no cover url, yet it must lead the feed, play, and fill its page
        // with the video area.
        State.Video bare = addVideo(6);
        bare.coverUrl = null;
        try {
            RecommandFragment f = feed("13800000001", "alice123", RecommandFragment.class);
            assertEquals(bare.id, this.<List<VideoListBean.DataBean.ListBean>>get(f, "list_shouye").get(0).getId());
            assertEquals(VideoPlayer.State.PLAYING, player(f).getState());
            assertEquals(page(f, 0).getHeight(), page(f, 0).findViewById(R.id.flVideo).getHeight());
        } finally {
            state.videos.remove(bare);
        }
        // The player screen, opened on a row with no cover field at all, must also play.
        VideoPlayActivity player = openPlayer("[{id:8,userId:'4',videoUrl:'" + FileStore.url("clip.mp4") + "'}]", 0);
        Object adapter = get(player, "playAdapter");
        assertEquals(VideoPlayer.State.PLAYING, this.<VideoPlayer>get(adapter, "videoPlayer").getState());
    }

    @Test
    public void followingAFanFromThePlayerMakesFriends() throws Exception {
        // One work by user 4 with relation FANS. Following it from the player must change the
        // relation to TWOFOLLOW both on the server and in the screen's list.
        VideoPlayActivity player = openPlayer("[{id:8,userId:'4',username:'Dave',coverUrl:'" + FileStore.url("cover8.png")
                + "',videoUrl:'" + FileStore.url("clip.mp4") + "',relationShip:'FANS'}]", 0);
        try {
            ((VideoPlayRecyclerView) player.findViewById(R.id.recyc_video)).getRecyclerView().getLayoutManager()
                    .findViewByPosition(0).findViewById(R.id.img_add_user).performClick();
            TestServer.waitFor(() -> events.size() == 1);
            assertEquals("TWOFOLLOW", state.relationShip(1, 4));
            assertEquals("TWOFOLLOW", this.<List<WorksListBean.DataBean.ListBean>>get(player, "list").get(0).getRelationShip());
        } finally {
            state.follows.removeIf(x -> x.userId == 1 && x.followUserId == 4);
        }
    }

    /** Logs Alice in and opens the player on these works (JSON rows) at position. */
    private VideoPlayActivity openPlayer(String works, int position) throws Exception {
        // Each call logs in again before building the screen; settle then lets the chosen row
        // prepare and play.
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "alice123");
        ArrayList<WorksListBean.DataBean.ListBean> list = new ArrayList<>(Arrays.asList(
                new Gson().fromJson(works, WorksListBean.DataBean.ListBean[].class)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("positions", position).putExtra("videolist", list);
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        opened.add(c);
        settle();
        return c.get();
    }

    @Test
    public void recommendedFeedRecoversFromFailedLoads() throws Exception {
        StubServer server = TestServer.start();
        // The endpoint fails until restore(). The first load still hides the loading view, so feed
        // returns, and the toast shows net_exception.
        server.fail(MiLeVideoApi.VIDEO_LIST);
        RecommandFragment f = feed("13800000001", "alice123", RecommandFragment.class); // its loading view goes
        assertEquals(f.getString(R.string.net_exception), ShadowToast.getTextOfLatestToast());
        server.restore();
        List<VideoListBean.DataBean.ListBean> list = get(f, "list_shouye");
        SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swipe_refresh);
        TestServer.pullToRefresh(swipe);
        // After restore, a pull loads a full page of 10 rows.
        TestServer.waitFor(() -> !swipe.isRefreshing() && list.size() == 10);
        settle();
        assertTrue(page(f, 0).isShown());
        // a failed refresh stops the spinner and leaves no row of the emptied list
        server.fail(MiLeVideoApi.VIDEO_LIST);
        TestServer.pullToRefresh(swipe);
        TestServer.waitFor(() -> !swipe.isRefreshing());
        settle();
        // No row at position 0 means the list was emptied and stays empty after the failed
        // refresh.
        assertNull(page(f, 0));
    }

    @Test
    public void followedFeedRecoversFromFailedLoads() throws Exception {
        // six more clips by Bob, whom Alice follows: her followed feed has 11 videos, two pages
        List<State.Video> added = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            added.add(addVideo(2));
        }
        // The suffix is added to the last of the six videos.
        added.get(5).videoUrl += "#first";
        StubServer server = TestServer.start();
        try {
            FocusFragment f = feed("13800000001", "alice123", FocusFragment.class);
            List<VideoListBean.DataBean.ListBean> list = get(f, "list_focus");
            SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swipe_refresh);
            // a failed refresh stops the spinner, tells the user and leaves no row of the emptied list
            server.fail(MiLeVideoApi.FOCUS_PAGE);
            TestServer.pullToRefresh(swipe);
            TestServer.waitFor(() -> !swipe.isRefreshing());
            assertEquals(f.getString(R.string.net_exception), ShadowToast.getTextOfLatestToast());
            settle();
            // No row left after the failed pull, the same as in the recommended feed.
            assertNull(page(f, 0));
            server.restore();
            TestServer.pullToRefresh(swipe);
            TestServer.waitFor(() -> !swipe.isRefreshing() && list.size() == 10);
            settle();
            // page 2 fails at the bottom; the next bottom asks for page 2 again
            int toasts = ShadowToast.shownToastCount();
            server.fail(MiLeVideoApi.FOCUS_PAGE);
            list(f).smoothScrollToPosition(9);
            settle();
            TestServer.waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
            server.restore();
            // Scrolling up one row and back to the end makes a new bottom event. Page 2 is asked
            // for again and adds the 11th row.
            list(f).smoothScrollToPosition(8);
            settle();
            list(f).smoothScrollToPosition(9);
            settle();
            TestServer.waitFor(() -> list.size() == 11);
            // the page in view keeps playing (no jump to video 0)
            assertEquals(9, (int) get(get(f, "playAdapter"), "mCurrentPosition"));
            String expected = MileApplication.getProxy(f.getContext()).getProxyUrl(list.get(9).getVideoUrl());
            assertEquals(DataSource.toDataSource(expected), shadowOf((MediaPlayer) get(player(f), "mediaPlayer")).getDataSource());
        } finally {
            state.videos.removeAll(added);
        }
    }

    @Test
    public void leavingWhileTheFeedsFailDoesNotCrash() throws Exception {
        // Uncaught exceptions on this thread are collected instead of ending the run, so a crash
        // in a callback that runs after destroy shows up in the assertion below.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        StubServer server = TestServer.start();
        // Both feed endpoints fail, so their error paths run in the callbacks after the screens
        // are gone.
        server.fail(MiLeVideoApi.VIDEO_LIST);
        server.fail(MiLeVideoApi.FOCUS_PAGE);
        try {
            TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "alice123");
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            // Idling lets the home fragment and its children be created before they are looked up.
            shadowOf(getMainLooper()).idle();
            Fragment home = c.get().getSupportFragmentManager().findFragmentByTag("shouye");
            // the user pulls the recommended feed, opens the followed one (it asks too) and leaves before the answers
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // The recommended feed is pulled here, and the pager change that follows opens the
                // followed feed, which makes its own request.
                if (f instanceof RecommandFragment) {
                    SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swipe_refresh);
                    TestServer.pullToRefresh(swipe);
                }
            }
            ((ViewPager) home.getView().findViewById(R.id.viewp_main_video)).setCurrentItem(0);
            // The activity is destroyed before the answers are handled; the 500 ms sleep and the
            // settle then let the failing answers arrive and run their callbacks.
            c.pause().stop().destroy();
            Thread.sleep(500);
            settle();
            StringWriter out = new StringWriter();
            crashes.forEach(e -> e.printStackTrace(new PrintWriter(out)));
            // The collected stack traces are joined into the compared string, so a failure shows
            // them in full.
            assertEquals("", out.toString());
        } finally {
            // Puts back the handler this thread had before the test.
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
    }
}
