/*
 * Runs the app under Robolectric against the stub server and reports what its final screen shows.
 * start builds MainActivity, and follow swaps in each activity that the previous one started. If
 * the login property is set and that screen has the login form, start clicks login, waits for the
 * screen to move on, and follows again. The last window's texts go to standard output, and the
 * window is then drawn into a PNG.
 */
package com.altavel.dumbo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the stub server, launches MainActivity through the
 * manifest as the launcher would, follows the screens it opens, then prints the texts the screen
 * shows and saves a screenshot to target/start/screen.png. With -Dlogin=MOBILE:PASSWORD it types
 * them into the login screen and taps login, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so requests made during setup have a server to
        // reach.
        TestServer.start();
        // Robolectric's MediaPlayer plays any source it is told the length of.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // setup() runs create, start and resume. follow then returns the last activity in the
        // chain of started screens.
        Activity activity = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        String login = System.getProperty("login", "");
        // The login value is split at ':' into mobile and password. If the followed screen has no
        // mobile field, typing is skipped and the current screen is reported.
        if (!login.isEmpty() && activity.findViewById(R.id.edit_login_mobile) != null) {
            ((EditText) activity.findViewById(R.id.edit_login_mobile)).setText(login.split(":")[0]);
            ((EditText) activity.findViewById(R.id.edit_login_pwd)).setText(login.split(":")[1]);
            activity.findViewById(R.id.bt_login).performClick();
            // A final copy for the lambda to capture, since activity is reassigned below.
            Activity current = activity;
            // The wait ends once the login screen has started another activity or is finishing.
            TestServer.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null || current.isFinishing());
            activity = follow(activity);
        }
        // Waits, sleeps 1.5 s, and waits again, giving work started by the last screen time to
        // settle before its views are read.
        TestServer.waitFor(() -> true);
        Thread.sleep(1500);
        TestServer.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // An exact 720x1280 measure and layout give every view its size. Without them the views
        // would draw nothing into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/screen.png");
        // Creates target/start if it is absent, since FileOutputStream does not create
        // directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** Launches each activity that the current one starts, until one starts no other. */
    private static Activity follow(Activity activity) {
        Intent next;
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is built once. The loop then checks the newly built one.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            try {
                // The activity class comes from the intent's explicit component name.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return activity;
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Falls back to the hint when the text is empty, so empty input fields still print
            // their label.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
