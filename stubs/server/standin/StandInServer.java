// Stand-in for the app's outside servers (backend API, chat server, patch server, SSO pages) on one local port.
package standin;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers absolute-form proxy requests ("GET http://api.example/v2/... HTTP/1.1") and websocket upgrades for
 * /ws/* on one port. The host picks the service: im.* the chat server, patch-api.* the patch server, sso.* the
 * SSO pages, any other host the backend API. Pictures (/pic/...) and uploaded files are served on every host.
 */
public class StandInServer {
    /** A request handler; it returns data (wrapped as {errorCode:0,...,data}), an {@link #env} map or a {@link Raw}. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A failed request, answered as {errorCode: code, errorMessage, type}. */
    static final class Fail extends RuntimeException {
        final int code, type;

        Fail(int code, String message, int type) {
            super(message);
            this.code = code;
            this.type = type;
        }
    }

    /** A reply that is not a JSON envelope. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        final List<String[]> headers = new ArrayList<>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Raw header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }
    }

    /** The envelope every JSON reply uses. */
    static final class Env extends LinkedHashMap<String, Object> {
    }

    static Env env(int code, String message, int type, Object data) {
        Env e = new Env();
        e.put("errorCode", code);
        e.put("errorMessage", message);
        e.put("type", type);
        if (data != null) e.put("data", data);
        return e;
    }

    static Fail fail(int code, String message) {
        return new Fail(code, message, 0);
    }

    /** One parsed request: host, decoded path without the leading slash, query + form parameters, cookies, files. */
    static final class Req {
        String method, host, path, contentType;
        byte[] body = new byte[0];
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String p(String k) {
            return p.get(k);
        }

        String p(String k, String def) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? def : v;
        }

        long l(String k, long def) {
            String v = p.get(k);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    final State state;
    final Backend backend;
    final Chat chat;
    final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private Server server;
    private int port;
    boolean verbose;

    public StandInServer() throws Exception {
        this(State.load());
    }

    public StandInServer(State state) {
        this.state = state;
        this.backend = new Backend(this);
        this.chat = new Chat(this);
        Pages.register(this);
    }

    void route(String service, String path, Route r) {
        routes.put(service + ":" + path, r);
    }

    // ---- the Java API for tests and the start command ----

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the port. */
    public synchronized int start(int port) throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        WebSocketUpgradeHandler ws = WebSocketUpgradeHandler.from(server, container -> {
            container.setIdleTimeout(Duration.ofMinutes(10));
            container.addMapping("/ws/*", (req, resp, cb) -> chat.endpoint(req.getHttpURI().getPath(), req.getHttpURI().getQuery()));
        });
        ws.setHandler(new Handler.Abstract() {
            @Override
            public boolean handle(Request request, Response response, Callback callback) throws Exception {
                Raw out = serve(request);
                response.setStatus(out.status);
                response.getHeaders().put(HttpHeader.CONTENT_TYPE, out.type);
                for (String[] h : out.headers) response.getHeaders().add(h[0], h[1]);
                response.write(true, ByteBuffer.wrap(out.body), callback);
                return true;
            }
        });
        server.setHandler(ws);
        server.start();
        this.port = connector.getLocalPort();
        return this.port;
    }

    public synchronized void stop() throws Exception {
        if (server != null) server.stop();
        server = null;
    }

    public int port() {
        return port;
    }

    /** The in-memory state; hold its lock (synchronized (state())) while changing it. */
    public State state() {
        return state;
    }

    /** The last SMS code sent to the phone (v2/sendcode), or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.lastSmsCode(phone);
        }
    }

    /** Logs the user in directly and returns a fresh access token. */
    public String issueToken(long uid) {
        synchronized (state) {
            return state.issueToken(uid);
        }
    }

    /** Makes the token lapse, so the next request with it is answered with 3000 (登录失效). */
    public void expireToken(String token) {
        synchronized (state) {
            Map<String, Object> t = state.tokens.get(token);
            if (t != null) t.put("exp", 0L);
        }
    }

    /** A customer sends the agent a text message; it is stored and pushed to the agent when connected. */
    public Map<String, Object> sendAsCustomer(long customerUid, long agentUid, long groupId, String text) {
        return chat.send(customerUid, agentUid, groupId, 0, 1, State.m("content", text));
    }

    /** A system announcement (from -1) to the agent. */
    public Map<String, Object> sendAnnouncement(long agentUid, String text) {
        return chat.send(-1, agentUid, 0, 0, 1, State.m("content", text));
    }

    /** Every chat message addressed to the customer (what the agent sent), oldest first. */
    public List<Map<String, Object>> customerInbox(long customerUid) {
        return chat.inbox(customerUid);
    }

    // ---- HTTP ----

    private Raw serve(Request request) {
        Req r = new Req();
        try {
            parse(request, r);
            Raw out = dispatch(r);
            if (verbose) System.out.println("[standin] " + r.method + " " + r.host + "/" + r.path + " " + r.p + " -> "
                    + (out.type.startsWith("application/json") ? new String(out.body, StandardCharsets.UTF_8) : out.status + " " + out.type));
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return json(500, env(500, "服务器错误: " + e, 0, null));
        }
    }

    private Raw dispatch(Req r) throws Exception {
        String svc = r.host.startsWith("im.") ? "im" : r.host.startsWith("patch-api") ? "patch"
                : r.host.startsWith("sso") ? "sso" : "api";
        if (r.path.startsWith("pic/")) return new Raw(200, "image/png", picture(r.path));
        byte[] file;
        synchronized (state) {
            file = state.files.get(r.path);
        }
        if (file != null) return new Raw(200, r.path.endsWith(".png") ? "image/png" : "image/jpeg", file);
        Route route = routes.get(svc + ":" + r.path);
        if (route == null) return json(404, env(404, "no such path: " + r.host + "/" + r.path, 0, null));
        Object res;
        try {
            synchronized (state) {
                res = route.handle(r);
            }
        } catch (Fail f) {
            res = env(f.code, f.getMessage(), f.type, null);
        }
        if (res instanceof Raw) return (Raw) res;
        return json(200, res instanceof Env ? res : env(0, "成功", 0, res));
    }

    static Raw json(int status, Object body) {
        try {
            return new Raw(status, "application/json;charset=utf-8", State.JSON.writeValueAsBytes(body));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(Request request, Req r) throws Exception {
        r.method = request.getMethod();
        String host = request.getHttpURI().getHost();
        r.host = host == null ? Request.getServerName(request) : host;
        String path = request.getHttpURI().getDecodedPath();
        r.path = path == null ? "" : path.replaceFirst("^/+", "");
        form(request.getHttpURI().getQuery(), r.p);
        r.contentType = request.getHeaders().get(HttpHeader.CONTENT_TYPE);
        r.body = Content.Source.asInputStream(request).readAllBytes();
        if (r.contentType != null && r.contentType.startsWith("multipart/")) multipart(r);
        else if (r.body.length > 0 && (r.contentType == null || r.contentType.contains("form-urlencoded") || r.contentType.startsWith("text/")))
            form(new String(r.body, StandardCharsets.UTF_8), r.p);
        String cookie = request.getHeaders().get(HttpHeader.COOKIE);
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) r.cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
            }
        }
    }

    static void form(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Splits a multipart/form-data body into parameters and files. */
    private static void multipart(Req r) {
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) return;
        byte[] boundary = ("--" + r.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(r.body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int next = indexOf(r.body, boundary, start);
            if (next < 0 || start >= r.body.length) break;
            int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(r.body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) {
                r.files.put(name == null ? "file" : name, data);
                r.fileNames.put(name == null ? "file" : name, file);
            } else if (name != null) {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Keeps an uploaded file under the given path (served on every host) and returns that path. */
    String keepFile(String dir, Req r) {
        byte[] data = r.files.isEmpty() ? r.body : r.files.values().iterator().next();
        if (data.length == 0) throw fail(1, "没有收到图片");
        String name = r.fileNames.isEmpty() ? "" : r.fileNames.values().iterator().next().toLowerCase();
        String path = dir + "/" + state.newId() + (name.endsWith(".png") ? ".png" : ".jpg");
        state.files.put(path, data);
        return path;
    }

    /** A small generated PNG, the same for the same path. */
    synchronized byte[] picture(String path) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        return pictures.computeIfAbsent(path, p -> {
            try {
                int h = p.hashCode();
                BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(0x6080a0 ^ (h & 0x3f3f3f)));
                g.fillRect(0, 0, 320, 240);
                g.setColor(new Color(0xf0e0c0 ^ ((h >>> 8) & 0x1f1f1f)));
                g.fillRect(90, 100, 140, 110);
                g.fillPolygon(new int[]{70, 160, 250}, new int[]{105, 40, 105}, 3);
                g.setColor(new Color(0x405060));
                g.fillRect(145, 150, 30, 60);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** java standin.StandInServer [port] - runs until killed, logging each request. */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer();
        s.verbose = true;
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[standin] listening on 127.0.0.1:" + port + " (use it as http.proxyHost/http.proxyPort)");
        Thread.currentThread().join();
    }
}
