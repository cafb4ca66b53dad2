package com.altavel.dumbo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.MiLeVideoApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: one stub server per Robolectric sandbox (each graphics mode has its own), which
 * the app's fixed hosts reach through the JVM's http and https proxy settings.
 */
public final class TestServer {

    private static StubServer server;
    private static int port;

    private TestServer() {
    }

    /**
     * Starts the server on first use and points http.proxyHost/http.proxyPort at it, https.proxyHost/
     * https.proxyPort at its TLS tunnel and javax.net.ssl.trustStore at the trust store with its
     * certificate, each time, since a test in another sandbox may have pointed them at that sandbox's
     * server (an OkHttpClient takes the trust store when it is built). Also turns
     * ButterKnife's clicks back on: it re-enables them by a post to the main looper, which a test
     * that ends right after a click drops, and the flag would stay off for every later test.
     */
    public static synchronized StubServer start() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        if (server == null) {
            server = new StubServer();
            port = server.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.clearProperty("http.nonProxyHosts");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tls().port()));
        System.setProperty("javax.net.ssl.trustStore", server.tls().trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", server.tls().trustStorePassword());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return server;
    }

    /** Logs in on the server and saves the session preferences as LoginActivity does. */
    public static void login(Context context, String mobile, String password) throws Exception {
        start();
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("password", password);
        Request request = new Request.Builder()
                .url("https://api.videoapp.example/video-api/" + MiLeVideoApi.LOGIN)
                .post(RequestBody.create(MediaType.get("application/json;charset=utf-8"), body.toString()))
                .build();
        JsonObject reply;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
        if (reply.get("code").getAsInt() != 0) {
            throw new IllegalStateException("login refused: " + reply);
        }
        JsonObject data = reply.getAsJsonObject("data");
        PreferenceUtil.setStringValue(context, "token", data.get("token").getAsString());
        PreferenceUtil.setStringValue(context, "userId", data.get("userId").getAsString());
        PreferenceUtil.setStringValue(context, "userNickName", mobile);
        PreferenceUtil.setStringValue(context, "faceUrl", data.has("faceUrl") ? data.get("faceUrl").getAsString() : "");
        PreferenceUtil.setIntValue(context, "userLevel", data.get("level").getAsInt());
        PreferenceUtil.setBooleanValue(context, "isLogin", true);
    }

    /** The text of the TextView with this id in an activity, a dialog or a view. */
    public static String text(Object in, int id) {
        View view = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The user's pull-to-refresh gesture, which ends in the layout's listener. */
    public static void pullToRefresh(SwipeRefreshLayout swipe) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** Runs the main looper, with short sleeps for background requests, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }
}
