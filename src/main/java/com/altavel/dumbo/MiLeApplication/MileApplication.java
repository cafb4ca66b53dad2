package com.altavel.dumbo.MiLeApplication;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * 应用入口
 * Keeps the application context for code that has none of its own (the request helpers read the
 * session token with it) and the one video cache shared by every player screen.
 */
public class MileApplication extends Application {

    private static Context context;
    private HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The app's video cache, made on first use.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MileApplication app = (MileApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }
}
