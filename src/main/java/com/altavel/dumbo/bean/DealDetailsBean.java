package com.altavel.dumbo.bean;

import java.util.List;

/**
 * One page of the user's coin movements: total is the count over all pages, and each entry has the
 * signed coin amount (plus for income, minus for spending), what it was for and when it happened.
 */
public class DealDetailsBean {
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
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private double coin;
            private String remark;
            private String createDate;

            public double getCoin() {
                return coin;
            }

            public String getRemark() {
                return remark;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
