/*
 * Drives the Me tab, other users' profile pages, the follow and follower lists, user search,
 * profile editing and avatar changes through Robolectric against the shared stub server. Tests
 * read and change the server's State directly. Helpers log in, open activities through recorded
 * controllers, follow each started intent to its screen, and poll until pager fragments have laid
 * out their lists. Tests that change server data undo it in finally blocks. tearDown clears
 * injected failures, repairs the follow rows the follow tests touch, and destroys each activity
 * opened through open() in reverse order.
 */
package com.altavel.dumbo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.altavel.dumbo.event.AddCancelFocusListEvent;
import com.altavel.dumbo.ui.ChangeHeadActivity;
import com.altavel.dumbo.ui.EdittextPersonalInfoActivity;
import com.altavel.dumbo.ui.FocusFansActivity;
import com.altavel.dumbo.ui.PersonalInfoActivity;
import com.altavel.dumbo.ui.SearchUserActivity;
import com.altavel.dumbo.ui.VideoPlayActivity;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.MiLeVideoApi;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import stubserver.State;

import static com.altavel.dumbo.TestServer.waitFor;
import static com.altavel.dumbo.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profiles and follows, from the Me tab or the home screen as a user gets there, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ProfilesTest {

    /**
     * The Robolectric application, used for login and for reading preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Controllers in opening order. Index 0 is the home screen when a test begins with me() or
     * open(MainActivity.class, null), and the reload test pauses and resumes it through that
     * index.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The stub server's data, captured before each test for assertions and for cleanup in
     * tearDown.
     */
    private State state;

    @Before
    public void setUp() throws Exception {
        state = TestServer.start().state();
    }

    @After
    public void tearDown() throws Exception {
        // Undoes any fail() set by a test, so later requests succeed again.
        TestServer.start().restore();
        // Runs callbacks still queued on the main looper before the follow rows are repaired and
        // the activities torn down.
        shadowOf(Looper.getMainLooper()).idle();
        // Removes the follow from user 1 to user 4 that the follow tests may leave behind.
        state.follows.removeIf(f -> f.userId == 1 && f.followUserId == 4);
        // unfollowInAnotherUsersListLeavesTheirPageButton removes the follow from 1 to 2. It is
        // re-added at the front of the list rather than appended.
        if (!state.follows(1, 2)) {
            State.Follow f = new State.Follow();
            f.userId = 1;
            f.followUserId = 2;
            state.follows.add(0, f);
        }
        // Destroys screens in reverse order, so a screen goes down before the one that launched
        // it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void myPageShowsProfileAndTabs() throws Exception {
        Activity main = me("13800000001", "alice123");
        assertEquals("Alice", text(main, R.id.text_nick_name));
        // me() waits only for the nickname, and the number may not be filled yet, so it is polled.
        waitFor(() -> "ALC001".equals(text(main, R.id.text_number)));
        assertEquals("Dancing every day", text(main, R.id.text_sign_name));
        assertEquals("4", text(main, R.id.text_like_nums));
        assertEquals("2", text(main, R.id.text_focus_nums));
        assertEquals("2", text(main, R.id.fans_number));
        // Own works, newest first, show plays; the liked tab shows likes.
        RecyclerView works = grid(main, 0, 4);
        // Row 3 shows its play count in thousands, as "1.5k".
        assertEquals("1.5k", text(works.findViewHolderForAdapterPosition(3).itemView, R.id.nums_play_like));
        // Row 1 carries the review badge. workUnderReviewIsRefused taps this same row.
        assertEquals(View.VISIBLE, works.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_state).getVisibility());
        RecyclerView likes = grid(main, 1, 2);
        // Cells in the liked tab show a like count instead of plays.
        assertEquals("3", text(likes.findViewHolderForAdapterPosition(0).itemView, R.id.nums_play_like));
        // The avatar shown is the one the picture screen gets.
        main.findViewById(R.id.img_user_circle_head).performClick();
        assertEquals("http://api.videoapp.example/files/face1.png", shadowOf(main).getNextStartedActivity().getStringExtra("picurl"));
    }

    @Test
    public void countsUseThousandsAndMillions() throws Exception {
        // Worked numbers: for i below 1500, user 6 follows 1500 new ids, which shows as "1.5k".
        // The other 1,198,500 rows make new ids follow user 6, which shows as "1.2m". All new ids
        // are 2,000,000 or more, so finally can remove them in one pass.
        for (int i = 0; i < 1_200_000; i++) {
            State.Follow f = new State.Follow();
            f.userId = i < 1500 ? 6 : 2_000_000 + i;
            f.followUserId = i < 1500 ? 2_000_000 + i : 6;
            state.follows.add(f);
        }
        try {
            Activity main = me("13800000006", "frank123");
            // User 6 has no likes, and zero prints as a bare "0".
            assertEquals("0", text(main, R.id.text_like_nums));
            assertEquals("1.5k", text(main, R.id.text_focus_nums));
            assertEquals("1.2m", text(main, R.id.fans_number));
        } finally {
            state.follows.removeIf(f -> f.userId >= 2_000_000 || f.followUserId >= 2_000_000);
        }
    }

    @Test
    public void workUnderReviewIsRefused() throws Exception {
        Activity main = me("13800000001", "alice123");
        grid(main, 0, 4).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The toast text starts with a space, and it is matched exactly.
        assertEquals(" The video is being reviewed", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void workOpensPlayer() throws Exception {
        Activity main = me("13800000001", "alice123");
        grid(main, 0, 4).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the tapped position and the whole list of four works.
        assertEquals(2, play.getIntExtra("positions", -1));
        assertEquals(4, ((List<?>) play.getSerializableExtra("videolist")).size());
    }

    @Test
    public void otherUsersPageFollowsAndUnfollows() throws Exception {
        Activity main = me("13800000001", "alice123");
        // Row 0 on the followers tab is user 4, who follows user 1 but is not followed back.
        main.findViewById(R.id.lin_get_fans).performClick();
        Activity fans = next(main, FocusFansActivity.class);
        list(fans, 1, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity dave = next(fans, PersonalInfoActivity.class);
        waitFor(() -> "Dave".equals(text(dave, R.id.text_nick_name)));
        assertEquals("DAV004", text(dave, R.id.text_number));
        assertEquals("Follow back", text(dave, R.id.focus_state));
        dave.findViewById(R.id.lin_focus_or_not).performClick();
        waitFor(() -> "Friends".equals(text(dave, R.id.focus_state)));
        // Following back makes the link mutual, which the server records as TWOFOLLOW.
        assertEquals("TWOFOLLOW", state.relationShip(1, 4));
        dave.findViewById(R.id.lin_focus_or_not).performClick();
        waitFor(() -> "Follow back".equals(text(dave, R.id.focus_state)));
        // A second tap unfollows. User 4 still follows user 1, so the relationship drops back to
        // FANS.
        assertEquals("FANS", state.relationShip(1, 4));
    }

    @Test
    public void unfollowInAnotherUsersListLeavesTheirPageButton() throws Exception {
        Activity main = me("13800000001", "alice123");
        main.findViewById(R.id.lin_get_focus).performClick();
        Activity mine = next(main, FocusFansActivity.class);
        // Row 0 of user 1's follow list is user 3, the user that search also returns.
        list(mine, 0, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity carol = next(mine, PersonalInfoActivity.class);
        waitFor(() -> "Unfollow".equals(text(carol, R.id.focus_state)));
        // Opens user 3's own follow list, which holds one row. The button on that row acts for the
        // signed-in user.
        carol.findViewById(R.id.lin_get_focus).performClick();
        Activity hers = next(carol, FocusFansActivity.class);
        RecyclerView bob = list(hers, 0, 1);
        bob.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_focus_fans_state).performClick();
        // After user 1 unfollows that row's user, the row reads "Follow back", the same label that
        // the FANS relationship shows elsewhere.
        waitFor(() -> "Follow back".equals(text(bob.findViewHolderForAdapterPosition(0).itemView, R.id.text_focus_fans_state)));
        // User 1 still follows user 3, so that page's button keeps "Unfollow".
        assertEquals("Unfollow", text(carol, R.id.focus_state));
        // Only the signed-in user's own follow list counts the change.
        assertEquals("Follow1", ((SlidingTabLayout) mine.findViewById(R.id.tab_focus_fans)).getTitleView(0).getText().toString());
        // User 1's count went from 2 to 1, while the other user's list title carries no count.
        assertEquals("Follow", ((SlidingTabLayout) hers.findViewById(R.id.tab_focus_fans)).getTitleView(0).getText().toString());
    }

    @Test
    public void focusAndFanListsOpenOnTheirTabAndFollowFromARow() throws Exception {
        Activity main = me("13800000001", "alice123");
        main.findViewById(R.id.lin_get_focus).performClick();
        Activity focus = next(main, FocusFansActivity.class);
        // The screen opens on tab 0 with two rows. Row 1 is a mutual follow, labelled Friends.
        RecyclerView following = list(focus, 0, 2);
        assertEquals("Follow", text(focus, R.id.text_title));
        assertEquals("Carol", text(following.findViewHolderForAdapterPosition(0).itemView, R.id.text_focus_fans_name));
        assertEquals("Friends", text(following.findViewHolderForAdapterPosition(1).itemView, R.id.text_focus_fans_state));

        main.findViewById(R.id.lin_get_fans).performClick();
        Activity fansScreen = next(main, FocusFansActivity.class);
        // The same screen class opens on tab 1 when reached from the fans count.
        RecyclerView fans = list(fansScreen, 1, 2);
        assertEquals("Followers", text(fansScreen, R.id.text_title));
        View daveRow = fans.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dave", text(daveRow, R.id.text_focus_fans_name));
        assertEquals("Follow back", text(daveRow, R.id.text_focus_fans_state));
        // The list is taken before registering, so the later assertions read the same list that
        // the subscriber fills.
        ListEvents subscriber = new ListEvents();
        List<AddCancelFocusListEvent> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        try {
            daveRow.findViewById(R.id.text_focus_fans_state).performClick();
            waitFor(() -> "Friends".equals(text(fans.findViewHolderForAdapterPosition(0).itemView, R.id.text_focus_fans_state)));
            SlidingTabLayout tabs = fansScreen.findViewById(R.id.tab_focus_fans);
            // Following user 4 raises user 1's follow count from 2 to 3. The Follow tab title
            // shows the new count while the followers tab is open.
            assertEquals("Follow3", tabs.getTitleView(0).getText().toString());
            // The event carries the id as the string "4", and isFocus is true for a follow.
            assertEquals("4", events.get(0).getId());
            assertTrue(events.get(0).isFocus());
            fans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_focus_fans_state).performClick();
            waitFor(() -> "Follow back".equals(text(fans.findViewHolderForAdapterPosition(0).itemView, R.id.text_focus_fans_state)));
            // Unfollowing brings the title back to "Follow2" and posts an event whose isFocus is
            // false.
            assertEquals("Follow2", tabs.getTitleView(0).getText().toString());
            assertFalse(events.get(1).isFocus());
            assertEquals("FANS", state.relationShip(1, 4));
        } finally {
            // Unregistering in finally keeps this subscriber off the default bus in later tests.
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static class ListEvents {
        final List<AddCancelFocusListEvent> events = new ArrayList<>();

        @Subscribe
        public void on(AddCancelFocusListEvent e) {
            events.add(e);
        }
    }

    @Test
    public void searchFindsUsersByNickname() throws Exception {
        // Only login is needed, because search starts from the home screen, not from the Me tab.
        TestServer.login(context, "13800000001", "alice123");
        Activity main = open(MainActivity.class, null);
        main.findViewById(R.id.search_user).performClick();
        Activity search = next(main, SearchUserActivity.class);
        search.findViewById(R.id.text_search_user).performClick();
        // With the box empty, tapping search gives a prompt toast.
        assertEquals("Please enter a nickname", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.edit_search_user)).setText("CA");
        search.findViewById(R.id.text_search_user).performClick();
        RecyclerView found = search.findViewById(R.id.recyc_search_user);
        // Waits for exactly one row, and for that row to be laid out.
        waitFor(() -> found.getAdapter().getItemCount() == 1 && found.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Carol", text(found.findViewHolderForAdapterPosition(0).itemView, R.id.text_focus_fans_name));
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A result row passes the user's id as a string extra, "3" here.
        assertEquals("3", shadowOf(search).getNextStartedActivity().getStringExtra("userToUserId"));
    }

    @Test
    public void editProfileSavesNameAndSignature() throws Exception {
        // The save writes to the server's State, so finally restores user 6's nickname and null
        // signature.
        try {
            Activity main = me("13800000006", "frank123");
            main.findViewById(R.id.lin_edit_info).performClick();
            Activity edit = next(main, EdittextPersonalInfoActivity.class);
            EditText name = edit.findViewById(R.id.edit_nick_name);
            // The edit screen fills the nickname after it opens, so the test waits before
            // replacing it.
            waitFor(() -> "Frank".equals(name.getText().toString()));
            // A nickname made only of whitespace gets the same refusal as an empty one.
            name.setText(" ");
            edit.findViewById(R.id.text_right_title).performClick();
            assertEquals("The nickname cannot be empty", ShadowToast.getTextOfLatestToast());
            // The ampersands check that the text makes the round trip unaltered.
            name.setText("Franky & co");
            ((EditText) edit.findViewById(R.id.edit_sign)).setText("Tea & cake at 4");
            edit.findViewById(R.id.text_right_title).performClick();
            // Saving closes the edit screen, and the home screen shows the new values without
            // being reopened.
            waitFor(edit::isFinishing);
            assertEquals("Franky & co", text(main, R.id.text_nick_name));
            assertEquals("Tea & cake at 4", text(main, R.id.text_sign_name));
            assertEquals("Franky & co", state.user(6).nickName);
            assertEquals("Tea & cake at 4", state.user(6).signature);
        } finally {
            state.user(6).nickName = "Frank";
            state.user(6).signature = null;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatarUploadsAndSavesIt() throws Exception {
        try {
            Activity main = me("13800000006", "frank123");
            main.findViewById(R.id.img_user_circle_head).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            // User 6 has no avatar yet, so the picture screen gets an empty url.
            assertEquals("", open.getStringExtra("picurl"));
            ChangeHeadActivity head = open(ChangeHeadActivity.class, open);
            head.findViewById(R.id.bt_change_head).performClick();
            // The picker is started for a result. Its intent is built into a real activity so that
            // its result can be handed back.
            Intent pick = shadowOf(head).getNextStartedActivityForResult().intent;
            assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
            ImageGridActivity picker = open(ImageGridActivity.class, pick);
            // Delivers the picker's result code and data to the avatar screen, as Android would
            // when the picker finishes.
            shadowOf(head).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // The upload counts as done once the server holds a faceUrl and the app has stored a
            // non-empty one in preferences.
            waitFor(() -> state.user(6).faceUrl != null && !PreferenceUtil.getStringValue(context, "faceUrl").isEmpty());
            String src = state.user(6).faceUrl;
            assertEquals(src, PreferenceUtil.getStringValue(context, "faceUrl"));
            // The server keeps the uploaded file under the last path segment of that url.
            assertNotNull(TestServer.start().files().get(src.substring(src.lastIndexOf('/') + 1)));
            main.findViewById(R.id.img_user_circle_head).performClick();
            assertEquals("http://" + src, shadowOf(main).getNextStartedActivity().getStringExtra("picurl"));
        } finally {
            // Clears the uploaded avatar, so user 6 starts the next test without one.
            state.user(6).faceUrl = null;
        }
    }

    /** Logs in, opens the home screen and taps the Me tab; returns once the profile has loaded. */
    private Activity me(String mobile, String password) throws Exception {
        TestServer.login(context, mobile, password);
        Activity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_tab_me).performClick();
        // The nickname view is null-checked before it is read, because it may not exist until the
        // Me page is built.
        waitFor(() -> main.findViewById(R.id.text_nick_name) != null && !text(main, R.id.text_nick_name).isEmpty());
        return main;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup, so tearDown still destroys it if setup or a
        // later step fails.
        opened.add(controller);
        return controller.setup().get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Takes the intent the screen started and opens that class with it, so the extras reach
        // the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The works (tab 0) or likes (tab 1) grid of the Me tab, once it holds its videos. */
    private RecyclerView grid(Activity main, int tab, int size) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewpager_video_like)).setCurrentItem(tab);
        // The works adapter reports one item more than its video count, so 4 works means waiting
        // for 5 items.
        return pageList(main.findViewById(R.id.viewpager_video_like), tab, R.id.recyc_works, size + 1);
    }

    /** The user list of FocusFansActivity's current tab, which must be tab; waits for its rows. */
    private RecyclerView list(Activity screen, int tab, int size) throws Exception {
        ViewPager pager = screen.findViewById(R.id.viewp_foucus_fans);
        // Checks both the pager and the tab strip, so a screen that opens on the wrong tab fails
        // here and not on row contents.
        assertEquals(tab, pager.getCurrentItem());
        assertEquals(tab, ((SlidingTabLayout) screen.findViewById(R.id.tab_focus_fans)).getCurrentTab());
        return pageList(pager, tab, R.id.recyc_focus_fans, size);
    }

    private RecyclerView pageList(ViewPager pager, int tab, int id, int count) throws Exception {
        // A one-element array lets the polling lambda pass the list out.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            // Reads the tab fragment's view, which stays null until that view exists.
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            found[0] = page == null ? null : page.findViewById(id);
            // The count must match exactly, and the last row must have a view holder, meaning it
            // is laid out, before callers index rows.
            return found[0] != null && found[0].getAdapter().getItemCount() == count
                    && found[0].findViewHolderForAdapterPosition(count - 1) != null;
        });
        return found[0];
    }

    @Test
    public void profilesNotLoadedIgnoreCountTapsAndStillFollow() throws Exception {
        // Profile lookups by user id fail, so neither the Me page nor user 4's page gets profile
        // data.
        TestServer.start().fail(MiLeVideoApi.GET_USER_INFO_USERID);
        TestServer.login(context, "13800000001", "alice123");
        Activity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_tab_me).performClick();
        // The nickname never loads here, so the test waits only for the Me page's views.
        waitFor(() -> main.findViewById(R.id.lin_get_focus) != null);
        Activity dave = open(PersonalInfoActivity.class, new Intent(context, PersonalInfoActivity.class).putExtra("userToUserId", "4"));
        // The looper idles after each count tap, so that any activity start is recorded before the
        // checks below.
        for (int id : new int[]{R.id.lin_get_focus, R.id.lin_get_fans, R.id.lin_getLikes}) {
            main.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            dave.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Unloaded profiles ignore taps on counts, so no screen is started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(null, shadowOf(dave).getNextStartedActivity());
        // The follow event reaches both screens, whose profile never loaded.
        ExceptionEvents subscriber = new ExceptionEvents();
        EventBus.getDefault().register(subscriber);
        try {
            dave.findViewById(R.id.lin_focus_or_not).performClick();
            waitFor(() -> "Unfollow".equals(text(dave, R.id.focus_state)));
            assertEquals("TWOFOLLOW", state.relationShip(1, 4));
            // EventBus posts a SubscriberExceptionEvent when a subscriber throws, so an empty list
            // means every screen handled the follow event.
            assertEquals(new ArrayList<>(), subscriber.failed);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Public static so that EventBus can call it. Each entry names the throwing subscriber's class
     * and the exception, so a failed assertion shows both.
     */
    public static class ExceptionEvents {
        final List<String> failed = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent e) {
            failed.add(e.causingSubscriber.getClass().getSimpleName() + ": " + e.throwable);
        }
    }

    @Test
    public void ownWorksReloadOnReturnShowsNoStaleCells() throws Exception {
        Activity main = me("13800000001", "alice123");
        RecyclerView works = grid(main, 0, 4);
        // From here on, requests for the works list fail.
        TestServer.start().fail(MiLeVideoApi.WORKS_LIST);
        // Pausing and resuming the home screen, held at index 0, makes the Me page reload its
        // works.
        opened.get(0).pause().resume();
        waitFor(() -> context.getString(R.string.net_exception).equals(ShadowToast.getTextOfLatestToast()));
        // After the failed reload, row 2 has no holder, so the old cells were cleared rather than
        // left on screen.
        assertNull(works.findViewHolderForAdapterPosition(2));
        TestServer.start().restore();
        // The server is back. Tapping row 2 must pass exactly 4 videos, so the reload replaced the
        // list instead of adding to the 4 already there.
        opened.get(0).pause().resume();
        grid(main, 0, 4).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(4, ((List<?>) shadowOf(main).getNextStartedActivity().getSerializableExtra("videolist")).size());
    }

    @Test
    public void leavingAProfileBeforeItsGridsLoadIsQuiet() throws Exception {
        TestServer.login(context, "13800000001", "alice123");
        // Both grid requests will fail, so the closed page has error responses to handle.
        TestServer.start().fail(MiLeVideoApi.WORKS_LIST);
        TestServer.start().fail(MiLeVideoApi.LIKE_WORKS_LIST);
        TestScheduler network = new TestScheduler(); // requests go out when the test says so
        // Routes every IO-scheduled request to the test scheduler.
        RxJavaHooks.setOnIOScheduler(scheduler -> network);
        List<Throwable> crashes = new ArrayList<>(); // what would end the app
        RxJavaHooks.setOnError(crashes::add);
        try {
            Intent dave = new Intent(context, PersonalInfoActivity.class).putExtra("userToUserId", "4");
            // The page is created and destroyed before any request has run.
            Robolectric.buildActivity(PersonalInfoActivity.class, dave).setup().pause().stop().destroy();
            // Releases the held requests after destruction, then drains the main looper so that
            // their results and errors are delivered.
            network.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restores the default hooks, so later tests use real IO scheduling and error
            // handling.
            RxJavaHooks.reset();
        }
        // Any error that reached the global hook makes this fail and lists the errors.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
