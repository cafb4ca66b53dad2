package com.altavel.dumbo.bean;

/**
 * The user's coin balances: spendable coin, coin frozen by pending withdrawals and today's rewards.
 */
public class MiBiVipBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double coin;
        private int frozenCoin;
        private int todayRewardCoin;

        public double getCoin() {
            return coin;
        }

        public int getFrozenCoin() {
            return frozenCoin;
        }

        public int getTodayRewardCoin() {
            return todayRewardCoin;
        }
    }
}
