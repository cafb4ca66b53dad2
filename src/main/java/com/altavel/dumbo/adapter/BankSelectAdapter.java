/*
 * Feeds a RecyclerView from a list held by reference: onCreateViewHolder inflates one
 * item_bank_select row, onBindViewHolder fills its name and check box from the bean at that
 * position, and getItemCount reports the list's size. The click listener is one shared field read
 * at tap time, so whatever was last passed to setOnItemClick gets every tap.
 */
package com.altavel.dumbo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altavel.dumbo.R;
import com.altavel.dumbo.bean.BankSelectBean;

import java.util.List;

/**
 * Bank names with a check mark on the checked one. A tap only reports the position; the caller
 * moves the check and notifies.
 */
public class BankSelectAdapter extends RecyclerView.Adapter<BankSelectAdapter.ViewHolder> {
    private List<BankSelectBean> list;
    private OnclickListener onclickListener;

    public BankSelectAdapter(List<BankSelectBean> mList, Context context) {
        // The list is not copied; changes the caller makes to it show up once it notifies the
        // adapter.
        list = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BankSelectBean bean = list.get(position);
        holder.text_bank_name.setText(bean.getBankName());
        // The check state comes from the bean on every bind, so a recycled row never keeps the
        // previous bank's mark.
        holder.check_bank.setChecked(bean.isClicked());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: setOnItemClick was called before any row is tapped, since the
                // listener field is read here at tap time.
                onclickListener.steOnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_bank_name;
        CheckBox check_bank;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            text_bank_name = itemView.findViewById(R.id.text_bank_select_name);
            check_bank = itemView.findViewById(R.id.check_bank_select);
        }
    }

    public interface OnclickListener {
        void steOnItemClick(int i);
    }

    public void setOnItemClick(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }
}
