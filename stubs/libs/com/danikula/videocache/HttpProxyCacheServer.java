// Stand-in for AndroidVideoCache (com.danikula.videocache.HttpProxyCacheServer). Instead of a local
// proxy that caches while it streams, it downloads each video into the app's cache dir in the
// background and, once a copy is complete, hands out that file's URI in place of the url.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

/**
 * A download stores into "name.download" and is renamed to the final name when complete. A
 * download that stopped early (a preLoad share below 100 or an error) is continued from its
 * stored length the next time, when the server answers a Range request.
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
     * Downloads the first percent % of url into the cache in the background, unless it is
     * cached or loading already.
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
                download(url, percent);
            } catch (IOException e) {
                Log.w(TAG, "caching " + url + " failed", e);
            } finally {
                synchronized (loading) {
                    loading.remove(url);
                }
            }
        });
    }

    private void download(String url, int percent) throws IOException {
        File file = cacheFile(url);
        File temp = new File(file.getPath() + ".download");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        long stored = temp.length();
        Request.Builder request = new Request.Builder().url(url);
        if (stored > 0) {
            request.header("Range", "bytes=" + stored + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                // a Range the server refuses must not be asked again
                temp.delete();
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            boolean append = response.code() == 206;
            if (!append) {
                stored = 0;
            }
            long length = response.body().contentLength();
            long total = length < 0 ? -1 : stored + length;
            long wanted = total < 0 || percent >= 100 ? Long.MAX_VALUE : total * percent / 100;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp, append)) {
                int read;
                while (stored < wanted && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    stored += read;
                }
            }
            if (total < 0 || stored == total) {
                if (!temp.renameTo(file)) {
                    throw new IOException("cannot rename " + temp);
                }
            }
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
