/*
 * Binds deposit packages held by reference to RecyclerView tiles: the coins in a Chinese-locale
 * number format, the price after the R.string.rp label, and a background picked from the bean's
 * clicked flag. Taps go to the one OnItemClick set through setOnItemClick, so the caller flips
 * clicked on its beans and notifies to move the highlight.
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
import com.altavel.dumbo.bean.DepositBean;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Deposit packages, one tile each with its coins and price. The selected package (clicked) is
 * highlighted; selecting is left to the caller, which gets the tapped position.
 */
public class DepositAdapter extends RecyclerView.Adapter<DepositAdapter.ViewHolder> {
    private Context context;
    private List<DepositBean.DataBean> list;
    /**
     * A single listener, replaced by each setOnItemClick call.
     */
    private OnItemClick onItemClick;

    public DepositAdapter(List<DepositBean.DataBean> mList, Context context) {
        // Held by reference, so the caller's changes to clicked show once it notifies.
        list = mList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deposit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DepositBean.DataBean bean = list.get(position);
        // No fraction limit is set here, so the number format's default of at most three fraction
        // digits applies; 12.5 shows "12.5".
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.CHINA);
        holder.text_coin.setText(nf.format(bean.getCoin()));
        holder.text_rp.setText(context.getString(R.string.rp) + " " + nf.format(bean.getRp()));
        // Rows are recycled, so both looks are set every time.
        if (bean.isClicked()) {
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.view.setBackgroundColor(context.getResources().getColor(R.color.card_bg));
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClick must be called before the first tap; the position passed is the
                // one bound here.
                onItemClick.setOnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_coin, text_rp;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            text_coin = itemView.findViewById(R.id.text_deposit_coin);
            text_rp = itemView.findViewById(R.id.text_deposit_price);
        }
    }

    public interface OnItemClick {
        void setOnItemClick(int pos);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
