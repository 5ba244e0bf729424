/*
 * Stand-in for the app's server (www.api-host.example and the other hosts the code names), written
 * for this project: plain Java on the JDK's com.sun.net.httpserver, on 127.0.0.1. It answers the
 * paths net/VolleyAquire posts to with the envelope the callers read (code "1000" on success, msg,
 * data), keeps what the app sends in memory and starts from the data files stubs/server/*.json.
 * It also stands in for the SMS gateway (codes are printed on its console) and serves files under
 * /files/. Each group of calls registers its paths from its own class (UserApi, ...).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** A call's answer; thrown by handlers for a refusal. */
    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    /** One call: its form parameters and the signed-in user its token names. */
    public class Req {
        public final Map<String, String> p;
        public final Map<String, byte[]> files;

        Req(Map<String, String> p, Map<String, byte[]> files) {
            this.p = p;
            this.files = files;
        }

        public String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        /** The user of the call's u_token; refuses the call without one. */
        public JSONObject user() throws Fail, JSONException {
            String u_id = tokens.get(get("u_token"));
            JSONObject user = u_id == null ? null : find("users", "u_id", u_id);
            if (user == null) {
                throw new Fail("1105", "请先登录");
            }
            return user;
        }
    }

    public static final String DATA_DIR = "stubs/server";
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    /** u_token -> u_id */
    public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** phone + type -> last SMS code sent */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    public JSONObject db;
    private final Random random = new Random();
    /** New ids count on from here, above the data files' own numbers. */
    private int nextId;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        reset();
        on("upload/imgurl", r -> {
            JSONArray urls = new JSONArray();
            JSONArray names = new JSONArray();
            for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
                String name = newId("up") + "_" + file.getKey().replaceAll("[^\\w.]", "");
                uploads.put(name, file.getValue());
                urls.put("/files/" + name);
                names.put(name);
            }
            return new JSONObject().put("code", urls.length() > 0 ? "1000" : "1105").put("msg", "上传成功")
                    .put("url", urls).put("name", names);
        });
        UserApi.register(this);
        InfoApi.register(this);
        TrainingApi.register(this);
        StudyApi.register(this);
        TeacherApi.register(this);
        FriendsApi.register(this);
        ArchivesApi.register(this);
        MarketApi.register(this);
    }

    /** Starts a server on the port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        System.out.println("[server] listening on " + s.base());
        return s;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the data files' content: every *.json here, lists of the same name joined. */
    public synchronized void reset() throws IOException {
        try {
            db = new JSONObject();
            File[] files = new File(DATA_DIR).listFiles((dir, name) -> name.endsWith(".json"));
            java.util.Arrays.sort(files);
            for (File file : files) {
                JSONObject part = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (java.util.Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = part.get(key);
                    if (value instanceof JSONArray && db.has(key)) {
                        for (int i = 0; i < ((JSONArray) value).length(); i++) {
                            db.getJSONArray(key).put(((JSONArray) value).get(i));
                        }
                    } else {
                        db.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        nextId = 100000;
        tokens.clear();
        smsCodes.clear();
        uploads.clear();
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static JSONObject ok(String msg, Object data) throws JSONException {
        return new JSONObject().put("code", "1000").put("msg", msg).put("data", data == null ? "" : data);
    }

    public static JSONObject ok(Object data) throws JSONException {
        return ok("成功", data);
    }

    /** The named list of the data, made if missing. */
    public JSONArray list(String name) throws JSONException {
        if (!db.has(name)) {
            db.put(name, new JSONArray());
        }
        return db.getJSONArray(name);
    }

    /** The first item of a list whose key has the value, or null. */
    public JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray items = list(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** The first item of a list whose key has the value; refuses the call (1105, msg) when none. */
    public JSONObject need(String list, String key, String value, String msg) throws Fail, JSONException {
        JSONObject item = find(list, key, value);
        if (item == null) {
            throw new Fail("1105", msg);
        }
        return item;
    }

    /** Page number `page` (counted from firstPage) of `number` items (default 10). */
    public static JSONArray page(JSONArray all, String page, String number, int firstPage) {
        int size = number == null || number.isEmpty() ? 10 : Integer.parseInt(number);
        int from = ((page == null || page.isEmpty() ? firstPage : Integer.parseInt(page)) - firstPage) * size;
        JSONArray out = new JSONArray();
        for (int i = Math.max(from, 0); i < all.length() && i < from + size; i++) {
            out.put(all.opt(i));
        }
        return out;
    }

    public synchronized String newId(String prefix) {
        return prefix + (++nextId);
    }

    public String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                body = uploads.get(name);
                File file = new File("stubs/server/files", name);
                if (body == null && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                }
                if (body == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                type = "application/octet-stream";
            } else {
                JSONObject answer = answer(path.replaceFirst("^/(index\\.php/)?", ""), ex.getRequestURI().getRawQuery(),
                        readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
                if (answer.has("html")) {
                    // a page for the app's web views
                    body = answer.getString("html").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else {
                    // a stored "/files/x" becomes this server's address of x
                    body = answer.toString()
                            .replace("\"\\/files\\/", "\"" + base() + "/files/").replace("\"/files/", "\"" + base() + "/files/")
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private JSONObject answer(String path, String query, byte[] body, String contentType) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        String form = query == null ? "" : query;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            Multipart.parse(body, contentType, params, files);
        } else {
            form += "&" + new String(body, StandardCharsets.UTF_8);
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Handler handler = routes.get(path);
        if (handler == null) {
            return new JSONObject().put("code", "1104").put("msg", "没有这个接口: " + path);
        }
        try {
            synchronized (this) {
                return handler.handle(new Req(params, files));
            }
        } catch (Fail f) {
            return new JSONObject().put("code", f.code).put("msg", f.getMessage()).put("data", f.getMessage());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
