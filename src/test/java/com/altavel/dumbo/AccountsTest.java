/*
 * Drives the account screens under Robolectric against the test server. Each test types into real
 * views, clicks, then waits on the main looper until the answer shows up as a toast, a started
 * activity or a changed server record. The intent caught from one screen is used to build the
 * next, so a single test can follow a flow through several activities. Results are checked in the
 * toast, in the PreferenceUtil values the screens keep for the session, and in user records read
 * straight from the server's state. Tests that change a shared record put it back in a finally
 * block, so later tests still see the seed values.
 */
package com.altavel.dumbo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.altavel.dumbo.ui.FinishPwdActivity;
import com.altavel.dumbo.ui.ForgetPwdActivity;
import com.altavel.dumbo.ui.LoginActivity;
import com.altavel.dumbo.ui.SetingActivity;
import com.altavel.dumbo.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, password reset, expired session, log out and the privacy switch, through the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * PreferenceUtil is read through the application context, so these checks see what the screens
     * stored for the session (isLogin, token, userId and so on).
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The server is started before the activity is built, so any request the screen makes while
     * setup() takes it through create, start and resume finds the server running.
     */
    private LoginActivity openLogin() throws Exception {
        TestServer.start();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The cast fails with ClassCastException if the id belongs to a view that is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view, then runs the main looper until the activity starts another one; returns its intent. */
    private static Intent clickAndWaitStart(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        // peekNextStartedActivity leaves the intent queued, so the wait condition consumes
        // nothing; getNextStartedActivity below then removes it, and a second call would return
        // the activity started after it.
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void waitToast(String text) throws Exception {
        // Server answers arrive after performClick has returned, so this waits instead of
        // asserting at once. ShadowToast keeps only the latest toast, so an earlier toast with the
        // same text satisfies the wait straight away.
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsServerMessage() throws Exception {
        LoginActivity login = openLogin();
        // With both fields empty the phone check runs first, so the toast asks for the phone; the
        // password message appears only after a phone is typed. Both checks are asserted without
        // waiting, so they happen before any request.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(login.getString(R.string.please_input_phone), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_login_mobile, "13800000002");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(login.getString(R.string.please_input_pwd), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_login_pwd, "wrong-password");
        login.findViewById(R.id.bt_login).performClick();
        // The wrong password does reach the server, and its message becomes the toast; the session
        // flag stays false and the login screen stays open.
        waitToast("Wrong password");
        assertFalse(PreferenceUtil.getBooleanValue(context, "isLogin"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void rightPasswordOpensHomeScreen() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.edit_login_mobile, "13800000002");
        type(login, R.id.edit_login_pwd, "bob12345");
        // The correct password starts MainActivity, finishes the login screen and copies the user
        // record into preferences: id 2, a nickname equal to the mobile, the face url and level 1.
        Intent next = clickAndWaitStart(login, R.id.bt_login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(PreferenceUtil.getBooleanValue(context, "isLogin"));
        assertEquals("2", PreferenceUtil.getStringValue(context, "userId"));
        assertEquals("13800000002", PreferenceUtil.getStringValue(context, "userNickName"));
        assertEquals("api.videoapp.example/files/face2.png", PreferenceUtil.getStringValue(context, "faceUrl"));
        assertEquals(1, PreferenceUtil.getIntValue(context, "userLevel"));
        // The caught intent is used to build MainActivity, which must have added its home fragment
        // under the tag shouye by the end of setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("shouye"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void expiredSessionSendsScreenBackToLogin() throws Exception {
        TestServer.start();
        // A logged-in flag paired with a token the server does not know. No click follows, so a
        // request the settings screen makes by itself has to meet the rejection, clear the flag,
        // show the logged-out toast and send the screen back to login.
        PreferenceUtil.setBooleanValue(context, "isLogin", true);
        PreferenceUtil.setStringValue(context, "token", "no-such-session");
        SetingActivity seting = Robolectric.buildActivity(SetingActivity.class).setup().get();
        TestServer.waitFor(() -> shadowOf(seting).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(seting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(seting.isFinishing());
        assertFalse(PreferenceUtil.getBooleanValue(context, "isLogin"));
        assertEquals(seting.getString(R.string.your_login_info_out), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordResetWithLoggedCodeLetsNewPasswordLogIn() throws Exception {
        // This is the server's own record, read directly later to see the new password; the
        // finally block puts the seed password back for other tests.
        State.User frank = TestServer.start().state().userByMobile("13800000006");
        // The test reads the SMS code from what the server prints, so standard output is copied
        // both into a buffer and onto the real console. The PrintStream flushes automatically, so
        // each printed line reaches the buffer at once.
        PrintStream stdout = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                log.write(b);
                stdout.write(b);
            }
        }, true));
        try {
            LoginActivity login = openLogin();
            Intent intent = clickAndWaitStart(login, R.id.text_forget_pwd);
            ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
            type(forget, R.id.edit_phone, "13800000006");
            forget.findViewById(R.id.text_v_code).performClick();
            Pattern sms = Pattern.compile("SMS code for 13800000006: (\\d{6})");
            // The wait needs both the printed code and the code button turned disabled after
            // sending; the matcher is run again below because the one in the lambda is not kept.
            TestServer.waitFor(() -> sms.matcher(log.toString()).find() && !forget.findViewById(R.id.text_v_code).isEnabled());
            Matcher m = sms.matcher(log.toString());
            assertTrue(m.find());
            String code = m.group(1);

            // Any six digits other than the real code count as wrong. If the code happens to be
            // 000000, 111111 is typed instead, so the guess always differs from it.
            type(forget, R.id.edit_vcode, code.equals("000000") ? "111111" : "000000");
            forget.findViewById(R.id.next_step).performClick();
            waitToast("Wrong verification code");
            type(forget, R.id.edit_vcode, code);
            // With the right code, next_step starts the next screen, carrying the mobile and the
            // code as the extras mobile and vcode.
            intent = clickAndWaitStart(forget, R.id.next_step);
            assertEquals("13800000006", intent.getStringExtra("mobile"));
            assertEquals(code, intent.getStringExtra("vcode"));

            FinishPwdActivity finish = Robolectric.buildActivity(FinishPwdActivity.class, intent).setup().get();
            finish.findViewById(R.id.finish_pwd).performClick();
            // An empty new password is turned down at once with a toast, without waiting for any
            // reply.
            assertEquals(finish.getString(R.string.please_input_new_pwd), ShadowToast.getTextOfLatestToast());
            TestServer.waitFor(() -> true);
            type(finish, R.id.edit_pwd, "frankNew9");
            finish.findViewById(R.id.finish_pwd).performClick();
            // Saving the new password closes both the finish screen and the forget screen, and the
            // server record then holds the new password.
            TestServer.waitFor(() -> finish.isFinishing() && forget.isFinishing());
            assertEquals("frankNew9", frank.password);

            // The login screen opened at the start of the flow is still alive, and it is reused to
            // log in with the new password.
            type(login, R.id.edit_login_mobile, "13800000006");
            type(login, R.id.edit_login_pwd, "frankNew9");
            intent = clickAndWaitStart(login, R.id.bt_login);
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("6", PreferenceUtil.getStringValue(context, "userId"));
        } finally {
            // Standard output and the seed password are restored even when an assertion fails, so
            // later tests are not affected.
            System.setOut(stdout);
            frank.password = "frank123";
        }
    }

    @Test
    public void logOutEndsSessionAndReturnsToLogin() throws Exception {
        // TestServer.login leaves a session token in preferences; it is kept here to test it
        // against the server after logging out.
        TestServer.login(context, "13800000003", "carol123");
        String token = PreferenceUtil.getStringValue(context, "token");
        SetingActivity seting = Robolectric.buildActivity(SetingActivity.class).setup().get();
        // Logging out starts login, finishes settings, clears isLogin and sets the stored token to
        // the empty string.
        Intent next = clickAndWaitStart(seting, R.id.bt_login_out);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(seting.isFinishing());
        assertFalse(PreferenceUtil.getBooleanValue(context, "isLogin"));
        assertEquals("", PreferenceUtil.getStringValue(context, "token"));
        // The old token is then sent to the user info endpoint by a separate OkHttp client,
        // outside the app, so the result depends only on the server's sessions and not on the
        // app's preferences. The reply must contain code 10021.
        Request info = new Request.Builder().url("https://api.videoapp.example/video-api/user/info").header("token", token).build();
        try (Response r = new OkHttpClient().newCall(info).execute()) {
            assertTrue(r.body().string().contains("\"code\":10021"));
        }
    }

    @Test
    public void privacySwitchIsKeptByServer() throws Exception {
        TestServer.login(context, "13800000005", "eve12345");
        // The server's record of user 5; its setPrivacy field is read directly while the switch is
        // clicked.
        State.User eve = TestServer.start().state().userByMobile("13800000005");
        SetingActivity seting = Robolectric.buildActivity(SetingActivity.class).setup().get();
        Switch privacy = seting.findViewById(R.id.switch_privacy);
        try {
            // The switch starts unchecked and becomes checked only once the screen has loaded the
            // server's value 1, so this waits for that load to finish before the first click.
            TestServer.waitFor(privacy::isChecked);
            privacy.performClick();
            // Each click must reach the server and come back, so the wait needs the record and the
            // switch to agree: first 0 and unchecked, then 1 and checked.
            TestServer.waitFor(() -> eve.setPrivacy == 0 && !privacy.isChecked());
            privacy.performClick();
            TestServer.waitFor(() -> eve.setPrivacy == 1 && privacy.isChecked());
        } finally {
            // Puts the seed value back even if a wait fails.
            eve.setPrivacy = 1;
        }
    }
}
