/*
 * Request body built by the client and written as JSON by Gson, so each field name is sent as its
 * key. It can name the students by an id list, by name and number, by a scanned token or as a
 * whole class, together with the scores in rating_list, the class pattern, grade and subject.
 */
package ixnozo.org.evaluationsystem.app.bean;

import java.util.List;

/** JSON body of rating.submitRating. */
public class EvaluationRequest {

    /**
     * With Gson's default settings null lists and strings are left out of the body, while the int
     * fields are always written.
     */
    private List<String> student_ids;
    private String student_name;
    private String student_num;
    /** Scanned QR code of one student. */
    private String student_token;
    /** Whole class when above 0. */
    private int class_id;
    private List<Score> rating_list;
    /** 1 in class, 2 after class. */
    private int classroom_pattern;
    private String grade_id;
    private String subject_id;

    public List<String> getStudent_ids() {
        return student_ids;
    }

    public void setStudent_ids(List<String> student_ids) {
        this.student_ids = student_ids;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getStudent_num() {
        return student_num;
    }

    public void setStudent_num(String student_num) {
        this.student_num = student_num;
    }

    public String getStudent_token() {
        return student_token;
    }

    public void setStudent_token(String student_token) {
        this.student_token = student_token;
    }

    public int getClass_id() {
        return class_id;
    }

    /**
     * Leaving this unset sends 0, which is not above 0, so the request does not address the whole
     * class.
     */
    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public List<Score> getRating_list() {
        return rating_list;
    }

    public void setRating_list(List<Score> rating_list) {
        this.rating_list = rating_list;
    }

    public int getClassroom_pattern() {
        return classroom_pattern;
    }

    /**
     * A request built without calling this sends 0, which is neither 1 nor 2.
     */
    public void setClassroom_pattern(int classroom_pattern) {
        this.classroom_pattern = classroom_pattern;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }
}
