package com.altavel.dumbo.bean;

/**
 * Plain reply to a deposit save: code and msg.
 */
public class ToDepositbean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
