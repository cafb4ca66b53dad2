// Stand-in for AndroidVideoCache (com.danikula.videocache.HttpProxyCacheServer). Instead of a local
// proxy that caches while it streams, it downloads each video into the app's cache dir in the
// background and, once a copy is complete, hands out that file's URI in place of the url.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * A download stores into "name.download" and is renamed to the final name when complete; one
 * that fails is started again from the beginning the next time.
 */
public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";

    private final File cacheDir;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });
    /** Urls being downloaded now. */
    private final Set<String> loading = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * The file:// URI of the complete cached copy of url; without one, url itself, and the
     * whole file starts downloading.
     */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        preLoad(url, 100);
        return url;
    }

    /**
     * Downloads url into the cache in the background, unless it is cached or loading already.
     * The whole file is loaded whatever the percent (the app always asks for 100).
     */
    public void preLoad(final String url, final int percent) {
        if (url == null || cacheFile(url).exists()) {
            return;
        }
        synchronized (loading) {
            if (!loading.add(url)) {
                return;
            }
        }
        executor.execute(() -> {
            try {
                download(url);
            } catch (IOException e) {
                Log.w(TAG, "caching " + url + " failed", e);
            } finally {
                synchronized (loading) {
                    loading.remove(url);
                }
            }
        });
    }

    private void download(String url) throws IOException {
        File file = cacheFile(url);
        File temp = new File(file.getPath() + ".download");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            try (BufferedSink out = Okio.buffer(Okio.sink(temp))) {
                out.writeAll(response.body().source());
            }
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot rename " + temp);
        }
    }

    /**
     * The cached copy's place: the md5 of the url, with the url's file extension.
     */
    private File cacheFile(String url) {
        String name;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            name = String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String path = Uri.parse(url).getLastPathSegment();
        if (path != null && path.lastIndexOf('.') > 0) {
            String extension = path.substring(path.lastIndexOf('.'));
            if (extension.length() <= 5) {
                name += extension;
            }
        }
        return new File(cacheDir, name);
    }
}
