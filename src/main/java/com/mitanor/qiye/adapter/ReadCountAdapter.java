/*
 * Draws a vertical bar chart of book counts per date. setNewData supplies the entries and
 * setMaxCount the largest count, and each bound row sets its bar height from its own count
 * relative to that maximum. The last entry in the list is drawn in the selected state. setMaxCount
 * has to be called before setNewData, because the notifyDataSetChanged call in setNewData triggers
 * the binding that reads the maximum.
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

/**
 * 阅读量
 */

public class ReadCountAdapter extends RecyclerView.Adapter<ReadCountAdapter.MyViewHolder> {

    private Activity context;
    private List<LearningContentsBean> mData;
    /**
     * Denominator for bar scaling. While it is zero, which is its default, every bar is drawn with
     * zero height and no division takes place.
     */
    private int maxHight;

    public void setMaxCount(int hight) {
        this.maxHight = hight;
    }

    public ReadCountAdapter(Activity activity) {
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

        int proWid;
        if (maxHight > 0) {
            // height = margin_90 × point ÷ max. The cast truncates the dimension first, then
            // integer division truncates the result. For example, a 90px dimension, 3 books and a
            // maximum of 6 give 270 / 6 = 45px, which is half the full bar.
            proWid = (int) context.getResources().getDimension(R.dimen.margin_90) * data.getPoint() / maxHight;
        } else {
            proWid = 0;
        }
        int proHid = (int) context.getResources().getDimension(R.dimen.margin_6);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.progress.getLayoutParams();
        // The fixed margin_6 size becomes the width and the scaled value becomes the height, so
        // each bar grows vertically.
        params.width = proHid;
        params.height = proWid;
        holder.progress.setLayoutParams(params);
        holder.count.setText(data.getPoint() + "本");
        holder.time.setText(data.getDate());
        // Only the final position is highlighted. Every other row is explicitly unselected because
        // recycled holders may still carry the selected state.
        if (mData.size() - 1 == position) {
            holder.time.setSelected(true);
            holder.count.setSelected(true);
        } else {
            holder.time.setSelected(false);
            holder.count.setSelected(false);
        }
    }

    public void setNewData(List<LearningContentsBean> infos) {
        // Null is replaced by an empty list, so binding and getItemCount never see null after this
        // call. A non-null list is kept by reference.
        if (infos == null) {
            mData = new ArrayList<>();
        } else {
            mData = infos;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // mData stays null until setNewData runs, so the list shows zero rows until then.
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
