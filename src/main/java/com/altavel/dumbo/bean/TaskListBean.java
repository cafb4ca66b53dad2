/*
 * Lists tasks, each naming its VIP level and giving its coin and active rewards, an expiry date
 * kept as an unparsed string, and a state flag. No field has a setter, so a task changes only when
 * the list is fetched again.
 */
package com.altavel.dumbo.bean;

import java.util.List;

/**
 * The user's tasks, one per VIP level held; state 1 means finished, 0 not yet.
 */
public class TaskListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String vipName;
        private int rewardCion;
        /**
         * This is held as an int here, while the VIP list keeps rewardActive as a double.
         */
        private int rewardActive;
        private String expireDate;
        private int state;

        public String getVipName() {
            return vipName;
        }

        public int getRewardCion() {
            return rewardCion;
        }

        public int getRewardActive() {
            return rewardActive;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public int getState() {
            return state;
        }
    }
}
