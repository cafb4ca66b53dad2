/*
 * Describes one page of feed videos. Each row carries the video id, author, caption, cover and
 * video addresses, like and comment counts, and the viewer's like flag and relation to the author.
 * Setters exist only for the two counts, checkZan and relationShip, so a like, comment or follow
 * can be shown at once by editing the row in place. Unlike the works rows, these rows are not
 * Serializable and the page carries no total.
 */
package com.altavel.dumbo.bean;

import java.util.List;

/**
 * One page of feed videos. checkZan is 1 when the viewer liked the video, relationShip is the
 * viewer's relation to its author (NOONE, FOLLOW, FANS or TWOFOLLOW).
 */
public class VideoListBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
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
            /**
             * The id is a long, so values beyond the int range fit; the author id, by contrast, is
             * a string.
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
            /**
             * A caller toggling a like should change both this flag and zanCount so they agree; a
             * like sets it to 1 and moves zanCount from 41 to 42.
             */
            private int checkZan;
            /**
             * A follow change is written back through setRelationShip, for example from NOONE to
             * FOLLOW; the value stays a free string that is compared literally.
             */
            private String relationShip;

            public long getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getUsername() {
                return username;
            }

            public String getFaceUrl() {
                return faceUrl;
            }

            public String getContent() {
                return content;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public int getZanCount() {
                return zanCount;
            }

            public void setZanCount(int zanCount) {
                this.zanCount = zanCount;
            }

            /**
             * The comment count is kept apart from the comment page's total, so posting a comment
             * means updating both.
             */
            public int getCommCount() {
                return commCount;
            }

            public void setCommCount(int commCount) {
                this.commCount = commCount;
            }

            public int getCheckZan() {
                return checkZan;
            }

            public void setCheckZan(int checkZan) {
                this.checkZan = checkZan;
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
