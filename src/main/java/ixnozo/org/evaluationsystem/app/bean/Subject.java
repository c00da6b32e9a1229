/*
 * Gson model of the login reply: ResponseBean carries the status, pingjiatoken, the teacher's name
 * and id, pingjia_type and the subjects list. Each SubjectsBean pairs a subject id and name with a
 * client-side selection flag.
 */
package ixnozo.org.evaluationsystem.app.bean;

import java.io.Serializable;
import java.util.List;

/** Login reply (user.login). */
public class Subject {

    /**
     * Whichever of error_response and response is missing from the JSON stays null.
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
         * Kept as the text returned at login.
         */
        private String pingjiatoken;
        private String teacher_name;
        /** 0 subject and moral, 1 subject only, 2 moral only. */
        private int pingjia_type;
        private String teacher_id;
        /** First entry is the "全部" filter. */
        private List<SubjectsBean> subjects;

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

        public String getPingjiatoken() {
            return pingjiatoken;
        }

        public void setPingjiatoken(String pingjiatoken) {
            this.pingjiatoken = pingjiatoken;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        /**
         * A missing key parses as 0, which falls into the subject-and-moral case.
         */
        public int getPingjia_type() {
            return pingjia_type;
        }

        public void setPingjia_type(int pingjia_type) {
            this.pingjia_type = pingjia_type;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public void setSubjects(List<SubjectsBean> subjects) {
            this.subjects = subjects;
        }

        /**
         * subject_id is an int here but a String in the Indicator and filter models, so comparing
         * them needs a conversion; the class implements Serializable so it can be passed through
         * Java serialization.
         */
        public static class SubjectsBean implements Serializable {

            private int subject_id;
            private String subject_name;
            /** Client-side selection state. */
            private boolean select;

            public int getSubject_id() {
                return subject_id;
            }

            public void setSubject_id(int subject_id) {
                this.subject_id = subject_id;
            }

            public String getSubject_name() {
                return subject_name;
            }

            public void setSubject_name(String subject_name) {
                this.subject_name = subject_name;
            }

            /**
             * Starts false after parsing, so no subject is selected until the client sets one.
             */
            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
