package com.altavel.dumbo.bean;

/**
 * Reply to a verification-code request: code 0 when the code was sent, otherwise msg says why not.
 */
public class VcodeBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
