// Stand-in for the app's back-end server: a loopback HTTP server answering the app's POST calls (JSON body, UserId
// header) from the data it is started with (times in minutes from start) and its clock. Store purchases are refused.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;

public class BackendServer {
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private final JsonObject data;
    private final HttpServer http;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private BackendServer(int port, String json) throws IOException {
        data = JsonParser.parseString(json).getAsJsonObject();
        long t0 = System.currentTimeMillis();
        for (JsonElement e : list(data, "exams")) {
            abs(e, "start", t0);
            abs(e, "end", t0);
        }
        for (JsonElement u : list(data, "users"))
            for (JsonElement p : list(u.getAsJsonObject(), "packages")) abs(p, "expires", t0);
        for (JsonElement n : list(data, "notifications")) abs(n, "date", t0);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port, String json) throws IOException {
        return new BackendServer(port, json);
    }

    public static String sample() throws IOException {
        return Files.readString(Path.of("stubs/data/sample.json"));
    }

    public JsonObject data() {
        return data;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] a) throws IOException {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 18080;
        start(port, a.length > 1 ? Files.readString(Path.of(a[1])) : sample());
        System.out.println("Back-end stand-in on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        try {
            String s = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement b = s.isBlank() ? new JsonObject() : JsonParser.parseString(s);
            if (!b.isJsonObject()) throw new Fail(400, "body must be a JSON object");
            String uid = ex.getRequestHeaders().getFirst("UserId");
            synchronized (data) {
                out = answer(ex.getRequestURI().getPath(), uid, b.getAsJsonObject(), System.currentTimeMillis()).toString();
            }
        } catch (Fail f) {
            code = f.code;
            out = message(f.getMessage());
        } catch (JsonParseException e) {
            code = 400;
            out = message("bad JSON");
        } catch (RuntimeException e) {
            code = 500;
            out = message(String.valueOf(e));
        }
        byte[] r = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, r.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r);
        }
    }

    private JsonElement answer(String path, String uid, JsonObject b, long now) {
        JsonObject r = new JsonObject();
        switch (path) {
            case "/user/info":
                return pick(user(uid), "id", "mobileNumber", "starCount");
            case "/exam/end": {
                JsonObject u = user(uid);
                JsonObject e = need("exams", num(b, "examId"));
                JsonArray ended = list(u, "endedExams");
                if (!has(ended, e.get("id").getAsString())) ended.add(e.get("id"));
                return success(r, true);
            }
            case "/notification/newest": {
                String id = str(b, "userId");
                JsonElement g = b.get("gradeId");
                String grade = g == null || g.isJsonNull() ? null : g.getAsString();
                JsonObject best = null;
                for (JsonElement el : list(data, "notifications")) {
                    JsonObject n = el.getAsJsonObject();
                    if (n.has("read") && n.get("read").getAsBoolean()) continue;
                    boolean mine = n.has("userId") && n.get("userId").getAsString().equals(id)
                            || grade != null && n.has("gradeId") && n.get("gradeId").getAsString().equals(grade);
                    if (mine && (best == null || n.get("date").getAsLong() > best.get("date").getAsLong())) best = n;
                }
                if (best == null) return JsonNull.INSTANCE;
                r = pick(best, "id", "title", "text");
                r.addProperty("date", fmt(best.get("date").getAsLong()));
                return r;
            }
            case "/exam/list": {
                JsonObject u = user(uid);
                JsonObject next = null, running = running(u, now);
                for (JsonElement el : list(data, "exams")) {
                    JsonObject e = el.getAsJsonObject();
                    long start = e.get("start").getAsLong();
                    if (sameGrade(e, u) && start > now && (next == null || start < next.get("start").getAsLong())) next = e;
                }
                r.add("nextExam", next == null ? JsonNull.INSTANCE : exam(next, u));
                r.add("inProgressExam", running == null ? JsonNull.INSTANCE : exam(running, u));
                return r;
            }
            case "/exam/active": {
                JsonObject u = user(uid);
                JsonObject running = running(u, now);
                r.add("exam", running == null ? JsonNull.INSTANCE : exam(running, u));
                r.addProperty("hasCandidateCode", u.has("candidateCode") && !u.get("candidateCode").isJsonNull()
                        && !u.get("candidateCode").getAsString().isEmpty());
                return r;
            }
            case "/exam/register": {
                JsonObject u = user(uid);
                JsonObject e = need("exams", num(b, "examId"));
                if (!isRunning(e, now)) throw new Fail(409, "exam is not running");
                boolean paid = activePackage(u, now);
                success(r, paid).addProperty("hasPackage", paid);
                if (paid) {
                    JsonArray reg = list(e, "registered");
                    if (!has(reg, u.get("id").getAsString())) reg.add(u.get("id"));
                    r.add("exam", exam(e, u));
                }
                return r;
            }
            case "/settings": {
                JsonObject u = user(uid), s = data.getAsJsonObject("appSettings");
                r.add("isEnableRateShow", s.get("isEnableRateShow"));
                r.add("webViewVideoCourseUrl", s.get("webViewVideoCourseUrl"));
                r.addProperty("isHasRate", !u.has("rating"));
                return r;
            }
            case "/rate": {
                JsonObject u = user(uid);
                long v = num(b, "value");
                if (v < 0 || v > 5) throw new Fail(400, "value must be 0..5");
                u.addProperty("rating", v);
                return success(r, true);
            }
            case "/dashboard":
                return forGrade("dashboard", user(uid), "title", "linkType", "linkUrl");
            case "/events":
                return forGrade("deskEvents", user(uid), "title", "deskEventLink", "colorCode");
            case "/package/expired": {
                JsonObject u = user(uid), last = null;
                if (activePackage(u, now)) return JsonNull.INSTANCE;
                for (JsonElement p : list(u, "packages"))
                    if (last == null || p.getAsJsonObject().get("expires").getAsLong() > last.get("expires").getAsLong())
                        last = p.getAsJsonObject();
                JsonObject p = last == null ? null : find("packages", last.get("packageId").getAsLong());
                return p == null ? JsonNull.INSTANCE : pkg(p);
            }
            case "/packages": {
                JsonArray a = new JsonArray();
                for (JsonElement p : list(data, "packages")) a.add(pkg(p.getAsJsonObject()));
                return a;
            }
            case "/gateways": {
                JsonArray a = new JsonArray();
                for (JsonElement g : list(data, "gateways")) a.add(pick(g.getAsJsonObject(), "id", "title"));
                return a;
            }
            case "/voucher": {
                JsonObject u = user(uid), v = null;
                long pid = num(b, "packageId"), price = num(b, "finalPrice");
                String code = str(b, "code");
                for (JsonElement el : list(data, "vouchers"))
                    if (el.getAsJsonObject().get("code").getAsString().equals(code)) v = el.getAsJsonObject();
                if (v == null || v.has("packageId") && v.get("packageId").getAsLong() != pid) return success(r, false);
                long off = v.has("percent") ? price * v.get("percent").getAsLong() / 100
                        : Math.min(v.get("amount").getAsLong(), price);
                long fin = price - off;
                String token = Integer.toHexString((code + ":" + pid + ":" + u.get("id") + ":" + fin).hashCode());
                if (!u.has("voucherPrices")) u.add("voucherPrices", new JsonObject());
                u.getAsJsonObject("voucherPrices").addProperty(String.valueOf(pid), fin);
                success(r, true).addProperty("finalPrice", fin);
                r.addProperty("offPrice", off);
                r.addProperty("tokenForCafeBazaar", token);
                return r;
            }
            case "/terms":
                r.add("text", data.get("terms"));
                return r;
            case "/order": {
                JsonObject u = user(uid);
                JsonObject p = need("packages", num(b, "packageDetailId"));
                JsonObject vp = u.getAsJsonObject("voucherPrices");
                String pid = p.get("id").getAsString();
                long price = vp != null && vp.has(pid) ? vp.get(pid).getAsLong() : p.get("finalPrice").getAsLong();
                if (price != 0) return success(r, false);
                JsonObject entry = new JsonObject();
                entry.add("packageId", p.get("id"));
                entry.addProperty("expires", now + p.get("durationDays").getAsLong() * 86400000L);
                list(u, "packages").add(entry);
                JsonObject order = new JsonObject();
                order.add("userId", u.get("id"));
                order.add("packageId", p.get("id"));
                order.add("bankingPortalTypeId", b.get("bankingPortalTypeId"));
                order.addProperty("price", price);
                order.addProperty("date", now);
                list(data, "orders").add(order);
                return success(r, true);
            }
            case "/time":
                r.addProperty("dateTime", fmt(now));
                return r;
            case "/token":
                user(uid).addProperty("pushToken", str(b, "token"));
                return success(r, true);
            case "/bazaar/verify":
                throw new Fail(402, "store purchases are billing; this stand-in verifies none");
            default:
                throw new Fail(404, "unknown path " + path);
        }
    }

    private JsonObject user(String uid) {
        long id;
        try {
            id = Long.parseLong(uid.trim());
        } catch (RuntimeException e) {
            throw new Fail(400, "UserId header must be a number");
        }
        JsonObject u = find("users", id);
        if (u == null) throw new Fail(404, "unknown user " + id);
        return u;
    }

    private JsonObject find(String key, long id) {
        for (JsonElement e : list(data, key))
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject need(String key, long id) {
        JsonObject o = find(key, id);
        if (o == null) throw new Fail(404, "unknown " + key.substring(0, key.length() - 1) + " " + id);
        return o;
    }

    private JsonArray forGrade(String key, JsonObject u, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list(data, key))
            if (sameGrade(e.getAsJsonObject(), u)) a.add(pick(e.getAsJsonObject(), keys));
        return a;
    }

    private static boolean sameGrade(JsonObject o, JsonObject u) {
        return !o.has("gradeId") || o.get("gradeId").getAsLong() == u.get("gradeId").getAsLong();
    }

    /** The first of the user's grade's exams that is running now, or null. */
    private JsonObject running(JsonObject u, long now) {
        for (JsonElement el : list(data, "exams"))
            if (sameGrade(el.getAsJsonObject(), u) && isRunning(el.getAsJsonObject(), now)) return el.getAsJsonObject();
        return null;
    }

    private static boolean isRunning(JsonObject e, long now) {
        return e.get("start").getAsLong() <= now && now < e.get("end").getAsLong();
    }

    private static boolean activePackage(JsonObject u, long now) {
        for (JsonElement p : list(u, "packages"))
            if (p.getAsJsonObject().get("expires").getAsLong() > now) return true;
        return false;
    }

    private static JsonObject exam(JsonObject e, JsonObject u) {
        JsonObject r = pick(e, "id", "name");
        r.addProperty("happeningFromDate", fmt(e.get("start").getAsLong()));
        r.addProperty("happeningToDate", fmt(e.get("end").getAsLong()));
        r.addProperty("isRegistered", has(list(e, "registered"), u.get("id").getAsString()));
        return r;
    }

    private static JsonObject pkg(JsonObject p) {
        return pick(p, "id", "packageTitle", "basePrice", "finalPrice");
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, src.has(k) ? src.get(k).deepCopy() : JsonNull.INSTANCE);
        return r;
    }

    private static JsonObject success(JsonObject r, boolean ok) {
        r.addProperty("success", ok);
        return r;
    }

    private static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (e.getAsString().equals(v)) return true;
        return false;
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static void abs(JsonElement e, String key, long t0) {
        JsonObject o = e.getAsJsonObject();
        o.addProperty(key, t0 + o.get(key).getAsLong() * 60000L);
    }

    private static long num(JsonObject b, String k) {
        try {
            return b.get(k).getAsLong();
        } catch (RuntimeException e) {
            throw new Fail(400, k + " must be a number");
        }
    }

    private static String str(JsonObject b, String k) {
        JsonElement e = b.get(k);
        if (e == null || !e.isJsonPrimitive()) throw new Fail(400, k + " is required");
        return e.getAsString();
    }

    private static String fmt(long t) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault()).format(FMT);
    }

    private static String message(String m) {
        JsonObject r = new JsonObject();
        r.addProperty("message", m);
        return r.toString();
    }
}
