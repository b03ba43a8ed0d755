package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's remote servers: one HTTPS server on port 443 of this machine (-Dserver.ip,
 * 127.0.0.1 by default) that answers every host the app calls. The JVM settings in pom.xml route the
 * hosts here (a hosts file and a trust store made at build time). It works on its own data, read
 * fresh from data.json beside it on every reset; each area of calls registers its handlers below.
 */
public class StandInServer {

    /** One call of the app: what it sent in, and what goes back (a JsonObject, a byte[] or a Reply). */
    public interface Call {
        Object handle(Request request) throws Exception;
    }

    /** A raw answer: status, content type and bytes. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final Map<String, Call> CALLS = new HashMap<>();
    private static Data data;
    private static HttpServer server;

    static {
        LoginCalls.register();
        ContentCalls.register();
        StoreCalls.register();
        CourseCalls.register();
        StudentCalls.register();
        TimetableCalls.register();
        AdminCalls.register();
        FeeCalls.register();
        HomeworkCalls.register();
        LiveClassCalls.register();
        TestCalls.register();
    }

    /** Registers a handler for one host and path, e.g. on("school-portal.example", "/loginStudent", …). */
    static void on(String host, String path, Call call) {
        CALLS.put(host + path, call);
    }

    /** Starts the server once per class loader, with a fresh copy of the data. */
    public static synchronized void start() throws Exception {
        reset();
        if (server != null) {
            return;
        }
        // a server left by another class loader (another Robolectric sandbox) gives the port up first
        Object previous = System.getProperties().get("standin.server");
        if (previous instanceof AutoCloseable) {
            ((AutoCloseable) previous).close();
        }
        String ip = System.getProperty("server.ip", "127.0.0.1");
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        // the JDK's server refuses a path that starts with "//", which the app writes for some files;
        // a TLS front on port 443 makes it "/" and hands each connection to the plain server behind it
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 0), 0);
        http.createContext("/", StandInServer::exchange);
        http.setExecutor(pool);
        http.start();
        ServerSocket front = serverContext().getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName(ip));
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    pool.execute(() -> forward(client, http.getAddress(), pool));
                } catch (IOException closed) {
                    // the front was closed: the server stops
                }
            }
        });
        System.getProperties().put("standin.server", (AutoCloseable) () -> {
            front.close();
            http.stop(0);
        });
        server = http;
    }

    /** One client's connection, with the request path's leading slashes made one, to the plain server and back. */
    private static void forward(Socket client, InetSocketAddress backend, ExecutorService pool) {
        try (Socket c = client; Socket plain = new Socket(backend.getAddress(), backend.getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder line = new StringBuilder();
            for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
                line.append((char) b);
            }
            plain.getOutputStream().write((line.toString().replaceFirst(" //+", " /") + "\n").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    in.transferTo(plain.getOutputStream());
                } catch (IOException closed) {
                    // the answer is sent: the connection is closed
                }
            });
            plain.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Throws away what the calls changed: the data is read again from data.json. */
    public static synchronized void reset() throws IOException {
        data = Data.load();
    }

    public static Data data() {
        return data;
    }

    private static SSLContext serverContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("server.keystore", "target/https/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        // the JDK server needs its engine made while Robolectric's Conscrypt is not the first provider
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) {
            Security.removeProvider("Conscrypt");
        }
        try {
            context.createSSLEngine();
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
        return context;
    }

    private static void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Call call = CALLS.get(request.host + request.path);
            if (call == null) {
                reply = new Reply(404, "text/plain", ("no stand-in for " + request.host + request.path).getBytes(StandardCharsets.UTF_8));
            } else {
                Object answer;
                synchronized (StandInServer.class) {
                    answer = call.handle(request);
                }
                reply = toReply(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        // one request a connection, as the front forwards it
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply toReply(Object answer) {
        if (answer instanceof Reply) {
            return (Reply) answer;
        }
        if (answer instanceof byte[]) {
            return new Reply(200, "application/octet-stream", (byte[]) answer);
        }
        return new Reply(200, "application/json; charset=utf-8",
                ((JsonElement) answer).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {"StatusCode":"200"} */
    static JsonObject ok() {
        return status("200", "Success");
    }

    /** {"StatusCode":code,"MESSAGE":message} */
    static JsonObject status(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", code);
        o.addProperty("MESSAGE", message);
        return o;
    }
}
