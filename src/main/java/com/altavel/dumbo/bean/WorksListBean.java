/*
 * Describes one page of a user's own or liked videos, with the total across all pages. Each row
 * repeats the feed row's fields and adds a review state and a play count. Rows implement
 * Serializable and have setters for every field except state and playNum. A row can therefore be
 * built field by field and handed to another screen whole.
 */
package com.altavel.dumbo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a user's works or liked videos. state 1 means approved, 2 under review; the rows are
 * Serializable because the player receives them through an intent.
 */
public class WorksListBean {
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
        /**
         * This is the count over all pages, not list.size(); with pages of 10, a total of 25 means
         * three pages, the last holding 5.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Every field is a primitive or a String, so the row serializes with no extra code. No
         * serialVersionUID is declared, so one is computed from the class shape.
         */
        public static class ListBean implements Serializable {
            /**
             * This uses the same long id type as the feed rows, so an id moves between the two row
             * types without narrowing.
             */
            private long id;
            private String userId;
            private String username;
            private String faceUrl;
            private String content;
            private String coverUrl;
            private String videoUrl;
            private int zanCount;
            private int commCount;
            private int checkZan;
            private String relationShip;
            /**
             * There is no setter, so the state stays as received. A row built only through the
             * setters keeps 0, which is neither approved nor under review.
             */
            private int state;
            /**
             * Like state, this is read-only; a locally built row shows 0 plays.
             */
            private int playNum;

            public long getId() {
                return id;
            }

            /**
             * Every field except state and playNum has a setter like this one, letting a caller
             * copy a feed row into this type field by field.
             */
            public void setId(long id) {
                this.id = id;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public void setFaceUrl(String faceUrl) {
                this.faceUrl = faceUrl;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public int getZanCount() {
                return zanCount;
            }

            public void setZanCount(int zanCount) {
                this.zanCount = zanCount;
            }

            public int getCommCount() {
                return commCount;
            }

            public void setCommCount(int commCount) {
                this.commCount = commCount;
            }

            public int getCheckZan() {
                return checkZan;
            }

            /**
             * As with feed rows, keep checkZan and zanCount in agreement when either one changes.
             */
            public void setCheckZan(int checkZan) {
                this.checkZan = checkZan;
            }

            public String getRelationShip() {
                return relationShip;
            }

            public void setRelationShip(String relationShip) {
                this.relationShip = relationShip;
            }

            public int getState() {
                return state;
            }

            public int getPlayNum() {
                return playNum;
            }
        }
    }
}
