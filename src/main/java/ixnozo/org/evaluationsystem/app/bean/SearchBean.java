/*
 * Gson model of a keyword search reply: ResponseBean holds two independent result lists,
 * student_info for matching students and category_info for matching indicators. The nested fields
 * use the JSON keys as their names, with no @SerializedName, so renaming a field stops it being
 * filled.
 */
package ixnozo.org.evaluationsystem.app.bean;

import java.io.Serializable;
import java.util.List;

/** Students and indicators matching a keyword (teacher.studentSearch). */
public class SearchBean {

    /**
     * Gson leaves the absent one of error_response and response as null.
     */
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

        private int code;
        private String msg;
        /**
         * Both result lists are null rather than empty when their key is missing from the reply.
         */
        private List<StudentInfoBean> student_info;
        private List<CategoryInfoBean> category_info;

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

        public List<StudentInfoBean> getStudent_info() {
            return student_info;
        }

        public void setStudent_info(List<StudentInfoBean> student_info) {
            this.student_info = student_info;
        }

        public List<CategoryInfoBean> getCategory_info() {
            return category_info;
        }

        public void setCategory_info(List<CategoryInfoBean> category_info) {
            this.category_info = category_info;
        }

        /**
         * Unlike CategoryInfoBean this class is not Serializable, so it cannot go through Java
         * serialization as it stands.
         */
        public static class StudentInfoBean {

            /**
             * Every field name equals its JSON key, so these fields are bound by name alone.
             */
            private String student_id;
            private String student_name;
            private String class_id;
            private String grade_class_name;
            private String url;

            public String getStudent_id() {
                return student_id;
            }

            public void setStudent_id(String student_id) {
                this.student_id = student_id;
            }

            public String getStudent_name() {
                return student_name;
            }

            public void setStudent_name(String student_name) {
                this.student_name = student_name;
            }

            public String getClass_id() {
                return class_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public String getGrade_class_name() {
                return grade_class_name;
            }

            public void setGrade_class_name(String grade_class_name) {
                this.grade_class_name = grade_class_name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Implements Serializable, so it can be passed through Java serialization, for example as
         * an Intent extra.
         */
        public static class CategoryInfoBean implements Serializable {

            /**
             * cid is a String here while CategoryListBean in Indicator keeps the same id as an
             * int, so comparing them needs a conversion.
             */
            private String cid;
            private String category_name;
            private String rating_name;
            /**
             * The count arrives as text and stays a String; parse it before any arithmetic.
             */
            private String rating_num;
            /** Client-side display index. */
            private String num;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public String getRating_name() {
                return rating_name;
            }

            public void setRating_name(String rating_name) {
                this.rating_name = rating_name;
            }

            public String getRating_num() {
                return rating_num;
            }

            public void setRating_num(String rating_num) {
                this.rating_num = rating_num;
            }

            /**
             * Being client-side, num stays null after parsing until the client sets it.
             */
            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }
    }
}
