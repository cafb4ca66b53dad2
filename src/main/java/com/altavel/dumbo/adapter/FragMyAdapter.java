/*
 * Fills a RecyclerView grid from FragMyBean entries held by reference: each bind sets the tile's
 * image from the bean's icon resource id and its title text, and hands taps to the single listener
 * set through setOnItemClick.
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

import com.altavel.dumbo.R;
import com.altavel.dumbo.bean.FragMyBean;

import java.util.List;

/**
 * The user centre grid: one tile per entry, icon above title. A tap reports the tile's position.
 */
public class FragMyAdapter extends RecyclerView.Adapter<FragMyAdapter.ViewHolder> {
    private List<FragMyBean> list;
    private OnItemClickListener onItemClickListener;

    public FragMyAdapter(List<FragMyBean> mList, Context context) {
        // Not copied; the grid shows the caller's list as it is when bound.
        list = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frag_my, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FragMyBean bean = list.get(position);
        // setImageResource takes the icon as a drawable resource id, not as a loaded picture or a
        // URL.
        holder.img_icon.setImageResource(bean.getIcon());
        holder.text_title.setText(bean.getTitle());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before a tile is tapped; it receives the bound
                // position, which is the index into the list the caller passed in.
                onItemClickListener.setOnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon;
        TextView text_title;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            img_icon = itemView.findViewById(R.id.img_frag_my);
            text_title = itemView.findViewById(R.id.text_frag_my);
        }
    }

    public interface OnItemClickListener {
        void setOnItemClick(int pos);
    }

    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
