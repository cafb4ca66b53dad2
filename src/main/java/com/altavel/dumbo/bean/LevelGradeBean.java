package com.altavel.dumbo.bean;

import java.util.List;

/**
 * Level rules: per level, the fixed withdrawal fee (process) and the percentage fee (ratio).
 */
public class LevelGradeBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int level;
        private double process;
        private String ratio;

        public int getLevel() {
            return level;
        }

        public double getProcess() {
            return process;
        }

        public String getRatio() {
            return ratio;
        }
    }
}
