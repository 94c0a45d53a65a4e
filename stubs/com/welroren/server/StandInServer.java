/*
 * Stands in for the app's server: the PHP API at Net.SERVER (http://203.0.113.42/index.php/Auntie/)
 * and the picture host, which cannot be had here. A small working replacement on the JDK's
 * com.sun.net.httpserver, state in memory, seeded from seed.json beside this class. The app's
 * fixed addresses are never dialled: with http.proxyHost/http.proxyPort pointing here, requests
 * arrive in proxy form and are routed on the URI's path.
 */
package com.welroren.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * Serves the worker app's form-encoded API from in-memory maps that start fills from seed.json.
 * Each request goes through serve, which merges the query and body parameters and passes the path
 * after API to call, which picks a handler. Handlers read and change the shared maps while holding
 * this object's monitor. They answer with a {status, message, data} object, where 1 means success,
 * 0 failure and 2 a phone that is already registered. An order moves from 1 to 2 by grab, 2 to 3
 * by start_time, 3 to 4 by end_time and 2 to 6 by cancel_order, and delete_order hides it from
 * state 5 or 6. Paths outside API serve the bytes that modify_avatar stored.
 */
public class StandInServer {

    /**
     * serve strips this prefix from the request path, and the rest (for example "User/login")
     * picks the handler in call.
     */
    public static final String API = "/index.php/Auntie/";
    /**
     * Rows per page for both the order list and the message list; paged derives totalpage from it.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Indexed directly by Order.state (1..6), so slot 0 matches no state.
     */
    static final String[] STATE_NAMES = {"", "待抢单", "未开始", "进行中", "待付款", "已付款", "已取消"};
    /**
     * Indexed by ISO day of week minus one, so Monday comes first.
     */
    static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    /**
     * price is charged per billed hour, and total multiplies it by hours().
     */
    public static class ServiceType {
        public String id, flagname;
        public BigDecimal price;
    }

    /**
     * username holds the phone number used to log in and for workerByPhone; serviceTypes holds
     * ServiceType ids.
     */
    public static class Worker {
        public String id, username, password, name, sex, age, invite = "", avatar = "";
        public List<String> serviceTypes = new ArrayList<String>();
        /** Last reported position; located is false until one arrives (and after "0","0"). */
        public double lat, lng;
        public boolean located;
        /**
         * Notices are appended oldest first, and messages() serves them newest first.
         */
        public List<String> messages = new ArrayList<String>();
    }

    public static class Customer {
        public String id, name, telephone, avatar;
    }

    /**
     * workerId is "" while the order is open. number is set once in seed from posttime's digits
     * followed by id.
     */
    public static class Order {
        public String id, number, typeId, customerId, workerId = "", address, killingtime, starttime,
                posttime, remarks;
        /** 1 open, 2 not started, 3 in progress, 4 awaiting payment, 5 paid, 6 cancelled. */
        public int state;
        /**
         * Position of the service address, measured against the worker's reported position for
         * distances.
         */
        public double lat, lng;
        /** Epoch millis; 0 = not yet. */
        public long startedAt, endedAt, arrivedAt;
        /**
         * grab, home, directions, step and detail treat a deleted order as missing, and list
         * leaves it out.
         */
        public boolean deleted;
    }

    /**
     * oid is the reviewed order's id; score is a whole number held as text, which myUser parses
     * and sums.
     */
    public static class Review {
        public String id, oid, score, content;
    }

    /**
     * Sent to the app as telephone in the login reply.
     */
    public String hotline = "";
    /**
     * Insertion order is seed order, then creation order, and it fixes the order of the service
     * type list and of phone and review scans.
     */
    public final Map<String, ServiceType> types = new LinkedHashMap<String, ServiceType>();
    public final Map<String, Worker> workers = new LinkedHashMap<String, Worker>();
    public final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    public final Map<String, Review> reviews = new LinkedHashMap<String, Review>();
    /** Last code made for each phone (sendsms, recover_sendsms, recoverpass). */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** Feedback received, each {uid, content}, oldest first. */
    public final List<String[]> feedback = new ArrayList<String[]>();
    /** Uploaded files by path (no leading slash), served on any non-API path. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    /**
     * Source of sendCode's six-digit codes.
     */
    private final Random random = new Random();
    /**
     * Set by start; port() and stop() read it.
     */
    private HttpServer http;

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.seed();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StandInServer server = s;
        // A single context at "/" takes every path; serve then tells API calls from file requests.
        s.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.serve(exchange);
            }
        });
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Prints the bound port, so a caller that passed no port (0) learns the one chosen.
     */
    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.port());
    }

    /**
     * Content of the newest feedback entry, or null when none has arrived. It is synchronized
     * because feedback() adds entries under the same monitor.
     */
    public synchronized String lastFeedback() {
        return feedback.isEmpty() ? null : feedback.get(feedback.size() - 1)[1];
    }

    /**
     * Scans in insertion order, and the first worker with that username wins. Java monitors are
     * reentrant, so handlers that already hold the lock can call it.
     */
    public synchronized Worker workerByPhone(String phone) {
        for (Worker w : workers.values()) {
            if (w.username.equals(phone)) {
                return w;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- seed

    /** The shape of seed.json. */
    static class Seed {
        String hotline;
        List<ServiceType> types;
        List<Worker> workers;
        List<Customer> customers;
        /**
         * Gson fills these by field name. The begin and end minutes in the order records have no
         * field here, so seed() reads them from the raw tree.
         */
        List<Order> orders;
        List<Review> reviews;
    }

    private void seed() throws IOException {
        // Resolved against this class's package, so the file must sit in com/welroren/server on
        // the classpath.
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("com/welroren/server/seed.json is not on the classpath");
        }
        JsonObject root;
        try {
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        // A list missing from the file maps to null and makes the loops below throw
        // NullPointerException.
        Seed seed = new Gson().fromJson(root, Seed.class);
        hotline = seed.hotline;
        // Entries are keyed by id, so a repeated id keeps the later record.
        for (ServiceType t : seed.types) {
            types.put(t.id, t);
        }
        for (Worker w : seed.workers) {
            workers.put(w.id, w);
        }
        for (Customer c : seed.customers) {
            customers.put(c.id, c);
        }
        for (Review r : seed.reviews) {
            reviews.put(r.id, r);
        }
        // Work times in the seed are minutes before the server starts ("begin", "end").
        long now = System.currentTimeMillis();
        JsonArray raw = root.getAsJsonArray("orders");
        for (int i = 0; i < seed.orders.size(); i++) {
            Order o = seed.orders.get(i);
            // raw.get(i) is the record Gson mapped to seed.orders.get(i), since both come from the
            // same array in the same order.
            JsonObject j = raw.get(i).getAsJsonObject();
            // Non-digits are dropped from posttime before the id is appended, e.g. posttime
            // "12:30" with id "7" gives "12307".
            o.number = o.posttime.replaceAll("\\D", "") + o.id;
            // A begin of 90 puts startedAt 5,400,000 ms before now; a missing key leaves 0, which
            // means work has not begun.
            o.startedAt = j.has("begin") ? now - j.get("begin").getAsLong() * 60000L : 0;
            o.endedAt = j.has("end") ? now - j.get("end").getAsLong() * 60000L : 0;
            orders.put(o.id, o);
        }
    }

    /**
     * Keeps ids that name a known type, trimmed and each once. With type 2 known and type 9
     * unknown, "2, 9,2" gives [2].
     */
    private List<String> typeIds(String csv) {
        List<String> ids = new ArrayList<String>();
        for (String id : csv.split(",")) {
            if (types.containsKey(id.trim()) && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // The query is parsed first and the body second, so a key sent in both takes the
            // body's value.
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            // The body is parsed as a form whatever the method; an empty body adds nothing.
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            if (path.startsWith(API)) {
                JsonObject reply;
                // Every read and change of the maps happens under this monitor, the same one the
                // synchronized public helpers use.
                synchronized (this) {
                    reply = call(path.substring(API.length()), p);
                }
                // call returns null only for an unknown inlet, which gets a 404 with a status-0
                // body. Known inlets always answer 200, and their outcome is in status.
                send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                        (reply == null ? fail("no such inlet") : reply).toString());
            } else {
                byte[] file;
                synchronized (this) {
                    // Stored paths have no leading slash, so "/Public/Uploads/x.jpg" looks up
                    // "Public/Uploads/x.jpg".
                    file = files.get(path.startsWith("/") ? path.substring(1) : path);
                }
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found");
                } else {
                    // "PNG" in bytes 1 to 3 marks the PNG signature; anything else is sent as
                    // JPEG, the only other kind modifyAvatar stores.
                    boolean png = file.length > 3 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
                    ex.getResponseHeaders().set("Content-Type", png ? "image/png" : "image/jpeg");
                    ex.sendResponseHeaders(200, file.length);
                    ex.getResponseBody().write(file);
                }
            }
        } catch (RuntimeException e) {
            // A runtime failure inside a handler, for example a record that points to a missing
            // type or customer, becomes a 500 carrying the exception text.
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            // The exchange is closed whichever branch ran, including when an IOException is on its
            // way out.
            ex.close();
        }
    }

    /**
     * The length sent is that of the UTF-8 bytes, not of the string, because each Chinese
     * character takes several bytes.
     */
    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A pair without '=' becomes a key with value "", and a repeated key keeps its last value,
     * e.g. "a=1&b" gives a=1 and b="".
     */
    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.equals("")) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder turns '+' into a space, which modifyAvatar turns back for Base64.
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- replies

    private static JsonObject reply(int status, String message, JsonElement data) {
        // The envelope every handler answers with; data is a string, object or array depending on
        // the inlet.
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        r.add("data", data);
        return r;
    }

    private static JsonObject ok(String message, JsonElement data) {
        return reply(1, message, data);
    }

    private static JsonObject ok(String message, String data) {
        return reply(1, message, new JsonPrimitive(data));
    }

    /**
     * Failures carry "" as data.
     */
    private static JsonObject fail(String message) {
        return reply(0, message, new JsonPrimitive(""));
    }

    /**
     * Several inlets share a handler: sendCode chooses by its flag and step by the inlet name.
     * recoverpass reads the phone from username, while the two sms inlets read it from telephone.
     */
    private JsonObject call(String inlet, Map<String, String> p) {
        switch (inlet) {
            case "User/sendsms": return sendCode(p.get("telephone"), false);
            case "User/recover_sendsms": return sendCode(p.get("telephone"), true);
            case "User/recoverpass": return sendCode(p.get("username"), true);
            case "User/recoverpass2": return recoverPassword(p);
            case "User/reg": return register(p);
            case "User/login": return login(p);
            case "User/changePassword": return changePassword(p);
            case "User/myuser": return myUser(p);
            case "User/servicetype": return serviceTypes();
            case "User/modify_avatar": return modifyAvatar(p);
            case "Home/index": return home(p);
            case "Home/grab_one": return grab(p);
            case "Home/coordinate": return coordinate(p);
            case "Home/map_directions": return directions(p);
            case "Order/start_time":
            case "Order/distance":
            case "Order/end_time":
            case "Order/cancel_order":
            case "Order/delete_order": return step(inlet, p);
            case "Order/detail_order": return detail(p);
            case "Order/index": return counts(p);
            case "Order/order_state": return orderList(p);
            case "Order/view": return review(p);
            case "Message/index": return messages(p);
            case "Feedback/message": return feedback(p);
            default: return null;
        }
    }

    /**
     * A missing key reads as "" and values come back trimmed, so handlers test for "" and never
     * for null.
     */
    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    // ---------------------------------------------------------------- User/*

    private JsonObject sendCode(String phone, boolean registeredOnly) {
        phone = phone == null ? "" : phone.trim();
        // An eleven-digit number starting with 1 and then a digit from 3 to 9.
        if (!phone.matches("1[3-9]\\d{9}")) {
            return fail("手机号码格式不正确");
        }
        if (registeredOnly && workerByPhone(phone) == null) {
            return fail("该手机号未注册");
        }
        // Zero-padded to six digits, so 4213 becomes "004213". The code goes back as data and
        // replaces any earlier code for that phone in codes.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return ok("验证码已发送至" + phone, code);
    }

    private JsonObject recoverPassword(Map<String, String> p) {
        Worker w = workerByPhone(param(p, "username"));
        if (w == null) {
            return fail("该手机号未注册");
        }
        // The new password must not be empty after trimming.
        if (param(p, "password").equals("")) {
            return fail("请输入新密码");
        }
        w.password = param(p, "password");
        return ok("密码已重置", "");
    }

    private JsonObject register(Map<String, String> p) {
        String phone = param(p, "username");
        // A taken phone is checked before anything else and answers status 2 rather than 0.
        if (workerByPhone(phone) != null) {
            return reply(2, "用户名已存在", new JsonPrimitive(""));
        }
        List<String> ids = typeIds(param(p, "service_type"));
        // The phone format, a password, a name and at least one known service type are all
        // required.
        if (!phone.matches("1[3-9]\\d{9}") || param(p, "password").equals("") || param(p, "name").equals("")
                || ids.isEmpty()) {
            return fail("注册信息不完整");
        }
        Worker w = new Worker();
        // A new id is one past the largest numeric id, so workers 1, 2 and 5 give 6. An id that is
        // not numeric throws, and serve turns that into a 500.
        int max = 0;
        for (String id : workers.keySet()) {
            max = Math.max(max, Integer.parseInt(id));
        }
        w.id = String.valueOf(max + 1);
        w.username = phone;
        w.password = param(p, "password");
        w.name = param(p, "name");
        // sex, age and invite are optional and become "" when absent.
        w.sex = param(p, "sex");
        w.age = param(p, "age");
        w.invite = param(p, "invite");
        w.serviceTypes = ids;
        workers.put(w.id, w);
        return ok("注册成功", w.id);
    }

    private JsonObject login(Map<String, String> p) {
        Worker w = workerByPhone(param(p, "username"));
        if (w == null || !w.password.equals(param(p, "password"))) {
            return fail("用户名或密码错误");
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", w.id);
        // telephone carries the service hotline, not the worker's own number.
        d.addProperty("telephone", hotline);
        return ok("登录成功", d);
    }

    private JsonObject changePassword(Map<String, String> p) {
        Worker w = workers.get(param(p, "uid"));
        if (w == null) {
            return fail("用户不存在");
        }
        // The old password must match exactly, after trimming what was sent.
        if (!w.password.equals(param(p, "password"))) {
            return fail("原密码错误");
        }
        if (param(p, "newpassword").equals("")) {
            return fail("请输入新密码");
        }
        w.password = param(p, "newpassword");
        return ok("修改密码成功", "");
    }

    private JsonObject myUser(Map<String, String> p) {
        Worker w = workers.get(param(p, "uid"));
        if (w == null) {
            return fail("用户不存在");
        }
        StringBuilder names = new StringBuilder();
        for (String id : w.serviceTypes) {
            // Type names in the worker's own order joined with 、, so two types A and B give "A、B".
            names.append(names.length() > 0 ? "、" : "").append(types.get(id).flagname);
        }
        int times = 0, scoreSum = 0, scored = 0;
        for (Order o : orders.values()) {
            // Counts finished orders: those awaiting payment (4) or paid (5).
            if (o.workerId.equals(w.id) && (o.state == 4 || o.state == 5)) {
                times++;
            }
        }
        // Each review of any order assigned to this worker counts, whatever that order's state.
        for (Review r : reviews.values()) {
            Order o = orders.get(r.oid);
            if (o != null && o.workerId.equals(w.id)) {
                scoreSum += Integer.parseInt(r.score);
                scored++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("name", w.name);
        d.addProperty("avatar", w.avatar);
        d.addProperty("sex", w.sex);
        d.addProperty("username", w.username);
        d.addProperty("age", w.age);
        d.addProperty("service_type", names.toString());
        d.addProperty("service_times", String.valueOf(times));
        // Math.round rounds halves up, so scores 4 and 5 average 4.5 and give 5. With no reviews
        // the score is 0.
        d.addProperty("score", String.valueOf(scored == 0 ? 0 : Math.round((double) scoreSum / scored)));
        return ok("", d);
    }

    private JsonObject serviceTypes() {
        JsonArray a = new JsonArray();
        for (ServiceType t : types.values()) {
            JsonObject j = new JsonObject();
            j.addProperty("id", t.id);
            j.addProperty("flagname", t.flagname);
            a.add(j);
        }
        return ok("", a);
    }

    private JsonObject modifyAvatar(Map<String, String> p) {
        Worker w = workers.get(param(p, "uid"));
        if (w == null) {
            return fail("用户不存在");
        }
        byte[] image;
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // wrapped Base64 still decodes.
        try {
            // A '+' sent unescaped arrives as a space after form decoding; Base64 has no spaces.
            image = Base64.getMimeDecoder().decode(param(p, "avatar").replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return fail("图片数据不正确");
        }
        // Only the JPEG start marker FF D8 or the start of the PNG signature (0x89 'P' 'N') is
        // accepted.
        boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
        boolean png = image.length > 3 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N';
        if (!jpeg && !png) {
            return fail("图片数据不正确");
        }
        // The count of stored files makes each upload a new path. If two files are already stored,
        // worker 3's JPEG becomes Public/Uploads/avatar/3_3.jpg, and earlier pictures stay served.
        String path = "Public/Uploads/avatar/" + w.id + "_" + (files.size() + 1) + (png ? ".png" : ".jpg");
        files.put(path, image);
        w.avatar = path;
        return ok("上传成功", path);
    }

    // ---------------------------------------------------------------- Home/*

    private JsonObject home(Map<String, String> p) {
        // Offers one order to a worker: the worker and the order must exist, and the order must
        // still be open (state 1).
        Worker w = workers.get(param(p, "uid"));
        Order o = orders.get(param(p, "id"));
        if (w == null) {
            return fail("用户不存在");
        }
        if (o == null || o.deleted) {
            return fail("订单不存在");
        }
        if (o.state != 1) {
            return fail("该订单已被抢");
        }
        // The distance stays blank until the worker has reported a non-zero position; after that
        // it is rounded metres.
        String distance = w.located ? String.valueOf(Math.round(metres(w.lat, w.lng, o.lat, o.lng))) : "";
        JsonObject d = new JsonObject();
        d.addProperty("id", o.id);
        d.addProperty("starttime", o.starttime);
        d.addProperty("rid", o.customerId);
        d.addProperty("typename", types.get(o.typeId).flagname);
        d.addProperty("address", o.address);
        d.addProperty("distance", distance);
        d.addProperty("lat", String.valueOf(o.lat));
        d.addProperty("lng", String.valueOf(o.lng));
        // The distance goes into the message only when it is known.
        return ok("新订单：" + types.get(o.typeId).flagname + (distance.equals("") ? "" : "，距您" + distance + "米"), d);
    }

    private JsonObject grab(Map<String, String> p) {
        Worker w = workers.get(param(p, "uid"));
        Order o = orders.get(param(p, "id"));
        if (w == null) {
            return fail("用户不存在");
        }
        if (o == null || o.deleted) {
            return fail("订单不存在");
        }
        if (o.state != 1) {
            return fail("订单已被抢");
        }
        // Assigns the worker, moves the order to not started (2) and resets posttime to the
        // current Shanghai time. number keeps the value seed gave it.
        o.workerId = w.id;
        o.state = 2;
        o.posttime = format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
        w.messages.add("您已抢到订单" + o.number + "，服务时间" + o.killingtime + " " + o.starttime);
        return ok("抢单成功", "");
    }

    private JsonObject coordinate(Map<String, String> p) {
        Worker w = workers.get(param(p, "uid"));
        if (w == null) {
            return fail("用户不存在");
        }
        try {
            w.lat = Double.parseDouble(param(p, "lat"));
            w.lng = Double.parseDouble(param(p, "lng"));
        } catch (NumberFormatException e) {
            return fail("坐标不正确");
        }
        // (0, 0) counts as no position, so sending it clears located. If only lng fails to parse,
        // lat has already changed while located keeps its old value.
        w.located = w.lat != 0 || w.lng != 0;
        return ok("", "");
    }

    private JsonObject directions(Map<String, String> p) {
        Worker w = workers.get(param(p, "uid"));
        Order o = orders.get(param(p, "id"));
        if (w == null || o == null || o.deleted) {
            return fail("订单不存在");
        }
        // Directions need both ends, so a worker who has not reported a position gets a failure.
        if (!w.located) {
            return fail("暂无您的位置");
        }
        JsonObject d = new JsonObject();
        d.addProperty("mem_lat", String.valueOf(w.lat));
        d.addProperty("mem_lng", String.valueOf(w.lng));
        d.addProperty("ress_lat", String.valueOf(o.lat));
        d.addProperty("ress_lng", String.valueOf(o.lng));
        return ok("", d);
    }

    // ---------------------------------------------------------------- Order/*

    /** Order/start_time, distance, end_time, cancel_order, delete_order: the caller's own order. */
    private JsonObject step(String inlet, Map<String, String> p) {
        Order o = orders.get(param(p, "id"));
        // Only the assigned worker may act: an open order (workerId "") or another worker's order
        // reads as missing.
        if (o == null || o.deleted || o.workerId.equals("") || !o.workerId.equals(param(p, "uid"))) {
            return fail("订单不存在");
        }
        Worker w = workers.get(o.workerId);
        long now = System.currentTimeMillis();
        // Each inlet is allowed only from certain states. Any other pair falls through to the
        // failure that names the current state; end_time on a not-started order, for example,
        // answers 订单当前为未开始，不能进行此操作.
        if (inlet.equals("Order/start_time") && o.state == 2) {
            o.state = 3;
            o.startedAt = now;
            return ok("开始服务", "");
        } else if (inlet.equals("Order/distance") && (o.state == 2 || o.state == 3)) {
            // Records the arrival time without changing state; the distance is added only when the
            // worker has a position.
            o.arrivedAt = now;
            return ok("已到达服务地址" + (w.located ? "，距离" + Math.round(metres(w.lat, w.lng, o.lat, o.lng)) + "米" : ""), "");
        } else if (inlet.equals("Order/end_time") && o.state == 3) {
            o.state = 4;
            o.endedAt = now;
            // endedAt is set first, so the message shows the final worked time and total.
            w.messages.add("订单" + o.number + "服务结束，工时" + gtime(o) + "，合计" + total(o) + "元，等待用户付款");
            return ok("服务结束", "");
        } else if (inlet.equals("Order/cancel_order") && o.state == 2) {
            o.state = 6;
            w.messages.add("订单" + o.number + "已取消");
            return ok("取消订单成功", "");
        } else if (inlet.equals("Order/delete_order") && (o.state == 5 || o.state == 6)) {
            // The order stays in the map, only flagged, so reviews that point to it still resolve.
            o.deleted = true;
            return ok("删除订单成功", "");
        }
        return fail("订单当前为" + STATE_NAMES[o.state] + "，不能进行此操作");
    }

    private JsonObject detail(Map<String, String> p) {
        Order o = orders.get(param(p, "id"));
        // Any existing worker may view any undeleted order; sid tells whose it is.
        if (o == null || o.deleted || workers.get(param(p, "uid")) == null) {
            return fail("订单不存在");
        }
        Customer c = customers.get(o.customerId);
        Review r = reviewOf(o);
        JsonObject d = summary(o);
        // sid: 1 the caller's own order, 2 an open order, 3 another worker's order.
        d.addProperty("sid", o.workerId.equals(param(p, "uid")) ? "1" : o.workerId.equals("") ? "2" : "3");
        d.addProperty("rid", o.customerId);
        d.addProperty("remarks", o.remarks);
        d.addProperty("r_lat", String.valueOf(o.lat));
        d.addProperty("r_lng", String.valueOf(o.lng));
        d.addProperty("avatar", c.avatar);
        d.addProperty("common_time", String.valueOf(hours(o)));
        // "1" while work has not started, "0" once it has.
        d.addProperty("begin", o.startedAt == 0 ? "1" : "0");
        d.addProperty("gtime", gtime(o));
        d.addProperty("money", types.get(o.typeId).price.toPlainString());
        // Price times billed hours; it is "0.00" before work starts, since hours() is 0 then.
        d.addProperty("totalmoney", total(o));
        // "1" when the order has a review, whose id goes out as scid for Order/view.
        d.addProperty("score", r == null ? "0" : "1");
        d.addProperty("scid", r == null ? "" : r.id);
        return ok("", d);
    }

    /** The fields an order list row and the detail share. */
    private JsonObject summary(Order o) {
        // Throws NullPointerException when the order names a customer or type that is not in the
        // maps.
        Customer c = customers.get(o.customerId);
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("order_number", o.number);
        j.addProperty("posttime", o.posttime);
        j.addProperty("starttime", o.starttime);
        j.addProperty("state", String.valueOf(o.state));
        j.addProperty("statename", STATE_NAMES[o.state]);
        j.addProperty("type", types.get(o.typeId).flagname);
        j.addProperty("address", o.address);
        j.addProperty("killingtime", o.killingtime);
        j.addProperty("day", weekday(o.killingtime));
        j.addProperty("name", c.name);
        j.addProperty("telephone", c.telephone);
        return j;
    }

    /**
     * The position sets the state filter in list: index i from 1 to 5 means state i+1, so
     * Untreated is 2 and Cancel is 6. All, at 0, filters nothing.
     */
    private static final String[] LISTS = {"All", "Untreated", "Processing", "Unpaid", "Carry", "Cancel"};

    /** The worker's undeleted orders in list "All" (every state) or one of the others (states 2..6). */
    private List<Order> list(String uid, String name) {
        // An unknown name leaves state 0 and so behaves like All; orderList rejects unknown names
        // before calling.
        int state = 0;
        for (int i = 1; i < LISTS.length; i++) {
            if (LISTS[i].equals(name)) {
                state = i + 1;
            }
        }
        List<Order> l = new ArrayList<Order>();
        for (Order o : orders.values()) {
            if (o.workerId.equals(uid) && !o.deleted && (state == 0 || o.state == state)) {
                l.add(o);
            }
        }
        Collections.sort(l, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                // Newest posttime first, by string comparison. Ties put the larger id first as
                // text, so "9" comes before "10".
                int c = b.posttime.compareTo(a.posttime);
                return c != 0 ? c : b.id.compareTo(a.id);
            }
        });
        return l;
    }

    private JsonObject counts(Map<String, String> p) {
        Worker w = workers.get(param(p, "uid"));
        if (w == null) {
            return fail("用户不存在");
        }
        JsonObject d = new JsonObject();
        // One full scan of the orders per list name, six in all.
        for (String name : LISTS) {
            d.addProperty(name, String.valueOf(list(w.id, name).size()));
        }
        return ok("", d);
    }

    private JsonObject orderList(Map<String, String> p) {
        Worker w = workers.get(param(p, "uid"));
        if (w == null) {
            return fail("用户不存在");
        }
        if (!Arrays.asList(LISTS).contains(param(p, "state"))) {
            return fail("未知的订单状态");
        }
        List<Order> l = list(w.id, param(p, "state"));
        JsonArray a = new JsonArray();
        int page = page(p);
        // Page 2 covers rows 10 to 19. A page past the end gives an empty array but still reports
        // the real totalpage.
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(l.size(), page * PAGE_SIZE); i++) {
            a.add(summary(l.get(i)));
        }
        return paged(a, page, l.size());
    }

    private static int page(Map<String, String> p) {
        try {
            // A page that is missing, not a number or below 1 gives page 1.
            return Math.max(1, Integer.parseInt(param(p, "page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static JsonObject paged(JsonArray a, int page, int total) {
        JsonObject r = ok("", a);
        r.addProperty("page", page);
        // Ceiling division: 25 rows give 3 pages, and 0 rows still report 1.
        r.addProperty("totalpage", Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE));
        return r;
    }

    private Review reviewOf(Order o) {
        // The first review in insertion order that belongs to the order.
        for (Review r : reviews.values()) {
            if (r.oid.equals(o.id)) {
                return r;
            }
        }
        return null;
    }

    private JsonObject review(Map<String, String> p) {
        // Looked up by review id (the scid that detail hands out), not by order id.
        Review r = reviews.get(param(p, "id"));
        if (r == null) {
            return fail("暂无评价");
        }
        Customer c = customers.get(orders.get(r.oid).customerId);
        JsonObject d = new JsonObject();
        d.addProperty("oid", r.oid);
        d.addProperty("content", r.content);
        d.addProperty("score", r.score);
        d.addProperty("name", c.name);
        d.addProperty("avatar", c.avatar);
        return ok("", d);
    }

    // ---------------------------------------------------------------- Message, Feedback

    private JsonObject messages(Map<String, String> p) {
        Worker w = workers.get(param(p, "uid"));
        if (w == null) {
            return fail("用户不存在");
        }
        int page = page(p);
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(w.messages.size(), page * PAGE_SIZE); i++) {
            JsonObject j = new JsonObject();
            // i counts from the newest message, so page 1 holds the ten latest, newest first.
            j.addProperty("content", w.messages.get(w.messages.size() - 1 - i));
            a.add(j);
        }
        return paged(a, page, w.messages.size());
    }

    private JsonObject feedback(Map<String, String> p) {
        if (workers.get(param(p, "uid")) == null) {
            return fail("用户不存在");
        }
        if (param(p, "content").equals("")) {
            return fail("请输入反馈内容");
        }
        // Kept in arrival order, together with the sender's uid.
        feedback.add(new String[]{param(p, "uid"), param(p, "content")});
        return ok("感谢您的反馈", "");
    }

    // ---------------------------------------------------------------- computing

    /** Seconds worked: from start to end, or to now while in progress. */
    private static long seconds(Order o) {
        if (o.startedAt == 0) {
            return 0;
        }
        // While work is in progress endedAt is 0 and the span runs to now. An end earlier than the
        // start reads as 0 seconds.
        return Math.max(0, ((o.endedAt != 0 ? o.endedAt : System.currentTimeMillis()) - o.startedAt) / 1000);
    }

    /** Hours billed once work has begun: every hour begun counts whole, at least one. */
    static long hours(Order o) {
        // Ceiling of seconds over 3600: 3601 s bill 2 hours, and 0 s after starting still bill 1.
        return o.startedAt == 0 ? 0 : Math.max(1, (seconds(o) + 3599) / 3600);
    }

    static String gtime(Order o) {
        long s = seconds(o);
        // 3725 s gives "01:02:05"; hours do not wrap at 24.
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    String total(Order o) {
        // Price times billed hours, rounded to two decimals half up, so a price of 35.5 over 2
        // hours gives "71.00".
        return types.get(o.typeId).price.multiply(BigDecimal.valueOf(hours(o))).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String weekday(String date) {
        try {
            // getDayOfWeek runs from 1 for Monday to 7 for Sunday. killingtime must be an ISO
            // yyyy-MM-dd date; anything else gives "".
            return WEEKDAYS[LocalDate.parse(date).getDayOfWeek().getValue() - 1];
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String format(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        // A fixed zone makes the result the same on any machine, whatever its default time zone.
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(millis));
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine on a sphere of radius 6,371,000 m, on which one degree of latitude is about
        // 111,195 m.
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
