/*
 * Stand-in for the app's own REST server (RequestFactory.newUrlPrefix + "<group>/<Name>"), which cannot be had.
 * A small HTTP server on 127.0.0.1 with real in-memory state, seeded from xiaoquan-seed.json (stubs/server/data).
 * Wire format (tools/COMMON.md): form-encoded POST to /cc/<group>/<Name>, TK calls carry the field "token";
 * reply {"code":0,"tip":"","data":...}; 1 wrong academic password, 2 wrong login password, 3 bad/missing token,
 * 4 blacklisted, 5 captcha needed, 6 other error, 7 not found. Uploaded files are served at GET /cc/files/<name>.
 * This class holds the HTTP plumbing, the user state and the general/user endpoints; Social holds ugc/sns,
 * Campus service/academic/form.
 */
package stubs.server;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final Charset UTF8 = Charset.forName("UTF-8"), LATIN1 = Charset.forName("ISO-8859-1");
    static final int WRONG_ACADEMIC = 1, WRONG_PASSWORD = 2, NO_TOKEN = 3, BLACKLISTED = 4, CAPTCHA = 5, ERROR = 6, NOT_FOUND = 7;
    /** Identity states of a user (identifyState): not submitted, submitted and waiting, passed, rejected. */
    static final int UNSUBMITTED = 0, SUBMITTED = 1, PASSED = 2, REJECTED = 3;
    /** User record keys that stay on the server. */
    static final String[] PRIVATE = {"password", "blacklisted", "orgCategory", "deviceId", "identityPhotos"};

    /** An error reply, thrown by an endpoint. */
    static class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String tip, Object data) {
            super(tip, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    interface Endpoint {
        Object call(Call c);
    }

    /** One request: its fields, the user its token belongs to, the uploaded file, and the tip to send. */
    static class Call {
        final Map<String, String> params = new HashMap<String, String>();
        JSONObject user;
        String token;
        String tip = "";
        byte[] file;
        String fileName;

        /** The field as sent ("" kept); null when absent or the text "null". */
        String str(String k) {
            String v = params.get(k);
            return v == null || v.equals("null") ? null : v;
        }

        /** A non-empty field, else null. */
        String text(String k) {
            String v = str(k);
            return v == null || v.trim().isEmpty() ? null : v;
        }

        long num(String k, long def) {
            try {
                return Long.parseLong(text(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        String need(String k) {
            String v = text(k);
            if (v == null) {
                throw new Fail(ERROR, "参数有误", null);
            }
            return v;
        }

        JSONObject me() {
            if (user == null) {
                throw new Fail(NO_TOKEN, "登录已失效,请重新登录", null);
            }
            return user;
        }
    }

    final JSONObject seed;
    final String baseUrl;
    final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    final AtomicLong ids = new AtomicLong(10000);
    final Random random = new SecureRandom();
    final Map<Long, JSONObject> users = new LinkedHashMap<Long, JSONObject>();
    final Map<String, Long> tokens = new HashMap<String, Long>();
    /** follower → (followee → time) */
    final Map<Long, Map<Long, Long>> follows = new HashMap<Long, Map<Long, Long>>();
    /** "viewer/target" → remark */
    final Map<String, String> remarks = new HashMap<String, String>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    /** academic captcha cookie → text */
    final Map<String, String> captchas = new HashMap<String, String>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** open records, statistics, unsupported-school requests */
    final List<JSONObject> records = new ArrayList<JSONObject>();
    final Social social;
    final Campus campus;
    private final HttpServer http;

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.parseInt(System.getProperty("port", "8080")));
        System.out.println("Server stand-in at " + s.getBaseUrl() + " (set -Dxiaoquan.server=" + s.getBaseUrl() + ")");
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        seed = JSON.parseObject(readSeed().replace("{base}", baseUrl));
        JSONObject pages = seed.getJSONObject("pages");
        for (String name : pages.keySet()) {
            files.put(name, pages.getString(name).getBytes(UTF8));
        }
        for (JSONObject u : list(seed, "users")) {
            fillSchool(u, u.getLongValue("schoolId"), u.getLongValue("partId"));
            fillDept(u, u.getLongValue("depId"), u.getLongValue("majId"));
            u.put("createTime", System.currentTimeMillis());
            users.put(u.getLong("userId"), u);
        }
        JSONArray pairs = seed.getJSONArray("follows");
        for (int i = 0; i < pairs.size(); i++) {
            follow(pairs.getJSONArray(i).getLongValue(0), pairs.getJSONArray(i).getLongValue(1));
        }
        routes();
        social = new Social(this);
        campus = new Campus(this);
        http.createContext("/", this::handle);
        http.start();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to phone (what the user reads from the server's log). */
    public synchronized String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The text of the academic captcha issued with cookie. */
    public synchronized String getCaptcha(String cookie) {
        return captchas.get(cookie);
    }

    private String readSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/xiaoquan-seed.json");
        if (in == null) {
            in = new FileInputStream(new File(System.getProperty("seed", "stubs/server/data/xiaoquan-seed.json")));
        }
        return new String(readAll(in), UTF8);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/cc/files/")) {
            serveFile(ex, path.substring("/cc/files/".length()));
            return;
        }
        Call c = new Call();
        decodeForm(ex.getRequestURI().getRawQuery(), c.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), c);
        } else {
            decodeForm(new String(body, UTF8), c.params);
        }
        c.token = c.text("token") != null ? c.text("token") : ex.getRequestHeaders().getFirst("token");
        JSONObject reply = new JSONObject();
        synchronized (this) {
            c.user = c.token == null ? null : users.get(tokens.get(c.token));
            Endpoint e = routes.get(path.startsWith("/cc/") ? path.substring(4) : path);
            try {
                if (e == null) {
                    throw new Fail(NOT_FOUND, "接口不存在", null);
                }
                Object data = e.call(c);
                reply.put("code", 0);
                reply.put("tip", c.tip);
                reply.put("data", data);
            } catch (Fail f) {
                reply.put("code", f.code);
                reply.put("tip", f.getMessage());
                reply.put("data", f.data);
            } catch (RuntimeException re) {
                re.printStackTrace();
                reply.put("code", ERROR);
                reply.put("tip", "服务器异常,请稍后重试");
            }
        }
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(UTF8));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (this) {
            data = files.get(name);
        }
        Matcher m = Pattern.compile("c([0-9a-f]{6})\\.png").matcher(name);
        if (data == null && m.matches()) {
            data = Images.solid(Integer.parseInt(m.group(1), 16));
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static void decodeForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts become fields; a part with a filename is the uploaded file. */
    private static void parseMultipart(byte[] body, String boundary, Call c) {
        String all = new String(body, LATIN1);
        for (String part : all.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                c.file = content.getBytes(LATIN1);
                c.fileName = new String(file.group(1).getBytes(LATIN1), UTF8);
            } else if (name.find()) {
                c.params.put(name.group(1), new String(content.getBytes(LATIN1), UTF8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- shared helpers

    /** The objects of the array o[key] (the stored instances), empty when absent. */
    static List<JSONObject> list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; a != null && i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject image(String url) {
        return url == null ? null : obj("imageUrl", url);
    }

    static JSONObject doUrl(String action, Object... params) {
        JSONArray list = new JSONArray();
        for (Object p : params) {
            list.add("" + p);
        }
        return obj("action", action, "paramList", list);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    static <T> T found(T t, String tip) {
        if (t == null) {
            throw new Fail(NOT_FOUND, tip, null);
        }
        return t;
    }

    /** The items after the one whose key equals lastId (from the top when absent), at most count. */
    static List<JSONObject> page(List<JSONObject> items, String key, long lastId, long count) {
        int from = 0;
        for (int i = 0; lastId > 0 && i < items.size(); i++) {
            if (items.get(i).getLongValue(key) == lastId) {
                from = i + 1;
            }
        }
        return new ArrayList<JSONObject>(items.subList(from, (int) Math.min(items.size(), from + Math.max(count, 0))));
    }

    long newId() {
        return ids.incrementAndGet();
    }

    JSONObject school(long schoolId) {
        for (JSONObject s : list(seed, "schools")) {
            if (s.getLongValue("schoolId") == schoolId) {
                return s;
            }
        }
        return null;
    }

    /** The part with partId of the school, or null. */
    JSONObject part(long schoolId, long partId) {
        JSONObject s = school(schoolId);
        for (JSONObject p : s == null ? new ArrayList<JSONObject>() : list(s, "partList")) {
            if (p.getLongValue("partId") == partId) {
                return p;
            }
        }
        return null;
    }

    void fillSchool(JSONObject u, long schoolId, long partId) {
        JSONObject s = found(school(schoolId), "无该学校");
        JSONObject p = found(part(schoolId, partId), "无该校区");
        u.put("schoolId", schoolId);
        u.put("schoolName", s.getString("name"));
        u.put("partId", partId);
        u.put("partName", p.getString("name"));
    }

    /** Sets depId/depName and majId/majName where the ids are known (0 leaves them). */
    void fillDept(JSONObject u, long depId, long majId) {
        for (JSONObject d : list(seed, "depts")) {
            if (d.getLongValue("deptId") == depId) {
                u.put("depId", depId);
                u.put("depName", d.getString("fullName"));
            }
            for (JSONObject m : list(d, "majorList")) {
                if (m.getLongValue("majorId") == majId) {
                    u.put("majId", majId);
                    u.put("majName", m.getString("name"));
                }
            }
        }
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone != null && phone.equals(u.getString("phoneNumber"))) {
                return u;
            }
        }
        return null;
    }

    JSONObject user(long userId) {
        return users.get(userId);
    }

    void follow(long follower, long followee) {
        Map<Long, Long> m = follows.get(follower);
        if (m == null) {
            follows.put(follower, m = new LinkedHashMap<Long, Long>());
        }
        m.put(followee, now());
    }

    boolean follows(long follower, long followee) {
        Map<Long, Long> m = follows.get(follower);
        return m != null && m.containsKey(followee);
    }

    /** 0 none, 1 they follow the viewer, 2 the viewer follows them, 3 mutual, 4 the viewer's own. */
    int followState(long viewer, long target) {
        if (viewer == target) {
            return 4;
        }
        return (follows(viewer, target) ? 2 : 0) + (follows(target, viewer) ? 1 : 0);
    }

    /** Users the given user follows (direction 0) or who follow them (1), newest first. */
    List<JSONObject> followList(long userId, long direction) {
        final Map<Long, Long> times = new HashMap<Long, Long>();
        if (direction == 0) {
            if (follows.containsKey(userId)) {
                times.putAll(follows.get(userId));
            }
        } else {
            for (Map.Entry<Long, Map<Long, Long>> e : follows.entrySet()) {
                if (e.getValue().containsKey(userId)) {
                    times.put(e.getKey(), e.getValue().get(userId));
                }
            }
        }
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Long id : times.keySet()) {
            if (users.containsKey(id)) {
                out.add(users.get(id));
            }
        }
        out.sort((a, b) -> Long.compare(times.get(b.getLong("userId")), times.get(a.getLong("userId"))));
        return out;
    }

    /** The User JSON as the viewer sees it (viewer may be null); detail adds the organisation's forms. */
    JSONObject userView(JSONObject u, JSONObject viewer, boolean detail) {
        JSONObject v = new JSONObject(u);
        for (String k : PRIVATE) {
            v.remove(k);
        }
        long id = u.getLongValue("userId");
        long viewerId = viewer == null ? 0 : viewer.getLongValue("userId");
        v.put("followState", followState(viewerId, id));
        v.put("remarkName", remarks.get(viewerId + "/" + id));
        v.put("followingCount", followList(id, 0).size());
        v.put("followersCount", followList(id, 1).size());
        v.put("userBlogCount", social.blogsBy(id).size());
        if (detail && u.getIntValue("userType") == 2) {
            v.put("organFormList", JSON.toJSONString(campus.formsBy(id, viewer)));
        }
        return v;
    }

    List<JSONObject> userViews(List<JSONObject> list, JSONObject viewer) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject u : list) {
            out.add(userView(u, viewer, false));
        }
        return out;
    }

    String newToken(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getLong("userId"));
        return token;
    }

    /** The Account JSON the app stores after login, registration or identity check. */
    JSONObject account(JSONObject u, String token) {
        JSONObject p = part(u.getLongValue("schoolId"), u.getLongValue("partId"));
        return obj("token", token, "openId", md5("open" + u.getLong("userId")), "key", md5(token).substring(0, 16),
                "skey", md5("s" + token), "funcId", u.getString("funcId"), "tabList", seed.get("tabList"),
                "canUpdateGender", 1, "partStrictMode", p == null ? 0 : p.getIntValue("strictMode"),
                "user", userView(u, u, true));
    }

    /**
     * Checks academic-system credentials against the seed's students, with the captcha round (code 5) for
     * records that ask for one. systemId 0 accepts any system of the school (or any school when 0).
     */
    JSONObject academicLogin(Call c, long systemId, long schoolId, String funcId, String password) {
        JSONObject student = null;
        for (JSONObject s : list(seed, "students")) {
            if (s.getString("funcId").equals(funcId) && (systemId > 0 ? s.getLongValue("systemId") == systemId
                    : schoolId == 0 || systemSchool(s.getLongValue("systemId")) == schoolId)) {
                student = s;
            }
        }
        if (student != null && student.getBooleanValue("captcha")) {
            String cookie = c.text("cookie");
            String expected = cookie == null ? null : captchas.get(cookie);
            if (expected == null || !expected.equalsIgnoreCase("" + c.text("captcha"))) {
                String tip = expected == null ? "请输入验证码" : "验证码错误,请重新输入";
                cookie = UUID.randomUUID().toString().replace("-", "");
                String text = String.format("%04d", random.nextInt(10000));
                captchas.put(cookie, text);
                files.put("captcha-" + cookie + ".png", Images.digits(text));
                System.out.println("Academic captcha for " + funcId + ": " + text);
                throw new Fail(CAPTCHA, tip, obj("path", baseUrl + "cc/files/captcha-" + cookie + ".png",
                        "cookie", cookie, "ext", "" + student.getLongValue("systemId")));
            }
        }
        if (student == null || !student.getString("password").equals(password)) {
            throw new Fail(WRONG_ACADEMIC, "学号或密码错误", null);
        }
        return student;
    }

    long systemSchool(long systemId) {
        for (JSONObject s : list(seed, "systems")) {
            if (s.getLongValue("systemId") == systemId) {
                return s.getLongValue("schoolId");
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- general/* and user/*

    private void routes() {
        routes.put("general/SchoolListGet", c -> seed.getJSONArray("schools"));
        routes.put("general/SchoolSystemGet", c -> {
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject s : list(seed, "systems")) {
                if (s.getLongValue("schoolId") == c.num("schoolId", -1)) {
                    out.add(s);
                }
            }
            return out;
        });
        routes.put("general/SchoolDeptGet", c -> {
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject d : list(seed, "depts")) {
                if (d.getLongValue("schoolId") == c.num("schoolId", -1)) {
                    out.add(d);
                }
            }
            return out;
        });
        routes.put("general/SmsCaptchaSend", this::smsCaptchaSend);
        routes.put("general/AppConfigGet", c -> {
            JSONObject config = new JSONObject(seed.getJSONObject("appConfig"));
            List<JSONObject> thanks = new ArrayList<JSONObject>();
            for (Long id : config.getJSONArray("thankUserIds").toList(Long.class)) {
                thanks.add(userView(user(id), null, false));
            }
            config.remove("thankUserIds");
            config.put("thankUserList", JSON.toJSONString(thanks));
            config.put("blackList", JSON.toJSONString(config.get("blackList")));
            return config;
        });
        routes.put("general/NotSupportedSchoolAdd", c -> {
            records.add(obj("kind", "notSupportedSchool", "schoolName", c.need("schoolName"), "phone", c.str("phone"), "time", now()));
            c.tip = "提交成功,我们会尽快支持你的学校";
            return null;
        });
        routes.put("general/OpenAppRecordAdd", c -> {
            JSONObject me = c.me();
            records.add(obj("kind", "openApp", "userId", me.get("userId"), "timestampList", JSON.parseArray(c.str("timestampList")),
                    "deviId", c.str("deviId")));
            me.put("deviceId", c.str("deviId"));
            return null;
        });
        routes.put("general/ActionStatisticAdd", c -> {
            records.add(obj("kind", "statistic", "deviceKey", c.str("deviceKey"), "dataList", JSON.parseArray(c.str("dataList"))));
            return null;
        });
        routes.put("general/UnupdateVersionListGet", c -> {
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (JSONObject v : list(seed, "versions")) {
                if (v.getIntValue("verNum") > c.num("code", 0)) {
                    out.add(0, v);
                }
            }
            return out;
        });
        routes.put("general/MultipartFileUpload", c -> {
            if (c.file == null || c.file.length == 0) {
                throw new Fail(ERROR, "上传失败,请重试.", null);
            }
            String name = c.fileName == null ? "" : c.fileName;
            String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
            name = c.num("type", 0) + "-" + newId() + ext;
            files.put(name, c.file);
            JSONArray urls = new JSONArray();
            urls.add(baseUrl + "cc/files/" + name);
            return urls;
        });
        routes.put("user/UserLogin", this::userLogin);
        routes.put("user/MoblieUserAdd", this::moblieUserAdd);
        routes.put("user/UserPasswordUpdate", c -> {
            JSONObject u = found(userByPhone(c.text("phone")), "无该用户");
            String newPass = c.need("newPass");
            if (c.str("pastPass") != null && !c.str("pastPass").equals(u.getString("password"))) {
                throw new Fail(WRONG_PASSWORD, "原始密码错误,请重试", null);
            }
            u.put("password", newPass);
            c.tip = c.str("pastPass") != null ? "设置密码成功" : "重设密码成功";
            return null;
        });
        routes.put("user/UserUpdate", this::userUpdate);
        routes.put("user/DetailInfoGet", c -> userView(found(user(c.num("objId", 0)), "无该用户"), c.me(), true));
        routes.put("user/IdentityGetBySystem", this::identityGetBySystem);
        routes.put("user/IdentityGetByPhoto", this::identityByPhoto);
        routes.put("user/UserIdentityByPhoto", this::identityByPhoto);
    }

    private Object smsCaptchaSend(Call c) {
        String phone = c.text("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Fail(ERROR, "手机号格式不正确", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // No SMS is sent here: the code is only printed to the log and kept for getSmsCode, unlike
        // a real SMS-captcha endpoint, which delivers it to the phone.
        System.out.println("SMS code for " + phone + ": " + code);
        c.tip = "验证码已发送";
        return md5(code);
    }

    private Object userLogin(Call c) {
        JSONObject u = found(userByPhone(c.text("phone")), "该用户尚未注册,请注册");
        if (c.num("type", 1) != 2 && !u.getString("password").equals(c.str("password"))) {
            throw new Fail(WRONG_PASSWORD, "密码错误,请重试", null);
        }
        if (u.getBooleanValue("blacklisted")) {
            throw new Fail(BLACKLISTED, "你的账号因违规已被封禁", null);
        }
        long schoolId = c.num("schoolId", 0), partId = c.num("partId", 0);
        if (schoolId > 0 && part(schoolId, partId) != null) {
            fillSchool(u, schoolId, partId);
        }
        c.tip = "登录成功";
        return account(u, newToken(u));
    }

    private Object moblieUserAdd(Call c) {
        String phone = c.need("phone");
        if (userByPhone(phone) != null) {
            throw new Fail(ERROR, "手机号已被注册,请直接登陆", null);
        }
        JSONObject u = obj("userId", newId(), "phoneNumber", phone, "password", c.need("password"), "nickName", c.need("nickName"),
                "sex", c.need("gender"), "userType", 1, "identifyState", UNSUBMITTED, "createTime", now());
        fillSchool(u, c.num("schoolId", 0), c.num("partId", 0));
        users.put(u.getLong("userId"), u);
        c.tip = "注册成功";
        return account(u, newToken(u));
    }

    private Object userUpdate(Call c) {
        JSONObject me = c.me();
        String phone = c.text("phoneNumber");
        if (phone != null && userByPhone(phone) != null && userByPhone(phone) != me) {
            throw new Fail(ERROR, "该手机号已被其他账号绑定", null);
        }
        String[][] keys = {{"gender", "sex"}, {"nickName", "nickName"}, {"phoneNumber", "phoneNumber"}, {"intro", "intro"},
                {"loveState", "loveState"}, {"hometown", "hometown"}, {"hobby", "hobby"}, {"enterYear", "enrDate"},
                {"constel", "constel"}};
        for (String[] k : keys) {
            if (c.str(k[0]) != null) {
                me.put(k[1], c.str(k[0]));
            }
        }
        if (c.text("nameVisiable") != null) {
            me.put("nameVisiable", c.num("nameVisiable", 0) == 1);
        }
        fillDept(me, c.num("depId", 0), c.num("majId", 0));
        if (c.text("head") != null) {
            me.put("headImage", image(c.text("head")));
            me.put("thumbHeadImage", image(c.text("head")));
        }
        if (c.text("background") != null) {
            me.put("backgroundImage", image(c.text("background")));
        }
        c.tip = phone != null ? "修改手机号码成功" : "更新成功";
        return userView(me, me, true);
    }

    /**
     * Binds the academic record to the caller (token) or, without one, to the user already bound to that
     * student (passed; a manual claim under review binds nothing), else to a new user made from the record.
     */
    private Object identityGetBySystem(Call c) {
        long systemId = c.num("systemId", 0);
        long schoolId = systemSchool(systemId);
        if (schoolId == 0) {
            throw new Fail(ERROR, "无该验证系统", null);
        }
        JSONObject student = academicLogin(c, systemId, 0, c.need("funId"), c.str("funPass"));
        JSONObject bound = null;
        for (JSONObject u : users.values()) {
            if (student.getString("funcId").equals(u.getString("funcId")) && u.getLongValue("schoolId") == schoolId
                    && u.getIntValue("identifyState") == PASSED) {
                bound = u;
            }
        }
        JSONObject u = c.user != null ? c.user : bound;
        if (bound != null && bound != u) {
            throw new Fail(ERROR, "该学号已被其他账号验证", null);
        }
        if (u == null) {
            u = obj("userId", newId(), "nickName", student.getString("name"), "sex", student.getString("sex"), "createTime", now());
            JSONObject part = part(schoolId, c.num("partId", 0));
            fillSchool(u, schoolId, part != null ? c.num("partId", 0) : list(school(schoolId), "partList").get(0).getLongValue("partId"));
            users.put(u.getLong("userId"), u);
        }
        u.put("funcId", student.getString("funcId"));
        u.put("realName", student.getString("name"));
        u.put("userType", student.getIntValue("userType"));
        u.put("identifyState", PASSED);
        u.put("enrDate", student.getString("enrDate"));
        fillDept(u, student.getLongValue("deptId"), student.getLongValue("majorId"));
        c.tip = "验证成功";
        return account(u, c.user != null ? c.token : newToken(u));
    }

    /** Manual check: stores the student-card photos and marks the caller's identity as submitted, awaiting review. */
    private Object identityByPhoto(Call c) {
        JSONObject me = c.me();
        String front = c.text("frontPhoto") != null ? c.text("frontPhoto") : c.text("frontPhotoUrl");
        String back = c.text("backPhoto") != null ? c.text("backPhoto") : c.text("backPhotoUrl");
        if (front == null || back == null) {
            throw new Fail(ERROR, "请上传学生证照片", null);
        }
        me.put("funcId", c.need("funId"));
        me.put("identifyState", SUBMITTED);
        me.put("identityPhotos", obj("front", front, "back", back, "time", now()));
        c.tip = "已提交,请等待人工审核";
        return account(me, c.token);
    }
}
