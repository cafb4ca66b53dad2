/*
 * Fills coin rows of a RecyclerView from a list of deal beans held by reference; each bind formats
 * the amount with a Chinese-locale number format capped at two decimals and prints the remark and
 * date as given.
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
import com.altavel.dumbo.bean.DealDetailsBean;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Coin movements, one row each: what it was for, when, and the signed amount ("+" for income).
 */
public class DealDetailsAdapter extends RecyclerView.Adapter<DealDetailsAdapter.ViewHolder> {
    private List<DealDetailsBean.DataBean.ListBean> list;

    public DealDetailsAdapter(List<DealDetailsBean.DataBean.ListBean> mList, Context context) {
        // The list is not copied; the caller fills it and notifies to show new movements.
        list = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deal_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DealDetailsBean.DataBean.ListBean bean = list.get(position);
        // A new formatter per bind; with Locale.CHINA and at most two fraction digits, 1234.567
        // becomes "1,234.57".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(2);
        holder.text_remark.setText(bean.getRemark());
        holder.text_time.setText(bean.getCreateDate());
        // A spending already carries its minus sign, so only income gets a prefix.
        if (bean.getCoin() > 0) {
            holder.text_coin.setText("+" + nf.format(bean.getCoin()));
        } else {
            holder.text_coin.setText(nf.format(bean.getCoin()));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_remark, text_time, text_coin;

        public ViewHolder(View itemView) {
            super(itemView);
            text_remark = itemView.findViewById(R.id.text_deal_remark);
            text_time = itemView.findViewById(R.id.text_deal_time);
            text_coin = itemView.findViewById(R.id.text_deal_coin);
        }
    }
}
