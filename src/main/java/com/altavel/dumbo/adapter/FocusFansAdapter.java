package com.altavel.dumbo.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.altavel.dumbo.bean.UserListBean;
import com.altavel.dumbo.util.GlideRoundTransform;
import com.altavel.dumbo.util.PreferenceUtil;

import java.util.List;

/**
 * User rows of the follow/fans lists and of the user search: avatar, nickname, signature and a
 * follow button labelled from relationShip. The button shows only when setOnFocusClick was called,
 * and never on the signed-in user's own row.
 */
public class FocusFansAdapter extends RecyclerView.Adapter<FocusFansAdapter.ViewHolder> {
    private Context context;
    private List<UserListBean.DataBean.ListBean> list;
    OnItemClick onItemClick;
    /**
     * While null, no row shows the follow button; setting it is what turns the button on.
     */
    OnItemFocusClick onItemFocusClick;

    public FocusFansAdapter(List<UserListBean.DataBean.ListBean> mList, Context context) {
        // Held by reference; the caller's list changes show after a notify.
        list = mList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_fans, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserListBean.DataBean.ListBean bean = list.get(position);
        RequestOptions requestOptions = new RequestOptions().transform(new GlideRoundTransform(context, 45));
        if (TextUtils.isEmpty(bean.getFaceUrl())) {
            Glide.with(context).load(R.mipmap.app_icon).apply(requestOptions).into(holder.img_head);
        } else {
            Glide.with(context).load("http://" + bean.getFaceUrl()).apply(requestOptions).into(holder.img_head);
        }
        holder.text_name.setText(bean.getNickName());
        holder.text_sign.setText(bean.getSignature() == null ? "" : bean.getSignature());

        // The stored "userId" string is the receiver of equals, so the row with the same id is the
        // signed-in user's; visibility is set both ways because rows are recycled.
        if (onItemFocusClick == null || PreferenceUtil.getStringValue(context, "userId").equals(bean.getUserId())) {
            holder.text_focus.setVisibility(View.GONE);
        } else {
            holder.text_focus.setVisibility(View.VISIBLE);
            // Same labels and looks as the follow button of PersonalInfoActivity.
            if ("FOLLOW".equals(bean.getRelationShip())) {
                holder.text_focus.setText(context.getString(R.string.text_cancel_focus));
                holder.text_focus.setBackgroundResource(R.drawable.shape_bt_focus);
            } else if ("TWOFOLLOW".equals(bean.getRelationShip())) {
                holder.text_focus.setText(context.getString(R.string.text_focus_together));
                holder.text_focus.setBackgroundResource(R.drawable.shape_bt_focus);
            } else if ("FANS".equals(bean.getRelationShip())) {
                holder.text_focus.setText(context.getString(R.string.back_focus));
                holder.text_focus.setBackgroundResource(R.drawable.shape_bt_to_focus);
            } else {
                holder.text_focus.setText(context.getString(R.string.text_focus));
                holder.text_focus.setBackgroundResource(R.drawable.shape_bt_to_focus);
            }
            holder.text_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reachable when onItemFocusClick is set, since the button is GONE
                    // otherwise; the caller gets the bound position.
                    onItemFocusClick.setOnItemFocusClick(position);
                }
            });
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClick must be called before the first row tap.
                onItemClick.setOnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView img_head;
        TextView text_name, text_sign, text_focus;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            img_head = itemView.findViewById(R.id.img_focus_fans_head);
            text_name = itemView.findViewById(R.id.text_focus_fans_name);
            text_sign = itemView.findViewById(R.id.text_focus_fans_sign);
            text_focus = itemView.findViewById(R.id.text_focus_fans_state);
        }
    }

    public interface OnItemClick {
        void setOnItemClick(int position);
    }

    public interface OnItemFocusClick {
        void setOnItemFocusClick(int position);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnFocusClick(OnItemFocusClick onItemFocusClick) {
        this.onItemFocusClick = onItemFocusClick;
    }
}
