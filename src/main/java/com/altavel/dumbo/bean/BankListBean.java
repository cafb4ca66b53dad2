package com.altavel.dumbo.bean;

import java.util.List;

/**
 * The banks a withdrawal card can belong to, by name.
 */
public class BankListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bankName;

        public String getBankName() {
            return bankName;
        }
    }
}
