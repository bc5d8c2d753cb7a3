/*
 * Reply holder with a status code and a message.
 */
package com.cyrilix.beans;

/**
 * Common reply: code 0 means success, any other code comes with a message in msg.
 */
public class SimpleResp extends BaseEntity {
    /**
     * code has no setter and defaults to 0, the success value, when nothing fills it.
     */
    private int code;

    public int getCode() {
        return code;
    }

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
