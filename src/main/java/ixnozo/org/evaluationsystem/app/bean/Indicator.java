/*
 * Gson model of the indicator catalogue reply, read from the top down: the outer object carries
 * error_response and response, ResponseBean holds the status, unit, cycle and remaining-point
 * fields plus point_list, and each PointListBean groups a list of CategoryListBean indicators.
 * Fields without @SerializedName are matched to JSON keys by their own names, while the annotated
 * ones map snake_case keys onto camelCase fields. CategoryListBean also holds fields marked
 * client-side, which start at their Java defaults after parsing and are filled in by the client.
 */
package ixnozo.org.evaluationsystem.app.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Indicator catalogue (category.categoryList). */
public class Indicator {

    /**
     * Gson leaves whichever of error_response and response is missing from the JSON as null, so a
     * caller can tell an error reply from a normal one by checking which is set.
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

        /**
         * A missing code parses as 0 and a missing msg as null, since Gson keeps the Java defaults
         * for absent keys.
         */
        private int code;
        private String msg;
        /** 1: the requested unit no longer exists. */
        private int is_delete_flag;
        private int level;
        private String unit_name;
        private String cycle_name;
        /** Points left in the cycle, -1 unlimited. */
        private int subject_remain;
        /** Numeric text, -1 unlimited. */
        private String moral_remain;
        /**
         * The four ids are Strings here but arrive under snake_case keys; the annotation is what
         * binds unit_id to unitId, so renaming the field alone does not break parsing but changing
         * the key does.
         */
        @SerializedName("unit_id")
        private String unitId;
        @SerializedName("grade_id")
        private String gradeId;
        @SerializedName("subject_id")
        private String subjectId;
        @SerializedName("student_id")
        private String studentId;
        @SerializedName("student_name")
        private String studentName;
        /**
         * Outer level of a two-level tree: point_list holds groups and each group's category_list
         * holds the indicators; either list is null when its key is absent.
         */
        private List<PointListBean> point_list;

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

        /**
         * An absent flag parses as 0, which reads as the unit still existing.
         */
        public int getIs_delete_flag() {
            return is_delete_flag;
        }

        public void setIs_delete_flag(int is_delete_flag) {
            this.is_delete_flag = is_delete_flag;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getCycle_name() {
            return cycle_name;
        }

        public void setCycle_name(String cycle_name) {
            this.cycle_name = cycle_name;
        }

        /**
         * A missing key yields 0, which reads as no points left rather than unlimited, since only
         * -1 means unlimited.
         */
        public int getSubject_remain() {
            return subject_remain;
        }

        public void setSubject_remain(int subject_remain) {
            this.subject_remain = subject_remain;
        }

        /**
         * Kept as text, so compare with "-1" as a string or parse it first; Integer.parseInt
         * throws NumberFormatException on text that is not a number.
         */
        public String getMoral_remain() {
            return moral_remain;
        }

        public void setMoral_remain(String moral_remain) {
            this.moral_remain = moral_remain;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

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

        public List<PointListBean> getPoint_list() {
            return point_list;
        }

        public void setPoint_list(List<PointListBean> point_list) {
            this.point_list = point_list;
        }

        /**
         * One heading (name) with the indicators listed under it.
         */
        public static class PointListBean {

            private String name;
            private List<CategoryListBean> category_list;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<CategoryListBean> getCategory_list() {
                return category_list;
            }

            public void setCategory_list(List<CategoryListBean> category_list) {
                this.category_list = category_list;
            }

            public static class CategoryListBean {

                /**
                 * The indicator id arrives as "cid" and is an int here, while SearchBean's cid is
                 * a String, so matching the two needs a conversion.
                 */
                @SerializedName("cid")
                private int id;
                private String name;
                /** 1: a minus indicator. */
                private int isBad;
                /**
                 * selectedImage is read from score_icon and unSelectImage from bg_icon, so the
                 * Java names do not follow the JSON keys.
                 */
                @SerializedName("score_icon")
                private String selectedImage;
                @SerializedName("bg_icon")
                private String unSelectImage;
                /** Client-side from here on. */
                private String indicatorName;
                /**
                 * These three flags start as false after parsing; Gson would still fill them if
                 * the reply ever carried keys with the same names.
                 */
                private boolean fold;
                private boolean subject;
                private boolean showIndicator;
                /**
                 * Not the same list as ResponseBean's point_list despite the similar name: this
                 * one holds Score items for a single indicator.
                 */
                private List<Score> pointList;
                /** Chosen flowers, -1 none. */
                private int score;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Compared against 1; any other value, including 0 from a missing key, means a
                 * plus indicator.
                 */
                public int getIsBad() {
                    return isBad;
                }

                public void setIsBad(int isBad) {
                    this.isBad = isBad;
                }

                public String getSelectedImage() {
                    return selectedImage;
                }

                public void setSelectedImage(String selectedImage) {
                    this.selectedImage = selectedImage;
                }

                public String getUnSelectImage() {
                    return unSelectImage;
                }

                public void setUnSelectImage(String unSelectImage) {
                    this.unSelectImage = unSelectImage;
                }

                public String getIndicatorName() {
                    return indicatorName;
                }

                public void setIndicatorName(String indicatorName) {
                    this.indicatorName = indicatorName;
                }

                public boolean isFold() {
                    return fold;
                }

                public void setFold(boolean fold) {
                    this.fold = fold;
                }

                public boolean isSubject() {
                    return subject;
                }

                public void setSubject(boolean subject) {
                    this.subject = subject;
                }

                public boolean isShowIndicator() {
                    return showIndicator;
                }

                public void setShowIndicator(boolean showIndicator) {
                    this.showIndicator = showIndicator;
                }

                public List<Score> getPointList() {
                    return pointList;
                }

                public void setPointList(List<Score> pointList) {
                    this.pointList = pointList;
                }

                /**
                 * A freshly parsed indicator has score 0, not -1, so the "none" state has to be
                 * set explicitly before 0 can be told apart from it.
                 */
                public int getScore() {
                    return score;
                }

                public void setScore(int score) {
                    this.score = score;
                }
            }
        }
    }
}
