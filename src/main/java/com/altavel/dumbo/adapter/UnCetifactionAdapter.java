/*
 * Shows users from CetifactionBean's RealName0User entries, one item_renzheng_list row each, with
 * a rounded avatar, the mobile number, the signature and a call button. Rows are inflated in
 * onCreateViewHolder, their views are found once in ViewHolder, and they are filled in
 * onBindViewHolder. A tap on a row's call button is passed by position to the OnItemCallClick
 * given through setOnCallClick. That callback must be set before any call button is tapped, since
 * the click calls it directly.
 */
package com.altavel.dumbo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.altavel.dumbo.R;
import com.altavel.dumbo.bean.CetifactionBean;
import com.altavel.dumbo.util.GlideRoundTransform;

import java.util.List;

public class UnCetifactionAdapter extends RecyclerView.Adapter<UnCetifactionAdapter.ViewHolder> {
    private Context context;
    private List<CetifactionBean.DataBean.RealName0UserBean> list;
    public UnCetifactionAdapter(List<CetifactionBean.DataBean.RealName0UserBean> mList, Context context) {
        list = mList;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_renzheng_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Set only through setOnCallClick. The click handlers read this field when tapped, so a later
     * setter call reaches rows already bound.
     */
    OnItemCallClick onItemCallClick;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CetifactionBean.DataBean.RealName0UserBean bean = list.get(position);
        // A new rounded transform with the argument 45 is built on each bind and applied to both
        // the fallback icon and the loaded avatar.
        RequestOptions requestOptions = new RequestOptions().transform(new GlideRoundTransform(context, 45));
        // "".equals(null) returns false, so a null URL reaches the second test; both empty and
        // null fall back to the app icon.
        if ("".equals(bean.getFaceUrl())||bean.getFaceUrl()==null) {
            Glide.with(context).load(R.mipmap.app_icon).apply(requestOptions).into(holder.img_head);

        }else {
            Glide.with(context).load("http://"+bean.getFaceUrl()).apply(requestOptions).into(holder.img_head);
        }
        holder.text_name.setText(bean.getMobile());
        holder.text_coin.setText(bean.getSignature());
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, not the holder's current
                // adapter position.
                onItemCallClick.setOnItemCallClick(position);
            }
        });

    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_name,text_time, text_coin, text_star,text_level;
        View view;
        ImageView img_head, img_call;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            img_head = itemView.findViewById(R.id.img_head_renzheng);
            text_name = itemView.findViewById(R.id.text_user_name);
            text_time = itemView.findViewById(R.id.text_time_renzheng);
            text_coin = itemView.findViewById(R.id.text_coin);
            text_star = itemView.findViewById(R.id.text_star);
            img_call = itemView.findViewById(R.id.call_invite);
            text_level = itemView.findViewById(R.id.level);
        }
    }

    /**
     * Callback for the call button; it receives the index of the row in the list.
     */
    public interface OnItemCallClick {
        void setOnItemCallClick(int position);
    }

    public void setOnCallClick(OnItemCallClick onItemCallClick) {
        this.onItemCallClick = onItemCallClick;
    }
}
