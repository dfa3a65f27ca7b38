/*
 * Loads data.json once and serves every request through handle, which is synchronized, so users,
 * orders and nextOrder change one request at a time. Paths under /attachment/ get placeholder
 * files. Any other path loses its /api/ prefix, gets its answer from answer(), and ok() wraps it.
 * A Failure becomes an HTTP 200 reply with success false and its message. Login adds unknown
 * devices to the in-memory users, orders stay unpaid until markPaid, and check then extends the
 * membership once per order.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import appsupport.ApiService;

/**
 * Stand-in for the app's backend (the real one can't be had): answers every endpoint of
 * ApiService from stubs/server/data.json on a free loopback port, computing each answer from the
 * data and the request, and serves /Attachment/** with placeholder files. No user it knows or
 * creates is a paying member, and an order counts as paid only after a test calls markPaid.
 */
public class StandInServer {
    public static final Path DIR = Paths.get("stubs", "server");
    public static final long HOUR = 3600_000L, DAY = 24 * HOUR;

    public final JSONObject data;
    public final Map<String, JSONObject> orders = new HashMap<>();
    public final HttpServer server;
    public int nextOrder = 1;

    public StandInServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8), Feature.OrderedField);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on a free loopback port and points the app's ApiService at it. */
    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.server.start();
        ApiService.baseUrl = s.origin() + "/api/";
        return s;
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Test-only: the payment of this order (prepayid or out_trade_no) went through. */
    public synchronized void markPaid(String orderKey) {
        orders.get(orderKey).put("paid", true);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        if (path.toLowerCase().startsWith("/attachment/")) {
            attachment(ex, path);
            return;
        }
        Map<String, String> p = params(ex);
        JSONObject answer;
        try {
            answer = ok(answer(path.replaceFirst("^/api/", ""), p));
        } catch (Failure f) {
            answer = new JSONObject(true);
            answer.put("status", 200);
            answer.put("success", false);
            answer.put("msg", f.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    Object answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "users/login": return login(p.get("IMEI"));
            case "users/info": return info(p.get("openId"));
            case "appswitch/all": return data.getJSONObject("appSwitch").getOrDefault(p.get("code"), false);
            case "memberconfig/list": return data.getJSONArray("memberConfigs");
            case "wxpay/order": return order("wx", p);
            case "wxpay/check": return check(p.get("prepayid"));
            case "alipay/order": return order("ali", p);
            case "alipay/check": return check(p.get("out_trade_no"));
            case "pinyinpractise/initials": return pinyin().getJSONArray("initials");
            case "pinyinpractise/finals2": return finals(p.get("initial"));
            case "pinyinpractise/list": return practise(p.get("initial"), p.get("finalAll"));
            case "pinyincourse/list": return data.getJSONArray("videoCourses");
            case "textbooks/info": return textbook(p);
            case "textbooks/literacy": return filter("literacyTables", p);
            case "textbooks/write": return filter("writeTables", p);
            case "poetry/menus": return poetryMenus();
            case "poetry/item": return find("poems", "id", p.get("id"), "没有这首诗");
            case "literacycard/menus": return data.getJSONArray("literacyCardMenus");
            case "literacycard/list": return where("literacyCards", "literacyCardId", p.get("literacyCardId"));
            case "appmore/list": return moreApps();
            default: throw new Failure("未知接口 " + endpoint);
        }
    }

    JSONObject login(String imei) {
        if (imei == null || imei.isEmpty()) {
            throw new Failure("缺少设备号");
        }
        JSONArray users = data.getJSONArray("users");
        JSONObject user = find("users", "IMEI", imei, null);
        if (user == null) {
            String now = format(System.currentTimeMillis());
            user = new JSONObject(true);
            user.put("id", users.size() + 1);
            user.put("openId", "o-" + imei);
            user.put("IMEI", imei);
            user.put("memberId", String.valueOf(10000 + users.size() + 1));
            user.put("lifeMember", 0);
            user.put("registerTime", now);
            user.put("memberEndTime", now);
            users.add(user);
        }
        return withStatus(user);
    }

    JSONObject info(String openId) {
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (openId != null && (openId.equals(user.getString("openId")) || openId.equals(user.getString("IMEI")))) {
                return withStatus(user);
            }
        }
        return null;
    }

    /** The user with memberStatus, memberDays and memberHours derived from the end time. */
    JSONObject withStatus(JSONObject user) {
        long left = Math.max(0, parse(user.getString("memberEndTime")) - System.currentTimeMillis());
        JSONObject u = new JSONObject(true);
        u.putAll(user);
        u.put("memberStatus", user.getIntValue("lifeMember") != 0 || left > 0 ? "VALID" : "INVALID");
        u.put("memberDays", left / DAY);
        u.put("memberHours", left / HOUR % 24);
        return u;
    }

    Object order(String kind, Map<String, String> p) {
        JSONObject user = info(p.get("openId"));
        if (user == null) {
            throw new Failure("请先登录");
        }
        JSONObject plan = find("memberConfigs", "id", p.get("memberConfigId"), "没有这个会员套餐");
        String key = kind + System.currentTimeMillis() + (nextOrder++);
        JSONObject order = new JSONObject();
        order.put("openId", user.getString("openId"));
        order.put("plan", plan);
        order.put("paid", false);
        orders.put(key, order);
        if (kind.equals("ali")) {
            return "app_id=stand-in&biz_content={\"out_trade_no\":\"" + key + "\",\"total_amount\":\""
                    + plan.get("discountPrice") + "\",\"subject\":\"" + plan.getString("title") + "\"}&sign=stand-in";
        }
        JSONObject pay = new JSONObject(true);
        pay.put("appid", "stand-in");
        pay.put("partnerid", "stand-in");
        pay.put("prepayid", key);
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", Integer.toHexString(key.hashCode()));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("sign", "stand-in");
        return pay;
    }

    /** A paid order extends its user's membership once; an unpaid one answers so. */
    Object check(String key) {
        JSONObject order = key == null ? null : orders.get(key);
        if (order == null) {
            throw new Failure("订单不存在");
        }
        if (!order.getBooleanValue("paid")) {
            throw new Failure("订单未支付");
        }
        if (!order.getBooleanValue("applied")) {
            JSONObject user = find("users", "openId", order.getString("openId"), "用户不存在");
            JSONObject plan = order.getJSONObject("plan");
            if (plan.getBooleanValue("life")) {
                user.put("lifeMember", 1);
            } else {
                long from = Math.max(System.currentTimeMillis(), parse(user.getString("memberEndTime")));
                user.put("memberEndTime", format(from + plan.getIntValue("days") * DAY));
            }
            order.put("applied", true);
        }
        return null;
    }

    JSONObject pinyin() {
        return data.getJSONObject("pinyin");
    }

    JSONArray finals(String initial) {
        JSONArray out = new JSONArray();
        JSONArray finals = pinyin().getJSONArray("finals");
        for (int i = 0; i < finals.size(); i++) {
            JSONObject cell = new JSONObject(true);
            cell.put("id", i + 1);
            cell.put("pinyin", finals.getString(i));
            cell.put("hasValue", practise(initial, finals.getString(i)).isEmpty() ? 0 : 1);
            out.add(cell);
        }
        return out;
    }

    /** The practice items of one initial and final, in tone order. */
    JSONArray practise(String initial, String finalAll) {
        return pinyin().getJSONArray("items").stream().map(o -> (JSONObject) o)
                .filter(o -> o.getString("initial").equals(initial) && o.getString("finalAll").equals(finalAll))
                .sorted((a, b) -> a.getIntValue("tone") - b.getIntValue("tone"))
                .collect(Collectors.toCollection(JSONArray::new));
    }

    JSONObject textbook(Map<String, String> p) {
        String grade = p.getOrDefault("grade", "1"), term = p.getOrDefault("term", "1");
        for (Object o : data.getJSONArray("textbooks")) {
            JSONObject book = (JSONObject) o;
            if (book.getString("grade").equals(grade) && book.getString("term").equals(term)) {
                return book;
            }
        }
        JSONObject none = new JSONObject();
        none.put("menus", new JSONArray());
        none.put("pages", new JSONArray());
        return none;
    }

    /** The tables of the requested grade and term; a missing param matches all. */
    JSONArray filter(String name, Map<String, String> p) {
        return data.getJSONArray(name).stream().map(o -> (JSONObject) o)
                .filter(o -> !p.containsKey("grade") || o.getString("grade").equals(p.get("grade")))
                .filter(o -> !p.containsKey("term") || o.getString("term").equals(p.get("term")))
                .collect(Collectors.toCollection(JSONArray::new));
    }

    JSONArray poetryMenus() {
        JSONArray out = new JSONArray();
        for (Object o : data.getJSONArray("poetryMenus")) {
            JSONObject menu = (JSONObject) o, group = new JSONObject(true);
            group.put("id", menu.get("id"));
            group.put("title", menu.get("title"));
            JSONArray list = new JSONArray();
            for (Object id : menu.getJSONArray("poemIds")) {
                JSONObject poem = find("poems", "id", String.valueOf(id), "没有这首诗"), item = new JSONObject(true);
                for (String k : new String[]{"id", "title", "writter", "grade"}) {
                    item.put(k, poem.get(k));
                }
                list.add(item);
            }
            group.put("list", list);
            out.add(group);
        }
        return out;
    }

    JSONArray moreApps() {
        JSONArray apps = (JSONArray) data.getJSONArray("moreApps").clone();
        for (int i = 0; i < apps.size(); i++) {
            JSONObject app = (JSONObject) apps.getJSONObject(i).clone();
            app.put("icon", origin() + app.getString("icon"));
            apps.set(i, app);
        }
        return apps;
    }

    JSONArray where(String name, String key, String value) {
        return data.getJSONArray(name).stream().map(o -> (JSONObject) o)
                .filter(o -> o.getString(key).equals(value)).collect(Collectors.toCollection(JSONArray::new));
    }

    /** The first entry whose key equals value; with a message, a miss is a failure. */
    JSONObject find(String name, String key, String value, String missing) {
        JSONArray found = where(name, key, value);
        if (found.isEmpty() && missing != null) {
            throw new Failure(missing);
        }
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", 200);
        answer.put("success", true);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    void attachment(HttpExchange ex, String path) throws IOException {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        Path file = DIR.resolve("attachment").resolve("placeholder." + (ext.equals("jpg") ? "png" : ext));
        if (ext.equals("html")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (Files.exists(file)) {
            send(ex, 200, ext.equals("mp3") ? "audio/mpeg" : ext.equals("mp4") ? "video/mp4" : "image/png", Files.readAllBytes(file));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** GET query, POST form and POST JSON, decoded as UTF-8. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toString(StandardCharsets.UTF_8);
        }
        String query = ex.getRequestURI().getRawQuery();
        if (body.trim().startsWith("{")) {
            JSON.parseObject(body).forEach((k, v) -> p.put(k, String.valueOf(v)));
            body = "";
        }
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    static class Failure extends RuntimeException {
        Failure(String msg) {
            super(msg);
        }
    }
}
