/*
 * Groups the account reply into two parts. userInfo holds the invite code, three certification
 * flags and two levels. user holds the bound bank card's name and number. Every field is
 * read-only, so a change shows up only after the account is fetched again.
 */
package com.altavel.dumbo.bean;

/**
 * The signed-in user's account: invite code, certification flags (1 = passed), levels, and the
 * bound bank card.
 */
public class UserInfomationBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserInfoBean userInfo;
        private UserBean user;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserInfoBean {
            private String inviteCode;
            /**
             * Only 1 is defined as passed, so compare each flag with 1 rather than treating any
             * non-zero value as passed. An unfilled flag is 0.
             */
            private int idAuth;
            private int livingAuth;
            private int bankAuth;
            /**
             * Two separate levels are kept, and nothing in this class ties activeLevel to level.
             */
            private int activeLevel;
            private int level;

            public String getInviteCode() {
                return inviteCode;
            }

            public int getIdAuth() {
                return idAuth;
            }

            public int getLivingAuth() {
                return livingAuth;
            }

            public int getBankAuth() {
                return bankAuth;
            }

            public int getActiveLevel() {
                return activeLevel;
            }

            public int getLevel() {
                return level;
            }
        }

        public static class UserBean {
            private String bankName;
            /**
             * The card number is a string, so leading zeros and long numbers are kept as given. It
             * stays null unless filled.
             */
            private String bankNum;

            public String getBankName() {
                return bankName;
            }

            public String getBankNum() {
                return bankNum;
            }
        }
    }
}
