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

/**
 * Lists users from the RealName1User group (invitees who passed real-name verification), each row
 * with an avatar, mobile, signature and a call button, as UnCetifactionAdapter does for the others.
 */
public class CetifactionAdapter extends RecyclerView.Adapter<CetifactionAdapter.ViewHolder> {
    private Context context;
    private List<CetifactionBean.DataBean.RealName1UserBean> list;
    private OnItemCallClick onItemCallClick;

    public CetifactionAdapter(List<CetifactionBean.DataBean.RealName1UserBean> mList, Context context) {
        list = mList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_renzheng_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CetifactionBean.DataBean.RealName1UserBean bean = list.get(position);
        RequestOptions requestOptions = new RequestOptions().transform(new GlideRoundTransform(context, 45));
        if ("".equals(bean.getFaceUrl()) || bean.getFaceUrl() == null) {
            Glide.with(context).load(R.mipmap.app_icon).apply(requestOptions).into(holder.img_head);
        } else {
            Glide.with(context).load("http://" + bean.getFaceUrl()).apply(requestOptions).into(holder.img_head);
        }
        holder.text_name.setText(bean.getMobile());
        holder.text_coin.setText(bean.getSignature());
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCallClick.setOnItemCallClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_name, text_coin;
        View view;
        ImageView img_head, img_call;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            img_head = (ImageView) itemView.findViewById(R.id.img_head_renzheng);
            text_name = (TextView) itemView.findViewById(R.id.text_user_name);
            text_coin = (TextView) itemView.findViewById(R.id.text_coin);
            img_call = (ImageView) itemView.findViewById(R.id.call_invite);
        }
    }

    public interface OnItemCallClick {
        void setOnItemCallClick(int position);
    }

    public void setOnCallClick(OnItemCallClick onItemCallClick) {
        this.onItemCallClick = onItemCallClick;
    }
}
