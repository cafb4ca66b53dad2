package com.altavel.dumbo.bean;

/**
 * Reply to a deposit order; data.url is the payment page the screen opens.
 */
public class DepositBeans {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
