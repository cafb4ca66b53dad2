package com.altavel.dumbo.event;

import com.altavel.dumbo.bean.VideoListBean;

/**
 * Posted from the feeds after a like (like true) or unlike of the feed video vdl.
 */
public class LikeUnLikeVideoEvent {
    private boolean like;
    private VideoListBean.DataBean.ListBean vdl;

    public LikeUnLikeVideoEvent(boolean like, VideoListBean.DataBean.ListBean vdl) {
        this.like = like;
        this.vdl = vdl;
    }

    public boolean isLike() {
        return like;
    }

    public VideoListBean.DataBean.ListBean getVdl() {
        return vdl;
    }
}
