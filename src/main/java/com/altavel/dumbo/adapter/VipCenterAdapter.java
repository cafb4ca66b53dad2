/*
 * Lists VIP levels from ExchangeVipListBean as item_vipcenter_list rows. Each row has a level
 * picture, its coin cost and rewards, real and limit purchase counts, validity days, a minimum
 * real-name invite count, and exchange and details buttons. onCreateViewHolder inflates rows,
 * ViewHolder caches their views, and onBindViewHolder fills them from the entry at a position and
 * wires both buttons. Exchange and details taps go by position to two separate callbacks, set
 * through setOnVipCenterClick and setOnDetailsClick. Each callback must be set before its button
 * is tapped, since the click calls it with no check.
 */
package com.altavel.dumbo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altavel.dumbo.R;
import com.altavel.dumbo.bean.ExchangeVipListBean;
import com.altavel.dumbo.util.RegexUtil;

import java.util.List;

public class VipCenterAdapter extends RecyclerView.Adapter<VipCenterAdapter.ViewHolder> {
    /**
     * Used for Glide loads and for the finish-way string resource.
     */
    private Context context;
    private List<ExchangeVipListBean.DataBean> list;

    public VipCenterAdapter(List<ExchangeVipListBean.DataBean> mList, Context context) {
        list = mList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vipcenter_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Both callbacks are shared by every row and stay null until their setters are called.
     */
    private OnItemVipExchangeClick onItemVipExchangeClick;
    private OnItemVipCenterDetailClick onItemVipCenterDetailClick;

    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExchangeVipListBean.DataBean bean = list.get(position);
        if (bean.getLevelPic()==null){
            Glide.with(context).load(R.mipmap.app_icon).into(holder.img_vip_type);
        }else {
            // The test is contains, not a prefix check, so "http" appearing anywhere in the value
            // skips the prefix.
            if (bean.getLevelPic().contains("http")){
                Glide.with(context).load(bean.getLevelPic()).into(holder.img_vip_type);
            }else {
                Glide.with(context).load("http://"+bean.getLevelPic()).into(holder.img_vip_type);
            }

        }



        // The exchange button is disabled and given the unclickable background only when the level
        // id is the string "1" and use equals 1; any other row, also on a recycled view, is enabled.
        if ("1".equals(bean.getId())&&bean.getUse()==1){
            holder.bt_exchange.setEnabled(false);
            holder.bt_exchange.setBackgroundResource(R.drawable.shape_unclick);
        }else {
            holder.bt_exchange.setEnabled(true);
            holder.bt_exchange.setBackgroundResource(R.drawable.shape_bt_getcash);
        }
        holder.text_vip_name.setText(bean.getName());
        // Cost, coin reward, real and limit counts are turned to text with String.valueOf, so each
        // shows its plain value.
        holder.text_exchange_need.setText(String.valueOf(bean.getNeedCoin()));
        holder.text_huoyue_nums.setText(RegexUtil.getInt(String.valueOf(bean.getRewardActive())));  //活跃数转换int
        holder.text_mibi_nums.setText(String.valueOf(bean.getRewardCion()));
        // Every level shows the same finish-way text from resources.
        holder.text_way.setText(context.getString(R.string.watch_5_min));
        holder.text_real.setText(String.valueOf(bean.getRealBuy()));
        holder.text_limit.setText(String.valueOf(bean.getLimitBuy()));
        //任务有效期
        holder.text_task_date.setText(String.valueOf(bean.getUseDay()));
        // The activity date field shows the same useDay value as the task date above.
        holder.huoyuedu_date.setText(String.valueOf(bean.getUseDay()));
        // The count is appended to a fixed English label, e.g. 3 shows "Minimum number of people
        // who need real name: 3"; the SetTextI18n suppression above covers this concatenation.
        holder.text_down_nums.setText("Minimum number of people who need real name: "+bean.getInviteNumAuth());//下级实名人数
        holder.bt_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound; the field is read at tap
                // time, so the latest callback set is the one used.
                onItemVipExchangeClick.setOnItemExchangeClick(position);
            }
        });
        holder.bt_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemVipCenterDetailClick.setOnDetailClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the views of item_vipcenter_list once per inflated row, so rebinding a recycled row
     * only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_vip_name, text_exchange_need, text_mibi_nums, text_huoyue_nums, text_way,text_real,
        text_limit,text_down_nums,text_task_date,huoyuedu_date,text_finish;
        View view;
        ImageView img_vip_type;
        Button bt_exchange,bt_details;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            img_vip_type = itemView.findViewById(R.id.img_vip_type);
            text_vip_name = itemView.findViewById(R.id.text_vip_name);
            text_exchange_need = itemView.findViewById(R.id.text_exchange_need);
            text_mibi_nums = itemView.findViewById(R.id.text_mibi_nums);
            text_huoyue_nums = itemView.findViewById(R.id.huoyue_nums);
            text_way = itemView.findViewById(R.id.text_finish_vip_way);
            bt_exchange = itemView.findViewById(R.id.bt_vip_center_exchange);
            bt_details = itemView.findViewById(R.id.bt_vip_details);
            text_real = itemView.findViewById(R.id.real_nums);
            text_limit = itemView.findViewById(R.id.limit_nums);
            text_down_nums = itemView.findViewById(R.id.text_down_nums);
            text_task_date = itemView.findViewById(R.id.task_date);
            huoyuedu_date = itemView.findViewById(R.id.huoyuedu_date);

        }
    }


    /**
     * Receives the list index of the row whose exchange button was tapped.
     */
    public interface OnItemVipExchangeClick {
        void setOnItemExchangeClick(int position);
    }

    /**
     * Receives the list index of the row whose details button was tapped.
     */
    public interface OnItemVipCenterDetailClick {
        void setOnDetailClick(int position);
    }

    /**
     * Replaces any earlier exchange callback; rows already bound use the new one, because their
     * listeners read the field when tapped.
     */
    public void setOnVipCenterClick(OnItemVipExchangeClick onItemVipExchangeClick) {
        this.onItemVipExchangeClick = onItemVipExchangeClick;
    }
    public void setOnDetailsClick(OnItemVipCenterDetailClick onItemVipCenterDetailClick){
        this.onItemVipCenterDetailClick=onItemVipCenterDetailClick;
    }
}
