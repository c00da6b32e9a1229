/*
 * Gson model of the teacher's class list reply: parsing fills error_response or response, and
 * response.class_member holds one ClassMemberBean per class. The envelope fields keep the JSON key
 * names, while ClassMemberBean maps snake_case keys onto camelCase fields through @SerializedName,
 * so only the annotation values must match the reply.
 */
package ixnozo.org.evaluationsystem.app.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/** Classes of the teacher (user.myClassList). */
public class ClassBean {

    /**
     * Either part is null when its key is missing from the reply, so read both with a null check.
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
         * Null when the key is absent; an empty JSON array gives an empty list instead.
         */
        private List<ClassMemberBean> class_member;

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

        public List<ClassMemberBean> getClass_member() {
            return class_member;
        }

        public void setClass_member(List<ClassMemberBean> class_member) {
            this.class_member = class_member;
        }

        /**
         * Serializable, so a single class can be put into an Intent or Bundle extra; the enclosing
         * beans are not Serializable.
         */
        public static class ClassMemberBean implements Serializable {

            @SerializedName("class_id")
            private int classId;
            @SerializedName("class_name")
            private String className;
            /**
             * A missing member_num leaves 0, as the field is a primitive int.
             */
            @SerializedName("member_num")
            private int memberNum;
            /**
             * subjectNum and moralNum are Strings, unlike memberNum, so they arrive as text and
             * are null when missing.
             */
            @SerializedName("subject_num")
            private String subjectNum;
            @SerializedName("moral_num")
            private String moralNum;
            @SerializedName("class_portrait")
            private String classPortrait;
            /** Client-side selection state. */
            private boolean select;

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public int getMemberNum() {
                return memberNum;
            }

            public void setMemberNum(int memberNum) {
                this.memberNum = memberNum;
            }

            public String getSubjectNum() {
                return subjectNum;
            }

            public void setSubjectNum(String subjectNum) {
                this.subjectNum = subjectNum;
            }

            public String getMoralNum() {
                return moralNum;
            }

            public void setMoralNum(String moralNum) {
                this.moralNum = moralNum;
            }

            public String getClassPortrait() {
                return classPortrait;
            }

            public void setClassPortrait(String classPortrait) {
                this.classPortrait = classPortrait;
            }

            /**
             * The select field is neither annotated nor transient, so Gson also reads and writes
             * it under the key select; it is false after parsing when that key is absent.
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
