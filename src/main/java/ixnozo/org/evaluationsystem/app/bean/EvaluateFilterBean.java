/*
 * Gson model of the term and subject filter reply, nested three levels: response.term_info lists
 * the terms, and each term's subject_info lists its subjects. Every field name equals its JSON
 * key, so renaming one leaves it unset. Any list may be null when its key is missing, so walk each
 * level with a null check.
 */
package ixnozo.org.evaluationsystem.app.bean;

import java.util.List;

/** Terms with their subjects (teacher.termSubjectList). */
public class EvaluateFilterBean {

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
         * Order follows the JSON array; nothing here sorts the terms.
         */
        private List<TermInfoBean> term_info;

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

        public List<TermInfoBean> getTerm_info() {
            return term_info;
        }

        public void setTerm_info(List<TermInfoBean> term_info) {
            this.term_info = term_info;
        }

        public static class TermInfoBean {

            /**
             * Primitive, so an absent day_type reads as 0.
             */
            private int day_type;
            private String semester_name;
            /**
             * Null for a term whose reply omits subject_info, which differs from an empty array
             * giving an empty list.
             */
            private List<SubjectInfoBean> subject_info;

            public int getDay_type() {
                return day_type;
            }

            public void setDay_type(int day_type) {
                this.day_type = day_type;
            }

            public String getSemester_name() {
                return semester_name;
            }

            public void setSemester_name(String semester_name) {
                this.semester_name = semester_name;
            }

            public List<SubjectInfoBean> getSubject_info() {
                return subject_info;
            }

            public void setSubject_info(List<SubjectInfoBean> subject_info) {
                this.subject_info = subject_info;
            }

            /**
             * Pairs an id with a display name; the id is a String, so Gson delivers a numeric JSON
             * id as text.
             */
            public static class SubjectInfoBean {

                private String subject_id;
                private String subject_name;

                public String getSubject_id() {
                    return subject_id;
                }

                public void setSubject_id(String subject_id) {
                    this.subject_id = subject_id;
                }

                public String getSubject_name() {
                    return subject_name;
                }

                public void setSubject_name(String subject_name) {
                    this.subject_name = subject_name;
                }
            }
        }
    }
}
