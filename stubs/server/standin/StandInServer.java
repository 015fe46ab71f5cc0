// Part of the stand-in for the app's server (not the real server): the HTTP frame. The app
// reaches it as its HTTP and HTTPS proxy; requests are dispatched on the file name of the request
// path, whatever the host. The main host (api-server.example) is served over HTTPS only, with a
// certificate made for the stand-in that the JVM running the app is told to trust.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** Answers the app's server calls from an in-memory store seeded from a file. */
public class StandInServer {

    /** One server call: its fields (query, form or multipart text parts) and uploaded files. */
    static class Request {
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    /** Answers a call with a JSONObject (sent as JSON) or a String (sent as an HTML page). */
    interface Endpoint {
        Object handle(Request r) throws Exception;
    }

    /** The host that answers over HTTPS only. */
    static final String MAIN_HOST = "api-server.example";
    private static SSLContext tls;

    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer server;
    private HttpsServer secureServer;
    private ServerSocket tunnel;
    private ExecutorService executor;

    public StandInServer(File seedFile) {
        try {
            store = new Store(seedFile);
        } catch (Exception e) {
            throw new IllegalStateException("cannot load seed " + seedFile, e);
        }
        new AccountApi(store).register(endpoints);
        new EventApi(store).register(endpoints);
        new TicketApi(store).register(endpoints);
        new LogApi(store).register(endpoints);
        new QuizApi(store).register(endpoints);
    }

    /**
     * Binds 127.0.0.1 on free ports and starts: the HTTP server (its port is returned), the HTTPS
     * server, and the tunnel that takes an HTTPS proxy request (CONNECT) to the HTTPS server (its
     * port is {@link #tunnelPort()}).
     */
    public int start() {
        try {
            executor = Executors.newCachedThreadPool();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this::serve);
            server.setExecutor(executor);
            server.start();
            secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
            secureServer.createContext("/", this::serve);
            secureServer.setExecutor(executor);
            secureServer.start();
            tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        final ServerSocket front = tunnel;
        final int securePort = secureServer.getAddress().getPort();
        executor.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    executor.execute(() -> relay(client, securePort));
                } catch (IOException closed) {
                    return;
                }
            }
        });
        return server.getAddress().getPort();
    }

    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            secureServer.stop(0);
            try {
                tunnel.close();
            } catch (IOException ignored) {
            }
            executor.shutdownNow();
            server = null;
        }
    }

    /** Starts the server on stubs/server/seed.json and makes it the JVM's HTTP and HTTPS proxy. */
    public static StandInServer startAsProxy() {
        return startAsProxy(new File("stubs/server/seed.json"));
    }

    /** Starts the server on the seed file and makes it the JVM's HTTP and HTTPS proxy. */
    public static StandInServer startAsProxy(File seedFile) {
        StandInServer s = new StandInServer(seedFile);
        int port = s.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(s.tunnelPort()));
        return s;
    }

    /**
     * The stand-in's TLS: a key and certificate for the main host, made once with the JDK's
     * keytool under target/, served by the HTTPS server and trusted by this JVM's HTTPS clients.
     */
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File store = new File("target/standin-tls.p12");
            char[] password = "standin".toCharArray();
            if (!store.exists()) {
                store.getParentFile().mkdirs();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                        "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                        "-validity", "3650", "-dname", "CN=" + MAIN_HOST, "-ext", "SAN=dns:" + MAIN_HOST,
                        "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "standin")
                        .inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IllegalStateException("keytool failed");
                }
            }
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509");
            km.init(keys, password);
            TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX");
            tm.init(keys);
            tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        }
        return tls;
    }

    /** Answers a CONNECT request and then passes the bytes both ways between the client and the HTTPS server. */
    private void relay(Socket client, int securePort) {
        try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), securePort)) {
            InputStream in = c.getInputStream();
            // The CONNECT request's head ends with an empty line.
            for (int seen = 0; seen < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                seen = b == "\r\n\r\n".charAt(seen) ? seen + 1 : b == '\r' ? 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            executor.execute(() -> {
                try {
                    s.getInputStream().transferTo(c.getOutputStream());
                } catch (IOException ignored) {
                }
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            });
            in.transferTo(s.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    /** The mails (and SMS) the server would have sent, one line each, oldest first. */
    public List<String> mails() {
        synchronized (store) {
            return new ArrayList<>(store.mails);
        }
    }

    /** The folder where uploaded settlement receipts are kept. */
    public File receiptDir() {
        return store.receiptDir;
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        try {
            if (!(ex instanceof HttpsExchange) && MAIN_HOST.equals(ex.getRequestURI().getHost())) {
                // As an HTTPS-only server does: plain HTTP is sent on to the HTTPS address.
                ex.getResponseHeaders().set("Location", ex.getRequestURI().toString().replaceFirst("^http:", "https:"));
                send(ex, 301, "text/plain", "moved to https");
                return;
            }
            String path = ex.getRequestURI().getPath();
            String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            Endpoint endpoint = endpoints.get(name);
            byte[] body = readAll(ex.getRequestBody());
            if (endpoint == null) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            Request r = new Request();
            parseForm(ex.getRequestURI().getRawQuery(), r);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, r);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r);
            }
            Object answer;
            synchronized (store) {
                answer = endpoint.handle(r);
            }
            if (answer instanceof JSONObject) {
                send(ex, 200, "application/json; charset=utf-8", answer.toString());
            } else {
                send(ex, 200, "text/html; charset=utf-8", String.valueOf(answer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws java.io.IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Request r) throws Exception {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String type, Request r) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                boolean binary = headers.toLowerCase().contains("content-type:")
                        && !headers.toLowerCase().contains("content-type: text/plain");
                if (name != null && (fileName != null || binary)) {
                    r.files.put(name, content);
                    r.fileNames.put(name, fileName);
                } else if (name != null) {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String item : line.split(";")) {
                item = item.trim();
                if (item.startsWith(key + "=")) {
                    return item.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
