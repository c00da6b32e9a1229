/*
 * Gson model of the reply listing students with their evaluation state: response.student_info
 * holds one StudentInfoBean per student. Fields keep the JSON key names, so they must not be
 * renamed. Unlike ClassMemberBean, none of these beans is Serializable, so they cannot go into an
 * Intent as a Serializable extra.
 */
package ixnozo.org.evaluationsystem.app.bean;

import java.util.List;

/** Students evaluated or not (teacher.followstudent). */
public class EvaluateStudentBean {

    /**
     * Null when the reply carries no error object.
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
         * Null when the key is missing; check before iterating.
         */
        private List<StudentInfoBean> student_info;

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

        /**
         * All four fields are Strings, so a missing key leaves null rather than 0, and a number
         * such as rating_num must be parsed by the reader.
         */
        public static class StudentInfoBean {

            private String student_id;
            private String student_name;
            private String grade_class_name;
            /**
             * Guard against null or empty text before handing it to Integer.parseInt.
             */
            private String rating_num;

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
        }
    }
}
