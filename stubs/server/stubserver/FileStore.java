// Stands in for the app's backend: its file storage (avatars, covers, the video, uploads), served
// under /files/<name>. Seed pictures are solid-colour PNGs made at startup; the video is a tiny file.
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Files by name. {@link #url} is the full URL of a stored file, {@link #hostPath} the same without
 * the scheme (the form faceUrl and picture srcs take).
 */
public class FileStore {

    public static class Stored {
        public final String type;
        public final byte[] bytes;

        Stored(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Map<String, Stored> files = new HashMap<>();

    FileStore(State state) {
        // An MP4 "ftyp" box and an empty "free" box: enough for a player that is not real.
        put("clip.mp4", "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'f', 'r', 'e', 'e'});
        for (State.User u : state.users) {
            picture(u.faceUrl);
        }
        for (State.Video v : state.videos) {
            picture(v.coverUrl);
        }
        for (State.VipLevel l : state.vipLevels) {
            picture(l.levelPic);
        }
    }

    public static String hostPath(String name) {
        return StubServer.HOST + "/files/" + name;
    }

    public static String url(String name) {
        return "http://" + hostPath(name);
    }

    public synchronized Stored get(String name) {
        return files.get(name);
    }

    private synchronized void put(String name, String type, byte[] bytes) {
        files.put(name, new Stored(type, bytes));
    }

    /** True for the src (no scheme) of a file stored here, as an upload's reply gives it. */
    public boolean holds(String src) {
        String prefix = hostPath("");
        return src.startsWith(prefix) && get(src.substring(prefix.length())) != null;
    }

    /** Stores an upload under a new name, keeping its extension; returns the name. */
    public synchronized String store(Req.Upload u, long id) {
        int dot = u.fileName.lastIndexOf('.');
        String name = "up" + id + (dot < 0 ? "" : u.fileName.substring(dot).toLowerCase());
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        put(name, type == null ? u.contentType : type, u.bytes);
        return name;
    }

    /** Makes the PNG a seed URL names: 90x160 for covers, 64x64 otherwise, colour from the name. */
    private void picture(String urlOrPath) {
        if (urlOrPath == null) {
            return;
        }
        String name = urlOrPath.substring(urlOrPath.lastIndexOf('/') + 1);
        boolean cover = name.startsWith("cover");
        BufferedImage img = new BufferedImage(cover ? 90 : 64, cover ? 160 : 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        put(name, "image/png", out.toByteArray());
    }
}
