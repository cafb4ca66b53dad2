// Stand-in for OkGo 2.x (com.lzy.okgo.callback.FileCallback): saves the response body as a file
// and reports the download progress on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    /** Shortest time between two progress reports, in ms. */
    private static final long PROGRESS_INTERVAL = 200;

    private final String destFileDir;
    private final String destFileName;

    /**
     * @param destFileDir  folder the file is written into (created if missing)
     * @param destFileName name of the written file
     */
    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Called on the main thread while the body is written.
     *
     * @param currentSize  bytes written so far
     * @param totalSize    content length, -1 if the server sent none
     * @param progress     currentSize / totalSize, from 0 to 1 (0 while the length is unknown)
     * @param networkSpeed bytes per second since the download started
     */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create folder " + dir);
        }
        File file = new File(dir, destFileName);
        long totalSize = response.body().contentLength();
        long start = System.currentTimeMillis();
        long lastReport = 0;
        long currentSize = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                currentSize += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL || currentSize == totalSize) {
                    lastReport = now;
                    postProgress(currentSize, totalSize, now - start);
                }
            }
        }
        if (currentSize != totalSize) {
            // the length was unknown: the last report says done
            postProgress(currentSize, currentSize, System.currentTimeMillis() - start);
        }
        return file;
    }

    private void postProgress(final long currentSize, final long totalSize, long elapsed) {
        final float progress = totalSize > 0 ? (float) currentSize / totalSize : 0f;
        final long networkSpeed = currentSize * 1000 / Math.max(elapsed, 1);
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(currentSize, totalSize, progress, networkSpeed));
    }
}
