// Stands in for the app's backend (the "video-api" server behind api.videoapp.example and the upload
// service behind api.upload-host.example): a small working replacement on the JDK's HttpServer. The app
// calls the API over https, through the JVM's https.proxyHost/https.proxyPort and the TLS front end
// (TlsFront), and fetches picture and video files over http through http.proxyHost/http.proxyPort;
// requests are routed on their path.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend replacement: sessions, routing and replies. Each area registers its paths from a
 * {@link Routes} class; the state is seeded from seed.json.
 */
public class StubServer {

    /** Host of every picture/video URL handed out; the proxy settings bring them back here. */
    public static final String HOST = "api.videoapp.example";
    private static final String API = "/video-api/";
    private static final int NOT_LOGGED_IN = 10021;

    /** One route: takes the parsed request, gives the reply. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    static final Gson GSON = new Gson();

    private final State state = State.load();
    private final FileStore files = new FileStore(state);
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private TlsFront tls;

    public StubServer() {
        for (Routes r : new Routes[]{new AccountRoutes(), new ProfileRoutes(), new WalletRoutes(),
                new TaskRoutes(), new VideoRoutes()}) {
            r.attach(this);
        }
    }

    /**
     * Starts on 127.0.0.1; port 0 takes a free port. Returns the port of the plain http server; the
     * https side, on free ports, is {@link #tls}.
     */
    public int start(int port) throws IOException, GeneralSecurityException {
        ExecutorService executor = Executors.newFixedThreadPool(4);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
        tls = new TlsFront(this::serve, executor);
        return http.getAddress().getPort();
    }

    /** The TLS front end: its tunnel port and the trust store that holds its certificate. */
    public TlsFront tls() {
        return tls;
    }

    public State state() {
        return state;
    }

    public FileStore files() {
        return files;
    }

    /**
     * Registers a handler. A path without a leading "/" is under /video-api/. With login set, a
     * missing or unknown token is answered with code 10021 before the handler runs.
     */
    public void route(String method, String path, boolean login, Handler handler) {
        String key = method + " " + (path.startsWith("/") ? path : API + path);
        if (routes.put(key, new Route(login, handler)) != null) {
            throw new IllegalStateException("route registered twice: " + key);
        }
    }

    public void get(String path, Handler h) {
        route("GET", path, true, h);
    }

    public void post(String path, Handler h) {
        route("POST", path, true, h);
    }

    public void put(String path, Handler h) {
        route("PUT", path, true, h);
    }

    public void delete(String path, Handler h) {
        route("DELETE", path, true, h);
    }

    /**
     * Tests: answers every request on this path (as {@link #route} takes it) with HTTP 503, which
     * the app sees as a failed request, until {@link #restore} is called.
     */
    public void fail(String path) {
        failing.add(path.startsWith("/") ? path : API + path);
    }

    public void restore() {
        failing.clear();
    }

    /** Opens a session for the user and returns its token. */
    public synchronized String login(State.User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.id);
        return token;
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                FileStore.Stored f = files.get(path.substring("/files/".length()));
                send(ex, f == null ? 404 : 200, f == null ? "text/plain" : f.type,
                        f == null ? "not found".getBytes() : f.bytes);
                return;
            }
            if (!(ex instanceof HttpsExchange)) {
                // The API answers over https only; picture and video files also come over http.
                ex.getRequestBody().readAllBytes();
                send(ex, 403, "text/plain", "https only".getBytes());
                return;
            }
            if (failing.contains(path)) {
                ex.getRequestBody().readAllBytes();
                send(ex, 503, "text/plain", "unavailable".getBytes());
                return;
            }
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            Reply reply;
            if (route == null) {
                ex.getRequestBody().readAllBytes();
                reply = Reply.fail(404, "No such path: " + ex.getRequestMethod() + " " + path);
            } else {
                Req req = new Req(ex);
                synchronized (this) {
                    Long userId = req.token() == null ? null : sessions.get(req.token());
                    req.user = userId == null ? null : state.user(userId);
                    reply = route.login && req.user == null
                            ? Reply.fail(NOT_LOGGED_IN, "Your login has expired, please log in again")
                            : route.handler.handle(req);
                }
            }
            System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " -> "
                    + (reply.body.length() > 160 ? reply.body.substring(0, 160) + "..." : reply.body));
            send(ex, 200, reply.type, reply.body.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", Reply.fail(500, String.valueOf(e)).body.getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Manual runs: starts on the port given (or a free one) and prints it. */
    public static void main(String[] args) throws IOException, GeneralSecurityException {
        StubServer server = new StubServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server on 127.0.0.1:" + port + ", https tunnel on 127.0.0.1:" + server.tls().port()
                + ", trust store " + server.tls().trustStore() + " (PKCS12, password " + server.tls().trustStorePassword() + ")");
    }
}
