package ixnozo.org.evaluationsystem.app.bean;

import java.io.Serializable;

/**
 * Business error part of every reply envelope; Serializable, so the beans that hold it can be
 * passed in an Intent.
 */
public class ErrorResponse implements Serializable {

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
