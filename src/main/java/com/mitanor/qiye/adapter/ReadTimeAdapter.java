/*
 * Draws a vertical bar chart of reading time per date. Each entry's point value is divided by 60
 * and labelled in minutes, and its bar height is scaled against the maximum set through
 * setMaxHight. The last entry is highlighted. The maximum has to be set before setNewData, because
 * that call refreshes the list and triggers binding.
 */
package com.mitanor.qiye.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.LearningContentsBean;

import java.util.ArrayList;
import java.util.List;

public class ReadTimeAdapter extends RecyclerView.Adapter<ReadTimeAdapter.MyViewHolder> {

    private Activity context;
    private List<LearningContentsBean> mData;
    /**
     * Largest point value in the data. Bars are scaled against it only when it is at least 60.
     */
    private int maxHight;

    public void setMaxHight(int maxHight) {
        this.maxHight = maxHight;
    }

    public ReadTimeAdapter(Activity activity) {
        context = activity;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.heardview_learning_time_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LearningContentsBean data = mData.get(position);
        int proWid = 0;
        // A bar is drawn only when both the maximum and this entry are at least 60, so entries
        // below 60 points get no bar and a zero maximum never reaches the division. For example, a
        // 90px dimension, 300 points and a maximum of 600 give 27000 / 600 = 45px.
        if (maxHight >= 60 && data.getPoint() >= 60) {
            proWid = (int) context.getResources().getDimension(R.dimen.margin_90) * data.getPoint() / maxHight;
        }
        int proHid = (int) context.getResources().getDimension(R.dimen.margin_6);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.progress.getLayoutParams();
        // The margin_6 size is the width and the scaled value is the height, which makes a
        // vertical bar.
        params.width = proHid;
        params.height = proWid;
        holder.progress.setLayoutParams(params);
        // Integer division truncates, so 119 points shows as 1 minute and anything below 60 shows
        // as 0.
        holder.count.setText(data.getPoint() / 60 + "分");
        holder.time.setText(data.getDate());

        // Only the final entry is highlighted. Other rows are explicitly reset because holders are
        // recycled.
        if (mData.size() - 1 == position) {
            holder.time.setSelected(true);
            holder.count.setSelected(true);
        } else {
            holder.time.setSelected(false);
            holder.count.setSelected(false);
        }

    }

    public void setNewData(List<LearningContentsBean> infos) {
        // Null becomes an empty list, so later binding never dereferences null. A non-null list is
        // stored by reference.
        if (infos == null) {
            mData = new ArrayList<>();
        } else {
            mData = infos;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns zero until setNewData has assigned mData.
        if (mData != null) {
            return mData.size();
        } else {
            return 0;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        View progress;
        TextView count;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_time);
            progress = itemView.findViewById(R.id.progress);
            count = itemView.findViewById(R.id.tv_count);
        }
    }
}
