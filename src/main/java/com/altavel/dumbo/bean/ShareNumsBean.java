package com.altavel.dumbo.bean;

import java.util.List;

/**
 * Today's shares against the share task: rule.shareNum shares are asked for, shareInfo holds one
 * entry per share made.
 */
public class ShareNumsBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private RuleBean rule;
        private List<?> shareInfo;

        public RuleBean getRule() {
            return rule;
        }

        public List<?> getShareInfo() {
            return shareInfo;
        }

        public static class RuleBean {
            private int shareNum;

            public int getShareNum() {
                return shareNum;
            }
        }
    }
}
