package com.altavel.dumbo.bean;

/**
 * Withdrawal rule: ratio is the cash value of one coin, minCoin the smallest withdrawal.
 */
public class GetCashRuleBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int ratio;
        private int minCoin;

        public int getRatio() {
            return ratio;
        }

        public int getMinCoin() {
            return minCoin;
        }
    }
}
