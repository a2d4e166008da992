// The backend stand-in's older dialect (the old version, com.telrono.jiuzhenzhinan): one <urlroot><Handler>.axd per handler,
// lists as {totalcount, datas:[...]}, pictures and voice as Base64 plain form fields (liu, key); answered from the same data
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Server.Req;

import static server.Data.num;
import static server.Data.str;
import static server.Server.abs;
import static server.Server.counted;
import static server.Server.fail;
import static server.Server.obj;
import static server.Server.ok;

class OldApi {

    private final Server s;
    private final Data data;

    OldApi(Server s) {
        this.s = s;
        this.data = s.data;
    }

    // handler: the lower-case name before .axd; the ones that carry a device "type" are told by handler alone
    Object answer(String h, Req r) {
        String type = r.get("type").toLowerCase();
        switch (h) {
            case "appmobile": return register(r);
            case "appmobileapply": return update(r);
            case "appquestion": return feedback(r);
            case "apply": return apps(r);
            default:
        }
        switch (h + "/" + type) {
            case "appuserv4/login": case "appuser/login": return login(r);
            case "appuserv3/updateinfo": return updateInfo(r);
            case "appuserv3/dayjob": return dayJob(r);
            case "appuserv3/tool": return toolPoints(r);
            case "appuserv4/shoucang": return favourites(r);
            case "appuserv4/point": return points(r);
            case "appuserv4/zixun": return consult(r);
            case "appuserv4/history": return chat(r);
            case "appuserv4/doctor": return clinicDoctors(r);
            case "appaskv4/myask": return myAsk(r);
            case "appaskv4/clinic": return s.departments(r);
            case "appaskv4/classlist": return classList(r);
            case "appaskv3/add": return ask(r);
            case "appaskv3/askinfo": return askInfo(r);
            case "appaskv3/addanswer": return addAnswer(r);
            case "appaskv3/answergrade": return grade(r);
            case "appdepartmentclass/": return plain(data.rows("departments"));
            case "apphospitaldepartment/": case "apphospitaldoctor/": return hospitalDepartments(r, h.endsWith("doctor"));
            case "appdepartmentdoctor/": return departmentDoctors(r);
            case "apptreatmentclass/": return guides(r);
            case "apptreatment/": return guide(r);
            case "appdoctor/": return doctor(r);
            case "apphospital/info": return hospital(r);
            case "apphospital/get": return comments(r, "hospital", "hids");
            case "appdoctor/get": return comments(r, "doctor", "dids");
            case "appdrug/get": return comments(r, "drug", "id");
            case "appdrugshop/get": return comments(r, "drugshop", "id");
            case "apphospital/add": return addComment(r, "hospital", "hids");
            case "appdoctor/add": return addComment(r, "doctor", "dids");
            case "appdrug/add": return addComment(r, "drug", "id");
            case "appdrugshop/add": return addComment(r, "drugshop", "id");
            case "appsodrug/listyaopin": return s.drugs(r);
            case "appdrug/info": return instruction(r);
            case "appdrugclass/": return plain(data.rows("drugclasses"));
            case "appdrugbrand/": return s.brands(r);
            case "appallsymptom/": case "appsosymptom/": return letters("symptoms", r.get("name"));
            case "appsodisease/": return letters("diseases", r.get("name"));
            case "appsymptom/": return symptom(r);
            case "appdiseasedoctor/": return diseaseDoctors(r);
            case "appdiseasehospital/": return hospitals(r, s.sorted("hospitals", "id"), departmentsOf(data.find("diseases", "id", r.get("id"))), "");
            case "appdepartmentclasshospital/": return hospitals(r, ranked("hospitals"), "mingyuan".equals(r.get("action")) ? null : List.of(r.get("id")), "");
            case "appdepartmentclassdoctor/": return rankedDoctors(r);
            case "apphospitalv3/so": case "apphospitalv3/list": return hospitalSearch(r, type.equals("so"));
            case "appsohospital/": return hospitals(r, s.sorted("hospitals", "id"), null, r.get("name"));
            default:
                // the rest reads as the new dialect's m/type (appuser send/register..., appchongzhi, appdrug listyaopin, appalldisease...)
                r.p.put("m", h);
                return s.api(r);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> first(Object answer) {
        return (Map<String, Object>) ((List<?>) ((Map<String, Object>) answer).get("datas")).get(0);
    }

    static byte[] base64(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    static Object plain(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : rows) out.add(obj("id", num(x, "id"), "name", str(x, "name")));
        return ok(out);
    }

    static long id(Object o) {
        return Long.parseLong(String.valueOf(o));
    }

    // ---- device, update check, feedback, more apps

    Object register(Req r) {
        if (data.find("devices", "imei", r.get("IMEI")) == null) {
            data.add("devices", obj("imei", r.get("IMEI"), "imsi", r.get("IMSI"), "brand", r.get("brand"), "model", r.get("type"),
                    "systemno", r.get("systemno"), "applyno", r.get("applyno"), "source", r.get("source"), "date", Data.now()));
        }
        return 1;
    }

    @SuppressWarnings("unchecked")
    Object update(Req r) {
        Map<String, Object> app = (Map<String, Object>) data.root.get("app");
        long v = num(app, "version");
        return ok(List.of(obj("cachestate", num(app, "cachestate"), "version", v, "url", abs(r, "/apk/jiuzhengzhinnan-" + v + ".apk"))));
    }

    // Suggest's feedback, or Appinfo's crash report (action=yichang)
    Object feedback(Req r) {
        if (r.get("message").trim().isEmpty()) return 0;
        data.add("feedback", obj("kind", "yichang".equals(r.get("action")) ? "crash" : "suggest", "imei", r.get("IMEI"), "message", r.get("message"), "date", Data.now()));
        return 1;
    }

    @SuppressWarnings("unchecked")
    Object apps(Req r) {
        Map<String, Object> out = (Map<String, Object>) s.tools(r);
        for (Map<String, Object> t : (List<Map<String, Object>>) out.get("datas")) t.put("describe", t.get("content"));
        return out;
    }

    // ---- user centre

    @SuppressWarnings("unchecked")
    Object login(Req r) {
        Object out = s.login(r);
        if (num((Map<String, Object>) out, "status") > 0) {
            Map<String, Object> u = s.user(r.get("name")), d = first(out);
            d.put("isdoctor", s.doctorByName(r.get("name")) != null);
            for (String k : new String[]{"city", "qq", "email", "provice"}) d.put(k, str(u, k));
        }
        return out;
    }

    // the avatar comes as Base64 JPEG in the plain field liu; birthday as yyyy-M-d
    Object updateInfo(Req r) {
        String[] b = r.get("birthday").split("-");
        if (r.get("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) r.p.put("birthday", String.format("%s-%02d-%02d", b[0], Integer.parseInt(b[1]), Integer.parseInt(b[2])));
        if (!r.get("liu").isEmpty()) r.files.put("usericon", base64(r.get("liu")));
        Object out = s.updateInfo(r);
        Map<String, Object> u = s.user(r.get("name"));
        if (u != null) for (String k : new String[]{"email", "qq", "provice", "city"}) u.put(k, r.get(k));
        data.save();
        return out;
    }

    // plus hospital (a hospital made favourite today) and point (the balance)
    @SuppressWarnings("unchecked")
    Object dayJob(Req r) {
        Object out = s.dayJob(r);
        Map<String, Object> u = s.user(r.get("name"));
        int hospital = 0;
        for (Map<String, Object> f : u == null ? List.<Map<String, Object>>of() : (List<Map<String, Object>>) u.get("favourites")) {
            if (num(f, "ishospital") == 1 && Data.today().equals(str(f, "date"))) hospital = 1;
        }
        first(out).put("hospital", hospital);
        first(out).put("point", num(u, "point"));
        return out;
    }

    // the offer wall's points: name is the user id here
    Object toolPoints(Req r) {
        Map<String, Object> u = s.user(r.get("name"));
        if (u == null) u = data.find("users", "id", r.get("name"));
        if (u == null) return obj("status", -1, "msg", "用户不存在", "point", 0);
        int point = Math.max(0, r.num("point", 0));
        u.put("point", num(u, "point") + point);
        data.save();
        return obj("status", 1, "msg", "成功", "point", point);
    }

    Object favourites(Req r) {
        List<Map<String, Object>> out = s.favouriteItems(r);
        return out == null ? fail(-1, "用户不存在") : counted(out, r.num("pageindex", 1), r.num("pagesize", 10));
    }

    Object points(Req r) {
        Map<String, Object> u = s.user(r.get("name"));
        return u == null ? fail(-1, "用户不存在") : ok(List.of(obj("point", num(u, "point"))));
    }

    // ---- consult (doctors over XMPP): minute is in seconds here

    // the doctor named by its XMPP username, or by its name (MyQuestionActivity sends the name)
    Map<String, Object> doctorNamed(String x) {
        Map<String, Object> d = s.doctorByName(x);
        return d != null ? d : data.find("doctors", "name", x);
    }

    Map<String, Object> hire(String user, Map<String, Object> d) {
        for (Map<String, Object> h : s.hires(user)) if (str(h, "doctor").equals(str(d, "username"))) return h;
        return null;
    }

    // goon=0 asks for the minutes left (0: over); goon=1 buys an hour at the doctor's price (-1: too few coins); status: minutes left
    Object consult(Req r) {
        Map<String, Object> u = s.user(r.get("name")), d = doctorNamed(r.get("doctor"));
        if (u == null || d == null) return obj("status", -2, "msg", u == null ? "请先登录" : "医生不存在");
        Map<String, Object> h = hire(r.get("name"), d);
        if ("1".equals(r.get("goon"))) {
            long price = num(d, "hourpoint");
            if (num(u, "point") < price) return obj("status", -1, "msg", "金币不足，请先充值");
            long from = Math.max(System.currentTimeMillis(), h == null ? 0 : Data.millis(str(h, "until")));
            u.put("point", num(u, "point") - price);
            h = data.add("hires", obj("user", r.get("name"), "doctor", str(d, "username"), "until", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(from + 3600000))));
        }
        int left = h == null ? 0 : (int) Math.max(0, Math.ceil((Data.millis(str(h, "until")) - System.currentTimeMillis()) / 60000.0));
        return obj("status", left, "msg", left > 0 ? "剩余" + left + "分钟" : "咨询已结束");
    }

    Object chat(Req r) {
        Map<String, Object> d = doctorNamed(r.get("doctor"));
        Map<String, Object> page = s.chatPage(r, str(d, "username"), r.num("pagesize", 10));
        return page == null ? obj("totalcount", 0, "datas", new ArrayList<>()) : obj("totalcount", page.get("totalcount"), "datas", page.get("list"));
    }

    // the doctors of a clinic (cd: a department)
    Object clinicDoctors(Req r) {
        Map<String, Object> dept = data.find("departments", "id", r.get("cd"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : data.where("doctors", "department", str(dept, "name"))) {
            Map<String, Object> h = hire(r.get("name"), d);
            boolean talked = data.where("chats", "doctor", d.get("username")).stream().anyMatch(c -> str(c, "user").equals(r.get("name")));
            out.add(obj("id", num(d, "id"), "username", str(d, "username"), "realname", str(d, "name"), "department", str(d, "department"),
                    "hospital", str(data.find("hospitals", "id", d.get("hospitalid")), "name"), "img", abs(r, "/img/doctor/" + d.get("id") + ".png"),
                    "title", str(d, "title"), "point", num(d, "hourpoint"), "minute", Server.minutesLeft(h) * 60,
                    "thank", data.where("questions", "thankdoctor", d.get("username")).size(), "isfriend", h != null || talked ? 1 : 0));
        }
        return out.isEmpty() ? fail(0, "暂无医生") : ok(out);
    }

    // ---- free questions

    Object myAsk(Req r) {
        String name = r.get("name");
        if (s.user(name) == null) return fail(-1, "用户不存在");
        int index = r.num("pageindex", 1);
        List<Map<String, Object>> doctors = index == 1 ? s.askDoctors(r, name) : new ArrayList<>(), asks = new ArrayList<>();
        for (Map<String, Object> d : doctors) d.put("minute", num(d, "minute") * 60);
        for (Map<String, Object> q : Server.newestFirst(data.where("questions", "name", name), "date")) asks.add(askItem(r, q, name));
        Map<String, Object> out = obj("status", asks.isEmpty() && doctors.isEmpty() ? 0 : 1, "msg", "成功", "totalcount", asks.size());
        out.put("datas", obj("doctor", doctors, "ask", Server.page(asks, index, r.num("pagesize", 10))));
        return out;
    }

    // a clinic's questions; tag 0 all, 1 answered by a doctor, 2 waiting
    Object classList(Req r) {
        List<Map<String, Object>> asks = new ArrayList<>();
        for (Map<String, Object> q : Server.newestFirst(data.where("questions", "cd", r.get("cd")), "date")) {
            boolean answered = s.firstDoctor(s.answersOf(q.get("id"))) != null;
            if (r.get("tag").equals("1") && !answered || r.get("tag").equals("2") && answered) continue;
            asks.add(askItem(r, q, r.get("name")));
        }
        Map<String, Object> out = obj("status", asks.isEmpty() ? 0 : 1, "msg", "成功", "totalcount", asks.size());
        out.put("datas", obj("ask", Server.page(asks, r.num("pageindex", 1), r.num("pagesize", 10)),
                "tag", List.of(obj("id", "0", "name", "全部"), obj("id", "1", "name", "已回复"), obj("id", "2", "name", "待回复"))));
        return out;
    }

    // a question as the old version reads it: a picture or voice question's title is its file's address
    Map<String, Object> askItem(Req r, Map<String, Object> q, String viewer) {
        Map<String, Object> item = s.askItem(r, q, viewer);
        if (num(q, "type") == 2) item.put("title", item.get("askbig"));
        if (num(q, "type") == 3) item.put("title", Server.abs(r, str(q, "voice")));
        return item;
    }

    // asktp 1: content, with a picture as Base64 in key; asktp 3: the recording in key, hz its recognised text
    Object ask(Req r) {
        Map<String, Object> u = s.user(r.get("name"));
        if (u == null) return fail(-1, "请先登录");
        boolean voice = "3".equals(r.get("asktp"));
        String text = voice ? r.get("hz") : r.get("content"), key = r.get("key");
        if (text.trim().isEmpty() && key.isEmpty()) return fail(-1, "问题描述不能为空");
        if (voice && key.isEmpty()) return fail(-1, "没有收到语音");
        boolean firstToday = true;
        for (Map<String, Object> q : data.where("questions", "name", r.get("name"))) if (str(q, "date").startsWith(Data.today())) firstToday = false;
        Map<String, Object> q = data.add("questions", obj("name", r.get("name"), "askname", s.display(r.get("name")), "age", Server.age(str(u, "birthday")),
                "sex", str(u, "sex"), "type", voice ? 3 : key.isEmpty() ? 1 : 2, "cd", r.get("cd"), "thanked", false, "images", new ArrayList<>(),
                "date", Data.now(), "content", text));
        if (!key.isEmpty()) {
            String path = voice ? "/files/voice/ask" + q.get("id") + ".amr" : "/img/ask/" + q.get("id") + "_1.jpg";
            data.files.put(path, base64(key));
            q.put(voice ? "voice" : "images", voice ? path : List.of(path));
        }
        int point = firstToday ? 5 : 0;
        u.put("point", num(u, "point") + point);
        data.save();
        Map<String, Object> out = obj("status", 1, "msg", "提问成功", "point", point);
        Map<String, Object> item = askItem(r, q, r.get("name"));
        for (String k : new String[]{"id", "askname", "age", "sex", "type", "title", "thankcount", "thankstate", "askbig"}) out.put(k, item.get(k));
        return out;
    }

    Object askInfo(Req r) {
        Map<String, Object> q = data.find("questions", "id", r.get("id"));
        if (q == null) return obj("totalcount", 0, "datas", new ArrayList<>());
        List<Map<String, Object>> items = s.thread(r, q);
        return obj("totalcount", items.size(), "datas", Server.tail(items, r.num("pageindex", 1), r.num("pagesize", 5)));
    }

    // the new dialect's addanswer with the Base64 key made into its file (img, or amr for asktp 3)
    @SuppressWarnings("unchecked")
    Object addAnswer(Req r) {
        if (!r.get("key").isEmpty()) r.files.put("3".equals(r.get("asktp")) ? "amr" : "img", base64(r.get("key")));
        if ("3".equals(r.get("asktp"))) r.p.put("hz", "voice.amr");
        Object out = s.addAnswer(r);
        return obj("status", num((Map<String, Object>) out, "status"), "msg", str((Map<String, Object>) out, "msg"));
    }

    // the asker rates the doctor's answers
    Object grade(Req r) {
        Map<String, Object> q = data.find("questions", "id", r.get("id"));
        int grade = r.num("grade", 0);
        if (q == null || !str(q, "name").equals(r.get("name"))) return fail(-1, "问题不存在");
        if (grade < 1 || s.firstDoctor(s.answersOf(q.get("id"))) == null) return fail(-1, "暂无医生回复，不能评分");
        q.put("grade", grade);
        data.save();
        return obj("status", 1, "msg", "评分成功");
    }

    // ---- hospitals, departments, doctors: a hospital's department has id hospital*100+department

    Map<String, Object> department(long id) {
        return data.find("departments", "id", id);
    }

    List<Map<String, Object>> doctorsIn(long hospital, String department) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : data.where("doctors", "department", department)) if (hospital == 0 || num(d, "hospitalid") == hospital) out.add(d);
        return out;
    }

    // AppHospitalDepartment: {id, name}; AppHospitalDoctor: plus firstletter and its doctors (disasedoctor), by letter
    Object hospitalDepartments(Req r, boolean doctors) {
        Map<String, Object> h = data.find("hospitals", "id", r.get("id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : h == null ? List.of() : (List<?>) h.get("departments")) {
            Map<String, Object> d = department(id(id)), item = obj("id", num(h, "id") * 100 + num(d, "id"), "name", str(d, "name"));
            if (doctors) {
                List<Map<String, Object>> names = new ArrayList<>();
                for (Map<String, Object> doc : doctorsIn(num(h, "id"), str(d, "name"))) names.add(obj("name", str(doc, "name")));
                item.put("firstletter", str(d, "first"));
                item.put("disasedoctor", names);
            }
            out.add(item);
        }
        if (doctors) out.sort(Comparator.comparing(x -> str(x, "firstletter")));
        return out.isEmpty() ? fail(0, "暂无科室") : ok(out);
    }

    Map<String, Object> doctorItem(Req r, Map<String, Object> d) {
        return obj("id", num(d, "id"), "name", str(d, "name"), "title", str(d, "title"), "hospitalname", str(data.find("hospitals", "id", d.get("hospitalid")), "name"),
                "hospitalid", num(d, "hospitalid"), "goodat", str(d, "goodat"), "departmentname", str(d, "department"), "imgurl", abs(r, "/img/doctor/" + d.get("id") + ".png"));
    }

    List<Map<String, Object>> doctorItems(Req r, List<Map<String, Object>> doctors) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : doctors) out.add(doctorItem(r, d));
        return out;
    }

    // a hospital's department (id >= 100), or a department across hospitals
    Object departmentDoctors(Req r) {
        long id = r.num("id", 0);
        return counted(doctorItems(r, doctorsIn(id / 100, str(department(id >= 100 ? id % 100 : id), "name"))), 1, 1000);
    }

    static final String[] GUIDES = {"就诊须知", "交通指南", "科室分布", "联系方式"};

    // a hospital's guide: its sections (id hospital*10+n), each made from the hospital's data
    Object guides(Req r) {
        Map<String, Object> h = data.find("hospitals", "id", r.get("id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; h != null && i < GUIDES.length; i++) out.add(obj("id", num(h, "id") * 10 + i + 1, "name", GUIDES[i]));
        return out.isEmpty() ? fail(0, "暂无就诊指南") : ok(out);
    }

    Object guide(Req r) {
        long id = r.num("id", 0);
        Map<String, Object> h = data.find("hospitals", "id", id / 10);
        if (h == null || id % 10 < 1 || id % 10 > GUIDES.length) return fail(0, "暂无就诊指南");
        StringBuilder depts = new StringBuilder();
        for (Object d : (List<?>) h.get("departments")) depts.append("<li>").append(str(department(id(d)), "name")).append("</li>");
        String[] html = {"<p>" + str(h, "name") + "，" + str(h, "rating") + str(h, "classname") + "。</p><p>" + str(h, "intro") + "</p>",
                "<p>地址：" + str(h, "address") + "</p><p>坐标：" + h.get("lng") + "，" + h.get("lat") + "</p>",
                "<ul>" + depts + "</ul>", "<p>电话：" + str(h, "phone") + "</p>"};
        return ok(List.of(obj("id", id, "name", GUIDES[(int) (id % 10) - 1], "intro", html[(int) (id % 10) - 1])));
    }

    Object doctor(Req r) {
        Map<String, Object> d = data.find("doctors", "id", r.get("id"));
        if (d == null) return fail(0, "医生不存在");
        Map<String, Object> out = doctorItem(r, d);
        out.putAll(obj("sex", str(d, "sex"), "intro", str(d, "jianjie"), "departmentid", num(data.find("departments", "name", d.get("department")), "id"),
                "phone", str(data.find("hospitals", "id", d.get("hospitalid")), "phone"),
                "treatmenttime", d.get("treatmenttime") == null ? new ArrayList<>() : d.get("treatmenttime")));
        return ok(List.of(out));
    }

    Object hospital(Req r) {
        Map<String, Object> h = data.find("hospitals", "id", r.get("id"));
        if (h == null) return fail(0, "医院不存在");
        return ok(List.of(obj("id", num(h, "id"), "name", str(h, "name"), "intro", str(h, "intro"), "address", str(h, "address"), "phone", str(h, "phone"),
                "rating", str(h, "rating"), "nature", str(h, "nature"), "imgurl", abs(r, "/img/hospital/" + h.get("id") + ".png"))));
    }

    // hospitals (in the order given) with any of the departments (null: any) whose name holds the keyword
    Object hospitals(Req r, List<Map<String, Object>> all, List<?> departments, String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : all) {
            if (departments != null && departments.stream().noneMatch(d -> Server.contains(h.get("departments"), d))) continue;
            if (!str(h, "name").contains(keyword.trim())) continue;
            out.add(obj("id", num(h, "id"), "name", str(h, "name"), "rating", str(h, "rating"), "imgurl", abs(r, "/img/hospital/" + h.get("id") + ".png"),
                    "nature", str(h, "nature")));
        }
        return out.isEmpty() ? fail(0, "暂无医院") : ok(out);
    }

    // best rated first (the comments' average), then by id
    List<Map<String, Object>> ranked(String table) {
        List<Map<String, Object>> l = s.sorted(table, "id");
        l.sort(Comparator.comparing((Map<String, Object> x) -> -rating(table, x)));
        return l;
    }

    int rating(String table, Map<String, Object> x) {
        List<Map<String, Object>> c = s.comments(table.equals("hospitals") ? "hospital" : "doctor", x.get("id"));
        return table.equals("hospitals") ? s.score(c) : c.isEmpty() ? 0 : (s.avg(c, "treatment") + s.avg(c, "service") + s.avg(c, "price")) / 3;
    }

    // action=mingyin: the doctor ranking, 10 a page; else a department's doctors in a region
    Object rankedDoctors(Req r) {
        if ("mingyin".equals(r.get("action"))) return counted(doctorItems(r, ranked("doctors")), r.num("page", 1), 10);
        List<Map<String, Object>> in = new ArrayList<>();
        for (Map<String, Object> d : doctorsIn(0, str(department(r.num("id", 0)), "name"))) if (inRegion(d, r.get("region"))) in.add(d);
        return counted(doctorItems(r, in), 1, 1000);
    }

    boolean inRegion(Map<String, Object> doctor, String region) {
        String city = str(data.find("hospitals", "id", doctor.get("hospitalid")), "city");
        return region.isEmpty() || region.equals("null") || !city.isEmpty() && (city.contains(region) || region.contains(city));
    }

    List<?> departmentsOf(Map<String, Object> disease) {
        return disease == null || disease.get("departments") == null ? List.of() : (List<?>) disease.get("departments");
    }

    // doctors of the disease's departments in the region
    Object diseaseDoctors(Req r) {
        List<Map<String, Object>> in = new ArrayList<>();
        for (Object id : departmentsOf(data.find("diseases", "id", r.get("id")))) {
            for (Map<String, Object> d : doctorsIn(0, str(department(id(id)), "name"))) if (inRegion(d, r.get("region"))) in.add(d);
        }
        return in.isEmpty() ? fail(0, "暂无医生") : ok(doctorItems(r, in));
    }

    // fuck: zh general hospitals, zk specialist ones; so: by keyword; list: by department (id, 0 all)
    Object hospitalSearch(Req r, boolean so) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : s.sorted("hospitals", "id")) {
            boolean general = str(h, "classname").isEmpty() || str(h, "classname").equals("综合医院");
            if (general != "zh".equals(r.get("fuck"))) continue;
            if (so ? !str(h, "name").contains(r.get("keyword").trim()) || r.get("keyword").trim().isEmpty()
                    : r.num("id", 0) > 0 && !Server.contains(h.get("departments"), r.get("id"))) continue;
            out.add(obj("id", num(h, "id"), "name", str(h, "name")));
        }
        return out.isEmpty() ? fail(0, "暂无医院") : ok(out);
    }

    // ---- comments: {totalcount, datas[{id, content, diseasename, med, sev, pri, name, date}]}, 10 a page

    Object comments(Req r, String kind, String key) {
        boolean doctor = kind.equals("doctor");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : s.comments(kind, r.get(key))) {
            out.add(obj("id", num(c, "id"), "content", str(c, "content"), "diseasename", str(c, c.containsKey("diseasename") ? "diseasename" : "disease"),
                    "med", num(c, doctor ? "treatment" : "med"), "sev", num(c, doctor ? "service" : "sev"), "pri", num(c, doctor ? "price" : "pri"),
                    "name", s.display(str(c, "name")), "date", str(c, "date")));
        }
        return counted(out, r.num("page", 1), 10);
    }

    // med, sev, pri (0-10), content, tre or disease (the illness; for drugs where bought, for drugstores what was spent); a bare 1 or 0
    Object addComment(Req r, String kind, String key) {
        Map<String, Object> t = data.find(kind.equals("drugshop") ? "drugstores" : kind + "s", "id", r.get(key));
        if (t == null || r.get("content").trim().isEmpty()) return 0;
        if (r.get("name").isEmpty()) r.p.put("name", "手机用户");
        boolean doctor = kind.equals("doctor");
        if (doctor) r.p.putAll(Map.of("treatment", r.get("med"), "service", r.get("sev"), "price", r.get("pri")));
        Map<String, Object> c = doctor ? s.addComment(kind, num(t, "id"), r, "treatment", "service", "price") : s.addComment(kind, num(t, "id"), r, "med", "sev", "pri");
        c.put("disease", r.get("disease"));
        c.put("diseasename", r.get("tre").isEmpty() ? r.get("disease") : r.get("tre"));
        data.save();
        return 1;
    }

    // ---- drugs, diseases, symptoms

    static final String[][] LEAFLET = {{"alias", "通用名称"}, {"zycf", "成份"}, {"xz", "性状"}, {"zzgx", "功能主治"}, {"cpgg", "规格"}, {"yfyl", "用法用量"},
            {"blfy", "不良反应"}, {"jj", "禁忌"}, {"zysx", "注意事项"}, {"ylxhzy", "药物相互作用"}, {"ylzy", "药理作用"}, {"cz", "贮藏"}, {"bz", "包装"},
            {"yxq", "有效期"}, {"pzwh", "批准文号"}};

    // the drug's leaflet, by id or by barcode (name)
    Object instruction(Req r) {
        Map<String, Object> d = s.findDrug(r, r.get("id").isEmpty() || r.get("id").equals("0"));
        if (d == null) return fail(0, "没有找到该药品");
        StringBuilder b = new StringBuilder();
        for (String[] f : LEAFLET) if (!str(d, f[0]).isEmpty()) b.append("【").append(f[1]).append("】").append(str(d, f[0])).append("\n");
        b.append("【生产企业】").append(str(data.find("brands", "id", d.get("brandid")), "name"));
        return ok(List.of(obj("id", num(d, "id"), "name", str(d, "name"), "price", d.get("price"), "imgurl", abs(r, "/img/drug/" + d.get("id") + ".jpg"),
                "content", str(d, "zzgx"), "instruction", b.toString())));
    }

    // diseases or symptoms {id, name, firstletter} by letter, those whose name holds the keyword
    Object letters(String table, String keyword) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : s.sorted(table, "firstletter")) {
            if (str(x, "name").contains(keyword.trim())) out.add(obj("id", num(x, "id"), "name", str(x, "name"), "firstletter", str(x, "firstletter")));
        }
        return out.isEmpty() ? fail(0, "没有找到相关结果") : ok(out);
    }

    Object symptom(Req r) {
        Map<String, Object> x = data.find("symptoms", "id", r.get("id"));
        if (x == null) return fail(0, "症状不存在");
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "intro", "symptomCause", "symptomCheck", "distinguish", "prevention"}) out.put(k, x.get(k) == null ? "" : x.get(k));
        return ok(List.of(out));
    }
}
