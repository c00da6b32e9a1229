/*
 * Carries per-class rating rows together with an overall total, wrapped in the same error/response
 * envelope as the other beans. The total all_rating_num is an int, while each row's rating_num is
 * a String. Summing the rows to compare against the total therefore requires parsing each one, and
 * nothing here keeps the total and the rows consistent.
 */
package ixnozo.org.evaluationsystem.app.bean;

import java.util.List;

public class IndicatorClassBean {

    private ErrorResponse error_response;
    private ResponseBean response;

    public ErrorResponse getError_response() {
        return error_response;
    }

    public void setError_response(ErrorResponse error_response) {
        this.error_response = error_response;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public static class ResponseBean {

        /**
         * The total is a primitive int, so it reads 0 when never set, just like code.
         */
        private int all_rating_num;
        private int code;
        private String msg;
        private List<ClassRatingBean> class_rating;

        public int getAll_rating_num() {
            return all_rating_num;
        }

        public void setAll_rating_num(int all_rating_num) {
            this.all_rating_num = all_rating_num;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<ClassRatingBean> getClass_rating() {
            return class_rating;
        }

        public void setClass_rating(List<ClassRatingBean> class_rating) {
            this.class_rating = class_rating;
        }

        /**
         * Same three fields as the ClassRatingBean in EvaluateRankBean, declared in a different
         * order, but it is a separate type. Every field is text, including rating_num.
         */
        public static class ClassRatingBean {

            private String grade_class_name;
            private String rating_num;
            private String class_id;

            public String getGrade_class_name() {
                return grade_class_name;
            }

            public void setGrade_class_name(String grade_class_name) {
                this.grade_class_name = grade_class_name;
            }

            public String getRating_num() {
                return rating_num;
            }

            public void setRating_num(String rating_num) {
                this.rating_num = rating_num;
            }

            public String getClass_id() {
                return class_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }
        }
    }
}
