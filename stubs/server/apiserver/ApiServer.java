/*
 * Stand-in for the app's API server and the shell's config server, which cannot be had: one small
 * HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver), in-memory state seeded from seed.json.
 * Every answer is computed from the request and the state, in DoHttp's {code, message, data} body:
 * code 0 success, 10004 unknown token, 10101 phone not registered, 10001-10003 and 10005-10009
 * other refusals. SMS codes are printed on the console, as the SMS would carry them.
 * Run alone: ApiServer <port>.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ApiServer {
    public final Map<String, JSONObject> users = new LinkedHashMap<>();   // by phone
    public final Map<String, String> codes = new LinkedHashMap<>();       // phone -> last SMS code
    public final List<JSONObject> jobs = new ArrayList<>();
    public final List<JSONObject> relations = new ArrayList<>();
    public final List<JSONObject> attendance = new ArrayList<>();
    public final Map<String, JSONObject> collects = new LinkedHashMap<>();
    public final Map<String, JSONObject> dialogues = new LinkedHashMap<>();
    public final List<JSONObject> messages = new ArrayList<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();       // by path, as handed out
    public final List<JSONObject> feedback = new ArrayList<>();
    public final List<JSONObject> thirds = new ArrayList<>();
    public JSONObject seed;
    private final Random random = new Random();
    private HttpServer http;
    private int nextId = 1;

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Api {
        Object handle(JSONObject body, JSONObject user);
    }

    public ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        for (JSONObject u : seed.getJSONArray("users").toJavaList(JSONObject.class)) {
            users.put(u.getString("phone"), u);
        }
        jobs.addAll(seed.getJSONArray("jobs").toJavaList(JSONObject.class));
        JSONObject filler = seed.getJSONObject("fillerJobs");
        JSONObject template = job(filler.getString("template"));
        for (int i = 1; i <= filler.getIntValue("count"); i++) {
            JSONObject copy = (JSONObject) template.clone();
            copy.put("id", "f" + i);
            copy.put("name", template.getString("name") + i);
            jobs.add(copy);
            JSONObject rel = (JSONObject) seed.getJSONObject("fillerRelations").clone();
            rel.put("jobId", copy.getString("id"));
            seed.getJSONArray("relations").add(rel);
        }
        for (JSONObject r : seed.getJSONArray("relations").toJavaList(JSONObject.class)) {
            r.put("rId", "r" + nextId++);
            relations.add(r);
        }
        for (JSONObject a : seed.getJSONArray("attendance").toJavaList(JSONObject.class)) {
            String date = day(new Date(System.currentTimeMillis() - a.getIntValue("daysAgo") * 86400000L));
            a.put("signDate", date);
            a.put("signTimeOrig", date + " " + a.getString("time"));
            a.put("signTime", a.getString("time").substring(0, 5));
            attendance.add(a);
        }
        List<String> pictures = new ArrayList<>();
        for (JSONObject j : jobs) {
            pictures.add(j.getString("jobTypeIcon"));
        }
        for (JSONObject b : seed.getJSONArray("banners").toJavaList(JSONObject.class)) {
            pictures.add(b.getString("menuIcon"));
        }
        for (JSONObject a : attendance) {
            if (a.getString("photo") != null) {
                pictures.addAll(java.util.Arrays.asList(a.getString("photo").split("\\|")));
            }
        }
        for (String picture : pictures) {
            files.put(picture, placeholder(new Color(picture.hashCode()), picture.endsWith(".png") ? "png" : "jpeg"));
        }
    }

    /** A plain picture in one colour and the given format, for each picture path that the seed names. */
    private static byte[] placeholder(Color color, String format) throws IOException {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 40, 30);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("API stand-in on http://127.0.0.1:" + port + " (apiBaseUrl), shell config on http://127.0.0.1:" + port + "/biz/getAppConfig");
    }

    // ---------------------------------------------------------------- routing

    private final Map<String, Api> apis = new LinkedHashMap<>();
    private final Map<String, Api> openApis = new LinkedHashMap<>();

    {
        openApis.put("/user/getValidateCode", this::sendCode);
        openApis.put("/user/register", this::register);
        openApis.put("/user/veryfyCodeLogin", this::codeLogin);
        openApis.put("/user/passwordLogin", this::passwordLogin);
        openApis.put("/user/resetPwd", this::resetPassword);
        openApis.put("/dict/menu/getList", (b, u) -> list(seed.getJSONArray("banners")));
        openApis.put("/dict/getDict", (b, u) -> list(seed.getJSONArray("jobTypes")));
        openApis.put("/parttime/info/getList", this::jobList);
        openApis.put("/parttime/info/search", this::jobList);
        openApis.put("/parttime/info/getNearby", this::jobList);
        apis.put("/user/refreshLogin", (b, u) -> session(u));
        apis.put("/user/paypassword/save", (b, u) -> {
            u.put("password", need(b, "password"));
            return null;
        });
        apis.put("/user/updateResume", (b, u) -> {
            b.keySet().removeAll(java.util.Arrays.asList("appCode", "token", "api_version"));
            u.getJSONObject("resume").putAll(b);
            return null;
        });
        apis.put("/user/getUserBaseInfo", this::resume);
        apis.put("/user/identification/save", (b, u) -> {
            JSONObject identification = new JSONObject();
            identification.put("name", need(b, "name"));
            identification.put("idCard", need(b, "idCard"));
            u.put("identification", identification);
            return null;
        });
        apis.put("/user/identification/getItem", (b, u) -> u.getJSONObject("identification"));
        apis.put("/parttime/relation/getJobList", this::myJobs);
        apis.put("/parttime/relation/changeRelationState", this::changeRelation);
        apis.put("/parttime/relation/smsSignIn", this::smsSignIn);
        apis.put("/parttime/attendance/getWorkingParttimes", this::workingJobs);
        apis.put("/parttime/attendance/checkRange", (b, u) -> {
            JSONObject data = new JSONObject();
            data.put("inRange", inRange(job(need(b, "parttimeId")), b));
            return data;
        });
        apis.put("/parttime/attendance/sign", this::sign);
        apis.put("/parttime/attendance/getAttendances", this::attendRecord);
        apis.put("/parttime/attendance/getAttendanceDates", this::attendDates);
        apis.put("/user/collect/saveCollect", this::collect);
        apis.put("/user/collect/delCollect", (b, u) -> {
            JSONObject c = collects.get(need(b, "collectId"));
            if (c == null || !c.getString("userId").equals(u.getString("userId"))) {
                throw new Refusal(10006, "收藏不存在");
            }
            collects.remove(b.getString("collectId"));
            return null;
        });
        apis.put("/im/getDialoguleId", this::dialogue);
        apis.put("/im/getListBydialogule", (b, u) -> {
            JSONObject d = myDialogue(b, u);
            JSONArray list = new JSONArray();
            for (JSONObject m : messages) {
                if (m.getString("dialogueId").equals(d.getString("dialogueId"))) {
                    list.add(m);
                }
            }
            return list(list);
        });
        apis.put("/im/sendMsg", (b, u) -> {
            JSONObject m = new JSONObject();
            m.put("dialogueId", myDialogue(b, u).getString("dialogueId"));
            m.put("content", need(b, "content"));
            m.put("sendUserId", u.getString("userId"));
            m.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            messages.add(m);
            return null;
        });
        apis.put("/push/addThird", (b, u) -> {
            JSONObject t = new JSONObject();
            t.put("userId", u.getString("userId"));
            t.put("thirdType", need(b, "thirdType"));
            t.put("thirdId", need(b, "thirdId"));
            thirds.add(t);
            return null;
        });
        apis.put("/question/feedbacksuggest/saveFeedbackSuggest", (b, u) -> {
            JSONObject f = new JSONObject();
            f.put("userId", u.getString("userId"));
            f.put("content", need(b, "content"));
            feedback.add(f);
            return null;
        });
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (files.containsKey(path)) {
            reply(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", files.get(path));
            return;
        }
        if (path.equals("/biz/getAppConfig")) {
            JSONObject config = new JSONObject();
            config.put("AppConfig", seed.getJSONObject("appConfig").toJSONString());
            reply(exchange, 200, "application/json", config.toJSONString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Api api = apis.containsKey(path) ? apis.get(path) : openApis.get(path);
        if (api == null && !path.equals("/commons/ctrl-http/uploadFile")) {
            reply(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            JSONObject user = userOf(exchange.getRequestHeaders().getFirst("token"));
            Object data;
            if (path.equals("/commons/ctrl-http/uploadFile")) {
                data = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body, need(user));
            } else {
                String text = new String(body, StandardCharsets.UTF_8);
                JSONObject json = text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
                if (user == null) {
                    user = userOf(json.getString("token"));
                }
                data = api.handle(json, apis.containsKey(path) ? need(user) : user);
            }
            answer.put("code", 0);
            answer.put("message", "操作成功");
            answer.put("data", data == null ? new JSONObject() : data);
        } catch (Refusal refusal) {
            answer.put("code", refusal.code);
            answer.put("message", refusal.getMessage());
        }
        reply(exchange, 200, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject userOf(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JSONObject u : users.values()) {
            if (token.equals(u.getString("token"))) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject need(JSONObject user) {
        if (user == null) {
            throw new Refusal(10004, "登录已失效，请重新登录");
        }
        return user;
    }

    private static String need(JSONObject body, String key) {
        String value = body.getString(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(10005, "缺少参数 " + key);
        }
        return value;
    }

    private JSONObject job(String id) {
        for (JSONObject j : jobs) {
            if (j.getString("id").equals(id)) {
                return j;
            }
        }
        throw new Refusal(10006, "兼职不存在");
    }

    private static JSONObject list(List<?> list) {
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double distanceTo(JSONObject job, JSONObject body) {
        return distance(job.getDoubleValue("latitude"), job.getDoubleValue("longitude"),
                body.getDoubleValue("latitude"), body.getDoubleValue("longitude"));
    }

    private static boolean inRange(JSONObject job, JSONObject body) {
        return distanceTo(job, body) <= job.getDoubleValue("radius");
    }

    private static JSONObject page(List<JSONObject> all, JSONObject body) {
        int index = Math.max(1, body.getIntValue("pageIndex"));
        int size = body.getIntValue("pageSize") > 0 ? body.getIntValue("pageSize") : 20;
        JSONObject data = list(new ArrayList<>(all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size))));
        data.put("page", Math.max(1, (all.size() + size - 1) / size));
        return data;
    }

    // ---------------------------------------------------------------- session

    private String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[SMS to " + phone + "] 您的验证码是 " + code);
        return code;
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new Refusal(10001, "验证码错误");
        }
        codes.remove(phone);
    }

    private JSONObject session(JSONObject user) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject data = new JSONObject();
        data.put("token", user.getString("token"));
        data.put("userId", user.getString("userId"));
        return data;
    }

    private JSONObject registered(String phone) {
        JSONObject user = users.get(phone);
        if (user == null) {
            throw new Refusal(10101, "该手机号未注册");
        }
        return user;
    }

    private Object sendCode(JSONObject body, JSONObject user) {
        String phone = need(body, "telephone");
        if ("1".equals(body.getString("type"))) {
            if (users.containsKey(phone)) {
                throw new Refusal(10002, "该手机号已注册");
            }
        } else {
            registered(phone);
        }
        newCode(phone);
        return null;
    }

    private Object register(JSONObject body, JSONObject user) {
        String phone = need(body, "telephone");
        if (users.containsKey(phone)) {
            throw new Refusal(10002, "该手机号已注册");
        }
        checkCode(phone, body.getString("verifyCode"));
        JSONObject u = new JSONObject();
        u.put("userId", UUID.randomUUID().toString());
        u.put("phone", phone);
        JSONObject resume = new JSONObject();
        resume.put("phone", phone);
        u.put("resume", resume);
        users.put(phone, u);
        return session(u);
    }

    private Object codeLogin(JSONObject body, JSONObject user) {
        JSONObject u = registered(need(body, "telephone"));
        checkCode(u.getString("phone"), body.getString("verifyCode"));
        return session(u);
    }

    private Object passwordLogin(JSONObject body, JSONObject user) {
        JSONObject u = registered(need(body, "telephone"));
        if (u.getString("password") == null || !u.getString("password").equals(body.getString("password"))) {
            throw new Refusal(10003, "手机号或密码错误");
        }
        return session(u);
    }

    private Object resetPassword(JSONObject body, JSONObject user) {
        JSONObject u = registered(need(body, "telephone"));
        checkCode(u.getString("phone"), body.getString("verifyCode"));
        u.put("password", need(body, "password"));
        return null;
    }

    private Object resume(JSONObject body, JSONObject user) {
        JSONObject resume = (JSONObject) user.getJSONObject("resume").clone();
        resume.put("userId", user.getString("userId"));
        return resume;
    }

    // ---------------------------------------------------------------- jobs

    private JSONObject jobItem(JSONObject job, JSONObject body) {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "name", "jobTypeIcon", "workArea", "workTime", "salary", "balanceType", "sourceType"}) {
            item.put(key, job.get(key));
        }
        if (body.getDoubleValue("latitude") != 0 || body.getDoubleValue("longitude") != 0) {
            item.put("distance", String.valueOf(Math.round(distanceTo(job, body))));
        }
        return item;
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || java.util.Arrays.asList(filter.split(",")).contains(value);
    }

    private Object jobList(JSONObject body, JSONObject user) {
        String special = body.getString("special");
        String identity = special == null || special.isEmpty() ? null : JSON.parseObject(special).getString("identity");
        String keyword = body.getString("keyword");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject job : jobs) {
            if (matches(body.getString("city"), job.getString("city")) && matches(body.getString("area"), job.getString("area"))
                    && matches(body.getString("jobType"), job.getString("jobType")) && matches(identity, job.getString("identity"))
                    && matches(body.getString("isLongTerm"), job.getString("isLongTerm"))
                    && (keyword == null || job.getString("name").contains(keyword) || job.getString("workArea").contains(keyword))) {
                found.add(job);
            }
        }
        if ("2".equals(body.getString("sort"))) {
            found.sort(Comparator.comparingDouble(j -> distanceTo(j, body)));
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject job : found) {
            items.add(jobItem(job, body));
        }
        return page(items, body);
    }

    private static final Map<String, String> STATUS = new LinkedHashMap<>();

    static {
        STATUS.put("0", "审核中");
        STATUS.put("1", "申请取消");
        STATUS.put("2", "未通过");
        STATUS.put("3", "进行中");
        STATUS.put("4", "已结束");
        STATUS.put("10", "提前下班");
    }

    private Object myJobs(JSONObject body, JSONObject user) {
        String type = body.getString("type");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject r : relations) {
            if (r.getString("userId").equals(user.getString("userId")) && ("0".equals(type) || r.getString("status").equals(type))) {
                JSONObject job = job(r.getString("jobId"));
                JSONObject item = new JSONObject();
                item.put("id", job.getString("id"));
                item.put("rId", r.getString("rId"));
                item.put("name", job.getString("name"));
                item.put("job_time", job.getString("workTime"));
                item.put("area", job.getString("workArea"));
                item.put("salary", job.getString("salary"));
                item.put("status", r.getString("status"));
                item.put("statusCn", STATUS.get(r.getString("status")));
                item.put("sourceType", job.getString("sourceType"));
                item.put("jobTypePic", job.getString("jobTypeIcon"));
                item.put("adminUserId", job.getString("adminUserId"));
                items.add(item);
            }
        }
        return page(items, body);
    }

    private JSONObject relation(JSONObject user, String field, String value) {
        for (JSONObject r : relations) {
            if (r.getString("userId").equals(user.getString("userId")) && r.getString(field).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** type "1" asks to cancel, "2" deletes, "3" ends the job early. */
    private Object changeRelation(JSONObject body, JSONObject user) {
        JSONObject r = relation(user, "rId", need(body, "rId"));
        if (r == null) {
            throw new Refusal(10006, "兼职不存在");
        }
        switch (need(body, "type")) {
            case "1":
                r.put("status", "1");
                break;
            case "2":
                relations.remove(r);
                break;
            case "3":
                r.put("status", "4");
                break;
            default:
                throw new Refusal(10005, "未知操作");
        }
        return null;
    }

    private Object smsSignIn(JSONObject body, JSONObject user) {
        String jobId = job(need(body, "parttimeId")).getString("id");
        if (relation(user, "jobId", jobId) != null) {
            throw new Refusal(10007, "您已报名该兼职");
        }
        JSONObject r = new JSONObject();
        r.put("rId", "r" + nextId++);
        r.put("userId", user.getString("userId"));
        r.put("jobId", jobId);
        r.put("status", "0");
        relations.add(r);
        return null;
    }

    // ---------------------------------------------------------------- attendance

    private Object workingJobs(JSONObject body, JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject r : relations) {
            if (r.getString("userId").equals(user.getString("userId")) && r.getString("status").equals("3")) {
                JSONObject item = new JSONObject();
                item.put("id", r.getString("jobId"));
                item.put("name", job(r.getString("jobId")).getString("name"));
                list.add(item);
            }
        }
        return list(list);
    }

    private List<JSONObject> records(JSONObject user, String jobId, String date) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : attendance) {
            if (a.getString("userId").equals(user.getString("userId")) && a.getString("jobId").equals(jobId)
                    && (date == null || a.getString("signDate").equals(date))) {
                list.add(a);
            }
        }
        return list;
    }

    /** The next step of the day must be signed: "1" on work, then "2" off work; in range, or offline with photos. */
    private Object sign(JSONObject body, JSONObject user) {
        JSONObject job = job(need(body, "parttimeId"));
        JSONObject r = relation(user, "jobId", job.getString("id"));
        if (r == null || !r.getString("status").equals("3")) {
            throw new Refusal(10008, "该兼职不在进行中");
        }
        Date now = new Date();
        List<JSONObject> today = records(user, job.getString("id"), day(now));
        if (today.size() >= 2 || !String.valueOf(today.size() + 1).equals(body.getString("signType"))) {
            throw new Refusal(10009, today.size() >= 2 ? "今日已完成打卡" : "打卡顺序有误");
        }
        String photo = body.getString("photo");
        boolean offline = photo != null && !photo.isEmpty();
        if (!offline && !inRange(job, body)) {
            throw new Refusal(10009, "不在考勤范围内");
        }
        if (offline && (body.getString("remark") == null || body.getString("remark").isEmpty())) {
            throw new Refusal(10005, "外勤打卡需要填写备注");
        }
        JSONObject a = new JSONObject();
        a.put("userId", user.getString("userId"));
        a.put("jobId", job.getString("id"));
        a.put("signDate", day(now));
        a.put("signType", body.getString("signType"));
        a.put("signState", offline ? "5" : "1");
        a.put("signTimeOrig", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        a.put("signTime", new SimpleDateFormat("HH:mm").format(now));
        a.put("photo", offline ? photo : "");
        a.put("remark", body.getString("remark"));
        a.put("latitude", body.getDoubleValue("latitude"));
        a.put("longitude", body.getDoubleValue("longitude"));
        attendance.add(a);
        JSONObject result = new JSONObject();
        result.put("signType", a.getString("signType"));
        result.put("signTime", a.getString("signTime"));
        return result;
    }

    private Object attendRecord(JSONObject body, JSONObject user) {
        JSONObject job = job(need(body, "parttimeId"));
        List<JSONObject> list = records(user, job.getString("id"), need(body, "signDate"));
        JSONObject data = list(list);
        data.put("signTimes", list.size());
        data.put("beginTime", job.getString("beginTime"));
        data.put("endTime", job.getString("endTime"));
        data.put("serverTimeMills", System.currentTimeMillis());
        int minutes = 0;
        if (list.size() == 2) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                minutes = (int) ((format.parse(list.get(1).getString("signTimeOrig")).getTime()
                        - format.parse(list.get(0).getString("signTimeOrig")).getTime()) / 60000);
            } catch (java.text.ParseException e) {
                throw new Refusal(10005, e.getMessage());
            }
        }
        data.put("workingMinutes", minutes);
        List<String> remarks = new ArrayList<>();
        for (JSONObject a : list) {
            if (a.getString("remark") != null && !a.getString("remark").isEmpty()) {
                remarks.add(a.getString("remark"));
            }
        }
        data.put("remarkConfirm", String.join("；", remarks));
        return data;
    }

    private Object attendDates(JSONObject body, JSONObject user) {
        JSONArray list = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject a : records(user, need(body, "parttimeId"), null)) {
            if (!seen.contains(a.getString("signDate"))) {
                seen.add(a.getString("signDate"));
                JSONObject item = new JSONObject();
                item.put("signDate", a.getString("signDate"));
                list.add(item);
            }
        }
        return list(list);
    }

    // ---------------------------------------------------------------- collect, chat, upload

    private Object collect(JSONObject body, JSONObject user) {
        String jobId = job(need(body, "parttimeId")).getString("id");
        for (Map.Entry<String, JSONObject> c : collects.entrySet()) {
            if (c.getValue().getString("userId").equals(user.getString("userId")) && c.getValue().getString("jobId").equals(jobId)) {
                throw new Refusal(10007, "已收藏");
            }
        }
        String id = "c" + nextId++;
        JSONObject c = new JSONObject();
        c.put("userId", user.getString("userId"));
        c.put("jobId", jobId);
        collects.put(id, c);
        JSONObject data = new JSONObject();
        data.put("collectId", id);
        return data;
    }

    private Object dialogue(JSONObject body, JSONObject user) {
        String receiver = need(body, "receiveUserId");
        JSONObject job = job(need(body, "parttimeId"));
        for (JSONObject d : dialogues.values()) {
            if (d.getString("userId").equals(user.getString("userId")) && d.getString("receiveUserId").equals(receiver)
                    && d.getString("parttimeId").equals(job.getString("id"))) {
                return d;
            }
        }
        JSONObject d = new JSONObject();
        d.put("dialogueId", "d" + nextId++);
        d.put("userId", user.getString("userId"));
        d.put("receiveUserId", receiver);
        d.put("parttimeId", job.getString("id"));
        d.put("title", job.getString("name"));
        dialogues.put(d.getString("dialogueId"), d);
        return d;
    }

    private JSONObject myDialogue(JSONObject body, JSONObject user) {
        JSONObject d = dialogues.get(need(body, "dialogueId"));
        if (d == null || !d.getString("userId").equals(user.getString("userId"))) {
            throw new Refusal(10006, "会话不存在");
        }
        return d;
    }

    /** Stores the first file part of a multipart form and answers its path on this server. */
    private Object upload(String contentType, byte[] body, JSONObject user) {
        if (contentType == null || !contentType.contains("boundary=")) {
            throw new Refusal(10005, "不是文件上传");
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("filename=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String fileName = part.substring(nameAt + 10, part.indexOf('"', nameAt + 10));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = "u" + nextId++ + (fileName.startsWith(".") ? fileName : "");
            files.put("/files/" + name, content.getBytes(StandardCharsets.ISO_8859_1));
            JSONObject data = new JSONObject();
            data.put("url", "/files/" + name);
            return data;
        }
        throw new Refusal(10005, "没有文件");
    }
}
