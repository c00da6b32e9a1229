/*
 * Gson model of a student list reply: ResponseBean holds student_member, and each
 * StudentMemberBean carries the student's ids, name, number, class, portrait, an optional point
 * value and the groups they belong to. Two client-side flags ride along on each member for card
 * reading and selection.
 */
package ixnozo.org.evaluationsystem.app.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/** Students of a class, of a group, or rated with one indicator. */
public class Student {

    /**
     * Gson leaves whichever of error_response and response is absent as null.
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
         * Null rather than empty when the reply omits student_member.
         */
        private List<StudentMemberBean> student_member;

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

        public List<StudentMemberBean> getStudent_member() {
            return student_member;
        }

        public void setStudent_member(List<StudentMemberBean> student_member) {
            this.student_member = student_member;
        }

        /**
         * Implements Serializable; Java serialization also writes groupList's elements, so their
         * type must be serializable for that to succeed when the list is set.
         */
        public static class StudentMemberBean implements Serializable {

            /**
             * The annotations bind snake_case keys to camelCase fields; the field names can change
             * freely, but the key strings must match the reply.
             */
            @SerializedName("student_id")
            private String studentId;
            @SerializedName("student_name")
            private String studentName;
            /** Student number. */
            @SerializedName("student_num")
            private String studentCode;
            @SerializedName("class_id")
            private String classId;
            /** Points for one indicator (teacher.ratingByStudentList). */
            @SerializedName("point")
            private String point;
            /**
             * Kept as the text the reply sends; nothing here loads or checks it.
             */
            @SerializedName("portrait")
            private String portrait;
            /** Groups the student belongs to. */
            @SerializedName("group_list")
            private List<Group.ResponseBean.GroupBean> groupList;
            /** Client-side: the NFC card carried an id. */
            private boolean haveId;
            /** Client-side selection state. */
            private boolean chosen;

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getStudentCode() {
                return studentCode;
            }

            public void setStudentCode(String studentCode) {
                this.studentCode = studentCode;
            }

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            /**
             * Reuses the group type from the Group model, so a change there changes what this list
             * can parse.
             */
            public List<Group.ResponseBean.GroupBean> getGroupList() {
                return groupList;
            }

            public void setGroupList(List<Group.ResponseBean.GroupBean> groupList) {
                this.groupList = groupList;
            }

            /**
             * Starts false after parsing and stays so until the client sets it.
             */
            public boolean isHaveId() {
                return haveId;
            }

            public void setHaveId(boolean haveId) {
                this.haveId = haveId;
            }

            /**
             * Starts false for every parsed member, so no one is selected until the client marks
             * them.
             */
            public boolean isChosen() {
                return chosen;
            }

            public void setChosen(boolean chosen) {
                this.chosen = chosen;
            }
        }
    }
}
