/*
 * Gson model of a page of rating records: ResponseBean carries the status, page_flag and
 * rating_list, and each RatingListBean is one rating with its kind, lesson mode, signed score,
 * indicator names, student and time. The caller uses page_flag to decide whether to ask for the
 * next page.
 */
package ixnozo.org.evaluationsystem.app.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Rating records (rating.ratingList, teacher.ratingByStudentRating). */
public class Record {

    /**
     * Whichever of error_response and response is absent from the JSON stays null after parsing.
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
        /** -1 on the last page. */
        private int page_flag;
        /**
         * Null, not empty, when the key is missing, so callers check for null before iterating.
         */
        private List<RatingListBean> rating_list;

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
         * An absent key parses as 0, which is not -1 and so reads as more pages to come.
         */
        public int getPage_flag() {
            return page_flag;
        }

        public void setPage_flag(int page_flag) {
            this.page_flag = page_flag;
        }

        public List<RatingListBean> getRating_list() {
            return rating_list;
        }

        public void setRating_list(List<RatingListBean> rating_list) {
            this.rating_list = rating_list;
        }

        public static class RatingListBean {

            /**
             * The rating id arrives under rating_id and is kept as a String.
             */
            @SerializedName("rating_id")
            private String id;
            /** 1 subject, 2 moral. */
            @SerializedName("type")
            private int type;
            /** 1 in class (not re-scorable), 2 after class. */
            @SerializedName("classroom_pattern")
            private int classType;
            /** Signed, e.g. "+3" or "-2". */
            @SerializedName("score")
            private String score;
            @SerializedName("image")
            private String image;
            /**
             * The names swap meaning against the keys: rating_name goes into indicator and
             * category_name into indicatorName.
             */
            @SerializedName("rating_name")
            private String indicator;
            @SerializedName("category_name")
            private String indicatorName;
            @SerializedName("student_name")
            private String studentName;
            /**
             * Date and time come as two separate strings; joining them for display is left to the
             * caller.
             */
            @SerializedName("date")
            private String date;
            @SerializedName("time")
            private String time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Absent type parses as 0, which is neither the subject (1) nor the moral (2) value.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * 0 from a missing key is neither 1 nor 2, so it matches neither the in-class nor the
             * after-class case.
             */
            public int getClassType() {
                return classType;
            }

            public void setClassType(int classType) {
                this.classType = classType;
            }

            /**
             * The sign is part of the text; Integer.parseInt accepts both "+3" and "-2", giving 3
             * and -2.
             */
            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getIndicator() {
                return indicator;
            }

            public void setIndicator(String indicator) {
                this.indicator = indicator;
            }

            public String getIndicatorName() {
                return indicatorName;
            }

            public void setIndicatorName(String indicatorName) {
                this.indicatorName = indicatorName;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
