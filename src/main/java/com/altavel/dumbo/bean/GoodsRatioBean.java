package com.altavel.dumbo.bean;

/**
 * Goods rule reply: ratio is the cash value of one coin.
 */
public class GoodsRatioBean {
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

        public int getRatio() {
            return ratio;
        }
    }
}
