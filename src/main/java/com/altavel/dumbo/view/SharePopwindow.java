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
 * 分享弹窗
 * Bottom sheet with the share targets (WhatsApp, Messenger, Facebook, Twitter, Instagram,
 * Telegram) and a cancel button. Every tap goes to the OnItemClickListener with the tapped view;
 * the listener switches on its id and dismisses the popup itself.
 */
public class SharePopwindow extends PopupWindow implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;

    public SharePopwindow(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.mypopwindow_anim_style);
        int[] ids = {R.id.lin_whatsapp, R.id.lin_messenger, R.id.lin_facebook, R.id.lin_twitter,
                R.id.lin_ins, R.id.lin_telegram, R.id.bt_cancel};
        for (int id : ids) {
            getContentView().findViewById(id).setOnClickListener(this);
        }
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
