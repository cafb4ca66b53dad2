// Stands in for the backend's TLS front end: the app calls api.videoapp.example and
// api.upload-host.example over https. OkHttp sends such a request through the JVM's
// https.proxyHost/https.proxyPort as "CONNECT host:443", which the JDK's HttpServer cannot take, so a
// small tunnel answers the CONNECT and pipes the bytes to an HttpsServer on 127.0.0.1 that serves with
// the stub server's handler. Its certificate (for both hosts) is made by the JDK's keytool at start;
// no key is kept in the project. Clients trust it through the trust store that trustStore() names.
package stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.UUID;
import java.util.concurrent.Executor;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The https side of the stub server: {@link #port} is the tunnel's port (what https.proxyPort points
 * at); {@link #trustStore} is a PKCS12 trust store, with password {@link #trustStorePassword}, that
 * holds the server's certificate and nothing else.
 */
public class TlsFront {

    private static final String ALIAS = "stubserver";

    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final File trustStore;
    private final String password = UUID.randomUUID().toString();

    TlsFront(HttpHandler handler, Executor executor) throws IOException, GeneralSecurityException {
        File dir = Files.createTempDirectory("stubserver-tls").toFile();
        File keyStore = new File(dir, "server.p12");
        trustStore = new File(dir, "trust.p12");
        dir.deleteOnExit();
        keyStore.deleteOnExit();
        trustStore.deleteOnExit();
        keytool("-genkeypair", "-keystore", keyStore.getPath(), "-storetype", "PKCS12",
                "-storepass", password, "-keypass", password, "-alias", ALIAS, "-keyalg", "EC",
                "-groupname", "secp256r1", "-validity", "7", "-dname", "CN=api.videoapp.example",
                "-ext", "san=dns:api.videoapp.example,dns:api.upload-host.example");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore.toPath())) {
            keys.load(in, password.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry(ALIAS, keys.getCertificate(ALIAS));
        try (OutputStream out = Files.newOutputStream(trustStore.toPath())) {
            trust.store(out, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        // The first provider's TLS: under Robolectric that is Conscrypt, beside which the JDK's own TLS
        // fails to start (its elliptic curve set is read through Conscrypt, which refuses some of it).
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);

        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", handler);
        https.setExecutor(executor);
        https.start();
        tunnel = new ServerSocket(0, 50, loopback);
        daemon(this::accept, "stub-tls-tunnel");
    }

    public int port() {
        return tunnel.getLocalPort();
    }

    public String trustStore() {
        return trustStore.getAbsolutePath();
    }

    public String trustStorePassword() {
        return password;
    }

    private static void keytool(String... args) throws IOException {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + output);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static void daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (true) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> connect(client), "stub-tls-connect");
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the CONNECT request's head, answers it and pipes both ways until the server side ends. */
    private void connect(Socket client) {
        try (Socket c = client; Socket server = new Socket(loopback, https.getAddress().getPort())) {
            String head = readHead(c.getInputStream());
            OutputStream out = c.getOutputStream();
            if (!head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            daemon(() -> pipe(c, server), "stub-tls-pipe");
            pipe(server, c);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int last = 0;
        while ((b = in.read()) != -1) {
            head.write(b);
            last = last << 8 | b;
            if (last == ('\r' << 24 | '\n' << 16 | '\r' << 8 | '\n')) {
                break;
            }
        }
        return head.toString(StandardCharsets.ISO_8859_1);
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }
}
