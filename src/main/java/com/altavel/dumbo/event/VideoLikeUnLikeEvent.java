package com.altavel.dumbo.event;

import com.altavel.dumbo.bean.WorksListBean;

/**
 * Posted from the player after a like (like true) or unlike of the works video vdl.
 */
public class VideoLikeUnLikeEvent {
    private boolean like;
    private WorksListBean.DataBean.ListBean vdl;

    public VideoLikeUnLikeEvent(boolean like, WorksListBean.DataBean.ListBean vdl) {
        this.like = like;
        this.vdl = vdl;
    }

    public boolean isLike() {
        return like;
    }

    public WorksListBean.DataBean.ListBean getVdl() {
        return vdl;
    }
}
