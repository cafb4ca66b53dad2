package com.altavel.dumbo.bean;

import java.util.List;

/**
 * Deposit packages: each gives coin coins for rp money. clicked is set by the screen, not sent by
 * the server.
 */
public class DepositBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private int coin;
        private int rp;
        private boolean clicked;

        public String getId() {
            return id;
        }

        public int getCoin() {
            return coin;
        }

        public int getRp() {
            return rp;
        }

        public boolean isClicked() {
            return clicked;
        }

        public void setClicked(boolean clicked) {
            this.clicked = clicked;
        }
    }
}
