/*
 * Delivers the user's level together with the full list of level rules in one reply. To find the
 * fees that apply, a caller matches data.level against each rule's own level; level 2 selects the
 * rule whose getLevel() returns 2. All fields are read-only.
 */
package com.altavel.dumbo.bean;

import java.util.List;

/**
 * The user's level and the level rules; the rule with the same level gives the withdrawal fees.
 */
public class MyLevelBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int level;
        private List<RuleLevelListBean> ruleLevelList;

        public int getLevel() {
            return level;
        }

        public List<RuleLevelListBean> getRuleLevelList() {
            return ruleLevelList;
        }

        public static class RuleLevelListBean {
            private int level;
            private double process;
            /**
             * ratio is a string while process is a double, so ratio must be parsed before it is
             * used in arithmetic.
             */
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
}
