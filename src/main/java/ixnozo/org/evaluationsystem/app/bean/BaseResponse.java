/*
 * Gson-mapped reply envelope for requests that return no data: error_response carries the business
 * error and response the code and message. Each field name equals its JSON key, so renaming one
 * leaves it unset after parsing.
 */
package ixnozo.org.evaluationsystem.app.bean;

/** Plain acknowledgement of a change; a non-null response means success. */
public class BaseResponse {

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
     * Only code and msg are read from the success part; Gson skips any other key in it.
     */
    public static class ResponseBean {

        private int code;
        private String msg;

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
    }
}
