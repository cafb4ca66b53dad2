package com.altavel.dumbo.bean;

import java.util.List;

/**
 * One page of users: whom a user follows, a user's fans, or a nickname search. relationShip
 * (NOONE, FOLLOW, FANS or TWOFOLLOW) is seen from the signed-in user's side.
 */
public class UserListBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String userId;
            private String nickName;
            private String faceUrl;
            private String signature;
            private String relationShip;

            public String getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public String getSignature() {
                return signature;
            }

            public String getRelationShip() {
                return relationShip;
            }

            public void setRelationShip(String relationShip) {
                this.relationShip = relationShip;
            }
        }
    }
}
