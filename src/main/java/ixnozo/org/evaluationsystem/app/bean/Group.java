/*
 * Gson model of the group list reply of a class: response.group_list holds one GroupBean per
 * group. GroupBean is also the item type of a student's group list, which
 * MultiChooseStudentAdapter hands to OnDialogClickListener when the group marker is tapped.
 */
package ixnozo.org.evaluationsystem.app.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/** Groups of a class (group.groupList). */
public class Group {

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
        private List<GroupBean> group_list;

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

        public List<GroupBean> getGroup_list() {
            return group_list;
        }

        public void setGroup_list(List<GroupBean> group_list) {
            this.group_list = group_list;
        }

        /**
         * Serializable, so a group can travel in an Intent or Bundle; writing it out also
         * serializes studentList, whose list and elements must then be Serializable too.
         */
        public static class GroupBean implements Serializable {

            /**
             * The Java names id and name differ from the JSON keys group_id and group_name, so
             * only the annotation values must match the reply; renaming the fields does not affect
             * parsing.
             */
            @SerializedName("group_id")
            private String id;
            @SerializedName("group_name")
            private String name;
            /**
             * Primitive, so an absent member_num reads as 0; it is not recomputed from
             * studentList.
             */
            @SerializedName("member_num")
            private int memberNum;
            @SerializedName("portrait")
            private String portrait;
            /** Filled by the client from group.showGroup. */
            private List<Student.ResponseBean.StudentMemberBean> studentList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getMemberNum() {
                return memberNum;
            }

            public void setMemberNum(int memberNum) {
                this.memberNum = memberNum;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            /**
             * Unannotated and not transient, so Gson maps studentList to the key studentList;
             * without that key it stays null until set.
             */
            public List<Student.ResponseBean.StudentMemberBean> getStudentList() {
                return studentList;
            }

            public void setStudentList(List<Student.ResponseBean.StudentMemberBean> studentList) {
                this.studentList = studentList;
            }
        }
    }
}
