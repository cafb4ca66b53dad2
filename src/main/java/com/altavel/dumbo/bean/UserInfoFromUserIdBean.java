/*
 * Splits a profile reply in two. userDTO holds what is displayed: the name, signature, avatar,
 * relation and three counters. userInfoDTO holds only the invite code. follows is the only field
 * with a setter, so a caller can adjust that count locally, while relationShip, likes and fans
 * stay as received.
 */
package com.altavel.dumbo.bean;

/**
 * A user's public profile as seen by the signed-in user: counts, and relationShip (NOONE, FOLLOW,
 * FANS or TWOFOLLOW) from the viewer's side.
 */
public class UserInfoFromUserIdBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserDTOBean userDTO;
        private UserInfoDTOBean userInfoDTO;

        public UserDTOBean getUserDTO() {
            return userDTO;
        }

        public UserInfoDTOBean getUserInfoDTO() {
            return userInfoDTO;
        }

        public static class UserDTOBean {
            private String nickName;
            private String signature;
            private String faceUrl;
            /**
             * This is a plain string rather than an enum, so callers compare it against the four
             * literal values; a value outside them matches none.
             */
            private String relationShip;
            /**
             * The counters are ints that stay 0 unless filled, so a missing counter shows as zero,
             * not as an error.
             */
            private int likes;
            private int follows;
            private int fans;

            public String getNickName() {
                return nickName;
            }

            public String getSignature() {
                return signature;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public String getRelationShip() {
                return relationShip;
            }

            public int getLikes() {
                return likes;
            }

            public int getFollows() {
                return follows;
            }

            /**
             * This lets a follow or unfollow move the count by one, for example 10 to 11, without
             * reloading the profile.
             */
            public void setFollows(int follows) {
                this.follows = follows;
            }

            public int getFans() {
                return fans;
            }
        }

        public static class UserInfoDTOBean {
            private String inviteCode;

            public String getInviteCode() {
                return inviteCode;
            }
        }
    }
}
