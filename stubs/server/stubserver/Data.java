// Stand-in for the app's HTTP server (data part): the plain seed (teachers, classes, students,
// groups, units, indicators, terms, app version) and the ratings, all kept in memory.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {

    public static class Subject { public int id; public String name; }

    public static class Grade { public int id; public String name; }

    public static class Student { public String id; public String name; public String num; public String token; }

    public static class Clazz {
        public int id;
        public String name;
        public int grade_id;
        public List<Student> students = new ArrayList<>();
    }

    public static class Teacher {
        public String id;
        public String login;
        public String password;
        public String real_name;
        /** 0 subject and moral, 1 subject only, 2 moral only. */
        public int pingjia_type;
        public List<Integer> subject_ids = new ArrayList<>();
        public List<Integer> class_ids = new ArrayList<>();
        /** Points per week, -1 unlimited. */
        public int subject_limit = -1;
        public int moral_limit = -1;
    }

    public static class Group {
        public String id;
        public String teacher_id;
        public int class_id;
        public String name;
        public List<String> student_ids = new ArrayList<>();

        Group copy() {
            Group g = new Group();
            g.id = id; g.teacher_id = teacher_id; g.class_id = class_id; g.name = name;
            g.student_ids = new ArrayList<>(student_ids);
            return g;
        }
    }

    /** type 1 subject unit (grade + subject), 2 moral unit. */
    public static class Unit { public String id; public String name; public int type; public int grade_id; public int subject_id; }

    public static class Indicator {
        public int cid;
        public String unit_id;
        /** Group header, shown as the record's category. */
        public String point;
        public String name;
        public int is_bad;
        /** Icon base name served under /icons/ (name_on.png, name_off.png); empty for none. */
        public String icon;
    }

    public static class Term { public int day_type; public String semester_name; }

    public static class Version {
        public String edition;
        public String description;
        public int must_update;
        /**
         * The /download/ route fills a buffer of file_size bytes with a counting pattern, so the
         * app receives no installable package.
         */
        public String file_name = "app.apk";
        public int file_size = 4096;
    }

    public static class Rating {
        public String id;
        public String teacher_id;
        public String student_id;
        public int class_id;
        public int cid;
        /** 1 subject, 2 moral. */
        public int type;
        /** 0 for moral ratings. */
        public int subject_id;
        public String unit_id;
        /** Signed: negative for minus indicators. */
        public int score;
        public int classroom_pattern;
        public LocalDateTime at;

        Rating copy() {
            Rating r = new Rating();
            r.id = id; r.teacher_id = teacher_id; r.student_id = student_id; r.class_id = class_id; r.cid = cid;
            r.type = type; r.subject_id = subject_id; r.unit_id = unit_id; r.score = score;
            r.classroom_pattern = classroom_pattern; r.at = at;
            return r;
        }
    }

    /** Optional seeded rating. */
    public static class SeedRating { public String teacher_id; public String student_id; public int cid; public int flowers; public int days_ago; }

    public String cycle_name = "本周";
    /** Indicator tree depth per type ("1" subject, "2" moral). */
    public Map<String, Integer> levels = new LinkedHashMap<>();
    public List<Subject> subjects = new ArrayList<>();
    public List<Grade> grades = new ArrayList<>();
    public List<Clazz> classes = new ArrayList<>();
    public List<Teacher> teachers = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Unit> units = new ArrayList<>();
    public List<Indicator> indicators = new ArrayList<>();
    public List<Term> terms = new ArrayList<>();
    public Version version = new Version();
    public List<SeedRating> ratings = new ArrayList<>();

    static Data load(String path) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, Data.class);
    }

    int level(int type) {
        Integer l = levels.get(String.valueOf(type));
        return l == null ? 2 : l;
    }

    Teacher teacherById(String id) {
        for (Teacher t : teachers) if (t.id.equals(id)) return t;
        return null;
    }

    Teacher teacherByLogin(String login) {
        for (Teacher t : teachers) if (t.login.equals(login) || t.real_name.equals(login)) return t;
        return null;
    }

    Clazz clazz(int id) {
        for (Clazz c : classes) if (c.id == id) return c;
        return null;
    }

    Clazz classOf(String studentId) {
        for (Clazz c : classes) for (Student s : c.students) if (s.id.equals(studentId)) return c;
        return null;
    }

    Student student(String id) {
        Clazz c = classOf(id);
        if (c != null) for (Student s : c.students) if (s.id.equals(id)) return s;
        return null;
    }

    String subjectName(int id) {
        if (id == 0) return "德育";
        for (Subject s : subjects) if (s.id == id) return s.name;
        return "";
    }

    String gradeName(int id) {
        for (Grade g : grades) if (g.id == id) return g.name;
        return "";
    }

    Unit unit(String id) {
        for (Unit u : units) if (u.id.equals(id)) return u;
        return null;
    }

    Indicator indicator(int cid) {
        for (Indicator i : indicators) if (i.cid == cid) return i;
        return null;
    }

    Group group(String id) {
        for (Group g : groups) if (g.id.equals(id)) return g;
        return null;
    }
}
