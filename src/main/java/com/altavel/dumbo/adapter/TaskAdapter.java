/*
 * Binds a list of task entries from TaskListBean into RecyclerView rows inflated from the
 * mytask_list layout. The constructor keeps the caller's list and a Context. onCreateViewHolder
 * inflates a row, and ViewHolder looks up its views once. onBindViewHolder then copies the entry
 * at a position into those views. The item count follows the list size, so changes to the list
 * appear only after the caller notifies the adapter.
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
import com.altavel.dumbo.bean.TaskListBean;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {
    /**
     * Used only to read string resources while binding.
     */
    private Context context;
    private int   unFinishTask=0;
    /**
     * Kept by reference, not copied: every bind and count reads the caller's list directly.
     */
    private List<TaskListBean.DataBean> list;

    public TaskAdapter(List<TaskListBean.DataBean> mList, Context context) {
        list = mList;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // parent, while RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytask_list, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        TaskListBean.DataBean bean=list.get(position);
      holder.text_task_name.setText(bean.getVipName());
        holder.text_shouyi.setText(String.valueOf(bean.getRewardCion()));
        // The active reward gets a leading plus, e.g. 5 is shown as "+5".
        holder.text_huoyuenumss.setText("+"+String.valueOf(bean.getRewardActive()));
        // Every row shows the same finish-way text from resources, whatever the entry.
        holder.text_way.setText(context.getString(R.string.watch_5_min));
        // Only the first ten characters of the expiry text are shown, so the text must be at least
        // ten characters long or substring throws.
        holder.text_time.setText(bean.getExpireDate().substring(0,10));
        // State 1 shows the finished badge and any other state hides it, which also clears a badge
        // left visible on a recycled row.
        if (bean.getState()==1){
            holder.img_have_finish.setVisibility(View.VISIBLE);
        }else {
            holder.img_have_finish.setVisibility(View.GONE);
        }

    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches the row's child views so binding does not search the layout again for each position.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_task_name, text_shouyi, text_way, text_time,text_huoyuenumss;
        ImageView img_have_finish;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            text_task_name = itemView.findViewById(R.id.task_title);
            text_shouyi = itemView.findViewById(R.id.text_shouyi);
            text_way = itemView.findViewById(R.id.text_finish_way);
            text_time = itemView.findViewById(R.id.text_time);
            text_huoyuenumss = itemView.findViewById(R.id.text_huoyuenumss);
            img_have_finish = itemView.findViewById(R.id.img_finish);
        }
    }
}
