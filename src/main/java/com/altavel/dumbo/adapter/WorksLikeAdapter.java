/*
 * Shows works from WorksListBean as item_works_like rows, each with a cover image and one count
 * beside an icon. The type given to the constructor picks what the count is. With type 1, a work
 * owned by the signed-in user (matched against the "userId" preference) shows its play count and
 * other works show likes, and a state label appears for state 2. With type 2, every row shows
 * likes, and any other type sets neither. Counts are shortened to k or m by one shared rule, and
 * row taps go by position to the listener set through setOnItemClick.
 */
package com.altavel.dumbo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altavel.dumbo.R;
import com.altavel.dumbo.bean.WorksListBean;
import com.altavel.dumbo.util.PreferenceUtil;

import java.text.DecimalFormat;
import java.util.List;

public class WorksLikeAdapter extends RecyclerView.Adapter<WorksLikeAdapter.ViewHolder> {
    private Context context;
    private List<WorksListBean.DataBean.ListBean> list;
    /**
     * Null until setOnItemClick is called; read only when a row is tapped.
     */
    private OnItemClickLisener onItemClickLisener;
    /**
     * 1 and 2 select the display rules in onBindViewHolder; other values set no count or state.
     */
    private int type;
    public  WorksLikeAdapter(List<WorksListBean.DataBean.ListBean> mList, Context context, int type){
        this.list = mList;
        this.context = context;
        this.type = type;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_works_like, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        WorksListBean.DataBean.ListBean bean = list.get(position);
        // The cover URL is loaded as given, with no scheme added.
        Glide.with(context).load(bean.getCoverUrl()).into(holder.img_cover);
        // "#.0" keeps one decimal. For example 1,500 / 1000.0 gives "1.5k" and 2,340,000 /
        // 1,000,000 gives "2.3m", while 1,000 gives "1.0k". From 999,950 on a count would round
        // to "1000.0k", so it is shown in millions: 999,999 gives "1.0m".
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        // The state label's visibility is set only in this branch; with type 2 it keeps whatever
        // the layout or a previous bind left.
        if (type==1){
                if (bean.getState()==2){
                    holder.text_state.setVisibility(View.VISIBLE);
                }else {
                    holder.text_state.setVisibility(View.GONE);

                }
            // own works show play count, others' works show likes
            if (PreferenceUtil.getStringValue(context,"userId").equals(list.get(position).getUserId())){
                holder.img_play_like_nums.setImageResource(R.mipmap.play_nums);
                // Counts below 1000 are shown as they are, counts below 999,950 in thousands
                // with "k", and larger ones in millions with "m".
                if (list.get(position).getPlayNum()<1000){
                    holder.text_nums_play_like.setText(String.valueOf(list.get(position).getPlayNum()));
                }else if (list.get(position).getPlayNum()<999950){
                    // The 999,950 limit matches the one-decimal rounding: 999,949 / 1000.0 =
                    // 999.949, which formats as "999.9k", the largest thousands value.
                    String thousandFormat = decimalFormat.format(list.get(position).getPlayNum() / 1000.0d);
                    holder.text_nums_play_like.setText(thousandFormat+"k");
                }else {
                    String thousandFormat = decimalFormat.format(list.get(position).getPlayNum() / 1000000.0d);
                    holder.text_nums_play_like.setText(thousandFormat+"m");
                }
            }else {
                holder.img_play_like_nums.setImageResource(R.mipmap.like_nums);
                // Like counts use the same three ranges as play counts, e.g. 12,345 likes show
                // "12.3k" and 640 likes show "640".
                if (list.get(position).getZanCount()<1000){
                    holder.text_nums_play_like.setText(String.valueOf(list.get(position).getZanCount()));
                }else if (list.get(position).getZanCount()<999950){
                    String thousandFormat = decimalFormat.format(list.get(position).getZanCount() / 1000.0d);
                    holder.text_nums_play_like.setText(thousandFormat+"k");
                }else {
                    String thousandFormat = decimalFormat.format(list.get(position).getZanCount() / 1000000.0d);
                    holder.text_nums_play_like.setText(thousandFormat+"m");
                }
            }
        }else if (type==2) {
                // Type 2 always shows the like icon and like count, whoever owns the work.
                holder.img_play_like_nums.setImageResource(R.mipmap.like_nums);
                if (list.get(position).getZanCount()<1000){
                    holder.text_nums_play_like.setText(String.valueOf(list.get(position).getZanCount()));
                }else if (list.get(position).getZanCount()<999950){
                    String thousandFormat = decimalFormat.format(list.get(position).getZanCount() / 1000.0d);
                    holder.text_nums_play_like.setText(thousandFormat+"k");
                }else {
                    String thousandFormat = decimalFormat.format(list.get(position).getZanCount() / 1000000.0d);
                    holder.text_nums_play_like.setText(thousandFormat+"m");
                }

        }


        // The whole row is the click target; the position passed is the one captured when this row
        // was bound.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickLisener.setOnItemClicks(position);
            }
        });
    }
    @Override
    public int getItemCount() {
        // Logs the list size under the "sizetest" tag each time RecyclerView asks for the count.
        Log.d("sizetest",list.size()+"");
        return list.size();
    }

    public  interface OnItemClickLisener{
        void setOnItemClicks(int position);
    }
    public void setOnItemClick(OnItemClickLisener onItemClickLisener){
        this.onItemClickLisener = onItemClickLisener;
    }

    /**
     * Caches the cover, count, icon and state views once per inflated row so binding only sets
     * values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_nums_play_like,text_state;
        ImageView img_play_like_nums,img_cover;
        View view;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            img_cover = itemView.findViewById(R.id.img_cover);
            text_nums_play_like = itemView.findViewById(R.id.nums_play_like);
            img_play_like_nums = itemView.findViewById(R.id.img_play_like_nums);
            text_state = itemView.findViewById(R.id.video_state);

        }
    }
}
