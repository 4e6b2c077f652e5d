/*
 * GameServerStub: a small stand-in for the game's server. It is NOT the real server.
 *
 * It plays every agent the Android client talks to (mars, game, api), the DSS voice store
 * (dss/upload, dss/download/) and the SMS gateway: verification codes are logged to System.out
 * ("SMS to <phone>: <code>") and kept for lastCode(phone). Every reply is computed from the
 * request and this instance's in-memory state; nothing is canned. Names, paths, command numbers
 * and reply shapes follow what the client code (NetMgr, the handlers) sends and reads.
 *
 * Run alone:  java stubs/server/com/pribevan/stubs/server/GameServerStub.java 18765
 * In tests:   GameServerStub s = GameServerStub.start(18765); ... s.stop();
 */
package com.pribevan.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GameServerStub {
    private static final int MAX_FAILS_PER_DAY = 3;
    private static final String JSON = "application/json; charset=UTF-8";

    private static final class Account {
        final String id;
        final String password;
        String fbId = "";
        String phone;                 // bound telephone number, null if none
        String code, codePhone;       // pending SMS code (bind or pass), null if none
        boolean codeForPass;
        long codeExpiryMs, lastFailTime, passTime, failDay;
        int failToday, failTotal;

        Account(String id, String password) { this.id = id; this.password = password; }
        void clearCode() { code = null; codePhone = null; codeExpiryMs = 0; }
    }

    private static final class Order {
        final String id, pid, server, role;
        boolean paid, delivered;

        Order(String id, String pid, String server, String role) {
            this.id = id; this.pid = pid; this.server = server; this.role = role;
        }
    }

    private final HttpServer server;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();   // playerId -> account
    private final Map<String, String> snsAccounts = new HashMap<>(); // snsType + "\n" + user -> playerId
    private final Map<String, String> fbAccounts = new HashMap<>();  // fbId -> playerId
    private final Map<String, String> tokens = new HashMap<>();      // playerId -> current accessToken
    private final Map<String, String> phoneOwners = new HashMap<>(); // phone -> playerId
    private final Map<String, String> lastCodes = new HashMap<>();   // phone -> last code sent
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, byte[]> voices = new HashMap<>();      // "<n>/<fileName>" -> bytes
    private long nextPlayerId = 10000001, orderSeq, tradeSeq, voiceSeq;
    private long codeTtlSeconds = 300;

    private GameServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(null); // default executor; state is guarded by synchronized methods
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    // ---- test-facing API ----

    public static GameServerStub start(int port) {
        try {
            GameServerStub stub = new GameServerStub(port);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() { server.stop(0); }

    /** Marks the unpaid orders of that server/role paid; returns how many. */
    public synchronized int markPaid(String serverId, String roleId) {
        int n = 0;
        for (Order o : orders) {
            if (!o.paid && o.server.equals(serverId) && o.role.equals(roleId)) { o.paid = true; n++; }
        }
        return n;
    }

    public synchronized int orderCount() { return orders.size(); }
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }
    public synchronized void setCodeTtlSeconds(long seconds) { codeTtlSeconds = seconds; }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        GameServerStub stub = start(port);
        System.out.println("GameServerStub (stand-in game server) listening on " + stub.base);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/dss/download/")) {
                download(ex, path.substring("/dss/download/".length()));
            } else if (!List.of("/mars", "/game", "/api", "/dss/upload", "/web", "/rules").contains(path)) {
                send(ex, 404, "text/plain; charset=UTF-8", "not found: " + path);
            } else {
                Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
                List<String> args = argList(parseForm(new String(body, StandardCharsets.UTF_8)));
                switch (path) {
                    case "/web" -> send(ex, 200, "text/html; charset=UTF-8", webPage(query));
                    case "/rules" -> send(ex, 200, "text/html; charset=UTF-8", rulesPage(query));
                    case "/dss/upload" -> send(ex, 200, JSON, upload(query, args));
                    default -> send(ex, 200, JSON, agent(path.substring(1), query, args));
                }
            }
        } catch (RuntimeException e) { // e.g. bad %-encoding: never a 500, always a protocol error
            send(ex, 200, JSON, err(1, "bad request"));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        sendBytes(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Form fields a0, a1, ... in order, up to the first missing one. */
    private static List<String> argList(Map<String, String> form) {
        List<String> args = new ArrayList<>();
        for (int i = 0; form.containsKey("a" + i); i++) args.add(form.get("a" + i));
        return args;
    }

    private static String arg(List<String> args, int i) { return i < args.size() ? args.get(i) : null; }
    private static boolean blank(String s) { return s == null || s.isEmpty(); }

    // ---- agents ----

    private synchronized String agent(String agent, Map<String, String> q, List<String> a) {
        int cmd;
        try { cmd = Integer.parseInt(q.getOrDefault("cmd", "")); } catch (NumberFormatException e) { return err(1, "unknown command"); }
        String pid = q.getOrDefault("pid", ""), token = q.getOrDefault("token", "");
        if (cmd == 999) {
            List<String> out = new ArrayList<>(List.of(agent, q.getOrDefault("sub", "")));
            out.addAll(a);
            return ok().put("args", out).toString();
        }
        if (agent.equals("game") && cmd == 3) {
            return ok().put("tradeNo", "T" + (++tradeSeq)).put("playerId", pid)
                    .put("time", System.currentTimeMillis() / 1000).toString();
        }
        if (!agent.equals("mars")) return err(1, "unknown command");
        switch (cmd) {
            case 1: return login(newAccount(randomPassword()), true);
            case 2: {
                if (a.size() < 2) return bad();
                Account acc = accounts.get(a.get(0));
                if (acc == null || !acc.password.equals(a.get(1))) return err(2, "wrong id or password");
                return login(acc, false);
            }
            case 3: { // SNS login: a1 = "user,password"
                String type = arg(a, 0), data = arg(a, 1);
                int comma = data == null ? -1 : data.lastIndexOf(',');
                if (blank(type) || comma <= 0 || comma == data.length() - 1) return bad();
                String user = data.substring(0, comma), password = data.substring(comma + 1);
                String key = type + "\n" + user;
                Account acc = accounts.get(snsAccounts.get(key));
                if (acc == null) {
                    acc = newAccount(password);
                    snsAccounts.put(key, acc.id);
                } else if (!acc.password.equals(password)) {
                    return err(2, "wrong id or password");
                }
                return login(acc, false);
            }
            case 4: { // Facebook login
                if (blank(arg(a, 0)) || blank(arg(a, 1))) return bad();
                Account acc = accounts.get(fbAccounts.get(a.get(0)));
                if (acc == null) {
                    acc = newAccount(randomPassword());
                    acc.fbId = a.get(0);
                    fbAccounts.put(acc.fbId, acc.id);
                }
                return login(acc, false);
            }
            default: break;
        }
        if (cmd == 15) return webUrl(pid, a); // the web page does not need a login
        if (!Set.of(5, 10, 12, 17, 18, 19, 20, 21, 22, 23, 24).contains(cmd)) return err(1, "unknown command");
        Account acc = auth(pid, token);
        if (acc == null) return err(3, "not logged in");
        switch (cmd) {
            case 5: {
                String fbId = arg(a, 0);
                if (blank(fbId) || blank(arg(a, 1))) return bad();
                if (!acc.fbId.isEmpty()) return err(4, "already bound");
                if (fbAccounts.containsKey(fbId)) return err(5, "id already bound to another player");
                acc.fbId = fbId;
                fbAccounts.put(fbId, acc.id);
                return ok().put("fbId", fbId).toString();
            }
            case 10:
                if (blank(arg(a, 0))) return bad();
                return newOrder(acc, a.get(0), "", "");
            case 17:
                if (blank(arg(a, 0)) || a.size() < 3) return bad();
                return newOrder(acc, a.get(0), a.get(1), a.get(2));
            case 19: {
                if (a.size() < 3) return bad();
                Order order = null;
                for (Order o : orders) if (o.id.equals(a.get(0)) && o.pid.equals(acc.id)) order = o;
                if (order == null) return err(6, "no such order");
                order.paid = true;
                return deliver(order.role.isEmpty() ? acc.id : null, order.server, order.role);
            }
            case 12: return deliver(acc.id, null, "");
            case 18:
                if (a.size() < 2) return bad();
                return deliver(null, a.get(0), a.get(1));
            default: return telephone(cmd, acc, a);
        }
    }

    private Account auth(String pid, String token) {
        String current = tokens.get(pid);
        return current != null && current.equals(token) ? accounts.get(pid) : null;
    }

    private Account newAccount(String password) {
        Account acc = new Account(String.valueOf(nextPlayerId++), password);
        accounts.put(acc.id, acc);
        return acc;
    }

    private String login(Account acc, boolean isNew) {
        String token = hex(16);
        tokens.put(acc.id, token);
        return ok().put("playerId", acc.id).put("password", acc.password).put("ujuid", "UJ" + acc.id)
                .put("fbId", acc.fbId).put("accessToken", token).put("loginSession", hex(16))
                .put("passKey", hex(16)).put("isNew", isNew).toString();
    }

    private String newOrder(Account acc, String item, String serverId, String roleId) {
        Order o = new Order("GP" + (++orderSeq), acc.id, serverId, roleId);
        orders.add(o);
        return ok().put("orderId", o.id).put("item", item).toString();
    }

    /** Delivers paid, undelivered orders matching pid (if non-null), server (if non-null) and role. */
    private String deliver(String pid, String serverId, String roleId) {
        int n = 0;
        for (Order o : orders) {
            if (o.paid && !o.delivered && o.role.equals(roleId)
                    && (pid == null || o.pid.equals(pid)) && (serverId == null || o.server.equals(serverId))) {
                o.delivered = true;
                n++;
            }
        }
        return ok().put("count", n).toString();
    }

    private String webUrl(String pid, List<String> a) {
        if (a.size() < 7) return bad();
        String[] names = {"nick", "dev", "set", "lan", "ctype", "redirect", "char"};
        StringBuilder url = new StringBuilder(base).append("web?");
        for (int i = 0; i < names.length; i++) url.append(names[i]).append('=').append(enc(a.get(i))).append('&');
        url.append("pid=").append(enc(pid));
        return ok().put("url", url.toString()).toString();
    }

    // ---- telephone binding (SMS stand-in) ----

    private String telephone(int cmd, Account acc, List<String> a) {
        long nowMs = System.currentTimeMillis();
        long today = LocalDate.now().toEpochDay();
        if (acc.failDay != today) { acc.failDay = today; acc.failToday = 0; }
        String event = "";
        if (cmd == 21) {
            String phone = arg(a, 0);
            if (blank(phone)) return bad();
            if (acc.phone != null) event = "HasBinded";
            else if (phoneOwners.containsKey(phone)) event = "TelephoneNumberRepeat";
            else if (acc.failToday >= MAX_FAILS_PER_DAY) event = "BindFailLock";
            else { sendCode(acc, phone, false, nowMs); event = "VerifyCodeReady"; }
        } else if (cmd == 22) {
            String code = arg(a, 0);
            if (code == null) return bad();
            if (acc.code == null || acc.codeForPass) event = "BindFailed";
            else if (nowMs >= acc.codeExpiryMs) { acc.clearCode(); event = "VerifyCodeTimeout"; }
            else if (acc.code.equals(code)) {
                if (phoneOwners.containsKey(acc.codePhone)) event = "TelephoneNumberRepeat"; // taken meanwhile
                else { acc.phone = acc.codePhone; phoneOwners.put(acc.phone, acc.id); event = "BindSucceeded"; }
                acc.clearCode();
            } else {
                acc.failToday++;
                acc.failTotal++;
                acc.lastFailTime = nowMs / 1000;
                if (acc.failToday >= MAX_FAILS_PER_DAY) { acc.clearCode(); event = "BindFailLock"; }
                else event = "BindFailed";
            }
        } else if (cmd == 23) {
            if (acc.phone == null) event = "RequestPassFailed";
            else { sendCode(acc, acc.phone, true, nowMs); event = "VerifyCodeReady"; }
        } else if (cmd == 24) {
            String code = arg(a, 0);
            if (code == null) return bad();
            event = "RequestPassFailed";
            if (acc.code != null && acc.codeForPass && nowMs < acc.codeExpiryMs && acc.code.equals(code)) {
                acc.passTime = nowMs / 1000;
                acc.clearCode();
                event = "RequestPassSucceeded";
            }
        }
        return ok().put("event", event).put("bound", acc.phone != null).put("lastFailTime", acc.lastFailTime)
                .put("expiryTime", acc.codeExpiryMs / 1000).put("passTime", acc.passTime)
                .put("failToday", acc.failToday).put("failTotal", acc.failTotal).put("waitToVerify", acc.code != null).toString();
    }

    private void sendCode(Account acc, String phone, boolean forPass, long nowMs) {
        acc.code = String.format("%06d", random.nextInt(1_000_000));
        acc.codePhone = phone;
        acc.codeForPass = forPass;
        acc.codeExpiryMs = nowMs + codeTtlSeconds * 1000;
        lastCodes.put(phone, acc.code);
        System.out.println("SMS to " + phone + ": " + acc.code); // the SMS gateway stand-in
    }

    // ---- DSS voice store ----

    private synchronized String upload(Map<String, String> q, List<String> a) {
        if (!"1".equals(q.get("cmd"))) return err(1, "unknown command");
        String name = arg(a, 0), data = arg(a, 1);
        if (blank(name) || name.contains("/") || name.contains("\"") || blank(data)) return bad();
        byte[] bytes;
        try { // line breaks (as from android.util.Base64.DEFAULT) are tolerated, nothing else
            bytes = Base64.getDecoder().decode(data.replace("\r", "").replace("\n", ""));
        } catch (IllegalArgumentException e) {
            return bad();
        }
        if (bytes.length == 0) return bad();
        String key = (++voiceSeq) + "/" + name;
        voices.put(key, bytes);
        return ok().put("key", key).toString();
    }

    private void download(HttpExchange ex, String key) throws IOException {
        byte[] bytes;
        synchronized (this) { bytes = voices.get(key); }
        if (bytes == null) { send(ex, 404, "text/plain; charset=UTF-8", "no such voice: " + key); return; }
        String fileName = key.substring(key.indexOf('/') + 1);
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        sendBytes(ex, 200, "application/octet-stream", bytes);
    }

    // ---- HTML pages ----

    private static String webPage(Map<String, String> q) {
        StringBuilder body = new StringBuilder("<h1>Hello, ").append(html(q.getOrDefault("nick", ""))).append("</h1><dl>");
        for (String f : List.of("nick", "dev", "set", "lan", "ctype", "redirect", "char", "pid")) {
            body.append("<dt>").append(f).append("</dt><dd id=\"").append(f).append("\">")
                    .append(html(q.getOrDefault(f, ""))).append("</dd>");
        }
        return page("Player page", body.append("</dl>").toString());
    }

    private static String rulesPage(Map<String, String> q) {
        boolean hk = "hk".equalsIgnoreCase(q.get("lang"));
        String title = hk ? "用戶條款（香港）" : "使用者條款（台灣）";
        String body = "<h1>" + title + "</h1><p>lang=" + (hk ? "hk" : "tw") + "</p>"
                + "<p>" + (hk ? "使用本遊戲即表示你同意以下條款。" : "使用本遊戲即表示您同意以下條款。") + "</p>";
        return page(title, body);
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + html(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- small helpers ----

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private String randomPassword() {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static Json ok() { return new Json().put("code", 0); }
    private static String bad() { return err(1, "bad args"); }
    private static String err(int code, String msg) { return new Json().put("code", code).put("msg", msg).toString(); }

    /** Tiny JSON object builder: strings, numbers, booleans and lists of strings. */
    private static final class Json {
        private final StringBuilder sb = new StringBuilder("{");

        Json put(String key, Object value) {
            if (sb.length() > 1) sb.append(',');
            str(key);
            sb.append(':');
            if (value instanceof String s) {
                str(s);
            } else if (value instanceof List<?> list) {
                sb.append('[');
                for (int i = 0; i < list.size(); i++) {
                    if (i > 0) sb.append(',');
                    str(String.valueOf(list.get(i)));
                }
                sb.append(']');
            } else {
                sb.append(value); // Number or Boolean
            }
            return this;
        }

        private void str(String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    default -> sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
            }
            sb.append('"');
        }

        @Override
        public String toString() { return sb + "}"; }
    }
}
