/*
 * Stand-in for the app's back-end server, which can't be had here.
 *
 * A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that takes the
 * url-encoded form POSTs ApiClient sends and answers with the JSON replies the app's Resp
 * classes bind: "code" 0 for success, another code with "msg" for a failure, -49 when the
 * request carries no valid JSESSIONID cookie where an account is needed. It keeps accounts,
 * sessions and what the app creates in memory, and answers from what it keeps. Reference
 * data (areas, departments, titles, diseases, hospitals, check-up items, the latest app
 * version) comes from the data file stubs/data/reference.json (system property
 * "backend.data" names another one).
 *
 * Run alone: java backend.BackendServer [port]   (port 0 or none: a free port)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BackendServer {

    /** One endpoint: takes the call, answers the reply's fields (code and msg are added). */
    public interface Endpoint {
        Map<String, Object> call(Call c);
    }

    /** A request as the endpoints see it: its form, its session and the session's account. */
    public static class Call {
        public final String path;
        public final Map<String, String> form;
        public String session;
        public Map<String, Object> account;

        Call(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }

        /** The form value, or null where the key is absent or empty. */
        public String p(String key) {
            String v = form.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        public long l(String key, long def) {
            String v = p(key);
            return v == null ? def : Long.parseLong(v.trim());
        }
    }

    /** Thrown by an endpoint to answer a failure code and message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * An endpoint that answers raw bytes (an image, a page, a file) puts them in its reply under
     * this key, and their content type under TYPE; nothing else of the reply is sent.
     */
    public static final String RAW = "__raw", TYPE = "__type";

    public static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private final HttpServer http;
    final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    /** Reference data read from the data file. */
    public final Map<String, Object> data;
    public final List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
    /** Session id to account id (0 while no account is bound to it). */
    final Map<String, Long> sessions = new HashMap<String, Long>();
    /** "phoneNo/type" to the identifying code last sent. */
    final Map<String, String> codes = new HashMap<String, String>();
    private final Random random = new Random();
    private long nextId = 1000;
    /** What the areas keep, one list a kind (orders, images…), see kept(). */
    private final Map<String, List<Map<String, Object>>> kept = new HashMap<String, List<Map<String, Object>>>();

    @SuppressWarnings("unchecked")
    public BackendServer(int port) throws IOException {
        String file = System.getProperty("backend.data", "stubs/data/reference.json");
        InputStream in = new FileInputStream(new File(file));
        try {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
        } finally {
            in.close();
        }
        Account.register(this);
        Reference.register(this);
        Doctor.register(this);
        Income.register(this);
        Patients.register(this);
        Records.register(this);
        Orders.register(this);
        Unions.register(this);
        Followup.register(this);
        Pages.register(this);
        Tasks.register(this);
        PatientSide.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("back-end stand-in on " + s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String path, Endpoint e) {
        endpoints.put(path, e);
    }

    public synchronized long newId() {
        return ++nextId;
    }

    /** The records of one kind that the stand-in keeps (made empty on first use). */
    public synchronized List<Map<String, Object>> kept(String kind) {
        List<Map<String, Object>> l = kept.get(kind);
        if (l == null) {
            kept.put(kind, l = new ArrayList<Map<String, Object>>());
        }
        return l;
    }

    /** The kept record of that kind with that id, or null. */
    public synchronized Map<String, Object> find(String kind, Object id) {
        for (Map<String, Object> r : kept(kind)) {
            if (String.valueOf(r.get("id")).equals(String.valueOf(id))) {
                return r;
            }
        }
        return null;
    }

    /** A fresh session id, bound to the account (0: none yet). */
    public synchronized String openSession(long accountId) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, accountId);
        return id;
    }

    public synchronized String newCode(String phoneNo, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phoneNo + "/" + type, code);
        return code;
    }

    /** Checks and spends the identifying code last sent to the phone for that use. */
    public synchronized void checkCode(String phoneNo, int type, String code) {
        String sent = codes.get(phoneNo + "/" + type);
        if (sent == null || !sent.equals(code)) {
            throw new Fail(1, "验证码错误");
        }
        codes.remove(phoneNo + "/" + type);
    }

    public synchronized Map<String, Object> accountById(long id) {
        for (Map<String, Object> a : accounts) {
            if (((Number) a.get("id")).longValue() == id) {
                return a;
            }
        }
        return null;
    }

    public synchronized Map<String, Object> accountByPhone(String phoneNo) {
        for (Map<String, Object> a : accounts) {
            if (a.get("phoneNo").equals(phoneNo)) {
                return a;
            }
        }
        return null;
    }

    /** The account of the call's session, or the -49 "no session" failure. */
    public static Map<String, Object> me(Call c) {
        if (c.account == null) {
            throw new Fail(-49, "登录已过期，请重新登录");
        }
        return c.account;
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form.putAll(parseForm(query));
        }
        Call call = new Call(path, form);
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                    call.session = kv[1];
                }
            }
        }
        Map<String, Object> reply;
        Endpoint e = endpoints.get(path);
        if (e == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        synchronized (this) {
            Long accountId = call.session == null ? null : sessions.get(call.session);
            call.account = accountId == null ? null : accountById(accountId);
            try {
                reply = new LinkedHashMap<String, Object>();
                reply.put("code", 0);
                reply.put("msg", "");
                Map<String, Object> r = e.call(call);
                if (r != null) {
                    reply.putAll(r);
                }
            } catch (Fail f) {
                reply = new LinkedHashMap<String, Object>();
                reply.put("code", f.code);
                reply.put("msg", f.getMessage());
            }
        }
        byte[] body = reply.get(RAW) != null ? (byte[]) reply.get(RAW) : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.get(RAW) != null ? (String) reply.get(TYPE) : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    /** A reply map from alternating keys and values. */
    public static Map<String, Object> reply(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
