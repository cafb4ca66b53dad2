/*
 * Drives the user centre, certification, tasks, invite and home-banner screens under Robolectric.
 * Each test logs a user into the shared stub server and builds the screens it needs directly.
 * Expected values are computed from the stub's live State. Helpers force a RecyclerView layout so
 * rows exist, pick fragments by type and position, and feed back results from activities started
 * for a result. Some tests make the stub fail one endpoint to check that error toasts appear and
 * waits end. Server changes are undone by restoreServer after each test and by finally blocks for
 * records a test adds.
 */
package com.altavel.dumbo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altavel.dumbo.event.IsCetifationEvent;
import com.altavel.dumbo.ui.BindBankCardActivity;
import com.altavel.dumbo.ui.CallCustomeActivity;
import com.altavel.dumbo.ui.CetificationActivity;
import com.altavel.dumbo.ui.DepositActivity;
import com.altavel.dumbo.ui.GetCashActivity;
import com.altavel.dumbo.ui.InviteActivity;
import com.altavel.dumbo.ui.InviteShouyiActivity;
import com.altavel.dumbo.ui.MIBiActivity;
import com.altavel.dumbo.ui.MyLevelActivity;
import com.altavel.dumbo.ui.MyTaskActivity;
import com.altavel.dumbo.ui.PersonalHuoyueNumActivity;
import com.altavel.dumbo.ui.SetingActivity;
import com.altavel.dumbo.ui.UserVipActivity;
import com.altavel.dumbo.ui.VipCenterActivity;
import com.altavel.dumbo.ui.fragment.CetifactionFragment;
import com.altavel.dumbo.ui.fragment.InviteShouyiFragment;
import com.altavel.dumbo.ui.fragment.ShouyeFragment;
import com.altavel.dumbo.ui.fragment.UnCetifactionFragment;
import com.altavel.dumbo.util.net.MiLeVideoApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.NumberFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ai.advance.liveness.sdk.activity.LivenessActivity;
import com.wildma.idcardcamera.camera.CameraActivity;
import stubserver.State;
import stubserver.StubServer;

import static com.altavel.dumbo.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre, certification, tasks, invites and the home task banner, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * Used for string resources, the package manager and the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Catches the certification event. */
    public static class Catcher {
        /**
         * isCetifa values in arrival order. Comparing the whole list shows how many events came,
         * as well as their values.
         */
        final List<Boolean> seen = new ArrayList<>();

        @Subscribe
        public void on(IsCetifationEvent e) {
            seen.add(e.isCetifa());
        }
    }

    /**
     * Calls restore on the shared server after every test, the same call tests use to undo fail.
     */
    @After
    public void restoreServer() throws Exception {
        TestServer.start().restore();
    }

    /**
     * Tests keep the returned State and wait on its fields after the app acts, so it reflects the
     * server's current data.
     */
    private static State state() throws Exception {
        return TestServer.start().state();
    }

    /**
     * Consumes the next started intent. With none queued, the call fails with a
     * NullPointerException.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** An "mm:ss" text in seconds. */
    private static int seconds(TextView t) {
        // The prefix turns "01:55" into "00:01:55", which LocalTime parses, and toSecondOfDay then
        // gives 115.
        return LocalTime.parse("00:" + t.getText()).toSecondOfDay();
    }

    private static int count(RecyclerView rv) {
        // -1 when no adapter is set, so a wait for zero rows cannot pass before the list is bound.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The row view at pos, after a layout pass. */
    private static View row(RecyclerView rv, int pos) {
        // An exact 1080x4000 pass lays out enough rows that findViewHolderForAdapterPosition finds
        // the holder without scrolling. A position outside the laid-out rows would give null and
        // fail here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type, int nth) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // nth counts matches of the type in the manager's order, and the post-decrement
            // compares before it subtracts. With nth 1, the first match compares 1 and fails,
            // leaving 0; the second match then returns.
            if (type.isInstance(f) && nth-- == 0) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Runs the stand-in activity the screen started for a result and hands its result back. */
    private static void answer(Activity a, Class<? extends Activity> standIn) {
        // Takes the intent started for a result and checks its target class. It then runs that
        // activity with the same intent and hands the activity's result code and data back through
        // receiveResult, which calls the screen's onActivityResult.
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(standIn.getName(), i.getComponent().getClassName());
        ShadowActivity done = shadowOf(Robolectric.buildActivity(standIn, i).setup().get());
        shadowOf(a).receiveResult(i, done.getResultCode(), done.getResultIntent());
    }

    /** Waits until one more toast than before has been shown, and returns the latest one. */
    private static String nextToast(int before) throws Exception {
        // before must be read before the action that shows the toast. Otherwise that toast is
        // already counted and the wait never ends.
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    private void installWhatsapp() {
        // Registering the package makes the app find it installed, so its share option starts an
        // intent instead of a toast.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
    }

    @Test
    public void userCentreShowsBalancesAndOpensEachTile() throws Exception {
        TestServer.login(app, "13800000001", "alice123");
        State.User alice = state().user(1);
        UserVipActivity a = Robolectric.buildActivity(UserVipActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recyc_my_list);
        // The expected balance text uses Chinese grouping with at most two decimals, so 1234.567
        // formats as "1,234.57".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(2);
        // Both the eight tiles and the balance must be present, which shows the user-info answer
        // has been applied.
        TestServer.waitFor(() -> count(grid) == 8 && nf.format(alice.coin).equals(text(a, R.id.all_gold)));
        // The frozen coin is shown as an int; the active level gets an "S" prefix and the level a
        // "V" prefix.
        assertEquals(String.valueOf((int) alice.frozenCoin), text(a, R.id.froen_gold));
        assertEquals("S" + (int) alice.activeLevel, text(a, R.id.text_level));
        assertEquals("V" + alice.level, text(a, R.id.getcash_level));
        // Index i is the tile's adapter position, and each tile must open the screen at that
        // index.
        Class<?>[] screens = {CetificationActivity.class, DepositActivity.class, InviteActivity.class,
                PersonalHuoyueNumActivity.class, GetCashActivity.class, MyLevelActivity.class,
                CallCustomeActivity.class, SetingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(grid, i).performClick();
            assertEquals(screens[i].getName(), next(a));
        }
        int[] tops = {R.id.lin_mibi, R.id.lin_mytask, R.id.lin_vipcenter};
        Class<?>[] topScreens = {MIBiActivity.class, MyTaskActivity.class, VipCenterActivity.class};
        for (int i = 0; i < tops.length; i++) {
            a.findViewById(tops[i]).performClick();
            assertEquals(topScreens[i].getName(), next(a));
        }
        // The invite tile's screen: the invite code and link from the server.
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // The invite link arrives from the server, so the test waits for it before reading the
        // code label.
        TestServer.waitFor(() -> text(invite, R.id.text_invite_link).endsWith("inviteCode=ALC001"));
        assertEquals(app.getString(R.string.invite_code_label) + "ALC001", text(invite, R.id.text_invite_code));
        installWhatsapp();
        invite.findViewById(R.id.bt_invite_share).performClick();
        // The latest popup is the share sheet opened by the click above. Its option starts an
        // intent aimed at the installed package, carrying the link as text.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lin_whatsapp).performClick();
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(text(invite, R.id.text_invite_link), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void certificationVerifiesIdThenFaceAndUserCentreGrows() throws Exception {
        TestServer.login(app, "13800000002", "bob12345");
        // The controller is kept so the centre can be paused during certification and resumed
        // afterwards.
        ActivityController<UserVipActivity> centre = Robolectric.buildActivity(UserVipActivity.class).setup();
        UserVipActivity a = centre.get();
        RecyclerView grid = a.findViewById(R.id.recyc_my_list);
        // An uncertified user gets seven tiles, one fewer than the certified user above.
        TestServer.waitFor(() -> count(grid) == 7);
        assertEquals(View.GONE, a.findViewById(R.id.fragment_my_top).getVisibility());
        // Before certification, the first five tiles all lead to certification; only the last two
        // keep their own screens.
        Class<?>[] screens = {CetificationActivity.class, CetificationActivity.class, CetificationActivity.class,
                CetificationActivity.class, CetificationActivity.class, CallCustomeActivity.class, SetingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            row(grid, i).performClick();
            assertEquals(screens[i].getName(), next(a));
        }
        a.findViewById(R.id.lin_mytask).performClick();
        assertEquals(CetificationActivity.class.getName(), next(a));
        // Paused while certification runs, so the later resume can be checked to bring back the
        // eight-tile grid.
        centre.pause();

        Catcher catcher = new Catcher();
        // The default EventBus is process-wide, so the catcher is unregistered in finally and sees
        // no events from other tests.
        EventBus.getDefault().register(catcher);
        try {
            CetificationActivity c = Robolectric.buildActivity(CetificationActivity.class).setup().get();
            // Lets the screen's startup work run before the first click.
            shadowOf(Looper.getMainLooper()).idle();
            // Face check before ID check: the screen answers with a toast and starts nothing.
            c.findViewById(R.id.rel_head_test).performClick();
            assertEquals("Silakan verifikasi kartu ID Anda pertama", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(c).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();

            c.findViewById(R.id.rel_id_test).performClick();
            // The camera result starts the ID upload. The screen's label changing to the verified
            // text marks its end.
            answer(c, CameraActivity.class);
            TestServer.waitFor(() -> text(c, R.id.text_auth).equals(app.getString(R.string.haverenzheng)));
            State.User bob = state().user(2);
            assertEquals(1, bob.idAuth);
            assertTrue(bob.idCardPic.startsWith("api.videoapp.example/files/up"));

            c.findViewById(R.id.rel_head_test).performClick();
            // Liveness result. The wait covers both the server field and the certification event,
            // which may arrive in either order.
            answer(c, LivenessActivity.class);
            TestServer.waitFor(() -> bob.livingAuth == 1 && !catcher.seen.isEmpty());
            assertEquals(app.getString(R.string.upload_sucess), ShadowToast.getTextOfLatestToast());
            assertEquals(app.getString(R.string.haverenzheng), text(c, R.id.text_head_auth));
            // Exactly one event, carrying true.
            assertEquals(List.of(true), catcher.seen);

            c.findViewById(R.id.rel_bind_card).performClick();
            assertEquals(BindBankCardActivity.class.getName(), next(c));
        } finally {
            EventBus.getDefault().unregister(catcher);
        }

        // Resuming the centre reloads it: eight tiles, and the top section shown.
        centre.resume();
        TestServer.waitFor(() -> count(grid) == 8);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_my_top).getVisibility());
        // With certification done, tile 4 opens its own screen instead of certification.
        row(grid, 4).performClick();
        assertEquals(GetCashActivity.class.getName(), next(a));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void certificationFailuresCloseTheDialogAndSaySo() throws Exception {
        TestServer.login(app, "13800000003", "carol123");
        StubServer server = TestServer.start();
        State.User carol = server.state().user(3);
        String net = app.getString(R.string.net_exception);
        try {
            CetificationActivity c = Robolectric.buildActivity(CetificationActivity.class).setup().get();
            // Set after the screen is built, so only the ID upload fails.
            server.fail(MiLeVideoApi.CERTIFICATION_ID_AUTH);
            shadowOf(Looper.getMainLooper()).idle();
            c.findViewById(R.id.rel_id_test).performClick();
            answer(c, CameraActivity.class);
            // The count is read after answer returns, and nextToast then waits for one more toast.
            assertEquals(net, nextToast(ShadowToast.shownToastCount()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // With the endpoint restored, the same ID flow succeeds and its dialog closes.
            server.restore();
            shadowOf(Looper.getMainLooper()).idle();
            c.findViewById(R.id.rel_id_test).performClick();
            answer(c, CameraActivity.class);
            TestServer.waitFor(() -> carol.idAuth == 1 && !ShadowDialog.getLatestDialog().isShowing());
            server.fail(MiLeVideoApi.CERTIFICATION_HEAD_AUTH);
            shadowOf(Looper.getMainLooper()).idle();
            c.findViewById(R.id.rel_head_test).performClick();
            answer(c, LivenessActivity.class);
            assertEquals(net, nextToast(ShadowToast.shownToastCount()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The failed face upload leaves the server's liveness flag unset.
            assertEquals(0, carol.livingAuth);
        } finally {
            // Clears the ID fields this test set, so later tests see user 3 uncertified.
            carol.idAuth = 0;
            carol.idCardPic = null;
        }
    }

    @Test
    public void myTasksListsTasksAndCountsShares() throws Exception {
        TestServer.login(app, "13800000001", "alice123");
        installWhatsapp();
        State s = state();
        // Shares user 1 already has, as the base for the count after sharing.
        int before = (int) s.shares.stream().filter(x -> x.userId == 1).count();

        ActivityController<MyTaskActivity> ctl = Robolectric.buildActivity(MyTaskActivity.class).setup();
        MyTaskActivity a = ctl.get();
        RecyclerView list = a.findViewById(R.id.recyc_tasklist);
        long tasks = s.tasks.stream().filter(t -> t.userId == 1).count();
        // Waits for one row per server task of user 1 and for the share target text "/3)".
        TestServer.waitFor(() -> count(list) == tasks && "/3)".equals(text(a, R.id.share_total)));
        assertEquals("Trial member", ((TextView) row(list, 0).findViewById(R.id.task_title)).getText().toString());
        assertEquals("+1", ((TextView) row(list, 0).findViewById(R.id.text_huoyuenumss)).getText().toString());
        assertEquals("2099-12-31", ((TextView) row(list, 0).findViewById(R.id.text_time)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bt_tofinish).getVisibility());
        // The finish button is only clicked below two shares, where it answers with the
        // finish_share_nums toast.
        if (before < 2) {
            a.findViewById(R.id.bt_tofinish).performClick();
            assertEquals(app.getString(R.string.finish_share_nums), ShadowToast.getTextOfLatestToast());
        }

        a.findViewById(R.id.img_to_share).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        // The other share option's app is not installed, so it only shows a toast.
        pop.getContentView().findViewById(R.id.lin_telegram).performClick();
        assertEquals(app.getString(R.string.not_install_app), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.img_to_share).performClick();
        pop.getContentView().findViewById(R.id.lin_whatsapp).performClick();
        // The share is started for a result; the share is counted when that result comes back.
        Intent share = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("http://invite.example/#/?inviteCode=ALC001", share.getStringExtra(Intent.EXTRA_TEXT));

        // The screen is stopped as it would be behind the share target. A canceled result still
        // counts the share.
        ctl.pause().stop();
        shadowOf(a).receiveResult(share, Activity.RESULT_CANCELED, null);
        TestServer.waitFor(() -> s.shares.stream().filter(x -> x.userId == 1).count() == before + 1);
        // Restarting and resuming shows the share_sucess toast.
        ctl.restart().resume();
        assertEquals(app.getString(R.string.share_sucess), ShadowToast.getTextOfLatestToast());
        // The finished count is capped at 3: with before at 3 it stays 3, with before at 1 it
        // becomes 2.
        TestServer.waitFor(() -> text(a, R.id.have_finished_share).equals(String.valueOf(Math.min(before + 1, 3))));
    }

    @Test
    public void myTasksFailedLoadOrRefreshEndsTheWaitWithAMessage() throws Exception {
        TestServer.login(app, "13800000001", "alice123");
        StubServer server = TestServer.start();
        String net = app.getString(R.string.net_exception);
        // Set before the screen is built, so its first load fails.
        server.fail(MiLeVideoApi.MYTASK_LIST);
        int toasts = ShadowToast.shownToastCount();
        MyTaskActivity a = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        assertEquals(net, nextToast(toasts));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The user pulls to retry: the tasks arrive. A later refresh fails: the user scrolls the
        // list (one row high) before the answer, then the spinner stops.
        server.restore();
        RecyclerView list = a.findViewById(R.id.recyc_tasklist);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipsh_task);
        long tasks = server.state().tasks.stream().filter(t -> t.userId == 1).count();
        TestServer.pullToRefresh(swipe);
        TestServer.waitFor(() -> count(list) == tasks && !swipe.isRefreshing());
        // A 100 px tall list shows about one row, giving the scroll below room to move.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        server.fail(MiLeVideoApi.MYTASK_LIST);
        toasts = ShadowToast.shownToastCount();
        TestServer.pullToRefresh(swipe);
        list.scrollBy(0, 400);
        // After the scroll, with the refresh still pending, the list has no row views attached.
        assertEquals(0, list.getChildCount());
        assertEquals(net, nextToast(toasts));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void inviteNumbersSplitInviteesAndDialUnlessPrivate() throws Exception {
        TestServer.login(app, "13800000001", "alice123");
        // Expected split: invitees of user 1, and those who passed both ID and liveness checks.
        long invited = state().users.stream().filter(u -> u.inviterId == 1).count();
        long done = state().users.stream().filter(u -> u.inviterId == 1 && u.idAuth == 1 && u.livingAuth == 1).count();
        PersonalHuoyueNumActivity a = Robolectric.buildActivity(PersonalHuoyueNumActivity.class).setup().get();
        RecyclerView certified = fragment(a, CetifactionFragment.class, 0).getView().findViewById(R.id.layout_cetifation);
        RecyclerView others = fragment(a, UnCetifactionFragment.class, 0).getView().findViewById(R.id.layout_cetifation);
        // text_nums shows the certified count while the first page is current.
        TestServer.waitFor(() -> count(certified) == done && count(others) == invited - done
                && String.valueOf(done).equals(text(a, R.id.text_nums)));
        assertEquals("13800000004", ((TextView) row(certified, 0).findViewById(R.id.text_user_name)).getText().toString());

        // Eve set privacy on: no call; Frank is dialled.
        row(others, 0).findViewById(R.id.call_invite).performClick();
        assertEquals(app.getString(R.string.set_persion), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        row(others, 1).findViewById(R.id.call_invite).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000006", dial.getDataString());

        // A page's view made again (as the pager does for a page it drops) lists each invitee once.
        for (Fragment f : new ArrayList<>(a.getSupportFragmentManager().getFragments())) {
            a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        }
        // Two logs per tag: one from the first view and one from the view made again.
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("inviteUnce").size() == 2
                && ShadowLog.getLogsForTag("inviteCe").size() == 2);
        // The counts match the first load, so reloading added no duplicate rows.
        assertEquals(done, count(fragment(a, CetifactionFragment.class, 0).getView().findViewById(R.id.layout_cetifation)));
        assertEquals(invited - done, count(fragment(a, UnCetifactionFragment.class, 0).getView().findViewById(R.id.layout_cetifation)));

        ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.renzheng_viewpager)).setCurrentItem(1);
        assertEquals(String.valueOf(invited - done), text(a, R.id.text_nums));
        a.findViewById(R.id.text_right_title).performClick();
        assertEquals(InviteShouyiActivity.class.getName(), next(a));
    }

    @Test
    public void inviteEarningsShowHistoryAndToday() throws Exception {
        State s = state();
        // An invite earning of 12.5 for user 1 from user 6, dated now. It is removed in finally.
        State.CoinLog log = new State.CoinLog();
        log.id = s.nextId();
        log.userId = 1;
        log.fromUserId = 6;
        log.type = 4;
        log.coin = 12.5;
        log.createDate = State.now();
        s.coinLogs.add(log);
        try {
            TestServer.login(app, "13800000001", "alice123");
            InviteShouyiActivity a = Robolectric.buildActivity(InviteShouyiActivity.class).setup().get();
            RecyclerView history = fragment(a, InviteShouyiFragment.class, 0).getView().findViewById(R.id.recyc_list_invite);
            RecyclerView today = fragment(a, InviteShouyiFragment.class, 1).getView().findViewById(R.id.recyc_list_invite);
            long all = s.coinLogs.stream().filter(l -> l.userId == 1 && l.type == 4).count();
            // History holds every type-4 log of user 1; today holds only the one added above.
            TestServer.waitFor(() -> count(history) == all && count(today) == 1);
            assertEquals("13800000004", ((TextView) row(history, 0).findViewById(R.id.text_shouyi_mobile)).getText().toString());
            View row = row(today, 0);
            assertEquals("13800000006", ((TextView) row.findViewById(R.id.text_shouyi_mobile)).getText().toString());
            assertEquals("+12.5", ((TextView) row.findViewById(R.id.text_shouyi_coin)).getText().toString());
        } finally {
            s.coinLogs.remove(log);
        }

        // Carol has no invite earnings (code 3000): the list is hidden.
        TestServer.login(app, "13800000003", "carol123");
        InviteShouyiActivity c = Robolectric.buildActivity(InviteShouyiActivity.class).setup().get();
        View list = fragment(c, InviteShouyiFragment.class, 0).getView().findViewById(R.id.recyc_list_invite);
        // A user with no earnings gets the list hidden.
        TestServer.waitFor(() -> list.getVisibility() == View.GONE);
    }

    @Test
    public void inviteEarningsAnswerAfterTheScreenClosedIsDropped() throws Exception {
        TestServer.login(app, "13800000001", "alice123");
        StubServer server = TestServer.start();
        // Declared outside the block so the list can be checked after the screen is destroyed.
        RecyclerView history;
        // The server, busy, answers only after the user has left the screen.
        synchronized (server) {
            ActivityController<InviteShouyiActivity> ctl = Robolectric.buildActivity(InviteShouyiActivity.class).setup();
            history = fragment(ctl.get(), InviteShouyiFragment.class, 0).getView().findViewById(R.id.recyc_list_invite);
            ctl.pause().stop().destroy();
        }
        // Gives a late answer 2 s to fill the list. It must still be empty afterwards.
        long end = System.currentTimeMillis() + 2000;
        TestServer.waitFor(() -> count(history) > 0 || System.currentTimeMillis() > end);
        assertEquals(0, count(history));
    }

    @Test
    public void homeBannerCountsDownOnceSharesMeetRuleThenFinishesTask() throws Exception {
        TestServer.login(app, "13800000002", "bob12345");
        State s = state();
        // Task 3 is the one the countdown should finish.
        State.Task task = s.tasks.stream().filter(t -> t.id == 3).findFirst().get();
        State.User bob = s.user(2);

        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShouyeFragment home = (ShouyeFragment) m.getSupportFragmentManager().findFragmentByTag("shouye");
        // Registered on EventBus, so the home fragment can receive the share and task events.
        assertTrue(EventBus.getDefault().isRegistered(home));
        View banner = home.getView().findViewById(R.id.rel_time_down);
        // Counts the share-info answers: the first, and the one that follows the task list.
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("shareinfotest").size() == 2);
        // No shares yet: no banner, and no countdown finishes the task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.GONE, banner.getVisibility());
        assertNotEquals("Mission completed", ShadowToast.getTextOfLatestToast());

        // Adds exactly shareNum shares for user 2, meeting the share rule.
        for (int i = 0; i < s.shareRule.shareNum; i++) {
            State.Share share = new State.Share();
            share.userId = 2;
            share.createDate = State.now();
            s.shares.add(share);
        }
        // Leaving the home tab and coming back requests share info again.
        m.findViewById(R.id.main_tab_me).performClick();
        m.findViewById(R.id.main_tab_home).performClick();
        // Both share-info answers restart the countdown.
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("shareinfotest").size() == 4);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Expected coin: user 2's coin plus the level reward of each of their tasks not finished
        // today. For example, coin 5 with one such task rewarding 10 gives 15.
        double coin = bob.coin + s.tasks.stream().filter(t -> t.userId == 2 && !State.today().equals(t.finishDate))
                .mapToDouble(t -> s.vipLevels.stream().filter(v -> v.id.equals(t.vipId)).findFirst().get().rewardCion).sum();
        // Robolectric moves the clock 15 ms per frame, so the other answers' layouts may have taken some seconds off.
        TextView time = banner.findViewById(R.id.text_time_down);
        shadowOf(Looper.getMainLooper()).idle(); // the new countdown's first tick
        // Over 110 s still left, allowing for the seconds taken off as frames advance the clock.
        int left = seconds(time);
        assertTrue(left > 110);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five idle seconds take exactly five seconds off the shown time.
        assertEquals(left - 5, seconds(time));
        // 5 plus 116 s reaches past the end of the countdown, so the task is finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(116));
        assertEquals("Mission completed", ShadowToast.getTextOfLatestToast());
        TestServer.waitFor(() -> State.today().equals(task.finishDate));
        assertEquals(View.GONE, banner.getVisibility());
        // Compared with a 0.001 tolerance, since the coin values are doubles.
        assertEquals(coin, bob.coin, 0.001);
    }

    @Test
    public void userCentreGridShowsNoTileOfAListEmptiedByCertification() throws Exception {
        TestServer.login(app, "13800000001", "alice123");
        ActivityController<UserVipActivity> centre = Robolectric.buildActivity(UserVipActivity.class).setup();
        RecyclerView grid = centre.get().findViewById(R.id.recyc_my_list);
        // Waits for attached row views as well, so tiles are on screen before the list is emptied.
        TestServer.waitFor(() -> count(grid) == 8 && grid.getChildCount() > 0);
        centre.pause();
        // Posted directly while paused, as certification would post it.
        EventBus.getDefault().post(new IsCetifationEvent(true));
        // Back on the screen, it lays out before the user info that rebuilds the list (here that request fails).
        TestServer.start().fail(MiLeVideoApi.USERINFOS);
        centre.resume();
        // Both the adapter and the attached views must be empty: no stale tile is left.
        TestServer.waitFor(() -> count(grid) == 0 && grid.getChildCount() == 0);
        TestServer.start().restore();
        // With the server restored, pausing and resuming rebuilds all eight tiles.
        centre.pause().resume();
        TestServer.waitFor(() -> count(grid) == 8 && grid.getChildCount() > 0);
        centre.pause().stop().destroy();
    }
}
