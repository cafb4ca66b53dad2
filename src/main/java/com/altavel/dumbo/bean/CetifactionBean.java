package com.altavel.dumbo.bean;

import java.util.List;

/**
 * The users this user invited, split into real-name verified (realName1User) and not yet verified
 * (realName0User); setPrivacy 1 means the user may not be called.
 */
public class CetifactionBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int inviteNum;
        private List<RealName0UserBean> realName0User;
        private List<RealName1UserBean> realName1User;

        public int getInviteNum() {
            return inviteNum;
        }

        public List<RealName0UserBean> getRealName0User() {
            return realName0User;
        }

        public List<RealName1UserBean> getRealName1User() {
            return realName1User;
        }

        public static class RealName0UserBean {
            private String mobile;
            private String faceUrl;
            private String signature;
            private int setPrivacy;

            public String getMobile() {
                return mobile;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public String getSignature() {
                return signature;
            }

            public int getSetPrivacy() {
                return setPrivacy;
            }
        }

        /** A verified invitee: the same fields as the others. */
        public static class RealName1UserBean extends RealName0UserBean {
        }
    }
}
