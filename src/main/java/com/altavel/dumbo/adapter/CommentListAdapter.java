/*
 * Shows a list of comment beans, held by reference, in a RecyclerView. Each bind rounds the avatar
 * through Glide with GlideRoundTransform, falls back to the app icon when faceUrl is empty, and
 * fills the three text fields from the bean. One listener field per gesture is set through
 * setOnHeadClick and setOnCommentLongClick and read only when the gesture happens, so either can
 * be set or replaced after the list is shown.
 */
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
import com.altavel.dumbo.bean.CommentListBean;
import com.altavel.dumbo.util.GlideRoundTransform;

import java.util.List;

/**
 * Rows of a video's comment sheet: the commenter's avatar, nickname, comment and date. A tap on the
 * avatar and a long press on the row are passed on with the row's position.
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {
    private Context context;
    private List<CommentListBean.DataBean.ListBean> list;
    OnItemCommentLongClick onItemCommentLongClick;
    OnItemHeadClick onItemHeadClick;

    public CommentListAdapter(List<CommentListBean.DataBean.ListBean> mList, Context context) {
        // Held by reference: adding or removing comments in the caller's list, then notifying,
        // changes the rows.
        list = mList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommentListBean.DataBean.ListBean bean = list.get(position);
        // A new transform is made on each bind; the same options go to both the fallback icon and
        // the remote picture, so both come out rounded.
        RequestOptions requestOptions = new RequestOptions().transform(new GlideRoundTransform(context, 45));
        // A comment added on this device carries the stored faceUrl, which is empty without a
        // picture.
        if (TextUtils.isEmpty(bean.getFaceUrl())) {
            Glide.with(context).load(R.mipmap.app_icon).apply(requestOptions).into(holder.img_head);
        } else {
            Glide.with(context).load("http://" + bean.getFaceUrl()).apply(requestOptions).into(holder.img_head);
        }
        holder.text_name.setText(bean.getNickName());
        holder.text_content.setText(bean.getCommContent());
        holder.text_time.setText(bean.getCreateDate());
        holder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onItemHeadClick must be set before the avatar is tapped; it receives the
                // position bound here.
                onItemHeadClick.setOnItemHeadClick(position);
            }
        });
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemCommentLongClick.setOnItemCommentLongClick(position);
                // Returning true consumes the long press, so no ordinary click follows it on the
                // row.
                return true;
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
        TextView text_name, text_content, text_time;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            img_head = itemView.findViewById(R.id.img_comment_head);
            text_name = itemView.findViewById(R.id.text_comment_name);
            text_content = itemView.findViewById(R.id.text_comment_content);
            text_time = itemView.findViewById(R.id.text_comment_time);
        }
    }

    /**
     * Both callbacks take the row position; the caller maps it back to its own list.
     */
    public interface OnItemCommentLongClick {
        void setOnItemCommentLongClick(int position);
    }

    public interface OnItemHeadClick {
        void setOnItemHeadClick(int position);
    }

    public void setOnCommentLongClick(OnItemCommentLongClick onItemCommentLongClick) {
        this.onItemCommentLongClick = onItemCommentLongClick;
    }

    public void setOnHeadClick(OnItemHeadClick onItemHeadClick) {
        this.onItemHeadClick = onItemHeadClick;
    }
}
