/*
 * Serves one of two record lists to a RecyclerView, chosen once by the constructor through type:
 * onBindViewHolder and getItemCount both branch on it, reading list_history when it is 0 and
 * list_today otherwise. Both record kinds fill the same three text views the same way, always with
 * a "+" before the coin count, formatted in the Chinese locale with up to two decimals.
 */
package com.altavel.dumbo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altavel.dumbo.R;
import com.altavel.dumbo.bean.InviteShouyiBean;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Invite earnings, one row per record: the invited user's mobile, the coins earned and the date.
 * Built on either the history list (type 0) or today's list; the list is held by reference.
 */
public class InviteShouyiAdapter extends RecyclerView.Adapter<InviteShouyiAdapter.ViewHolder> {
    private List<InviteShouyiBean.DataBean.HistoryBean> list_history;
    private List<InviteShouyiBean.DataBean.TodayBean> list_today;
    /**
     * 0 shows list_history, 1 shows list_today.
     */
    private int type;

    /**
     * History callers pass type 0; any other value selects list_today, which only the second
     * constructor sets.
     */
    public InviteShouyiAdapter(List<InviteShouyiBean.DataBean.HistoryBean> mList, Context context, int type) {
        list_history = mList;
        this.type = type;
    }

    public InviteShouyiAdapter(List<InviteShouyiBean.DataBean.TodayBean> mList, Context context) {
        list_today = mList;
        // Fixed to 1, so binding and counting use list_today; list_history stays null.
        this.type = 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_shouyi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(2);
        if (type == 0) {
            InviteShouyiBean.DataBean.HistoryBean bean = list_history.get(position);
            holder.text_mobile.setText(bean.getMobile());
            // Every record is shown as income with "+": a coin of 2.5 shows "+2.5" and 10 shows
            // "+10".
            holder.text_coin.setText("+" + nf.format(bean.getCoin()));
            holder.text_time.setText(bean.getCreateDate());
        } else {
            InviteShouyiBean.DataBean.TodayBean bean = list_today.get(position);
            holder.text_mobile.setText(bean.getMobile());
            holder.text_coin.setText("+" + nf.format(bean.getCoin()));
            holder.text_time.setText(bean.getCreateDate());
        }
    }

    @Override
    public int getItemCount() {
        // Must match the list that onBindViewHolder reads, or RecyclerView asks for positions past
        // its end.
        return type == 0 ? list_history.size() : list_today.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_mobile, text_coin, text_time;

        public ViewHolder(View itemView) {
            super(itemView);
            text_mobile = itemView.findViewById(R.id.text_shouyi_mobile);
            text_coin = itemView.findViewById(R.id.text_shouyi_coin);
            text_time = itemView.findViewById(R.id.text_shouyi_time);
        }
    }
}
