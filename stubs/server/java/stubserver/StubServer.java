/*
 * Stand-in for the app's backend, /NurseWebPhp/public/Api/app/* on api.example, service.example,
 * app.example, server.example, api.nurse-service.example and nurse.example (shared/API.md). It is not
 * the real server: it answers the calls the app makes from in-memory data seeded from seed.txt beside
 * it, with the JDK only (com.sun.net.httpserver).
 *
 * The app reaches it as its proxy:
 *   http.proxyHost=127.0.0.1  http.proxyPort=18080   (stub.httpPort)   plain http, absolute-form requests
 *   https.proxyHost=127.0.0.1 https.proxyPort=18443  (stub.tunnelPort) CONNECT tunnel into an HttpsServer
 *   javax.net.ssl.trustStore=stubs/server/truststore.p12, type PKCS12, password changeit
 * Files are read from stubs/server (or the folder named by system property stub.dir).
 * Run alone: javac -d /tmp/stub stubs/server/java/stubserver/*.java && java -cp /tmp/stub stubserver.StubServer
 *
 * The keystores were made with (in stubs/server):
 *   keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -startdate 2020/01/01 -validity 40000
 *     -dname "CN=api.example"
 *     -ext "SAN=dns:api.example,dns:service.example,dns:app.example,dns:server.example,dns:api.nurse-service.example,dns:nurse.example"
 *     -storetype PKCS12 -keystore server.p12 -storepass changeit -keypass changeit
 *   keytool -exportcert -alias stub -keystore server.p12 -storepass changeit -rfc -file /tmp/stub-cert.pem
 *   keytool -importcert -noprompt -alias stub -file /tmp/stub-cert.pem -storetype PKCS12
 *     -keystore truststore.p12 -storepass changeit
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final String API = "/NurseWebPhp/public/Api/app/";
    /** The app's signature (GlobalUtil); sn = md5("device=Android&rs=" + SIGNATURE + "&tp=" + tp). */
    private static final String SIGNATURE = "privelio-aunt-2016-sign";
    private static final byte[] PNG = png();
    private static StubServer instance;

    /** One API call the server received. */
    public static final class Call {
        public final String method;
        /** The full path, e.g. /NurseWebPhp/public/Api/app/order/qd-list. */
        public final String path;
        /** Query and form parameters together, decoded. */
        public final Map<String, String> params;
        /** True when the call came over TLS. */
        public final boolean https;

        Call(String method, String path, Map<String, String> params, boolean https) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.https = https;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** Every API call received since start or the last reset(), oldest first. */
    public final List<Call> requests = new CopyOnWriteArrayList<>();
    /** API names whose next call fails with HTTP 500. */
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private final Path dir;
    private final int httpPort;
    private final int tunnelPort;
    private final int httpsPort;
    private volatile StubApi api;

    private StubServer() throws Exception {
        Path d = Paths.get(System.getProperty("stub.dir", "stubs/server"));
        dir = Files.exists(d.resolve("seed.txt")) ? d : Paths.get(".");
        api = new StubApi(dir.resolve("seed.txt"));

        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();

        HttpServer http = HttpServer.create(
                new InetSocketAddress(loopback, Integer.getInteger("stub.httpPort", 18080)), 50);
        http.createContext("/", this::handle);
        http.setExecutor(executor);

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.setExecutor(executor);

        ServerSocket tunnel = new ServerSocket(Integer.getInteger("stub.tunnelPort", 18443), 50, loopback);

        http.start();
        https.start();
        httpPort = http.getAddress().getPort();
        httpsPort = https.getAddress().getPort();
        tunnelPort = tunnel.getLocalPort();
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket client = tunnel.accept();
                    executor.execute(() -> tunnel(client));
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-tunnel");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    public static void main(String[] args) {
        StubServer server = start();
        System.out.println("Stand-in server: http proxy 127.0.0.1:" + server.httpPort
                + ", https CONNECT proxy 127.0.0.1:" + server.tunnelPort + " (TLS on 127.0.0.1:" + server.httpsPort + ")");
    }

    /** Reseeds the data from seed.txt and forgets the calls and SMS codes. */
    public synchronized void reset() {
        try {
            api = new StubApi(dir.resolve("seed.txt"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        requests.clear();
        failing.clear();
    }

    /** Makes the next call to api (e.g. "order/share-order") fail with HTTP 500, as a broken backend does. */
    public void failNext(String api) {
        failing.add(api);
    }

    /** The last SMS code sent to mobile for usage (1 register, 2 reset password), or null. */
    public String lastSmsCode(String mobile, int usage) {
        return api.smsCode(mobile, String.valueOf(usage));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!path.startsWith(API)) {
                // pictures the app loads (avatars, slides, gifts, dorms): one small PNG for all
                if ("GET".equals(method) || "HEAD".equals(method)) {
                    send(ex, "image/png", PNG);
                } else {
                    ex.sendResponseHeaders(404, -1);
                }
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            form(uri.getRawQuery(), params);
            if ("POST".equals(method)) {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            requests.add(new Call(method, path, new LinkedHashMap<>(params), ex instanceof HttpsExchange));
            if (failing.remove(path.substring(API.length()))) {
                ex.sendResponseHeaders(500, -1);
                return;
            }
            Map<String, Object> answer = signed(params)
                    ? api.call(path.substring(API.length()), params)
                    : StubApi.err(-100, "签名错误");
            send(ex, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : bytes.length);
        if (!head) {
            ex.getResponseBody().write(bytes);
        }
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static boolean signed(Map<String, String> params) {
        String tp = params.get("tp");
        return "Android".equals(params.get("device")) && tp != null && !tp.isEmpty()
                && md5("device=Android&rs=" + SIGNATURE + "&tp=" + tp).equals(params.get("sn"));
    }

    /** Lower-case hex MD5, as EncrypUtil.md5 gives it. */
    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers one CONNECT and pipes the bytes between the client and the HttpsServer. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            StringBuilder head = new StringBuilder();
            int b;
            while (!head.toString().endsWith("\r\n\r\n") && (b = in.read()) != -1) {
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            try (Socket backend = new Socket(InetAddress.getLoopbackAddress(), httpsPort)) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                Thread up = new Thread(() -> pipe(c, backend), "stub-tunnel-up");
                up.setDaemon(true);
                up.start();
                pipe(backend, c);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    /** An 8x8 orange PNG. */
    private static byte[] png() {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 8; y++) {
                raw.write(0);
                for (int x = 0; x < 8; x++) {
                    raw.write(new byte[]{(byte) 0xF5, (byte) 0x8A, (byte) 0x2E});
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
                z.write(raw.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
