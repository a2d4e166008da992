// Stand-in for the product's backend (url_root, url_check_version), its files and pictures, and Baidu's LBS geosearch
package server;

import com.alrinor.library.net.Signer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import static server.Data.num;
import static server.Data.str;

public class Server {

    static final String APP_ID = "10001", APP_KEY = "jzzn2014", VERSION_ID = "10002", VERSION_KEY = "jzzn2014v";

    final Data data;
    private final OldApi oldApi;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, byte[]> generated = new HashMap<>();
    private Path update = Path.of("target/update.apk"); // the program's newer build, signed with the project's key (pom.xml)

    private Server(Data data) {
        this.data = data;
        this.oldApi = new OldApi(this);
    }

    public static Server start(int port) throws IOException {
        return start(port, -1, "stubs/server/data.json", null);
    }

    // port: the API port of the string resources; extraPort: 80 for the hosts named in code (skipped if it can't be bound)
    public static Server start(int port, int extraPort, String dataFile, String storeFile) throws IOException {
        Server s = new Server(new Data(dataFile, storeFile));
        for (int p : new int[]{port, extraPort}) {
            if (p < 0) continue;
            try {
                HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p), 50);
                h.createContext("/", s::handle);
                h.setExecutor(s.pool);
                h.start();
                s.servers.add(h);
            } catch (IOException e) {
                if (p == port) throw e;
                System.err.println("server: port " + p + " not bound: " + e);
            }
        }
        return s;
    }

    public void stop() {
        for (HttpServer h : servers) h.stop(0);
        pool.shutdownNow();
    }

    // the phone's SMS inbox: the last code sent to it
    public String sms(String phone) {
        synchronized (data) {
            List<Map<String, Object>> sent = data.where("codes", "phone", phone);
            return sent.isEmpty() ? null : str(sent.get(sent.size() - 1), "code");
        }
    }

    // the app version the update check offers
    @SuppressWarnings("unchecked")
    public void setVersion(int version) {
        ((Map<String, Object>) data.root.get("app")).put("version", version);
    }

    // the archive published as the program's update
    public void setUpdate(Path apk) {
        update = apk;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "18080"));
        int extra = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("server.port2", "80"));
        start(port, extra, System.getProperty("server.data", "stubs/server/data.json"), System.getProperty("server.store"));
        System.out.println("server: listening on 127.0.0.1:" + port);
    }

    // ---------------------------------------------------------------- HTTP

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String base;

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            boolean old = path.toLowerCase().endsWith(".axd");
            if (path.equals("/api") || path.equals("/checkversion") || old) {
                Req r = read(ex, !old);
                r.base = base;
                Object out;
                synchronized (data) {
                    out = old ? oldApi.answer(path.substring(1, path.length() - 4).toLowerCase(), r) : path.equals("/api") ? api(r) : version(r);
                }
                send(ex, 200, "application/json; charset=utf-8", (out instanceof Map ? Json.write(out) : String.valueOf(out)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/geosearch/v2/nearby") || path.equals("/geosearch/poi")) {
                send(ex, 200, "application/json; charset=utf-8", Json.write(nearby(query(ex), path.endsWith("poi"))).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/alipay/notify")) {
                send(ex, 200, "text/plain", notifyPaid(query(ex)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/web/")) {
                String page = web(path, base);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] body = data.files.get(path);
                boolean image = path.matches(".*\\.(png|jpg|jpeg|gif)");
                if (body == null && image) body = generated(path, true);
                if (body == null && path.startsWith("/apk/jiuzhengzhinnan-") && Files.exists(update)) body = Files.readAllBytes(update);
                if (body == null && path.startsWith("/apk/")) body = generated(path, false);
                if (body == null) send(ex, 404, "text/plain", "not found".getBytes());
                else ranged(ex, body, image ? "image/png" : "application/octet-stream");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // files with Content-Length and "Range: bytes=a-[b]"
    private static void ranged(HttpExchange ex, byte[] body, String type) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, type, body);
            return;
        }
        String[] ab = range.substring(6).split("-", -1);
        int from = ab[0].isEmpty() ? 0 : Integer.parseInt(ab[0].trim());
        int to = ab.length > 1 && !ab[1].trim().isEmpty() ? Math.min(Integer.parseInt(ab[1].trim()), body.length - 1) : body.length - 1;
        if (from >= body.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(body, from, part, 0, part.length);
        send(ex, 206, type, part);
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String s : new String[]{raw, body}) {
            if (s == null || s.isEmpty()) continue;
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    // form or multipart body -> auth decrypted with the key of apiid -> the parameters of the signed string;
    // other plain fields (the old version's Base64 liu / key) are kept beside them; peel: the device fields end the signed string
    private static Req read(HttpExchange ex, boolean peel) throws Exception {
        Req r = new Req();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = new HashMap<>();
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!m.find()) continue;
                if (headers.contains("filename=")) r.files.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                else form.put(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        String key = VERSION_ID.equals(form.get("apiid")) ? VERSION_KEY : APP_KEY;
        String raw = Signer.decrypt(String.valueOf(form.get("auth")), key);
        if (!raw.startsWith("jzabc")) throw new IllegalArgumentException("bad auth");
        String rest = raw.substring(5);
        form.remove("auth");
        form.remove("apiid");
        r.p.putAll(form);
        // the six device fields always come last: peel them off the right-hand end
        for (String k : peel ? new String[]{"time", "applyno", "systemno", "brand", "IMSI", "IMEI"} : new String[0]) {
            int at = rest.lastIndexOf("&" + k + "=");
            if (at < 0) continue;
            r.p.put(k, rest.substring(at + k.length() + 2));
            rest = rest.substring(0, at);
        }
        // values are not escaped: a piece that doesn't start "name=" belongs to the value before it
        String last = null;
        for (String piece : rest.split("&", -1)) {
            int eq = piece.indexOf('=');
            if (eq >= 0 && piece.substring(0, eq).matches("[A-Za-z_]\\w*")) {
                last = piece.substring(0, eq);
                r.p.put(last, piece.substring(eq + 1));
            } else if (last != null) {
                r.p.put(last, r.p.get(last) + "&" + piece);
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object datas) {
        return obj("status", 1, "msg", "成功", "datas", datas);
    }

    static Map<String, Object> fail(int status, String msg) {
        return obj("status", status, "msg", msg, "datas", new ArrayList<>());
    }

    static int pages(int total, int size) {
        return size <= 0 ? 1 : (total + size - 1) / size;
    }

    static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.max(0, (index - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // a list page: E3 {status, msg, totalcount, datas}
    static Map<String, Object> counted(List<Map<String, Object>> all, int index, int size) {
        Map<String, Object> m = obj("status", all.isEmpty() ? 0 : 1, "msg", all.isEmpty() ? "暂无数据" : "成功", "totalcount", all.size());
        m.put("datas", page(all, index, size));
        return m;
    }

    // a list page: E2 {status, msg, datas{totalpage, list}}
    static Map<String, Object> paged(List<Map<String, Object>> all, int index, int size) {
        if (all.isEmpty()) return fail(0, "暂无数据");
        return ok(obj("totalpage", pages(all.size(), size), "list", page(all, index, size)));
    }

    static String abs(Req r, String path) {
        return path.startsWith("/") ? r.base + path : path;
    }

    static boolean contains(Object list, Object value) {
        if (list instanceof List) for (Object o : (List<?>) list) if (String.valueOf(o).equals(String.valueOf(value))) return true;
        return false;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String dateKey) {
        List<Map<String, Object>> l = new ArrayList<>(rows);
        l.sort(Comparator.comparing((Map<String, Object> m) -> str(m, dateKey)).thenComparing(m -> num(m, "id")).reversed());
        return l;
    }

    Map<String, Object> user(String name) {
        return data.find("users", "name", name);
    }

    String avatar(Map<String, Object> u) {
        return num(u, "avatar") > 0 ? "/img/avatar/" + str(u, "name") + "/" + num(u, "avatar") + ".jpg" : "/img/avatar/default.png";
    }

    // who wrote a comment: the nickname, else the masked phone
    String display(String name) {
        Map<String, Object> u = user(name);
        if (u != null && !str(u, "nickname").isEmpty()) return str(u, "nickname");
        return name.length() == 11 ? name.substring(0, 3) + "****" + name.substring(7) : name;
    }

    static String age(String birthday) {
        if (birthday.length() < 10) return "";
        String today = Data.today();
        int years = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(birthday.substring(0, 4));
        if (today.substring(5).compareTo(birthday.substring(5, 10)) < 0) years--;
        return String.valueOf(Math.max(years, 0));
    }

    int avg(List<Map<String, Object>> rows, String key) {
        long sum = 0;
        for (Map<String, Object> r : rows) sum += num(r, key);
        return rows.isEmpty() ? 0 : Math.round((float) sum / rows.size());
    }

    List<Map<String, Object>> comments(String kind, Object target) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : data.where("comments", "kind", kind)) if (str(c, "target").equals(String.valueOf(target))) l.add(c);
        return newestFirst(l, "date");
    }

    Map<String, Object> addComment(String kind, long target, Req r, String... keys) {
        Map<String, Object> c = obj("kind", kind, "target", target, "name", r.get("name"), "content", r.get("content"));
        for (String k : keys) c.put(k, r.num(k, 0));
        c.put("date", Data.now());
        return data.add("comments", c);
    }

    // ---------------------------------------------------------------- API

    Object api(Req r) {
        String m = r.get("m").toLowerCase();
        String type = r.get("type").toLowerCase();
        switch (m + "/" + type) {
            case "appso/list": return search(r);
            case "appuserv4/login": return login(r);
            case "appuser/send": case "appuser/forget": return sendCode(r, type.equals("send"));
            case "appuser/register": return register(r);
            case "appuser/forgetpwd": case "appuser/updatepwd": return password(r, type.equals("updatepwd"));
            case "appuserv4/info": return info(r);
            case "appuserv3/qiandao": return signIn(r);
            case "appuserv5/updateinfo": return updateInfo(r);
            case "appchongzhi/pay": return pay(r);
            case "appchongzhi/history": return payHistory(r);
            case "appuserv3/dayjob": return dayJob(r);
            case "appuserv4/shoucang": return favourites(r);
            case "appaskv5/myask": return myAsk(r);
            case "appaskv3/thank": return thank(r);
            case "appuserv5/addask": return addAsk(r);
            case "appaskv5/askinfo": return askInfo(r);
            case "appaskv5/addanswer": return addAnswer(r);
            case "appstackv5/jiankangbaobiao": return doctors(r);
            case "appstackv5/history": return chatHistory(r);
            case "appstackv5/myaskdoctor": return myDoctors(r);
            case "appstackv5/doctor": return doctor(r);
            case "appstackv5/zixun": return hire(r);
            case "appstackv5/comment": return doctorComments(r);
            case "appstackv5/ask": return doctorAnswers(r);
            case "appstackv5/addcomment": return addDoctorComment(r);
            case "apparc/list": return newsList(r);
            case "apparc/detail": return newsDetail(r);
            case "apparc/addcomment": return addNewsComment(r);
            case "apparc/comment": return newsComments(r);
            case "apptoolv3/list": return tools(r);
            case "appuserv3/tool": return toolPoints(r);
            case "appregioncity/": return ok(sorted("cities", "first"));
            case "apphospitalv5/class": return departments(r);
            case "apphospitalv5/list": return hospitals(r);
            case "apphospitalv5/info": return hospital(r);
            case "apphospital/get": return hospitalComments(r);
            case "apphospital/add": return addHospitalComment(r);
            case "appalldisease/": return diseases();
            case "appdisease/": return disease(r);
            case "appdrug/drugclass": return drugClasses(r);
            case "appdrug/listqiye": return brands(r);
            case "appdrug/listyaopin": return drugs(r);
            case "appdrug/detail": case "appdrug/saomiao": return drug(r, type.equals("saomiao"));
            case "appdrug/listdianping": case "appdrug/saomiaopinglun": return drugComments(r, type.equals("saomiaopinglun"));
            case "appdrug/add": return addDrugComment(r);
            default: return fail(-1, "未知的接口: " + m + "/" + type);
        }
    }

    List<Map<String, Object>> sorted(String table, String key) {
        List<Map<String, Object>> l = new ArrayList<>(data.rows(table));
        l.sort(Comparator.comparing((Map<String, Object> x) -> str(x, key)).thenComparing(x -> num(x, "id")));
        return l;
    }

    Object search(Req r) {
        String k = r.get("keyword").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        String[][] kinds = {{"hospitals", "1"}, {"diseases", "2"}, {"drugs", "3"}};
        for (String[] kind : kinds) {
            for (Map<String, Object> x : data.rows(kind[0])) {
                if (!k.isEmpty() && (str(x, "name").contains(k) || str(x, "alias").contains(k))) {
                    out.add(obj("id", x.get("id"), "name", x.get("name"), "type", Integer.parseInt(kind[1])));
                }
            }
        }
        if (out.isEmpty()) return fail(0, "没有找到相关结果");
        return ok(page(out, r.num("pageindex", 1), r.num("pagesize", 30)));
    }

    // ---- user centre

    Object login(Req r) {
        Map<String, Object> u = user(r.get("name"));
        if (u == null) return fail(-1, "用户不存在");
        if (!str(u, "pwd").equals(r.get("opwd"))) return fail(-2, "密码错误");
        int modify = Boolean.TRUE.equals(u.get("avatarchanged")) ? 0 : 1;
        u.remove("avatarchanged");
        data.save();
        return obj("status", num(u, "id"), "msg", "登录成功", "datas", List.of(obj("nickname", str(u, "nickname"), "birthday", str(u, "birthday"),
                "sex", str(u, "sex"), "age", age(str(u, "birthday")), "imgurl", abs(r, avatar(u)), "point", num(u, "point"), "modify", modify)));
    }

    Object sendCode(Req r, boolean register) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) return fail(-1, "请输入正确的手机号");
        if (register && user(phone) != null) return fail(-1, "该手机号已注册");
        if (!register && user(phone) == null) return fail(-1, "该手机号未注册");
        String code = String.format("%06d", new Random().nextInt(1000000));
        data.add("codes", obj("phone", phone, "code", code, "date", Data.now()));
        return obj("status", 1, "msg", "验证码已发送", "datas", List.of(obj("code", code)));
    }

    Object register(Req r) {
        String phone = r.get("phone");
        if (user(phone) != null) return fail(-1, "该手机号已注册");
        if (r.get("opwd").isEmpty()) return fail(-1, "密码不能为空");
        data.add("users", obj("name", phone, "pwd", r.get("opwd"), "nickname", "", "birthday", "", "sex", "", "avatar", 0, "point", 0,
                "signdate", "", "favourites", new ArrayList<>()));
        chatAccount(phone);
        return obj("status", 1, "msg", "注册成功", "datas", new ArrayList<>());
    }

    // the user's chat account, as the product's backend makes it on registration: the phone, password 111111, on prosody
    private static void chatAccount(String phone) {
        try {
            new ProcessBuilder("prosodyctl", "--config", "stubs/xmpp/prosody.cfg.lua", "register", phone, "chat.example", "111111")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        } catch (IOException | InterruptedException e) {
            System.err.println("server: no chat account for " + phone + ": " + e);
        }
    }

    Object password(Req r, boolean needOld) {
        Map<String, Object> u = user(r.get("name"));
        if (u == null) return fail(-1, "该手机号未注册");
        if (needOld && !str(u, "pwd").equals(r.get("opwd"))) return fail(-1, "原密码错误");
        if (r.get("newpwd").isEmpty()) return fail(-1, "密码不能为空");
        u.put("pwd", r.get("newpwd"));
        data.save();
        return obj("status", 1, "msg", "密码修改成功", "datas", new ArrayList<>());
    }

    Object info(Req r) {
        Map<String, Object> u = user(r.get("name"));
        if (u == null) return fail(-1, "用户不存在");
        return ok(List.of(obj("point", num(u, "point"), "qiandao", Data.today().equals(str(u, "signdate")) ? 1 : 0)));
    }

    Object signIn(Req r) {
        Map<String, Object> u = user(r.get("name"));
        if (u == null) return fail(-1, "用户不存在");
        if (Data.today().equals(str(u, "signdate"))) return obj("status", 0, "msg", "今天已经签到过了", "point", num(u, "point"));
        u.put("signdate", Data.today());
        u.put("point", num(u, "point") + 5);
        data.save();
        return obj("status", 1, "msg", "签到成功", "point", num(u, "point"));
    }

    Object updateInfo(Req r) {
        Map<String, Object> u = user(r.get("name"));
        if (u == null) return fail(-1, "用户不存在");
        u.put("nickname", r.get("nick"));
        u.put("birthday", r.get("birthday"));
        u.put("sex", r.get("sex"));
        byte[] icon = r.files.get("usericon");
        if ("1".equals(r.get("modify")) && icon != null) {
            u.put("avatar", num(u, "avatar") + 1);
            u.put("avatarchanged", true);
            data.files.put(avatar(u), icon);
        }
        data.save();
        return obj("status", 1, "msg", "修改成功", "data", obj("age", age(str(u, "birthday"))));
    }

    Object pay(Req r) {
        Map<String, Object> u = user(r.get("name"));
        int point = r.num("point", 0);
        if (u == null || point <= 0) return obj("status", 0, "msg", "充值失败", "datas", obj());
        String money = String.format("%.2f", point / 100.0);
        Map<String, Object> o = data.add("orders", obj("user", r.get("name"), "point", point, "money", money, "date", Data.now(), "paid", false));
        Map<String, Object> d = obj("totalpoint", num(u, "point") + point, "partner", "2088000000000000", "out_trade_no", String.valueOf(o.get("id")),
                "subject", "金币充值", "body", point + "金币", "total_fee", money, "notify_url", r.base + "/alipay/notify",
                "return_url", r.base + "/alipay/return", "payment_type", "1", "seller_id", "pay@example.com", "it_b_pay", "30m");
        d.put("sign", sha1(Json.write(d)));
        return obj("status", 1, "msg", "成功", "datas", d);
    }

    // Alipay's call back to the backend: the order is paid, the coins are credited
    String notifyPaid(Map<String, String> q) {
        synchronized (data) {
            Map<String, Object> o = data.find("orders", "id", q.get("out_trade_no"));
            if (o == null || Boolean.TRUE.equals(o.get("paid"))) return "fail";
            Map<String, Object> u = user(str(o, "user"));
            o.put("paid", true);
            if (u != null) u.put("point", num(u, "point") + num(o, "point"));
            data.save();
            return "success";
        }
    }

    Object payHistory(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : newestFirst(data.where("orders", "user", r.get("name")), "date")) {
            if (Boolean.TRUE.equals(o.get("paid"))) out.add(obj("createdate", str(o, "date"), "point", str(o, "point"), "money", str(o, "money")));
        }
        return out.isEmpty() ? fail(0, "暂无充值记录") : ok(out);
    }

    Object dayJob(Req r) {
        int thank = 0, ask = 0;
        for (Map<String, Object> q : data.where("questions", "name", r.get("name"))) {
            if (str(q, "thankdate").equals(Data.today())) thank = 1;
            if (str(q, "date").startsWith(Data.today())) ask = 1;
        }
        return ok(List.of(obj("thank", thank, "ask", ask)));
    }

    // the user's favourite hospitals and doctors (null: no such user)
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> favouriteItems(Req r) {
        Map<String, Object> u = user(r.get("name"));
        if (u == null) return null;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : (List<Map<String, Object>>) u.get("favourites")) {
            boolean isHospital = num(f, "ishospital") == 1;
            Map<String, Object> x = data.find(isHospital ? "hospitals" : "doctors", "id", f.get("id"));
            if (x == null) continue;
            Map<String, Object> h = isHospital ? x : data.find("hospitals", "id", x.get("hospitalid"));
            out.add(obj("ishospital", isHospital ? 1 : 0, "id", x.get("id"), "imgurl", abs(r, isHospital ? "/img/hospital/" + x.get("id") + ".png" : "/img/doctor/" + x.get("id") + ".png"),
                    "name", str(x, "name"), "hospital", str(h, "name"), "title", isHospital ? str(x, "rating") : str(x, "title"),
                    "department", isHospital ? str(x, "classname") : str(x, "department")));
        }
        return out;
    }

    Object favourites(Req r) {
        List<Map<String, Object>> out = favouriteItems(r);
        if (out == null) return fail(-1, "用户不存在");
        int size = 10;
        Map<String, Object> m = obj("status", out.isEmpty() ? 0 : 1, "msg", "成功", "totalpage", pages(out.size(), size));
        m.put("datas", page(out, r.num("pageindex", 1), size));
        return m;
    }

    // ---- questions and answers

    List<Map<String, Object>> answersOf(Object qid) {
        List<Map<String, Object>> l = new ArrayList<>(data.where("answers", "qid", qid));
        l.sort(Comparator.comparing((Map<String, Object> a) -> str(a, "date")).thenComparing(a -> num(a, "id")));
        return l;
    }

    Map<String, Object> doctorByName(String username) {
        return data.find("doctors", "username", username);
    }

    // who wrote a message of a question thread: name, avatar, title
    String[] author(Req r, String username) {
        Map<String, Object> d = doctorByName(username);
        if (d != null) return new String[]{str(d, "name"), abs(r, "/img/doctor/" + d.get("id") + ".png"), str(d, "title")};
        Map<String, Object> u = user(username);
        return new String[]{u == null ? "" : display(username), u == null ? "" : abs(r, avatar(u)), ""};
    }

    static String answerContent(Req r, Map<String, Object> a) {
        return num(a, "answertype") == 1 ? str(a, "content") : abs(r, str(a, "content"));
    }

    // the doctors the user hired, at the head of "my questions" (minute: minutes left)
    List<Map<String, Object>> askDoctors(Req r, String name) {
        List<Map<String, Object>> doctors = new ArrayList<>();
        for (Map<String, Object> h : hires(name)) {
            Map<String, Object> d = doctorByName(str(h, "doctor"));
            doctors.add(obj("point", num(d, "hourpoint"), "minute", minutesLeft(h), "img", abs(r, "/img/doctor/" + d.get("id") + ".png"),
                        "department", str(d, "department"), "hospital", str(data.find("hospitals", "id", d.get("hospitalid")), "name"),
                        "title", str(d, "title"), "username", str(d, "username"), "realname", str(d, "name"),
                        "thank", data.where("questions", "thankdoctor", d.get("username")).size()));
        }
        return doctors;
    }

    // a question list item: the question and its latest answer; a pennant can be sent by its asker (viewer) only
    Map<String, Object> askItem(Req r, Map<String, Object> q, String viewer) {
        List<Map<String, Object>> answers = answersOf(q.get("id"));
        Map<String, Object> last = answers.isEmpty() ? null : answers.get(answers.size() - 1);
        String[] who = last == null ? new String[]{"", "", ""} : author(r, str(last, "username"));
        List<?> images = (List<?>) q.get("images");
        return obj("id", num(q, "id"), "askname", str(q, "askname"), "age", str(q, "age"), "sex", str(q, "sex"), "type", num(q, "type"),
                "title", str(q, "content"), "thankcount", Boolean.TRUE.equals(q.get("thanked")) ? "1" : "0",
                "thankstate", str(q, "name").equals(viewer) && !Boolean.TRUE.equals(q.get("thanked")) && firstDoctor(answers) != null ? 1 : 0,
                "askbig", images == null || images.isEmpty() ? "" : abs(r, String.valueOf(images.get(0))),
                "username", who[0], "imgurl", who[1], "usertitle", who[2], "askcontent", last == null ? "" : answerContent(r, last),
                "answertype", last == null ? 1 : num(last, "answertype"), "createdate", Data.compact(last == null ? str(q, "date") : str(last, "date")),
                "nowdate", Data.compact(Data.now()), "askstate", firstDoctor(answers) != null ? 1 : 0,
                "answerbig", last != null && num(last, "answertype") == 2 ? abs(r, str(last, "content")) : "");
    }

    Object myAsk(Req r) {
        String name = r.get("name");
        if (user(name) == null) return fail(-1, "用户不存在");
        int index = r.num("pageindex", 1);
        List<Map<String, Object>> doctors = index == 1 ? askDoctors(r, name) : new ArrayList<>(), asks = new ArrayList<>();
        for (Map<String, Object> q : newestFirst(data.where("questions", "name", name), "date")) asks.add(askItem(r, q, name));
        if (doctors.isEmpty() && asks.isEmpty()) return fail(0, "暂无提问");
        int size = 10;
        return ok(obj("doctor", doctors, "ask", obj("totalpage", pages(asks.size(), size), "list", page(asks, index, size))));
    }

    String firstDoctor(List<Map<String, Object>> answers) {
        for (Map<String, Object> a : answers) if (doctorByName(str(a, "username")) != null) return str(a, "username");
        return null;
    }

    Object thank(Req r) {
        Map<String, Object> q = data.find("questions", "id", r.get("id"));
        Map<String, Object> u = user(r.get("name"));
        if (q == null || u == null || !str(q, "name").equals(r.get("name"))) return obj("status", -1, "msg", "问题不存在", "point", 0);
        String doctor = firstDoctor(answersOf(q.get("id")));
        if (Boolean.TRUE.equals(q.get("thanked")) || doctor == null) return obj("status", 0, "msg", "您已经送过锦旗", "point", 0);
        q.put("thanked", true);
        q.put("thankdate", Data.today());
        q.put("thankdoctor", doctor);
        u.put("point", num(u, "point") + 10);
        data.save();
        return obj("status", 1, "msg", "感谢成功", "point", 10);
    }

    Object addAsk(Req r) {
        Map<String, Object> u = user(r.get("name"));
        if (u == null) return fail(-1, "请先登录");
        if (r.get("content").trim().length() < 20) return fail(-1, "问题描述不能少于20个字");
        boolean firstToday = true;
        for (Map<String, Object> q : data.where("questions", "name", r.get("name"))) if (str(q, "date").startsWith(Data.today())) firstToday = false;
        Map<String, Object> q = data.add("questions", obj("name", r.get("name"), "askname", display(r.get("name")), "age", r.get("age"),
                "sex", r.get("sex"), "type", 1, "thanked", false, "images", new ArrayList<>(), "date", Data.now(), "content", r.get("content")));
        List<Object> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            byte[] img = r.files.get("img" + i);
            if (img == null) continue;
            String path = "/img/ask/" + q.get("id") + "_" + i + ".jpg";
            data.files.put(path, img);
            images.add(path);
        }
        q.put("images", images);
        int point = firstToday ? 5 : 0;
        u.put("point", num(u, "point") + point);
        data.save();
        return ok(obj("point", point, "id", num(q, "id")));
    }

    // page <index> counted back from the end: page 1 holds the newest, each page oldest-first
    static <T> List<T> tail(List<T> all, int index, int size) {
        int to = all.size() - (index - 1) * size;
        return to <= 0 ? new ArrayList<>() : new ArrayList<>(all.subList(Math.max(0, to - size), to));
    }

    // a question thread: the question (text, or an old version's voice), then its answers
    List<Map<String, Object>> thread(Req r, Map<String, Object> q) {
        List<Map<String, Object>> items = new ArrayList<>();
        String nowdate = Data.compact(Data.now());
        List<?> images = (List<?>) q.get("images");
        String[] asker = author(r, str(q, "name"));
        boolean voice = q.get("voice") != null;
        items.add(obj("username", str(q, "askname"), "imgurl", asker[1], "title", "", "askcontent", voice ? abs(r, str(q, "voice")) : str(q, "content"),
                "diseaseimg", images == null || images.isEmpty() ? "" : abs(r, String.valueOf(images.get(0))), "answertype", voice ? 3 : 1, "gradestate", 0,
                "createdate", Data.compact(str(q, "date")), "nowdate", nowdate, "answerbig", "", "isdoctor", 0));
        for (Map<String, Object> a : answersOf(q.get("id"))) {
            String[] who = author(r, str(a, "username"));
            boolean doctor = doctorByName(str(a, "username")) != null;
            boolean picture = num(a, "answertype") == 2; // the thread shows a picture answer from diseaseimg, its text from askcontent
            items.add(obj("username", who[0], "imgurl", who[1], "title", who[2], "askcontent", picture ? "" : answerContent(r, a),
                    "diseaseimg", picture ? answerContent(r, a) : "",
                    "answertype", num(a, "answertype"), "gradestate", doctor && (Boolean.TRUE.equals(q.get("thanked")) || num(q, "grade") > 0) ? 1 : 0,
                    "createdate", Data.compact(str(a, "date")), "nowdate", nowdate,
                    "answerbig", num(a, "answertype") == 2 ? abs(r, str(a, "content")) : "", "isdoctor", doctor ? 1 : 0));
        }
        return items;
    }

    Object askInfo(Req r) {
        Map<String, Object> q = data.find("questions", "id", r.get("id"));
        if (q == null) return fail(-1, "问题不存在");
        List<Map<String, Object>> items = thread(r, q);
        return ok(obj("totalpage", pages(items.size(), 10), "list", tail(items, r.num("pageindex", 1), 10)));
    }

    Object addAnswer(Req r) {
        Map<String, Object> q = data.find("questions", "id", r.get("id"));
        if (q == null) return fail(-1, "问题不存在");
        String name = r.get("name");
        if ("3".equals(r.get("asktp"))) {
            byte[] amr = r.files.get("amr");
            if (amr == null) return fail(-1, "没有收到语音");
            Map<String, Object> a = data.add("answers", obj("qid", q.get("id"), "username", name, "answertype", 3, "content", "", "date", Data.now()));
            String path = "/files/voice/" + a.get("id") + "_" + r.get("hz").replaceAll("[^A-Za-z0-9._]", "");
            data.files.put(path, amr);
            a.put("content", path);
        } else {
            byte[] img = r.files.get("img");
            if (img == null && r.get("content").trim().isEmpty()) return fail(-1, "回复内容不能为空");
            if (!r.get("content").trim().isEmpty()) {
                data.add("answers", obj("qid", q.get("id"), "username", name, "answertype", 1, "content", r.get("content"), "date", Data.now()));
            }
            if (img != null) {
                Map<String, Object> a = data.add("answers", obj("qid", q.get("id"), "username", name, "answertype", 2, "content", "", "date", Data.now()));
                String path = "/img/answer/" + a.get("id") + ".jpg";
                data.files.put(path, img);
                a.put("content", path);
            }
        }
        data.save();
        r.p.put("pageindex", "1");
        return askInfo(r);
    }

    // ---- doctors (health bodyguards)

    List<Map<String, Object>> hires(String user) {
        Map<String, Map<String, Object>> latest = new LinkedHashMap<>();
        for (Map<String, Object> h : data.where("hires", "user", user)) {
            Map<String, Object> seen = latest.get(str(h, "doctor"));
            if (doctorByName(str(h, "doctor")) != null && (seen == null || str(h, "until").compareTo(str(seen, "until")) > 0)) latest.put(str(h, "doctor"), h);
        }
        return new ArrayList<>(latest.values());
    }

    static int minutesLeft(Map<String, Object> hire) {
        return hire == null ? 0 : (int) Math.max(0, (Data.millis(str(hire, "until")) - System.currentTimeMillis()) / 60000);
    }

    Map<String, Object> doctorItem(Req r, Map<String, Object> d) {
        return obj("id", num(d, "id"), "name", str(d, "name"), "username", str(d, "username"), "hospital", str(data.find("hospitals", "id", d.get("hospitalid")), "name"),
                "department", str(d, "department"), "imgurl", abs(r, "/img/doctor/" + d.get("id") + ".png"), "goodat", str(d, "goodat"), "title", str(d, "title"));
    }

    Object doctors(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : data.rows("doctors")) {
            List<Map<String, Object>> c = comments("doctor", d.get("id"));
            Map<String, Object> item = doctorItem(r, d);
            item.put("hourpoint", num(d, "hourpoint"));
            item.put("score", c.isEmpty() ? 0 : (avg(c, "treatment") + avg(c, "service") + avg(c, "price")) / 3);
            out.add(item);
        }
        return paged(out, r.num("pageindex", 1), r.num("pagesize", 10));
    }

    Object myDoctors(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : hires(r.get("name"))) {
            Map<String, Object> item = doctorItem(r, doctorByName(str(h, "doctor")));
            item.put("minute", minutesLeft(h));
            out.add(item);
        }
        return paged(out, r.num("pageindex", 1), 10);
    }

    Object doctor(Req r) {
        Map<String, Object> d = data.find("doctors", "id", r.get("id"));
        if (d == null) return obj("status", 0, "msg", "医生不存在", "datas", null);
        List<Map<String, Object>> c = comments("doctor", d.get("id"));
        Map<String, Object> hire = null;
        for (Map<String, Object> h : hires(r.get("name"))) if (str(h, "doctor").equals(str(d, "username"))) hire = h;
        Map<String, Object> item = doctorItem(r, d);
        item.putAll(obj("jianjie", str(d, "jianjie"), "treatmentscore", avg(c, "treatment"), "pricescore", avg(c, "price"), "servicescore", avg(c, "service"),
                "minute", minutesLeft(hire), "monthpoint", num(d, "monthpoint"), "weekpoint", num(d, "weekpoint"), "hourpoint", num(d, "hourpoint")));
        return ok(item);
    }

    Object hire(Req r) {
        Map<String, Object> u = user(r.get("name"));
        Map<String, Object> d = doctorByName(r.get("doctor"));
        if (u == null) return fail(-1, "请先登录");
        if (d == null) return fail(-1, "医生不存在");
        int online = r.num("online", 1);
        String[] keys = {"hourpoint", "weekpoint", "monthpoint"};
        long[] minutes = {60, 7 * 1440, 30 * 1440};
        if (online < 1 || online > 3) return fail(-1, "聘用类型错误");
        boolean free = num(d, "hourpoint") <= 0 && num(d, "weekpoint") <= 0 && num(d, "monthpoint") <= 0;
        long price = free ? 0 : num(d, keys[online - 1]);
        if (r.num("point", -1) != price) return fail(-1, "价格已变动，请刷新后重试");
        if (num(u, "point") < price) return fail(-1, "金币不足，请先充值");
        Map<String, Object> hire = null;
        for (Map<String, Object> h : hires(r.get("name"))) if (str(h, "doctor").equals(str(d, "username"))) hire = h;
        long from = Math.max(System.currentTimeMillis(), hire == null ? 0 : Data.millis(str(hire, "until")));
        String until = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(from + minutes[online - 1] * 60000));
        u.put("point", num(u, "point") - price);
        data.add("hires", obj("user", r.get("name"), "doctor", str(d, "username"), "until", until));
        return obj("status", 1, "msg", "聘用成功", "datas", new ArrayList<>());
    }

    // a page of the chat of user name with doctor (username): {totalcount, list}, null when they never talked
    Map<String, Object> chatPage(Req r, String doctor, int size) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : data.where("chats", "user", r.get("name"))) {
            if (str(c, "doctor").equals(doctor)) all.add(obj("content", str(c, "content"), "type", str(c, "type"), "date", str(c, "date"), "id", num(c, "id")));
        }
        if (all.isEmpty()) return null;
        all.sort(Comparator.comparing((Map<String, Object> c) -> str(c, "date")).thenComparing(c -> num(c, "id")));
        // pages count back from the newest message the client knew of (count), so they stay put as messages come in
        int count = r.num("count", 0), total = count > 0 ? Math.min(count, all.size()) : all.size();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : tail(all.subList(0, total), r.num("pageindex", 1), size)) list.add(obj("content", c.get("content"), "type", c.get("type")));
        return obj("totalcount", total, "list", list);
    }

    Object chatHistory(Req r) {
        Map<String, Object> page = chatPage(r, r.get("doctor"), 20);
        if (page == null) return fail(0, "暂无聊天记录");
        return ok(obj("totalcount", page.get("totalcount"), "totalpage", pages((int) page.get("totalcount"), 20), "list", page.get("list")));
    }

    Object doctorComments(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : comments("doctor", r.get("id"))) {
            out.add(obj("content", str(c, "content"), "treatment", num(c, "treatment"), "service", num(c, "service"), "price", num(c, "price"),
                    "name", display(str(c, "name")), "createdate", str(c, "date")));
        }
        return counted(out, r.num("pageindex", 1), r.num("pagesize", 10));
    }

    Object doctorAnswers(Req r) {
        Map<String, Object> d = data.find("doctors", "id", r.get("id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : newestFirst(data.rows("questions"), "date")) {
            boolean answered = false;
            for (Map<String, Object> a : answersOf(q.get("id"))) if (d != null && str(a, "username").equals(str(d, "username"))) answered = true;
            if (answered) out.add(obj("id", num(q, "id"), "username", str(q, "name"), "age", str(q, "age"), "sex", str(q, "sex"),
                    "nickname", str(q, "askname"), "content", str(q, "content")));
        }
        return counted(out, r.num("pageindex", 1), r.num("pagesize", 20));
    }

    // CommentPopup (doctor): id, name, treatment, service, price (0-10), content
    Object addDoctorComment(Req r) {
        Map<String, Object> d = data.find("doctors", "id", r.get("id"));
        if (d == null) return fail(-1, "医生不存在");
        if (user(r.get("name")) == null) return fail(-1, "请先登录");
        addComment("doctor", num(d, "id"), r, "treatment", "service", "price");
        return obj("status", 1, "msg", "评论成功", "datas", new ArrayList<>());
    }

    // ---- health news

    Map<String, Object> msg(Req r, Map<String, Object> n) {
        return obj("mId", str(n, "id"), "cId", str(n, "cid"), "msgTitle", str(n, "title"), "msgIconUrl", abs(r, "/img/news/" + n.get("id") + ".jpg"),
                "msgShareUrl", abs(r, "/web/news/" + n.get("id") + ".html"), "msgSummary", str(n, "summary"));
    }

    Object newsList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>(), slide = new ArrayList<>();
        for (Map<String, Object> n : newestFirst(data.where("news", "cid", r.get("cid")), "time")) {
            list.add(msg(r, n));
            if (Boolean.TRUE.equals(n.get("slide"))) slide.add(msg(r, n));
        }
        if (list.isEmpty()) return fail(0, "暂无资讯");
        int size = 10;
        return ok(obj("news", obj("totalpage", pages(list.size(), size), "list", page(list, r.num("pageindex", 1), size)), "slide", slide));
    }

    Object newsDetail(Req r) {
        Map<String, Object> n = data.find("news", "id", r.get("mId"));
        if (n == null) return fail(0, "资讯不存在");
        Map<String, Object> d = msg(r, n);
        d.putAll(obj("msgOrigin", str(n, "origin"), "msgTime", str(n, "time"), "msgBody", str(n, "body").replace("src=\"/", "src=\"" + r.base + "/"), "shareEnable", 1));
        return ok(d);
    }

    Object addNewsComment(Req r) {
        Map<String, Object> n = data.find("news", "id", r.get("mId"));
        if (n == null) return obj("status", 0, "msg", "资讯不存在", "result", "资讯不存在");
        if (r.get("content").trim().isEmpty()) return obj("status", 0, "msg", "评论内容不能为空", "result", "评论内容不能为空");
        String name = r.get("username"), nick = r.get("nickname");
        if (nick.isEmpty() || nick.equals("null")) nick = user(name) == null ? "匿名用户" : display(name);
        data.add("newscomments", obj("mid", num(n, "id"), "cid", num(n, "cid"), "username", name, "nickname", nick, "content", r.get("content"), "time", Data.now()));
        return obj("status", 1, "msg", "评论成功", "result", "评论成功");
    }

    Object newsComments(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : newestFirst(data.where("newscomments", "mid", r.get("mid")), "time")) {
            Map<String, Object> u = user(str(c, "username"));
            out.add(obj("pid", str(c, "id"), "mid", str(c, "mid"), "username", str(c, "username"), "nickname", str(c, "nickname"),
                    "usericon", u == null ? abs(r, "/img/avatar/default.png") : abs(r, avatar(u)), "content", str(c, "content"), "time", str(c, "time")));
        }
        return paged(out, r.num("pageindex", 1), 10);
    }

    // ---- health tools

    Object tools(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : data.rows("tools")) {
            out.add(obj("id", num(t, "id"), "name", str(t, "name"), "downloadurl", abs(r, "/apk/" + str(t, "baoname") + "-" + num(t, "version") + ".apk"),
                    "imgurl", abs(r, "/img/tool/" + t.get("id") + ".png"), "baoname", str(t, "baoname"), "classname", str(t, "classname"),
                    "version", num(t, "version"), "content", str(t, "content")));
        }
        return ok(out);
    }

    Object toolPoints(Req r) {
        Map<String, Object> u = user(r.get("name"));
        if (u == null) return obj("status", -1, "msg", "用户不存在", "point", 0);
        int point = Math.max(0, Math.min(5, r.num("point", 0)));
        u.put("point", num(u, "point") + point);
        data.save();
        return obj("status", 1, "msg", "成功", "point", point);
    }

    // ---- hospitals

    Object departments(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : data.rows("departments")) out.add(obj("id", num(d, "id"), "name", str(d, "name"), "imgurl", abs(r, str(d, "imgurl"))));
        return ok(out);
    }

    int score(List<Map<String, Object>> c) {
        return c.isEmpty() ? 0 : (avg(c, "med") + avg(c, "sev") + avg(c, "pri")) / 3;
    }

    Object hospitals(Req r) {
        String region = r.get("region"), dept = r.get("id");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : data.rows("hospitals")) {
            if (!dept.isEmpty() && !contains(h.get("departments"), dept)) continue;
            if (!region.isEmpty() && !region.equals("null") && !str(h, "city").equals(region)) continue;
            out.add(obj("id", num(h, "id"), "name", str(h, "name"), "imgurl", abs(r, "/img/hospital/" + h.get("id") + ".png"),
                    "score", score(comments("hospital", h.get("id"))), "rating", str(h, "rating"), "nature", str(h, "nature"), "enable", Boolean.TRUE.equals(h.get("enable"))));
        }
        return counted(out, r.num("pageindex", 1), r.num("pagesize", 10));
    }

    Object hospital(Req r) {
        Map<String, Object> h = data.find("hospitals", "id", r.get("id"));
        if (h == null) return obj("status", 0, "msg", "医院不存在", "datas", null);
        List<Map<String, Object>> c = comments("hospital", h.get("id"));
        return ok(obj("id", num(h, "id"), "name", str(h, "name"), "imgurl", abs(r, "/img/hospital/" + h.get("id") + ".png"),
                "treatmentscore", avg(c, "med"), "servicescore", avg(c, "sev"), "pricescore", avg(c, "pri"), "rating", str(h, "rating"),
                "nature", str(h, "nature"), "classname", str(h, "classname"), "phone", str(h, "phone"), "address", str(h, "address"),
                "intro", str(h, "intro"), "enable", Boolean.TRUE.equals(h.get("enable")), "lng", h.get("lng"), "lat", h.get("lat"),
                "url", abs(r, "/web/hospital/" + h.get("id") + ".html"), "consulturl", abs(r, "/web/consult/" + h.get("id") + ".html")));
    }

    Object hospitalComments(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : comments("hospital", r.get("hids"))) {
            out.add(obj("content", str(c, "content"), "med", num(c, "med"), "sev", num(c, "sev"), "pri", num(c, "pri"), "name", display(str(c, "name")), "date", str(c, "date")));
        }
        return counted(out, r.num("page", 1), 10);
    }

    // CommentPopup (hospital): hids, name, med, sev, pri (0-10), content; answers a bare integer
    Object addHospitalComment(Req r) {
        Map<String, Object> h = data.find("hospitals", "id", r.get("hids"));
        if (h == null || r.get("content").trim().isEmpty()) return 0;
        addComment("hospital", num(h, "id"), r, "med", "sev", "pri");
        return 1;
    }

    // ---- diseases and drugs

    Object diseases() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : sorted("diseases", "firstletter")) out.add(obj("id", num(d, "id"), "name", str(d, "name"), "firstletter", str(d, "firstletter")));
        return ok(out);
    }

    Object disease(Req r) {
        Map<String, Object> d = data.find("diseases", "id", r.get("id"));
        if (d == null) return fail(0, "疾病不存在");
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "intro", "symptom", "pathogen", "inspection", "distinguish", "complication", "prevention"}) out.put(k, d.get(k));
        return ok(List.of(out));
    }

    Object drugClasses(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : data.where("drugclasses", "parentid", 0)) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> ch : data.where("drugclasses", "parentid", c.get("id"))) children.add(obj("id", num(ch, "id"), "name", str(ch, "name"), "parentid", num(ch, "parentid")));
            out.add(obj("id", num(c, "id"), "name", str(c, "name"), "parentid", 0, "img", abs(r, str(c, "img")), "chirden", children));
        }
        return out.isEmpty() ? fail(0, "暂无分类") : ok(page(out, r.num("pageindex", 1), r.num("pagesize", 7)));
    }

    Object brands(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : data.rows("brands")) out.add(obj("id", num(b, "id"), "name", str(b, "name"), "imgurl", abs(r, str(b, "imgurl"))));
        return ok(out);
    }

    // by class (cd: a class or its children), brand (qy), disease (id) or name (name / yaopin)
    Object drugs(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : data.rows("drugs")) {
            Map<String, Object> cls = data.find("drugclasses", "id", d.get("classid"));
            if (!r.get("cd").isEmpty() && !str(d, "classid").equals(r.get("cd")) && !str(cls, "parentid").equals(r.get("cd"))) continue;
            if (!r.get("qy").isEmpty() && !str(d, "brandid").equals(r.get("qy"))) continue;
            if (!r.get("id").isEmpty() && !contains(d.get("diseases"), r.get("id"))) continue;
            String k = r.get("name").isEmpty() ? r.get("yaopin") : r.get("name");
            if (!k.isEmpty() && !str(d, "name").contains(k) && !str(d, "alias").contains(k)) continue;
            out.add(obj("id", num(d, "id"), "name", str(d, "name"), "imgurl", abs(r, "/img/drug/" + d.get("id") + ".jpg"), "price", d.get("price"), "content", str(d, "zzgx")));
        }
        return counted(out, r.num("pageindex", 1), r.num("pagesize", 20));
    }

    Map<String, Object> findDrug(Req r, boolean byBarcode) {
        return byBarcode ? data.find("drugs", "barcode", r.get("name")) : data.find("drugs", "id", r.get("id"));
    }

    Object drug(Req r, boolean byBarcode) {
        Map<String, Object> d = findDrug(r, byBarcode);
        if (d == null) return fail(0, "没有找到该药品");
        Map<String, Object> out = obj("id", num(d, "id"), "name", str(d, "name"), "englishname", str(d, "englishname"), "alias", str(d, "alias"),
                "imgurl", abs(r, "/img/drug/" + d.get("id") + ".jpg"), "price", d.get("price"));
        for (String k : new String[]{"zzgx", "yfyl", "blfy", "ylxhzy", "ylzy", "zycf", "xz", "yjlx", "jj", "zysx", "cz", "bz", "yxq", "pzwh", "cpgg"}) out.put(k, str(d, k));
        out.put("scqy", str(data.find("brands", "id", d.get("brandid")), "name"));
        out.put("enable", Boolean.TRUE.equals(d.get("enable")));
        out.put("buyurl", abs(r, "/web/buy/" + d.get("id") + ".html"));
        return ok(List.of(out));
    }

    Object drugComments(Req r, boolean byBarcode) {
        Map<String, Object> d = findDrug(r, byBarcode);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : d == null ? new ArrayList<Map<String, Object>>() : comments("drug", d.get("id"))) {
            out.add(obj("content", str(c, "content"), "med", num(c, "med"), "sev", num(c, "sev"), "pri", num(c, "pri"), "name", display(str(c, "name")),
                    "disease", str(c, "disease"), "date", str(c, "date")));
        }
        return counted(out, r.num("pageindex", 1), r.num("pagesize", 10));
    }

    // CommentPopup (drug): id, name, med, sev, pri (0-10), disease (where it was bought), content; answers a bare integer
    Object addDrugComment(Req r) {
        Map<String, Object> d = data.find("drugs", "id", r.get("id"));
        if (d == null || r.get("content").trim().isEmpty()) return 0;
        addComment("drug", num(d, "id"), r, "med", "sev", "pri").put("disease", r.get("disease"));
        data.save();
        return 1;
    }

    // ---------------------------------------------------------------- version check, geosearch, pages, files

    // {"data":-1,"download":url} when the server holds a newer version than the client's applyno
    @SuppressWarnings("unchecked")
    Object version(Req r) {
        Map<String, Object> app = (Map<String, Object>) data.root.get("app");
        long latest = num(app, "version");
        long client;
        try {
            client = Long.parseLong(r.get("applyno").replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            client = 0;
        }
        if (client < latest) return obj("data", -1, "download", abs(r, "/apk/jiuzhengzhinnan-" + latest + ".apk"));
        return obj("data", 1, "download", "");
    }

    // Baidu LBS cloud nearby search: geotable 42039 = hospitals (hid), 42061 = drugstores (did), sorted by distance
    // poi: the old version's geosearch/poi, which names its table by tag (医院 or 药店) and lists content[]{name, distance, address, ext.ID}
    Object nearby(Map<String, String> q, boolean poi) {
        // Of Baidu's nearby-search parameters only geotable_id, location, radius, page_size and
        // page_index are read (tag for poi). The service's ak key, q, tags, filter and sortby are
        // ignored, so hits always come back in distance order.
        String tag = String.valueOf(q.get("tag")), list = poi ? "content" : "contents";
        boolean hospitals = poi ? tag.contains("医院") : "42039".equals(q.get("geotable_id"));
        if (!hospitals && !(poi ? tag.contains("药店") : "42061".equals(q.get("geotable_id")))) return obj("status", 2, "message", "geotable not found", "total", 0, "size", 0, list, new ArrayList<>());
        String[] loc = String.valueOf(q.get("location")).split(",");
        double lng = Double.parseDouble(loc[0]), lat = Double.parseDouble(loc[1]);
        double radius = Double.parseDouble(q.getOrDefault("radius", "1000"));
        int size = Integer.parseInt(q.getOrDefault("page_size", "10")), index = Integer.parseInt(q.getOrDefault("page_index", "0"));
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (data) {
            for (Map<String, Object> p : data.rows(hospitals ? "hospitals" : "drugstores")) {
                double plng = ((Number) p.get("lng")).doubleValue(), plat = ((Number) p.get("lat")).doubleValue();
                long dist = Math.round(distance(lat, lng, plat, plng));
                if (dist > radius) continue;
                found.add(poi ? obj("name", str(p, "name"), "distance", dist, "address", str(p, "address"), "tel", str(p, "phone"),
                        "location", List.of(plng, plat), "ext", obj("ID", num(p, "id")))
                        : obj(hospitals ? "hid" : "did", num(p, "id"), "title", str(p, "name"), "distance", dist, "address", str(p, "address"),
                        "tel", str(p, "phone"), "location", List.of(plng, plat)));
            }
        }
        found.sort(Comparator.comparing(m -> (Long) m.get("distance")));
        List<Map<String, Object>> items = page(found, index + 1, size);
        return obj("status", 0, "total", found.size(), "size", items.size(), list, items);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // the web pages the WebViews and shares open: /web/{hospital,consult,news,buy}/<id>.html
    String web(String path, String base) {
        String[] parts = path.split("/");
        if (parts.length != 4) return null;
        String id = parts[3].replace(".html", "");
        String title, body;
        synchronized (data) {
            Map<String, Object> x = data.find(parts[2].equals("news") ? "news" : parts[2].equals("buy") ? "drugs" : "hospitals", "id", id);
            if (x == null) return null;
            switch (parts[2]) {
                case "hospital": title = str(x, "name"); body = "<p>" + str(x, "intro") + "</p><p>地址：" + str(x, "address") + "</p><p>电话：" + str(x, "phone") + "</p>"; break;
                case "consult": title = str(x, "name") + " 咨询"; body = "<p>咨询电话：" + str(x, "phone") + "</p>"; break;
                case "news": title = str(x, "title"); body = str(x, "body").replace("src=\"/", "src=\"" + base + "/"); break;
                case "buy": title = str(x, "name"); body = "<p>价格：" + x.get("price") + " 元</p>"; break;
                default: return null;
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    // pictures (any .png/.jpg path not uploaded): a small PNG coloured after the path; apks: bytes made from the path (a zip header, then filler)
    private synchronized byte[] generated(String path, boolean image) throws IOException {
        byte[] b = generated.get(path);
        if (b != null) return b;
        Random rnd = new Random(path.hashCode());
        if (image) {
            BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(rnd.nextInt(0xffffff)));
            g.fillRect(0, 0, 32, 32);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
        } else {
            b = new byte[64 * 1024 + rnd.nextInt(64 * 1024)];
            rnd.nextBytes(b);
            b[0] = 'P';
            b[1] = 'K';
            b[2] = 3;
            b[3] = 4;
        }
        generated.put(path, b);
        return b;
    }

    static String sha1(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
