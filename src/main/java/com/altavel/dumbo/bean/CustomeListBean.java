package com.altavel.dumbo.bean;

import java.util.List;

/**
 * Customer-service entries; an entry of type 2 is a link the deposit screen opens.
 */
public class CustomeListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String url;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
