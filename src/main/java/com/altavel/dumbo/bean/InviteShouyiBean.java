package com.altavel.dumbo.bean;

import java.util.List;

/**
 * Coins earned from invited users: every record (history) and today's records (today).
 */
public class InviteShouyiBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HistoryBean> history;
        private List<TodayBean> today;

        public List<HistoryBean> getHistory() {
            return history;
        }

        public List<TodayBean> getToday() {
            return today;
        }

        public static class HistoryBean {
            private String mobile;
            private double coin;
            private String createDate;

            public String getMobile() {
                return mobile;
            }

            public double getCoin() {
                return coin;
            }

            public String getCreateDate() {
                return createDate;
            }
        }

        /** A record of today: the same fields as the others. */
        public static class TodayBean extends HistoryBean {
        }
    }
}
