/*
 * Maps a response into the same error/response envelope used by the other beans. Its payload
 * combines one MyRankBean, a list of FontRankBean rows and a list of FollowUnfollowBean counts.
 * Unlike the rating rows in EvaluateRankBean and IndicatorClassBean, rating_num and the counts
 * here are int, so readers get numbers directly, with 0 as the default when unset. The classes
 * hold no logic; each accessor reads or writes one field.
 */
package ixnozo.org.evaluationsystem.app.bean;

import java.util.List;

public class HomePageBean {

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
     * Payload holding a status pair (code, msg), a rank flag with its name, and three parts. Until
     * they are set, my_rank and both lists are null and the ints are 0.
     */
    public static class ResponseBean {

        /**
         * my_rank is a single object, not a list, so it is either one value or null.
         */
        private MyRankBean my_rank;
        /**
         * The flag is an int while its companion app_rank_name is text. The class defines no
         * constants for the flag's values.
         */
        private int app_rank_flag;
        private int code;
        private String msg;
        private String app_rank_name;
        private List<FontRankBean> font_rank;
        private List<FollowUnfollowBean> follow_unfollow;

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

        public int getApp_rank_flag() {
            return app_rank_flag;
        }

        public void setApp_rank_flag(int app_rank_flag) {
            this.app_rank_flag = app_rank_flag;
        }

        public String getApp_rank_name() {
            return app_rank_name;
        }

        public void setApp_rank_name(String app_rank_name) {
            this.app_rank_name = app_rank_name;
        }

        public MyRankBean getMy_rank() {
            return my_rank;
        }

        public void setMy_rank(MyRankBean my_rank) {
            this.my_rank = my_rank;
        }

        public List<FontRankBean> getFont_rank() {
            return font_rank;
        }

        public void setFont_rank(List<FontRankBean> font_rank) {
            this.font_rank = font_rank;
        }

        public List<FollowUnfollowBean> getFollow_unfollow() {
            return follow_unfollow;
        }

        public void setFollow_unfollow(List<FollowUnfollowBean> follow_unfollow) {
            this.follow_unfollow = follow_unfollow;
        }

        public static class MyRankBean {

            /**
             * Both values are ints, so an unset rank and an unset rating both read as 0.
             */
            private int rank_num;
            private int rating_num;

            public int getRank_num() {
                return rank_num;
            }

            public void setRank_num(int rank_num) {
                this.rank_num = rank_num;
            }

            public int getRating_num() {
                return rating_num;
            }

            public void setRating_num(int rating_num) {
                this.rating_num = rating_num;
            }
        }

        /**
         * One row of the font_rank list: a teacher id held as text, a display name and an int
         * rating_num.
         */
        public static class FontRankBean {

            private String teacher_id;
            private String real_name;
            private int rating_num;

            public String getTeacher_id() {
                return teacher_id;
            }

            public void setTeacher_id(String teacher_id) {
                this.teacher_id = teacher_id;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public int getRating_num() {
                return rating_num;
            }

            public void setRating_num(int rating_num) {
                this.rating_num = rating_num;
            }
        }

        /**
         * One entry of the follow_unfollow series: a date label as text, an int type, and two
         * counts. Nothing here checks the two counts against each other or against the type, and
         * both default to 0.
         */
        public static class FollowUnfollowBean {

            private String date_name;
            /**
             * Plain int with no constants or validation in this class, so its meaning rests with
             * the code that reads it.
             */
            private int type;
            private int follow_count;
            private int unfollow_count;

            public String getDate_name() {
                return date_name;
            }

            public void setDate_name(String date_name) {
                this.date_name = date_name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getFollow_count() {
                return follow_count;
            }

            public void setFollow_count(int follow_count) {
                this.follow_count = follow_count;
            }

            public int getUnfollow_count() {
                return unfollow_count;
            }

            public void setUnfollow_count(int unfollow_count) {
                this.unfollow_count = unfollow_count;
            }
        }
    }
}
