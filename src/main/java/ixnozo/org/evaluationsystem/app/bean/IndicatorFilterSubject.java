/*
 * Gson model for the subject-and-unit filter: ResponseBean holds subject_unit, a list of
 * SubjectListBean entries, and each subject lists its UnitListBean units. A caller walks subject,
 * then unit, to pick the ids for a filter.
 */
package ixnozo.org.evaluationsystem.app.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Subjects and units for the indicator filter (category.subjectUnit). */
public class IndicatorFilterSubject {

    /**
     * Gson leaves the key that is absent as null, so a caller checks which of error_response and
     * response is set.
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
         * The JSON key subject_unit holds the list of subjects; it is null when the key is
         * missing.
         */
        private List<SubjectListBean> subject_unit;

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

        public List<SubjectListBean> getSubject_unit() {
            return subject_unit;
        }

        public void setSubject_unit(List<SubjectListBean> subject_unit) {
            this.subject_unit = subject_unit;
        }

        public static class SubjectListBean {

            /**
             * These ids are Strings, like gradeId, subjectId and unitId in Indicator.ResponseBean,
             * so a chosen subject's values fit there unchanged.
             */
            @SerializedName("grade_id")
            private String gradeId;
            @SerializedName("subject_id")
            private String subjectId;
            @SerializedName("subject_name")
            private String subjectName;
            private List<UnitListBean> unit_list;

            public String getGradeId() {
                return gradeId;
            }

            public void setGradeId(String gradeId) {
                this.gradeId = gradeId;
            }

            public String getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(String subjectId) {
                this.subjectId = subjectId;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public List<UnitListBean> getUnit_list() {
                return unit_list;
            }

            public void setUnit_list(List<UnitListBean> unit_list) {
                this.unit_list = unit_list;
            }

            /**
             * A unit under its subject; unit_id and unit_name are mapped onto camelCase fields.
             */
            public static class UnitListBean {

                @SerializedName("unit_id")
                private String unitId;
                @SerializedName("unit_name")
                private String unitName;

                public String getUnitId() {
                    return unitId;
                }

                public void setUnitId(String unitId) {
                    this.unitId = unitId;
                }

                public String getUnitName() {
                    return unitName;
                }

                public void setUnitName(String unitName) {
                    this.unitName = unitName;
                }
            }
        }
    }
}
