/*
 * Lists the VIP levels on offer, each with its price in coins, its coin and active rewards, its
 * length in days, and purchase and trial counters. Only realBuy and use have setters, so a caller
 * can record a purchase or a taken trial on the row in place. Every other field stays as received.
 */
package com.altavel.dumbo.bean;

import java.util.List;

/**
 * VIP levels that coins buy. Level id "1" is the one-time trial (use 1 once taken); realBuy counts
 * purchases up to limitBuy.
 */
public class ExchangeVipListBean {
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
        private String name;
        private String levelPic;
        private int needCoin;
        private int rewardCion;
        /**
         * This is a double, so it can carry fractions, while the coin reward beside it is an int.
         */
        private double rewardActive;
        private int useDay;
        /**
         * While realBuy is below limitBuy, more purchases remain; 2 bought of a limit of 3 leaves
         * one.
         */
        private int realBuy;
        private int limitBuy;
        /**
         * This is an int flag that defaults to 0 until filled or set; setUse lets it change after
         * the trial is taken.
         */
        private int use;
        private int inviteNumAuth;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLevelPic() {
            return levelPic;
        }

        public int getNeedCoin() {
            return needCoin;
        }

        public int getRewardCion() {
            return rewardCion;
        }

        public double getRewardActive() {
            return rewardActive;
        }

        public int getUseDay() {
            return useDay;
        }

        public int getRealBuy() {
            return realBuy;
        }

        /**
         * Raising this locally after a purchase keeps the row's count in step with limitBuy until
         * the list is reloaded.
         */
        public void setRealBuy(int realBuy) {
            this.realBuy = realBuy;
        }

        public int getLimitBuy() {
            return limitBuy;
        }

        public int getUse() {
            return use;
        }

        public void setUse(int use) {
            this.use = use;
        }

        public int getInviteNumAuth() {
            return inviteNumAuth;
        }
    }
}
