package ixnozo.org.evaluationsystem.app.bean;

/** Business error part of every reply envelope. */
public class ErrorResponse {

    private int code;
    /** Shown to the user as a toast. */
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
