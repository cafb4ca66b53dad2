package com.altavel.dumbo.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.altavel.dumbo.R;

/**
 * 视频更多弹窗
 * Bottom sheet of a video's "more" button: delete (own videos only), save to the phone, and
 * cancel. showDeleteRow() shows the delete row (the video is the user's own), hideDeleteRow()
 * hides it. Every tap goes to the OnItemClickListener with the tapped view.
 */
public class DeleteSavePopwindow extends PopupWindow implements View.OnClickListener {

    private final View linDeleteVideo;
    private OnItemClickListener onItemClickListener;

    public DeleteSavePopwindow(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_delete_save, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.mypopwindow_anim_style);
        linDeleteVideo = getContentView().findViewById(R.id.lin_delete_video);
        linDeleteVideo.setOnClickListener(this);
        getContentView().findViewById(R.id.lin_save_video).setOnClickListener(this);
        getContentView().findViewById(R.id.bt_cancel).setOnClickListener(this);
    }

    /** Owner: the delete row is offered. */
    public void showDeleteRow() {
        linDeleteVideo.setVisibility(View.VISIBLE);
    }

    /** Someone else's video: no delete row. */
    public void hideDeleteRow() {
        linDeleteVideo.setVisibility(View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        onItemClickListener.setOnItemClick(v);
    }

    public interface OnItemClickListener {
        void setOnItemClick(View v);
    }
}
