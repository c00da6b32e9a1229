/*
 * Holds one response as a plain data tree: an envelope with an error part and a response part,
 * where the response carries a status pair, several id and flag strings, and three lists of rating
 * rows. No method computes anything, since each accessor just reads or writes one field. Every
 * value inside the nested row types is a String, so counts such as rating_num, num or sum must be
 * parsed by whatever reads them.
 */
package ixnozo.org.evaluationsystem.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope with two independent slots, error_response and response. Nothing here stops both from
 * being set or both from being null, so a reader should null-check each before use.
 */
public class EvaluateRankBean {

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

    /**
     * The payload: code and msg as a status pair, subject and flag values kept as text, and three
     * row lists. A field that is never set keeps its Java default, so code stays 0 and every
     * String and List stays null.
     */
    public static class ResponseBean {

        private String subject_id;
        private String term_subject_info;
        /**
         * Flags here are Strings, not booleans, so any test on them compares text. This class
         * defines no set of allowed values.
         */
        private String is_unit_flag;
        /**
         * A primitive int cannot be null, so a status that was never set reads as 0 and cannot be
         * told apart from a real 0.
         */
        private int code;
        private String msg;
        private String page_flag;
        /**
         * The three lists are independent, and nothing links an entry in one to an entry in
         * another. Each may be null rather than empty, so iterating without a check can throw.
         */
        private List<ClassRatingBean> class_rating;
        private List<UnitRatingBean> unit_rating;
        private List<RatingListBean> rating_list;

        public String getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(String subject_id) {
            this.subject_id = subject_id;
        }

        public String getTerm_subject_info() {
            return term_subject_info;
        }

        public void setTerm_subject_info(String term_subject_info) {
            this.term_subject_info = term_subject_info;
        }

        public String getIs_unit_flag() {
            return is_unit_flag;
        }

        public void setIs_unit_flag(String is_unit_flag) {
            this.is_unit_flag = is_unit_flag;
        }

        public List<ClassRatingBean> getClass_rating() {
            return class_rating;
        }

        public void setClass_rating(List<ClassRatingBean> class_rating) {
            this.class_rating = class_rating;
        }

        public List<UnitRatingBean> getUnit_rating() {
            return unit_rating;
        }

        public void setUnit_rating(List<UnitRatingBean> unit_rating) {
            this.unit_rating = unit_rating;
        }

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

        public String getPage_flag() {
            return page_flag;
        }

        public void setPage_flag(String page_flag) {
            this.page_flag = page_flag;
        }

        public List<RatingListBean> getRating_list() {
            return rating_list;
        }

        public void setRating_list(List<RatingListBean> rating_list) {
            this.rating_list = rating_list;
        }

        /**
         * One row per unit: unit_id, a display name and rating_num held as text. Its shape matches
         * ClassRatingBean, with unit fields in place of class fields.
         */
        public static class UnitRatingBean {

            private String unit_id;
            private String unit_name;
            private String rating_num;

            public String getUnit_id() {
                return unit_id;
            }

            public void setUnit_id(String unit_id) {
                this.unit_id = unit_id;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public String getRating_num() {
                return rating_num;
            }

            public void setRating_num(String rating_num) {
                this.rating_num = rating_num;
            }
        }

        /**
         * This type is distinct from the ClassRatingBean nested in IndicatorClassBean, even though
         * the fields are the same. Neither can be assigned to the other, so copying between them
         * means setting each field by hand.
         */
        public static class ClassRatingBean {

            private String class_id;
            private String grade_class_name;
            private String rating_num;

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

            public String getRating_num() {
                return rating_num;
            }

            public void setRating_num(String rating_num) {
                this.rating_num = rating_num;
            }
        }

        /**
         * RatingListBean is the only nested type in this file that implements Serializable. All of
         * its fields are Strings, so an instance can be Java-serialized without its enclosing
         * objects.
         */
        public static class RatingListBean implements Serializable{

            private String num;
            private String category_name;
            private String rating_name;
            private String cid;
            /**
             * sum, like num, is text. Arithmetic on it needs parsing, and parsing fails on null or
             * non-numeric content.
             */
            private String sum;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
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

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getSum() {
                return sum;
            }

            public void setSum(String sum) {
                this.sum = sum;
            }
        }
    }
}
