// Stand-in for the app's HTTP server (IApiService): answers POST /api/?method=... from the seed data
// and the ratings it stores, with the {"response":..} / {"error_response":..} envelopes, always HTTP 200.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Ratings, login tokens and group edits live only in this object's memory, and each start begins
 * again from the seed file.
 */
public class StubServer {

    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Data data;
    private final List<Data.Rating> ratings = new ArrayList<>();
    /** token -> teacher id */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> lastToken = new HashMap<>();
    private int nextRatingId = 1;
    private int nextGroupId = 1;

    /** A refusal, answered as error_response. */
    static class Refuse extends RuntimeException {
        final int code;

        Refuse(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Form and query fields. */
    static class P {
        final Map<String, List<String>> m = new HashMap<>();

        void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i));
                String v = i < 0 ? "" : dec(kv.substring(i + 1));
                m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        boolean has(String k) {
            return m.containsKey(k);
        }

        String s(String k) {
            List<String> l = m.get(k);
            return l == null || l.isEmpty() ? "" : l.get(0).trim();
        }

        int i(String k, int def) {
            String v = s(k);
            if (v.isEmpty()) return def;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        List<String> all(String k) {
            List<String> l = m.get(k);
            return l == null ? new ArrayList<>() : l;
        }
    }

    /** JSON body of rating.submitRating. */
    static class SubmitBody {
        List<String> student_ids;
        String student_name;
        String student_num;
        String student_token;
        int class_id;
        List<ScoreItem> rating_list;
        int classroom_pattern;
        String grade_id;
        String subject_id;
    }

    static class ScoreItem {
        int cid;
        int score;
    }

    private StubServer(int port, Data data) throws IOException {
        this.data = data;
        for (Data.Group g : data.groups) nextGroupId = Math.max(nextGroupId, num(g.id) + 1);
        for (Data.SeedRating s : data.ratings) {
            store(data.teacherById(s.teacher_id), data.student(s.student_id), data.indicator(s.cid), s.flowers, 2,
                    LocalDateTime.now().minusDays(s.days_ago));
        }
        // Listens on the loopback address only, so only processes on the same machine can reach
        // it, not devices elsewhere on a network.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- start API

    public static StubServer start(int port) throws IOException {
        return start(port, "stubs/server/seed.json");
    }

    public static StubServer start(int port, String seedPath) throws IOException {
        return new StubServer(port, Data.load(seedPath));
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        StubServer s = start(port, args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("stub server on " + s.baseUrl());
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized List<Data.Rating> ratings() {
        return ratings.stream().map(Data.Rating::copy).collect(Collectors.toList());
    }

    public synchronized Data.Rating addRating(String teacherId, String studentId, int cid, int flowers, LocalDateTime at) {
        return store(data.teacherById(teacherId), data.student(studentId), data.indicator(cid), flowers, 2, at).copy();
    }

    public synchronized List<Data.Group> groups() {
        return data.groups.stream().map(Data.Group::copy).collect(Collectors.toList());
    }

    public synchronized String password(String login) {
        Data.Teacher t = data.teacherByLogin(login);
        return t == null ? null : t.password;
    }

    public synchronized String tokenOf(String login) {
        return lastToken.get(login);
    }

    public synchronized void setVersion(String edition, int mustUpdate) {
        data.version.edition = edition;
        data.version.must_update = mustUpdate;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/api")) {
                P p = new P();
                p.parse(ex.getRequestURI().getRawQuery());
                byte[] body = readAll(ex.getRequestBody());
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                String text = new String(body, StandardCharsets.UTF_8);
                if (ct.contains("x-www-form-urlencoded")) p.parse(text);
                String header = ex.getRequestHeaders().getFirst("pingjiatoken");
                if (header != null && !p.has("pingjiatoken")) p.m.put("pingjiatoken", Collections.singletonList(header));
                Object out;
                synchronized (this) {
                    try {
                        out = env(api(p.s("method"), p, ct.contains("json") ? text : null, base));
                    } catch (Refuse r) {
                        out = m("error_response", m("code", r.code, "msg", r.getMessage()));
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/")) {
                // The body is file_size bytes of a repeating counting pattern, not a valid APK, so
                // an update download finishes but cannot be installed.
                byte[] apk = new byte[data.version.file_size];
                for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.startsWith("/icons/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", icon(path.contains("bad"), path.contains("_on")));
            } else if (path.startsWith("/h5/api/getStudentScore")) {
                P p = new P();
                p.parse(ex.getRequestURI().getRawQuery());
                send(ex, 200, "text/html; charset=utf-8", studentPage(p).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/h5/help/index")) {
                send(ex, 200, "text/html; charset=utf-8", HELP_PAGE.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * Icons are drawn on the fly as 48-pixel circles: grey when the path lacks "_on", red when it
     * contains "bad", orange otherwise, in place of real artwork.
     */
    private static byte[] icon(boolean bad, boolean on) {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(!on ? new Color(0xDDDDDD) : bad ? new Color(0xE5534B) : new Color(0xF5A623));
        g.fillOval(4, 4, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    /** The help page of the Me tab. */
    private static final String HELP_PAGE = "<html><head><meta charset=\"utf-8\"></head><body><h3>使用帮助</h3>"
            + "<p>课内评价：选择班级和科目，点指标后点学生（或小组）给分。</p>"
            + "<p>课后评价：按名单、小组、刷卡或扫码选中学生后选择指标评价。</p>"
            + "<p>评价记录：在记录中查看、修改或撤销已给的评价。</p></body></html>";

    private synchronized String studentPage(P p) {
        Data.Student s = data.student(p.s("student_id"));
        Data.Teacher t = data.teacherById(String.valueOf(tokens.get(p.s("pingjiatoken"))));
        if (s == null || t == null) return "<html><body><p>无法查看</p></body></html>";
        int sum = 0;
        for (Data.Rating r : ratings) if (r.student_id.equals(s.id) && r.teacher_id.equals(t.id)) sum += r.score;
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + s.name + "</h3><p>"
                + data.classOf(s.id).name + "</p><p>总分：" + sum + "</p></body></html>";
    }

    // ---------------------------------------------------------------- helpers

    @SuppressWarnings("unchecked")
    private static Map<String, Object> env(Object response) {
        Map<String, Object> r = (Map<String, Object>) response;
        Map<String, Object> full = new LinkedHashMap<>();
        full.put("code", 0);
        full.put("msg", "ok");
        full.putAll(r);
        return m("response", full);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String signed(int n) {
        return n > 0 ? "+" + n : String.valueOf(n);
    }

    /** Page of a list (page from 1) and its page_flag: the next page, or -1 on the last. */
    private static Object[] page(List<?> all, int page) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        List<?> part = from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
        return new Object[]{part, to >= all.size() ? -1 : Math.max(page, 1) + 1};
    }

    private Data.Teacher auth(P p) {
        String id = tokens.get(p.s("pingjiatoken"));
        Data.Teacher t = id == null ? null : data.teacherById(id);
        if (t == null) throw new Refuse(401, "登录已失效，请重新登录");
        return t;
    }

    private static boolean can(Data.Teacher t, int type) {
        return type == 1 ? t.pingjia_type != 2 : t.pingjia_type != 1;
    }

    private List<Data.Clazz> classesOf(Data.Teacher t) {
        List<Data.Clazz> r = new ArrayList<>();
        for (int id : t.class_ids) if (data.clazz(id) != null) r.add(data.clazz(id));
        return r;
    }

    private Data.Clazz myClass(Data.Teacher t, int classId) {
        if (!t.class_ids.contains(classId) || data.clazz(classId) == null) throw new Refuse(1002, "无权查看该班级");
        return data.clazz(classId);
    }

    private List<Data.Student> studentsOf(List<Data.Clazz> cs) {
        List<Data.Student> r = new ArrayList<>();
        for (Data.Clazz c : cs) r.addAll(c.students);
        return r;
    }

    /** Indicators the teacher may use: subject ones of his subjects, moral ones if allowed. */
    private List<Data.Indicator> indicatorsOf(Data.Teacher t) {
        List<Data.Indicator> r = new ArrayList<>();
        for (Data.Indicator i : data.indicators) {
            Data.Unit u = data.unit(i.unit_id);
            if (u == null || !can(t, u.type)) continue;
            if (u.type == 1 && !t.subject_ids.contains(u.subject_id)) continue;
            r.add(i);
        }
        return r;
    }

    private List<Data.Rating> select(Predicate<Data.Rating> f) {
        return ratings.stream().filter(f).collect(Collectors.toList());
    }

    private static int sum(List<Data.Rating> l) {
        return l.stream().mapToInt(r -> r.score).sum();
    }

    // Date ranges [from, to) by each call family's day_type codes; null = all time.

    private static LocalDate today() {
        return LocalDate.now();
    }

    /** Current term (back 0) or an earlier one: half years starting Feb 15 and Aug 15. */
    private static LocalDate[] term(int back) {
        LocalDate t = today();
        LocalDate start = LocalDate.of(t.getYear(), 8, 15);
        if (start.isAfter(t)) start = LocalDate.of(t.getYear(), 2, 15);
        if (start.isAfter(t)) start = LocalDate.of(t.getYear() - 1, 8, 15);
        start = start.minusMonths(6L * back);
        return new LocalDate[]{start, start.plusMonths(6)};
    }

    private static LocalDate[] week(int back) {
        LocalDate s = today().with(DayOfWeek.MONDAY).minusWeeks(back);
        return new LocalDate[]{s, s.plusWeeks(1)};
    }

    private static LocalDate[] month() {
        LocalDate s = today().withDayOfMonth(1);
        return new LocalDate[]{s, s.plusMonths(1)};
    }

    /** rating.ratingList: -1 all, -2 today, -3 this week, -4 last week, -5 this month. */
    private static LocalDate[] recordRange(int code) {
        switch (code) {
            case -2: return new LocalDate[]{today(), today().plusDays(1)};
            case -3: return week(0);
            case -4: return week(1);
            case -5: return month();
            default: return null;
        }
    }

    /** teacher.followstudent / rating_day_type: -1 term, -2 month, -3 week. */
    private static LocalDate[] followRange(int code) {
        return code == -2 ? month() : code == -3 ? week(0) : term(0);
    }

    /** statistics.*: -1 term, -2 week, -3 month. */
    private static LocalDate[] statRange(int code) {
        return code == -2 ? week(0) : code == -3 ? month() : term(0);
    }

    /** term_info day_type: -1 current term, -2 the one before, and so on. */
    private static LocalDate[] termRange(int code) {
        return term(Math.max(0, -code - 1));
    }

    private static boolean in(Data.Rating r, LocalDate[] range) {
        if (range == null) return true;
        LocalDate d = r.at.toLocalDate();
        return !d.isBefore(range[0]) && d.isBefore(range[1]);
    }

    /** Points left this week for a type, -1 unlimited. */
    private int remain(Data.Teacher t, int type) {
        int limit = type == 1 ? t.subject_limit : t.moral_limit;
        if (limit < 0) return -1;
        LocalDate[] w = week(0);
        int used = select(r -> r.teacher_id.equals(t.id) && r.type == type && in(r, w))
                .stream().mapToInt(r -> Math.abs(r.score)).sum();
        return Math.max(0, limit - used);
    }

    private Data.Rating store(Data.Teacher t, Data.Student s, Data.Indicator ind, int flowers, int pattern, LocalDateTime at) {
        Data.Unit u = data.unit(ind.unit_id);
        Data.Rating r = new Data.Rating();
        r.id = String.valueOf(nextRatingId++);
        r.teacher_id = t.id;
        r.student_id = s.id;
        r.class_id = data.classOf(s.id).id;
        r.cid = ind.cid;
        r.type = u.type;
        r.subject_id = u.type == 1 ? u.subject_id : 0;
        r.unit_id = u.id;
        r.score = ind.is_bad == 1 ? -flowers : flowers;
        r.classroom_pattern = pattern;
        r.at = at;
        ratings.add(r);
        return r;
    }

    private String iconUrl(String base, Data.Indicator i, boolean on) {
        return i.icon == null || i.icon.isEmpty() ? "" : base + "icons/" + i.icon + (on ? "_on.png" : "_off.png");
    }

    /** Login subjects and report subject filter: "全部" first, then the teacher's, then 德育. */
    private List<Object> subjectList(Data.Teacher t, int allId) {
        List<Object> l = new ArrayList<>();
        l.add(m("subject_id", allId, "subject_name", "全部"));
        if (can(t, 1)) for (int id : t.subject_ids) l.add(m("subject_id", id, "subject_name", data.subjectName(id)));
        if (can(t, 2)) l.add(m("subject_id", 0, "subject_name", "德育"));
        return l;
    }

    /** Subject ids for the evaluation-detail screens (0 = moral). */
    private List<Integer> detailSubjects(Data.Teacher t) {
        List<Integer> l = new ArrayList<>();
        if (can(t, 1)) l.addAll(t.subject_ids);
        if (can(t, 2)) l.add(0);
        return l;
    }

    private Map<String, Object> recordItem(Data.Rating r, String base) {
        Data.Indicator i = data.indicator(r.cid);
        Data.Student s = data.student(r.student_id);
        return m("rating_id", r.id, "type", r.type, "classroom_pattern", r.classroom_pattern,
                "score", signed(r.score), "image", iconUrl(base, i, true),
                "rating_name", i.name, "category_name", i.point, "student_name", s.name,
                "date", r.at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
                "time", r.at.format(DateTimeFormatter.ofPattern("HH:mm")));
    }

    private Map<String, Object> records(List<Data.Rating> list, int page, String base) {
        list.sort(Comparator.comparing((Data.Rating r) -> r.at).thenComparing(r -> num(r.id)).reversed());
        Object[] pg = page(list, page);
        List<Object> items = new ArrayList<>();
        for (Object o : (List<?>) pg[0]) items.add(recordItem((Data.Rating) o, base));
        return m("page_flag", pg[1], "rating_list", items);
    }

    private List<Object> groupItems(List<Data.Group> gs) {
        List<Object> l = new ArrayList<>();
        for (Data.Group g : gs) {
            l.add(m("group_id", g.id, "group_name", g.name, "member_num", g.student_ids.size(), "portrait", ""));
        }
        return l;
    }

    private Map<String, Object> studentItem(Data.Teacher t, Data.Student s) {
        Data.Clazz c = data.classOf(s.id);
        List<Data.Group> gs = data.groups.stream()
                .filter(g -> g.teacher_id.equals(t.id) && g.student_ids.contains(s.id)).collect(Collectors.toList());
        return m("student_id", s.id, "student_name", s.name, "student_num", s.num,
                "class_id", String.valueOf(c.id), "portrait", "", "group_list", groupItems(gs));
    }

    /** Ranks by value, highest first; equal values share a rank. */
    private static <T> Map<T, Integer> ranks(Map<T, Integer> values) {
        List<Integer> sorted = new ArrayList<>(values.values());
        sorted.sort(Collections.reverseOrder());
        Map<T, Integer> r = new HashMap<>();
        for (Map.Entry<T, Integer> e : values.entrySet()) r.put(e.getKey(), sorted.indexOf(e.getValue()) + 1);
        return r;
    }

    /** Finds a student from the fields sent (id, name + number, or QR token); null when none sent. */
    private Data.Student findStudent(Data.Teacher t, String id, String name, String numb, String token) {
        Data.Student found = null;
        boolean asked = false;
        for (Data.Student s : studentsOf(classesOf(t))) {
            if (id != null && !id.isEmpty()) {
                asked = true;
                if (s.id.equals(id)) found = s;
            } else if (token != null && !token.isEmpty()) {
                asked = true;
                if (token.equals(s.token)) found = s;
            } else if (numb != null && !numb.isEmpty()) {
                asked = true;
                if (s.num.equals(numb) && (name == null || name.isEmpty() || s.name.equals(name))) found = s;
            }
        }
        if (asked && found == null) throw new Refuse(1003, "未找到该学生");
        return found;
    }

    // ---------------------------------------------------------------- the calls

    private Object api(String method, P p, String json, String base) {
        if (method.equals("user.login")) return login(p);
        if (method.equals("user.getVersion")) {
            Data.Version v = data.version;
            return m("edition", v.edition, "url", base + "download/" + v.file_name,
                    "description", v.description, "must_update", v.must_update);
        }
        Data.Teacher t = auth(p);
        switch (method) {
            case "user.changePwd": return changePwd(t, p);
            case "user.myClassList": return myClassList(t);
            case "user.classStudentList": return classStudentList(t, p);
            case "teacher.index": return index(t);
            case "teacher.followstudent": return followStudent(t, p);
            case "teacher.ratingByStudentRating": return studentRatings(t, p, base);
            case "teacher.ratingOrderList": return ratingOrderList(t, p);
            case "teacher.moreRatingByClassList": return moreRatingByClass(t, p);
            case "teacher.ratingByStudentList": return ratingByStudentList(t, p);
            case "teacher.termSubjectList": return termSubjectList(t);
            case "teacher.ratingByClassList": return ratingByClassList(t, p);
            case "teacher.ratingByUnitList": return ratingByUnitList(t, p);
            case "teacher.ratingByPointList": return ratingByPointList(t, p);
            case "teacher.studentSearch": return studentSearch(t, p, base);
            case "group.groupList": return groupList(t, p);
            case "group.showGroup": return showGroup(t, p);
            case "group.changeGroup": return changeGroup(t, p);
            case "group.delGroup": return delGroup(t, p);
            case "category.categoryList": return categoryList(t, p, base);
            case "category.subjectUnit": return subjectUnit(t, p);
            case "rating.submitRating": return submitRating(t, json);
            case "rating.ratingList": return ratingList(t, p, base);
            case "rating.editRating": return editRating(t, p);
            case "rating.revokeRating": return revokeRating(t, p);
            case "statistics.allScore": return allScore(t);
            case "statistics.classTrendSearch": return classTrend(t, p);
            case "statistics.myClass": return statMyClass(t, p);
            case "statistics.myStudent": return statMyStudent(t, p);
            case "statistics.ratingInfo": return statRatingInfo(t, p);
            case "statistics.myCategory": return statMyCategory(t, p);
            default: throw new Refuse(404, "未知的接口");
        }
    }

    private Object login(P p) {
        Data.Teacher t = data.teacherByLogin(p.s("teacher_name"));
        if (t == null || !t.password.equals(p.s("password"))) throw new Refuse(1001, "用户名或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, t.id);
        lastToken.put(t.login, token);
        return m("pingjiatoken", token, "teacher_name", t.real_name, "pingjia_type", t.pingjia_type,
                "teacher_id", t.id, "subjects", subjectList(t, -1));
    }

    private Object changePwd(Data.Teacher t, P p) {
        if (!t.password.equals(p.s("old_pwd"))) throw new Refuse(1004, "原密码错误");
        if (p.s("new_pwd").isEmpty()) throw new Refuse(1005, "新密码不能为空");
        if (!p.s("new_pwd").equals(p.s("renew_pwd"))) throw new Refuse(1006, "两次输入的新密码不一致");
        t.password = p.s("new_pwd");
        return m("msg", "密码修改成功");
    }

    private Object myClassList(Data.Teacher t) {
        LocalDate[] term = term(0);
        List<Object> l = new ArrayList<>();
        for (Data.Clazz c : classesOf(t)) {
            List<Data.Rating> mine = select(r -> r.teacher_id.equals(t.id) && r.class_id == c.id && in(r, term));
            l.add(m("class_id", c.id, "class_name", c.name, "member_num", c.students.size(),
                    "subject_num", String.valueOf(sum(select(r -> mine.contains(r) && r.type == 1))),
                    "moral_num", String.valueOf(sum(select(r -> mine.contains(r) && r.type == 2))),
                    "class_portrait", ""));
        }
        return m("class_member", l);
    }

    private Object classStudentList(Data.Teacher t, P p) {
        Data.Clazz c = myClass(t, p.i("class_id", 0));
        List<Object> l = new ArrayList<>();
        for (Data.Student s : c.students) l.add(studentItem(t, s));
        return m("student_member", l);
    }

    private Object index(Data.Teacher t) {
        LocalDate[] term = term(0);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Data.Teacher x : data.teachers) counts.put(x.id, select(r -> r.teacher_id.equals(x.id) && in(r, term)).size());
        Map<String, Integer> rank = ranks(counts);
        List<Data.Teacher> sorted = new ArrayList<>(data.teachers);
        sorted.sort(Comparator.comparing((Data.Teacher x) -> -counts.get(x.id)));
        List<Object> top = new ArrayList<>();
        for (Data.Teacher x : sorted.subList(0, Math.min(3, sorted.size()))) {
            top.add(m("teacher_id", x.id, "real_name", x.real_name, "rating_num", counts.get(x.id)));
        }
        List<Data.Student> all = studentsOf(classesOf(t));
        List<Object> follow = new ArrayList<>();
        String[] names = {"本学期", "本月", "本周"};
        for (int code = -1; code >= -3; code--) {
            LocalDate[] range = followRange(code);
            Set<String> rated = select(r -> r.teacher_id.equals(t.id) && in(r, range)).stream()
                    .map(r -> r.student_id).collect(Collectors.toSet());
            int f = (int) all.stream().filter(s -> rated.contains(s.id)).count();
            follow.add(m("date_name", names[-code - 1], "type", code, "follow_count", f, "unfollow_count", all.size() - f));
        }
        return m("app_rank_flag", top.isEmpty() ? 0 : 1, "app_rank_name", "本学期评价次数", "font_rank", top,
                "my_rank", m("rank_num", rank.get(t.id), "rating_num", counts.get(t.id)), "follow_unfollow", follow);
    }

    private Object followStudent(Data.Teacher t, P p) {
        LocalDate[] range = followRange(p.i("day_type", -1));
        boolean rated = p.i("follow_flag", 1) == 1;
        int sort = p.i("rating_type", 2);
        List<Object[]> rows = new ArrayList<>();
        for (Data.Clazz c : classesOf(t)) {
            for (Data.Student s : c.students) {
                List<Data.Rating> l = select(r -> r.teacher_id.equals(t.id) && r.student_id.equals(s.id) && in(r, range));
                if (l.isEmpty() == rated) continue;
                rows.add(new Object[]{s, c, sum(l)});
            }
        }
        if (sort == 1) rows.sort(Comparator.comparing(o -> (Integer) o[2]));
        else if (sort == 2) rows.sort(Comparator.comparing(o -> -(Integer) o[2]));
        List<Object> l = new ArrayList<>();
        for (Object[] o : rows) {
            Data.Student s = (Data.Student) o[0];
            l.add(m("student_id", s.id, "student_name", s.name, "grade_class_name", ((Data.Clazz) o[1]).name,
                    "rating_num", String.valueOf(o[2])));
        }
        return m("student_info", l);
    }

    private Object studentRatings(Data.Teacher t, P p, String base) {
        String sid = p.s("student_id");
        int cid = p.i("cid", 0);
        LocalDate[] r1 = p.has("rating_day_type") ? followRange(p.i("rating_day_type", -1)) : null;
        LocalDate[] r2 = p.has("day_type") ? termRange(p.i("day_type", -1)) : null;
        return records(select(r -> r.teacher_id.equals(t.id) && r.student_id.equals(sid)
                && (cid == 0 || r.cid == cid) && in(r, r1) && in(r, r2)), p.i("page", 1), base);
    }

    private Object ratingOrderList(Data.Teacher t, P p) {
        LocalDate[] term = term(0);
        List<Object[]> rows = new ArrayList<>();
        for (Data.Indicator i : indicatorsOf(t)) {
            rows.add(new Object[]{i, select(r -> r.teacher_id.equals(t.id) && r.cid == i.cid && in(r, term)).size()});
        }
        boolean asc = p.i("type", 2) == 1;
        rows.sort(Comparator.comparing(o -> asc ? (Integer) o[1] : -(Integer) o[1]));
        Object[] pg = page(rows, p.i("page", 1));
        List<Object> l = new ArrayList<>();
        for (Object o : (List<?>) pg[0]) {
            Data.Indicator i = (Data.Indicator) ((Object[]) o)[0];
            l.add(m("cid", String.valueOf(i.cid), "category_name", i.point, "rating_name", i.name,
                    "sum", String.valueOf(((Object[]) o)[1])));
        }
        return m("page_flag", String.valueOf(pg[1]), "rating_list", l);
    }

    private Object moreRatingByClass(Data.Teacher t, P p) {
        int cid = p.i("cid", 0);
        LocalDate[] term = term(0);
        List<Object> l = new ArrayList<>();
        int all = 0;
        for (Data.Clazz c : classesOf(t)) {
            int n = select(r -> r.teacher_id.equals(t.id) && r.cid == cid && r.class_id == c.id && in(r, term)).size();
            all += n;
            l.add(m("class_id", String.valueOf(c.id), "grade_class_name", c.name, "rating_num", String.valueOf(n)));
        }
        return m("all_rating_num", all, "class_rating", l);
    }

    private Object ratingByStudentList(Data.Teacher t, P p) {
        LocalDate[] range = termRange(p.i("day_type", -1));
        int cid = p.i("cid", 0);
        Data.Clazz c = myClass(t, p.i("class_id", 0));
        List<Object> l = new ArrayList<>();
        for (Data.Student s : c.students) {
            List<Data.Rating> rs = select(r -> r.teacher_id.equals(t.id) && r.student_id.equals(s.id)
                    && r.cid == cid && in(r, range));
            if (rs.isEmpty()) continue;
            Map<String, Object> item = studentItem(t, s);
            item.put("point", signed(sum(rs)));
            l.add(item);
        }
        return m("student_member", l);
    }

    private Object termSubjectList(Data.Teacher t) {
        List<Object> subjects = new ArrayList<>();
        for (int id : detailSubjects(t)) subjects.add(m("subject_id", String.valueOf(id), "subject_name", data.subjectName(id)));
        List<Object> l = new ArrayList<>();
        for (Data.Term term : data.terms) {
            l.add(m("day_type", term.day_type, "semester_name", term.semester_name, "subject_info", subjects));
        }
        return m("term_info", l);
    }

    private String termName(int dayType) {
        for (Data.Term term : data.terms) if (term.day_type == dayType) return term.semester_name;
        return "";
    }

    private Object ratingByClassList(Data.Teacher t, P p) {
        int dayType = p.i("day_type", -1);
        LocalDate[] range = termRange(dayType);
        List<Integer> subjects = detailSubjects(t);
        int sid = p.s("subject_id").isEmpty() ? (subjects.isEmpty() ? 0 : subjects.get(0)) : p.i("subject_id", 0);
        List<Object> l = new ArrayList<>();
        for (Data.Clazz c : classesOf(t)) {
            int n = select(r -> r.teacher_id.equals(t.id) && r.class_id == c.id && r.subject_id == sid && in(r, range)).size();
            l.add(m("class_id", String.valueOf(c.id), "grade_class_name", c.name, "rating_num", String.valueOf(n)));
        }
        boolean units = data.level(sid == 0 ? 2 : 1) >= 5;
        return m("term_subject_info", termName(dayType) + " " + data.subjectName(sid), "subject_id", String.valueOf(sid),
                "is_unit_flag", units ? "1" : "0", "class_rating", l);
    }

    /** Units of a subject (0 = moral) usable in a class: subject units of the class grade. */
    private List<Data.Unit> unitsFor(int subjectId, Data.Clazz c) {
        List<Data.Unit> l = new ArrayList<>();
        for (Data.Unit u : data.units) {
            if (subjectId == 0 ? u.type == 2 : (u.type == 1 && u.subject_id == subjectId && (c == null || u.grade_id == c.grade_id))) l.add(u);
        }
        return l;
    }

    private Object ratingByUnitList(Data.Teacher t, P p) {
        LocalDate[] range = termRange(p.i("day_type", -1));
        int sid = p.i("subject_id", 0);
        Data.Clazz c = myClass(t, p.i("class_id", 0));
        List<Object> l = new ArrayList<>();
        for (Data.Unit u : unitsFor(sid, c)) {
            int n = select(r -> r.teacher_id.equals(t.id) && r.class_id == c.id && r.unit_id.equals(u.id) && in(r, range)).size();
            l.add(m("unit_id", u.id, "unit_name", u.name, "rating_num", String.valueOf(n)));
        }
        return m("unit_rating", l);
    }

    private Object ratingByPointList(Data.Teacher t, P p) {
        LocalDate[] range = termRange(p.i("day_type", -1));
        int sid = p.i("subject_id", 0);
        String unitId = p.s("unit_id");
        Data.Clazz c = myClass(t, p.i("class_id", 0));
        Set<String> unitIds = new HashSet<>();
        if (!unitId.isEmpty()) unitIds.add(unitId);
        else for (Data.Unit u : unitsFor(sid, c)) unitIds.add(u.id);
        List<Object[]> rows = new ArrayList<>();
        for (Data.Indicator i : data.indicators) {
            if (!unitIds.contains(i.unit_id)) continue;
            rows.add(new Object[]{i, select(r -> r.teacher_id.equals(t.id) && r.class_id == c.id && r.cid == i.cid && in(r, range)).size()});
        }
        rows.sort(Comparator.comparing(o -> -(Integer) o[1]));
        List<Object> l = new ArrayList<>();
        for (Object[] o : rows) {
            Data.Indicator i = (Data.Indicator) o[0];
            l.add(m("cid", String.valueOf(i.cid), "category_name", i.point, "rating_name", i.name, "sum", String.valueOf(o[1])));
        }
        return m("rating_list", l);
    }

    private Object studentSearch(Data.Teacher t, P p, String base) {
        String k = p.s("keyword");
        String token = p.s("pingjiatoken");
        List<Object> students = new ArrayList<>();
        for (Data.Clazz c : classesOf(t)) {
            for (Data.Student s : c.students) {
                if (!s.name.contains(k) && !s.num.contains(k)) continue;
                students.add(m("student_id", s.id, "student_name", s.name, "class_id", String.valueOf(c.id),
                        "grade_class_name", c.name,
                        "url", base + "h5/api/getStudentScore?student_id=" + s.id + "&pingjiatoken=" + token));
            }
        }
        LocalDate[] term = term(0);
        List<Object> inds = new ArrayList<>();
        for (Data.Indicator i : indicatorsOf(t)) {
            if (!i.name.contains(k) && !i.point.contains(k)) continue;
            int n = select(r -> r.teacher_id.equals(t.id) && r.cid == i.cid && in(r, term)).size();
            inds.add(m("cid", String.valueOf(i.cid), "category_name", i.point, "rating_name", i.name, "rating_num", String.valueOf(n)));
        }
        return m("student_info", students, "category_info", inds);
    }

    private Object groupList(Data.Teacher t, P p) {
        int cid = myClass(t, p.i("class_id", 0)).id;
        return m("group_list", groupItems(data.groups.stream()
                .filter(g -> g.teacher_id.equals(t.id) && g.class_id == cid).collect(Collectors.toList())));
    }

    private Data.Group myGroup(Data.Teacher t, String id) {
        Data.Group g = data.group(id);
        if (g == null || !g.teacher_id.equals(t.id)) throw new Refuse(1007, "小组不存在");
        return g;
    }

    private Object showGroup(Data.Teacher t, P p) {
        Data.Group g = myGroup(t, p.s("group_id"));
        List<Object> l = new ArrayList<>();
        for (String id : g.student_ids) if (data.student(id) != null) l.add(studentItem(t, data.student(id)));
        return m("student_member", l);
    }

    private Object changeGroup(Data.Teacher t, P p) {
        Data.Clazz c = myClass(t, p.i("class_id", 0));
        String name = p.s("group_name");
        if (name.isEmpty()) throw new Refuse(1008, "请输入小组名称");
        List<String> ids = new ArrayList<>();
        for (String id : p.all("student_ids[]")) if (!id.isEmpty() && !ids.contains(id)) ids.add(id);
        if (ids.isEmpty()) throw new Refuse(1009, "请选择小组成员");
        for (String id : ids) {
            Data.Clazz sc = data.classOf(id);
            if (sc == null || sc.id != c.id) throw new Refuse(1003, "未找到该学生");
        }
        String gid = p.s("group_id");
        Data.Group g = gid.isEmpty() ? null : myGroup(t, gid);
        for (Data.Group o : data.groups) {
            if (o != g && o.teacher_id.equals(t.id) && o.class_id == c.id && o.name.equals(name)) {
                throw new Refuse(1010, "小组名称已存在");
            }
        }
        if (g == null) {
            g = new Data.Group();
            g.id = String.valueOf(nextGroupId++);
            g.teacher_id = t.id;
            g.class_id = c.id;
            data.groups.add(g);
        }
        g.name = name;
        g.student_ids = ids;
        return m("group_id", g.id);
    }

    private Object delGroup(Data.Teacher t, P p) {
        data.groups.remove(myGroup(t, p.s("group_id")));
        return m();
    }

    private Object categoryList(Data.Teacher t, P p, String base) {
        int type = p.i("type", 1);
        if (!can(t, type)) throw new Refuse(1011, "您没有该类评价的权限");
        Data.Student st = findStudent(t, p.s("student_id"), p.s("student_name"), p.s("student_num"), p.s("student_token"));
        Data.Clazz c = st != null ? data.classOf(st.id) : data.clazz(p.i("class_id", 0));
        int level = data.level(type);
        List<Data.Unit> candidates = new ArrayList<>();
        for (Data.Unit u : data.units) {
            if (u.type == type && (type == 2 || t.subject_ids.contains(u.subject_id))) candidates.add(u);
        }
        Map<String, Object> r = m("is_delete_flag", 0, "level", level, "unit_name", "", "cycle_name", data.cycle_name,
                "subject_remain", remain(t, 1), "moral_remain", String.valueOf(remain(t, 2)),
                "unit_id", "", "grade_id", "", "subject_id", "",
                "student_id", st == null ? "" : st.id, "student_name", st == null ? "" : st.name);
        List<Data.Unit> chosen = new ArrayList<>();
        if (level >= 5) {
            String uid = p.s(type == 1 ? "unit_id" : "moral_unit_id");
            Data.Unit u = null;
            if (!uid.isEmpty()) {
                for (Data.Unit x : candidates) if (x.id.equals(uid)) u = x;
                if (u == null) {
                    r.put("is_delete_flag", 1);
                    r.put("point_list", new ArrayList<>());
                    return r;
                }
            } else {
                u = pick(candidates, p, c);
            }
            if (u != null) {
                chosen.add(u);
                r.put("unit_id", u.id);
                r.put("grade_id", String.valueOf(u.grade_id));
                r.put("subject_id", String.valueOf(u.subject_id));
                r.put("unit_name", u.name);
            }
        } else if (level >= 3) {
            Data.Unit first = pick(candidates, p, c);
            if (first != null) {
                for (Data.Unit x : candidates) if (x.grade_id == first.grade_id && x.subject_id == first.subject_id) chosen.add(x);
                r.put("grade_id", String.valueOf(first.grade_id));
                r.put("subject_id", String.valueOf(first.subject_id));
                r.put("unit_name", type == 2 ? "德育指标" : data.gradeName(first.grade_id) + data.subjectName(first.subject_id));
            }
        } else {
            chosen.addAll(candidates);
            r.put("unit_name", type == 2 ? "德育指标" : "全部指标");
        }
        Map<String, List<Object>> points = new LinkedHashMap<>();
        for (Data.Unit u : chosen) {
            for (Data.Indicator i : data.indicators) {
                if (!i.unit_id.equals(u.id)) continue;
                points.computeIfAbsent(i.point, x -> new ArrayList<>()).add(m("cid", i.cid, "name", i.name, "isBad", i.is_bad,
                        "score_icon", iconUrl(base, i, true), "bg_icon", iconUrl(base, i, false)));
            }
        }
        List<Object> pl = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : points.entrySet()) pl.add(m("name", e.getKey(), "category_list", e.getValue()));
        r.put("point_list", pl);
        return r;
    }

    /** First unit matching the grade/subject sent, else the class grade, else any. */
    private static Data.Unit pick(List<Data.Unit> units, P p, Data.Clazz c) {
        int g = p.i("grade_id", 0), s = p.i("subject_id", 0);
        for (Data.Unit u : units) if (g != 0 && s != 0 && u.grade_id == g && u.subject_id == s) return u;
        for (Data.Unit u : units) if (c != null && u.grade_id == c.grade_id) return u;
        return units.isEmpty() ? null : units.get(0);
    }

    private Object subjectUnit(Data.Teacher t, P p) {
        int type = p.i("type", 1);
        if (!can(t, type)) throw new Refuse(1011, "您没有该类评价的权限");
        Map<String, Map<String, Object>> entries = new LinkedHashMap<>();
        for (Data.Unit u : data.units) {
            if (u.type != type || (type == 1 && !t.subject_ids.contains(u.subject_id))) continue;
            String key = u.grade_id + "-" + u.subject_id;
            Map<String, Object> e = entries.computeIfAbsent(key, k -> m("grade_id", String.valueOf(u.grade_id),
                    "subject_id", String.valueOf(u.subject_id),
                    "subject_name", type == 2 ? "德育" : data.gradeName(u.grade_id) + data.subjectName(u.subject_id),
                    "unit_list", new ArrayList<>()));
            @SuppressWarnings("unchecked") List<Object> ul = (List<Object>) e.get("unit_list");
            ul.add(m("unit_id", u.id, "unit_name", u.name));
        }
        return m("subject_unit", new ArrayList<>(entries.values()));
    }

    private Object submitRating(Data.Teacher t, String json) {
        SubmitBody b = json == null ? null : GSON.fromJson(json, SubmitBody.class);
        if (b == null || b.rating_list == null || b.rating_list.isEmpty()) throw new Refuse(1012, "请先选择评价绩点后提交");
        List<Data.Student> targets = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if (b.student_ids != null) for (String id : b.student_ids) if (id != null && !id.isEmpty()) ids.add(id);
        if (b.class_id > 0 && b.student_ids == null) {
            targets.addAll(myClass(t, b.class_id).students);
        } else if (!ids.isEmpty()) {
            for (String id : ids) targets.add(findStudent(t, id, null, null, null));
        } else {
            Data.Student s = findStudent(t, null, b.student_name, b.student_num, b.student_token);
            if (s == null) throw new Refuse(1013, "请选择评价的学生");
            targets.add(s);
        }
        int[] cost = new int[3];
        List<Data.Indicator> inds = new ArrayList<>();
        for (ScoreItem si : b.rating_list) {
            Data.Indicator i = data.indicator(si.cid);
            if (i == null || !indicatorsOf(t).contains(i)) throw new Refuse(1014, "评价指标不存在或无权使用");
            if (si.score < 1 || si.score > 4) throw new Refuse(1015, "评价分值无效");
            inds.add(i);
            cost[data.unit(i.unit_id).type] += si.score * targets.size();
        }
        for (int type = 1; type <= 2; type++) {
            int left = remain(t, type);
            if (cost[type] > 0 && left >= 0 && cost[type] > left) throw new Refuse(1016, data.cycle_name + "剩余可评价点数不足");
        }
        LocalDateTime now = LocalDateTime.now();
        int pattern = b.classroom_pattern == 1 ? 1 : 2;
        for (Data.Student s : targets) {
            for (int k = 0; k < inds.size(); k++) store(t, s, inds.get(k), b.rating_list.get(k).score, pattern, now);
        }
        return m("msg", "评价成功");
    }

    private Object ratingList(Data.Teacher t, P p, String base) {
        LocalDate[] range = recordRange(p.i("day_type", -1));
        int sid = p.i("subject_id", -1);
        int cid = p.i("class_id", -1);
        String content = p.s("content");
        return records(select(r -> r.teacher_id.equals(t.id) && in(r, range)
                && (sid < 0 || r.subject_id == sid) && (cid < 0 || r.class_id == cid)
                && (content.isEmpty() || data.student(r.student_id).name.contains(content))), p.i("page", 1), base);
    }

    private Data.Rating myRating(Data.Teacher t, String id) {
        for (Data.Rating r : ratings) if (r.id.equals(id) && r.teacher_id.equals(t.id)) return r;
        throw new Refuse(1017, "该评价记录不存在");
    }

    private Object editRating(Data.Teacher t, P p) {
        Data.Rating r = myRating(t, p.s("rating_id"));
        if (r.classroom_pattern == 1) throw new Refuse(1018, "课内评价不能修改分值");
        int score = p.i("score", 0);
        if (Math.abs(score) < 1 || Math.abs(score) > 4 || (score < 0) != (r.score < 0)) throw new Refuse(1015, "评价分值无效");
        int extra = Math.abs(score) - Math.abs(r.score);
        int left = remain(t, r.type);
        if (extra > 0 && left >= 0 && extra > left) throw new Refuse(1016, data.cycle_name + "剩余可评价点数不足");
        r.score = score;
        return m("msg", "修改成功");
    }

    private Object revokeRating(Data.Teacher t, P p) {
        ratings.remove(myRating(t, p.s("rating_id")));
        return m("msg", "撤销成功");
    }

    // ---------------------------------------------------------------- statistics

    /** Score of a student set: all teachers' for "all subjects" (-1/-2), else mine in that subject. */
    private int statScore(Data.Teacher t, Predicate<Data.Rating> who, int subjectId, LocalDate[] range) {
        boolean all = subjectId < 0;
        return sum(select(r -> who.test(r) && in(r, range) && (all || (r.teacher_id.equals(t.id) && r.subject_id == subjectId))));
    }

    private Object allScore(Data.Teacher t) {
        LocalDate[] term = term(0);
        Map<String, Integer> times = new HashMap<>(), students = new HashMap<>(), plus = new HashMap<>(), minus = new HashMap<>();
        for (Data.Teacher x : data.teachers) {
            List<Data.Rating> l = select(r -> r.teacher_id.equals(x.id) && in(r, term));
            times.put(x.id, l.size());
            students.put(x.id, (int) l.stream().map(r -> r.student_id).distinct().count());
            plus.put(x.id, l.stream().filter(r -> r.score > 0).mapToInt(r -> r.score).sum());
            minus.put(x.id, -l.stream().filter(r -> r.score < 0).mapToInt(r -> r.score).sum());
        }
        List<Object> items = new ArrayList<>();
        Object[][] defs = {{"评价次数", times}, {"评价学生", students}, {"加分", plus}, {"减分", minus}};
        for (Object[] d : defs) {
            @SuppressWarnings("unchecked") Map<String, Integer> v = (Map<String, Integer>) d[1];
            items.add(m("subject_item", d[0], "subject_number", String.valueOf(v.get(t.id)),
                    "rank", String.valueOf(ranks(v).get(t.id))));
        }
        List<Object> classes = new ArrayList<>();
        classes.add(m("class_id", 0, "class_name", "全部"));
        for (Data.Clazz c : classesOf(t)) classes.add(m("class_id", c.id, "class_name", c.name, "member_num", c.students.size()));
        return m("rating_times", String.valueOf(times.get(t.id)), "rank", String.valueOf(ranks(times).get(t.id)),
                "item_info", items, "subjects", subjectList(t, -2), "classes", classes);
    }

    private Object classTrend(Data.Teacher t, P p) {
        int classId = p.i("class_id", 0);
        int dayType = p.i("day_type", -1);
        List<Data.Student> students = classId == 0 ? studentsOf(classesOf(t)) : myClass(t, classId).students;
        Set<String> ids = students.stream().map(s -> s.id).collect(Collectors.toSet());
        LocalDate[] range = statRange(dayType);
        List<Data.Rating> mine = select(r -> r.teacher_id.equals(t.id) && ids.contains(r.student_id) && in(r, range));
        List<Object> trend = new ArrayList<>();
        int step = dayType == -1 ? 7 : 1;
        DateTimeFormatter f = DateTimeFormatter.ofPattern("MM-dd");
        for (LocalDate d = range[0]; !d.isAfter(today()) && d.isBefore(range[1]); d = d.plusDays(step)) {
            LocalDate[] b = {d, d.plusDays(step)};
            List<Data.Rating> my = select(r -> mine.contains(r) && in(r, b));
            int all = sum(select(r -> ids.contains(r.student_id) && in(r, b)));
            trend.add(m("date_day", d.format(f), "my_score", sum(my), "avg_score", Math.round((float) all / data.teachers.size()),
                    "all_score", all, "rating_times", my.size()));
        }
        return m("class_num", String.valueOf(students.size()),
                "nums", String.valueOf(mine.stream().map(r -> r.student_id).distinct().count()),
                "all_score", String.valueOf(sum(mine)), "trend_item", trend);
    }

    private Object statMyClass(Data.Teacher t, P p) {
        LocalDate[] range = statRange(p.i("day_type", -1));
        int sid = p.i("subject_id", -2);
        Map<Data.Clazz, Integer> scores = new LinkedHashMap<>();
        for (Data.Clazz c : classesOf(t)) scores.put(c, statScore(t, r -> r.class_id == c.id, sid, range));
        Map<Data.Clazz, Integer> rank = ranks(scores);
        List<Data.Clazz> sorted = new ArrayList<>(scores.keySet());
        sorted.sort(Comparator.comparing(rank::get));
        Object[] pg = page(sorted, p.i("page", 1));
        List<Object> l = new ArrayList<>();
        for (Object o : (List<?>) pg[0]) {
            Data.Clazz c = (Data.Clazz) o;
            l.add(m("class_id", c.id, "class_name", c.name, "scores", String.valueOf(scores.get(c)), "rank", String.valueOf(rank.get(c))));
        }
        return m("page_flag", pg[1], "class_info", l);
    }

    private List<Object> studentRows(Map<Data.Student, Integer> scores, Object[] pg) {
        Map<Data.Student, Integer> rank = ranks(scores);
        List<Object> l = new ArrayList<>();
        for (Object o : (List<?>) pg[0]) {
            Data.Student s = (Data.Student) o;
            l.add(m("student_id", num(s.id), "student_name", s.name, "class_name", data.classOf(s.id).name,
                    "scores", String.valueOf(scores.get(s)), "rank", String.valueOf(rank.get(s))));
        }
        return l;
    }

    private List<Data.Student> byRank(Map<Data.Student, Integer> scores) {
        List<Data.Student> sorted = new ArrayList<>(scores.keySet());
        sorted.sort(Comparator.comparing(s -> -scores.get(s)));
        return sorted;
    }

    private Object statMyStudent(Data.Teacher t, P p) {
        LocalDate[] range = statRange(p.i("day_type", -1));
        int sid = p.i("subject_id", -2);
        int classId = p.i("class_id", 0);
        List<Data.Student> students = classId <= 0 ? studentsOf(classesOf(t)) : myClass(t, classId).students;
        Map<Data.Student, Integer> scores = new LinkedHashMap<>();
        for (Data.Student s : students) scores.put(s, statScore(t, r -> r.student_id.equals(s.id), sid, range));
        Object[] pg = page(byRank(scores), p.i("page", 1));
        return m("page_flag", pg[1], "student_rank", studentRows(scores, pg));
    }

    private Object statRatingInfo(Data.Teacher t, P p) {
        LocalDate[] term = term(0);
        boolean rated = p.i("rating_type", 1) == 1;
        Data.Clazz c = myClass(t, p.i("class_id", 0));
        Map<Data.Student, Integer> scores = new LinkedHashMap<>();
        for (Data.Student s : c.students) {
            List<Data.Rating> l = select(r -> r.teacher_id.equals(t.id) && r.student_id.equals(s.id) && in(r, term));
            if (l.isEmpty() != rated) scores.put(s, sum(l));
        }
        Object[] pg = page(byRank(scores), p.i("page", 1));
        return m("page_flag", pg[1], "class_info", studentRows(scores, pg));
    }

    private Object statMyCategory(Data.Teacher t, P p) {
        LocalDate[] term = term(0);
        Map<Data.Indicator, Integer> scores = new LinkedHashMap<>();
        Map<Data.Indicator, Integer> students = new HashMap<>();
        for (Data.Indicator i : indicatorsOf(t)) {
            List<Data.Rating> l = select(r -> r.teacher_id.equals(t.id) && r.cid == i.cid && in(r, term));
            if (l.isEmpty()) continue;
            scores.put(i, sum(l));
            students.put(i, (int) l.stream().map(r -> r.student_id).distinct().count());
        }
        Map<Data.Indicator, Integer> rank = ranks(scores);
        List<Data.Indicator> sorted = new ArrayList<>(scores.keySet());
        sorted.sort(Comparator.comparing(rank::get));
        Object[] pg = page(sorted, p.i("page", 1));
        List<Object> l = new ArrayList<>();
        for (Object o : (List<?>) pg[0]) {
            Data.Indicator i = (Data.Indicator) o;
            l.add(m("category_name", i.name, "all_score", String.valueOf(scores.get(i)),
                    "student_num", String.valueOf(students.get(i)), "rank", String.valueOf(rank.get(i))));
        }
        return m("page_flag", pg[1], "category_info", l);
    }
}
