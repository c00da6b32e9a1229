/*
 * Gson model of the latest-version reply: ResponseBean carries the status, edition text, url,
 * description and mustUpdate, which tells the caller whether updating is optional.
 */
package ixnozo.org.evaluationsystem.app.bean;

import com.google.gson.annotations.SerializedName;

/** Latest app version (user.getVersion). */
public class Version {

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
         * Edition is text, so it must be compared as a string or parsed by the caller.
         */
        private String edition;
        private String url;
        private String description;
        /** 1: the update is required. */
        @SerializedName("must_update")
        private int mustUpdate;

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

        public String getEdition() {
            return edition;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * A missing key parses as 0, so the update reads as optional.
         */
        public int getMustUpdate() {
            return mustUpdate;
        }

        public void setMustUpdate(int mustUpdate) {
            this.mustUpdate = mustUpdate;
        }
    }
}
