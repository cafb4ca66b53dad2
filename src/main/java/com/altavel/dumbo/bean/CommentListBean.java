/*
 * Holds one page of comments: a status code, a data wrapper with the overall count, and rows. Each
 * row holds the commenter's id, nickname, avatar address, text and creation date, all as strings.
 * The count and every row field have setters, so a caller can change the page in place without
 * fetching it again.
 */
package com.altavel.dumbo.bean;

import java.util.List;

/**
 * One page of a video's comments, newest first, with the total count of comments.
 */
public class CommentListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This is the count of all comments, not list.size(). A page of 10 rows can report 37, and
         * setTotal lets a caller adjust the figure locally.
         */
        private int total;
        /**
         * There is no initializer, so this stays null unless filled; the same holds for data and
         * every row field, so callers should check before use.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Every field has a setter, so a row can also be built locally instead of only being
         * received.
         */
        public static class ListBean {
            private String userId;
            private String nickName;
            private String faceUrl;
            private String commContent;
            /**
             * The date stays an unparsed string; any formatting or ordering by date happens
             * outside this class.
             */
            private String createDate;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public void setFaceUrl(String faceUrl) {
                this.faceUrl = faceUrl;
            }

            public String getCommContent() {
                return commContent;
            }

            public void setCommContent(String commContent) {
                this.commContent = commContent;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }
        }
    }
}
