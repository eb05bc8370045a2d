// Stand-in for the riders' server: the HttpCent JSON API answering {code, msg, data}, state kept in memory.
package com.zenreren.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class RidersApiServer {
    static final double NEAR_KM = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Rider { int id; String phone, password, name, gender, age, headImg, idCardNo, cardBack, cardFront; double account, latitude, longitude; }
    static class Shop { int id; String shopName, phone, address, disAddress; double latitude, longitude; }
    static class Address { int id; String name, phone, address; double latitude, longitude; }
    static class Order {
        int id, status; Integer riderId, shopId, userId, sendIn; int[] done; Map<String, Integer> goods;
        String orderNum, createTime, sendTime, takeTime, pickTime, completeTime; double distributionFee, orderPrice; Shop shop; Address address; JsonArray goodsList = new JsonArray();
    }
    static class Detail { int id, riderId, type; Integer orderId; int[] done; String orderNum, remark, createTime; double money; }
    static class Bank { int id, riderId, type; String bankName, accountNumber, name; }
    static class Seed { List<Rider> riders; List<Shop> shops; List<Address> users; List<Order> orders; List<Detail> details; List<Bank> banks; List<JsonObject> dictionary, versions; }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private final Gson gson = new Gson();
    private final Seed db;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer server;

    private RidersApiServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(RidersApiServer.class.getResourceAsStream("/riders-api-seed.json"), StandardCharsets.UTF_8)) {
            db = gson.fromJson(r, Seed.class);
        }
        LocalDateTime now = LocalDateTime.now();
        for (Detail d : db.details) { d.createTime = at(d.done, now).format(TIME); d.done = null; d.id = db.details.indexOf(d) + 1; }
        for (Order o : db.orders) {
            o.shop = db.shops.stream().filter(s -> s.id == o.shopId).findFirst().get();
            o.address = db.users.stream().filter(u -> u.id == o.userId).findFirst().get();
            o.goods.forEach((name, num) -> {
                JsonObject g = new JsonObject(), shopGoods = new JsonObject();
                shopGoods.addProperty("goodsName", name);
                g.addProperty("num", num);
                g.add("shopGoods", shopGoods);
                o.goodsList.add(g);
            });
            LocalDateTime done = o.done == null ? null : at(o.done, now);
            o.sendTime = (done != null ? done : now.plusMinutes(o.sendIn)).format(TIME);
            o.createTime = (done != null ? done : now).minusMinutes(70).format(TIME);
            if (o.riderId != null) o.takeTime = (done != null ? done : now).minusMinutes(60).format(TIME);
            if (done != null) { o.completeTime = o.sendTime; addDetail(o.riderId, o, o.distributionFee, 0, "配送收入", o.completeTime); }
            o.sendIn = o.userId = null; o.done = null; o.goods = null;
        }
        for (Rider r : db.riders) r.account = round(db.details.stream().filter(d -> d.riderId == r.id).mapToDouble(d -> d.money).sum());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/download/", this::download);
        server.start();
        for (JsonObject v : db.versions) if (v.get("url").getAsString().startsWith("/")) v.addProperty("url", baseUrl() + v.get("url").getAsString());
    }

    public static RidersApiServer start(int port) throws IOException { return new RidersApiServer(port); }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { server.stop(0); }

    /** The last SMS code sent to this phone (register or find), or null. */
    public synchronized String lastCode(String phone) { return codes.get(phone); }

    public static void main(String[] args) throws IOException {
        RidersApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8087);
        OssServer oss = OssServer.start(8086);
        System.out.println("riders API on " + api.baseUrl() + ", OSS on http://127.0.0.1:" + oss.port());
    }

    private static LocalDateTime at(int[] monthsBackDayHour, LocalDateTime now) {
        LocalDateTime t = now.withDayOfMonth(1).toLocalDate().atStartOfDay().minusMonths(monthsBackDayHour[0])
                .plusDays(monthsBackDayHour[1] - 1).plusHours(monthsBackDayHour[2]);
        return t.isAfter(now) ? now.minusMinutes(5) : t;
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        int status = 200;
        try {
            Map<String, String> q = params(ex);
            synchronized (this) { out = route(ex.getRequestURI().getPath(), q, ex.getRequestHeaders().getFirst("access_token")); }
            if (out == null) { status = 404; out = reply(2004, "接口不存在", null); }
        } catch (Fail f) {
            out = reply(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            out = reply(2000, "参数错误", null);
        }
        byte[] body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** Serves an update package named in the seed's versions from the data folder. */
    private void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/download/".length());
        InputStream in = name.matches("[\\w.-]+\\.apk") ? RidersApiServer.class.getResourceAsStream("/" + name) : null;
        byte[] body = in == null ? new byte[0] : OssServer.read(in);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(in == null ? 404 : 200, in == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        form(new String(OssServer.read(ex.getRequestBody()), StandardCharsets.UTF_8), q);
        return q;
    }

    private static void form(String s, Map<String, String> q) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private JsonObject route(String path, Map<String, String> q, String token) {
        String phone = q.get("phone");
        switch (path) {
            case "/distributionUser/login": {
                Rider r = byPhone(phone);
                need(r != null && r.password.equals(q.get("password")), "账号或密码错误");
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, r.id);
                JsonObject d = new JsonObject();
                d.addProperty("access_token", t);
                d.addProperty("access_id", r.id);
                d.addProperty("phone", r.phone);
                return ok(d);
            }
            case "/sms/sendByRegister":
                need(byPhone(phone) == null, "该手机号已注册");
                return sendCode(phone);
            case "/sms/sendByFind":
                need(byPhone(phone) != null, "该手机号未注册");
                return sendCode(phone);
            case "/distributionUser/editPassword": {
                Rider r = byPhone(phone);
                need(r != null, "该手机号未注册");
                checkCode(phone, q.get("code"));
                r.password = q.get("password");
                return ok(null);
            }
            case "/distributionUser/register": {
                need(byPhone(phone) == null, "该手机号已注册");
                checkCode(phone, q.get("code"));
                Rider r = new Rider();
                r.id = db.riders.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                r.phone = phone; r.password = q.get("password"); r.name = q.get("name"); r.idCardNo = q.get("idCardNo");
                r.cardBack = q.get("cardBack"); r.cardFront = q.get("cardFront"); r.headImg = "";
                db.riders.add(r);
                return ok(null);
            }
            case "/version/show":
                return ok(db.versions.stream().filter(v -> v.get("osType").getAsString().equals(q.get("osType"))
                        && v.get("appType").getAsString().equals(q.get("appType"))).findFirst().orElseThrow(() -> new Fail(2001, "暂无新版本")));
        }
        Integer id = token == null ? null : tokens.get(token);
        Rider me = id == null ? null : db.riders.stream().filter(r -> r.id == id).findFirst().orElse(null);
        if (me == null) throw new Fail(2002, "登陆过期");
        LocalDateTime now = LocalDateTime.now();
        switch (path) {
            case "/distributionUser/getInfo": {
                JsonObject d = gson.toJsonTree(me).getAsJsonObject();
                d.remove("password");
                return ok(d);
            }
            case "/distributionUser/location":
                me.longitude = Double.parseDouble(q.get("longitude"));
                me.latitude = Double.parseDouble(q.get("latitude"));
                return ok(null);
            case "/distributionUser/edit":
                if (given(q, "name")) me.name = q.get("name");
                if (given(q, "gender")) me.gender = q.get("gender");
                if (given(q, "age")) me.age = q.get("age");
                if (q.containsKey("headImg")) me.headImg = q.get("headImg");
                return ok(null);
            case "/distributionUser/editPasswordByOld":
                need(me.password.equals(q.get("password")), "原密码错误");
                need(given(q, "newPassword"), "请输入新密码");
                me.password = q.get("newPassword");
                return ok(null);
            case "/order/grabASingle": {
                double lat = Double.parseDouble(q.get("latitude")), lng = Double.parseDouble(q.get("longitude"));
                return ok(array(page(orders(o -> o.status == 0 && km(lat, lng, o.shop) <= NEAR_KM)
                        .sorted(Comparator.comparingDouble(o -> km(lat, lng, o.shop))), q)));
            }
            case "/order/readyToTake":
            case "/order/pendingService": {
                int status = path.endsWith("Take") ? 1 : 2;
                return ok(array(page(orders(o -> o.status == status && mine(o, me)).sorted(Comparator.comparing(o -> o.sendTime)), q)));
            }
            case "/order/distributionComplete":
                return ok(array(page(done(me).sorted(Comparator.comparing((Order o) -> o.completeTime).reversed()), q)));
            case "/order/distributionComplete/month":
            case "/order/distributionComplete/count": {
                JsonObject d = new JsonObject();
                String today = now.format(TIME).substring(0, 10), lastMonth = now.minusMonths(1).format(TIME).substring(0, 7);
                d.addProperty("lastMonthNum", done(me).filter(o -> o.completeTime.startsWith(lastMonth)).count());
                d.addProperty("nowMonthNum", done(me).filter(o -> o.completeTime.startsWith(today.substring(0, 7))).count());
                if (path.endsWith("count")) {
                    d.addProperty("todayNum", done(me).filter(o -> o.completeTime.startsWith(today)).count());
                    d.addProperty("totalNum", done(me).count());
                }
                return ok(d);
            }
            case "/order/takingByDistribution": {
                Order o = order(q);
                need(o.status == 0, "该订单已被抢");
                o.status = 1; o.riderId = me.id; o.takeTime = now.format(TIME);
                return ok(null);
            }
            case "/order/pickUp": {
                Order o = order(q);
                need(o.status == 1 && mine(o, me), "订单状态已变更");
                o.status = 2; o.pickTime = now.format(TIME);
                return ok(null);
            }
            case "/order/service": {
                Order o = order(q);
                need(o.status == 2 && mine(o, me), "订单状态已变更");
                o.status = 3; o.completeTime = now.format(TIME);
                me.account = round(me.account + o.distributionFee);
                addDetail(me.id, o, o.distributionFee, 0, "配送收入", o.completeTime);
                return ok(null);
            }
            case "/distributionDetail/list": {
                String date = q.getOrDefault("date", "");
                return ok(pageObject(db.details.stream().filter(d -> d.riderId == me.id && d.createTime.startsWith(date))
                        .sorted(Comparator.comparing((Detail d) -> d.createTime).reversed()), q));
            }
            case "/bank/list":
                return ok(pageObject(banks(me).filter(b -> !given(q, "type") || String.valueOf(b.type).equals(q.get("type"))), q));
            case "/bank/add": {
                int bankId = Integer.parseInt(q.getOrDefault("id", "0"));
                Bank b = banks(me).filter(x -> x.id == bankId).findFirst().orElse(null);
                if (b == null) {
                    b = new Bank();
                    b.id = db.banks.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                    b.riderId = me.id;
                    db.banks.add(b);
                }
                need(given(q, "accountNumber"), "请输入账号");
                b.type = Integer.parseInt(q.getOrDefault("type", "0"));
                b.accountNumber = q.get("accountNumber"); b.bankName = q.get("bankName"); b.name = q.get("name");
                return ok(gson.toJsonTree(b));
            }
            case "/distributionApply/add": {
                int bankId = Integer.parseInt(q.getOrDefault("bankId", "0"));
                Bank b = banks(me).filter(x -> x.id == bankId).findFirst().orElseThrow(() -> new Fail(2001, "请选择提现账号"));
                double money = Double.parseDouble(q.get("money"));
                need(money > 0 && money <= me.account, "余额不足");
                me.account = round(me.account - money);
                addDetail(me.id, null, -money, 1, "提现-" + b.bankName, now.format(TIME));
                return ok(null);
            }
            case "/dictionary/getByCode":
                return ok(db.dictionary.stream().filter(d -> d.get("code").getAsString().equals(q.get("code"))).findFirst()
                        .orElseThrow(() -> new Fail(2001, "字典不存在")));
        }
        return null;
    }

    private JsonObject sendCode(String phone) {
        need(phone != null && phone.matches("1\\d{10}"), "请输入正确的手机号");
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    private void checkCode(String phone, String code) {
        need(code != null && code.equals(codes.get(phone)), "验证码错误");
        codes.remove(phone);
    }

    private void addDetail(int riderId, Order o, double money, int type, String remark, String time) {
        Detail d = new Detail();
        d.id = db.details.size() + 1; d.riderId = riderId; d.money = money; d.type = type; d.remark = remark; d.createTime = time;
        if (o != null) { d.orderId = o.id; d.orderNum = o.orderNum; }
        db.details.add(d);
    }

    private Rider byPhone(String phone) { return db.riders.stream().filter(r -> r.phone.equals(phone)).findFirst().orElse(null); }

    private Stream<Order> orders(Predicate<Order> p) { return db.orders.stream().filter(p); }

    private Stream<Order> done(Rider me) { return orders(o -> o.status == 3 && mine(o, me)); }

    private static boolean mine(Order o, Rider me) { return o.riderId != null && o.riderId == me.id; }

    private Stream<Bank> banks(Rider me) { return db.banks.stream().filter(b -> b.riderId == me.id); }

    private Order order(Map<String, String> q) {
        int id = Integer.parseInt(q.get("orderId"));
        return orders(o -> o.id == id).findFirst().orElseThrow(() -> new Fail(2001, "订单不存在"));
    }

    private static boolean given(Map<String, String> q, String key) { return q.get(key) != null && !q.get(key).isEmpty(); }

    private static int num(Map<String, String> q, String key, int def) { return given(q, key) ? Integer.parseInt(q.get(key)) : def; }

    private static <T> List<T> page(Stream<T> all, Map<String, String> q) {
        int current = num(q, "current", num(q, "page", 1)), size = num(q, "size", 15);
        return all.skip((long) (current - 1) * size).limit(size).collect(Collectors.toList());
    }

    private JsonObject pageObject(Stream<?> all, Map<String, String> q) {
        List<?> list = all.collect(Collectors.toList());
        int size = num(q, "size", 15);
        JsonObject d = new JsonObject();
        d.add("records", array(page(list.stream(), q)));
        d.addProperty("total", list.size());
        d.addProperty("size", size);
        d.addProperty("current", num(q, "current", num(q, "page", 1)));
        d.addProperty("pages", (list.size() + size - 1) / size);
        return d;
    }

    private JsonArray array(List<?> list) { return gson.toJsonTree(list).getAsJsonArray(); }

    private static double km(double lat, double lng, Shop s) {
        double dLat = Math.toRadians(s.latitude - lat), dLng = Math.toRadians(s.longitude - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double round(double v) { return Math.round(v * 100) / 100.0; }

    private static void need(boolean ok, String msg) { if (!ok) throw new Fail(2001, msg); }

    private static JsonObject ok(JsonElement data) { return reply(200, "操作成功", data); }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }
}
