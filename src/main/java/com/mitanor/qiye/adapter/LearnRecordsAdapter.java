/*
 * Renders learning history grouped by day. Each row shows a date, and createView inflates that
 * day's records one by one into a container. The row at adapter position 1 gets orange styling in
 * both the row and its record lines, while every other row uses the hint color. A day with no
 * records shows the empty-state views instead. All binding runs inside a try whose catch does
 * nothing, so a row that throws stays partly bound and no error is reported.
 */
package com.mitanor.qiye.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.LearningDetailsBean;
import com.mitanor.shukehttp.bean.LearningRecordsBean1;

public class LearnRecordsAdapter extends BaseQuickAdapter<LearningDetailsBean, BaseViewHolder> {

    public LearnRecordsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearningDetailsBean item) {
        try {
            TextView tvTimeDate = helper.getView(R.id.day_text);
            View line = helper.getView(R.id.line);
            ImageView ivBack = helper.getView(R.id.iv_back);
            LinearLayout llContainer = helper.getView(R.id.ll_container);//存放容器动态数据
            TextView tvNoRecorsd = helper.getView(R.id.no_records_text);
            LinearLayout llNoRecords = helper.getView(R.id.ll_no_records);

            tvTimeDate.setText(item.getLearningDate());
            // Rows are recycled, so the container is cleared before re-adding; without this,
            // record views from a previously bound day would pile up.
            llContainer.removeAllViews();

            int position = helper.getAdapterPosition();
            // Only adapter position 1 is highlighted, and the colors are set in both branches so a
            // recycled row never keeps the other style.
            if (position == 1) {
                line.setBackgroundColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                ivBack.setImageResource(R.mipmap.time_records_pic_selected);
                tvTimeDate.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                tvNoRecorsd.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
            } else {
                line.setBackgroundColor(UIUtils.getColor(R.color.brivario_ui_textHint));
                ivBack.setImageResource(R.mipmap.time_records_pic_normal);
                tvTimeDate.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint));
                tvNoRecorsd.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint));
            }

            // If the records list were null, this call would throw and the empty catch would
            // swallow it, leaving only the date and colors set.
            if (item.getLearningRecords().size() == 0) {
                tvNoRecorsd.setVisibility(View.VISIBLE);
                llNoRecords.setVisibility(View.VISIBLE);
                llContainer.setVisibility(View.GONE);
            } else {
                tvNoRecorsd.setVisibility(View.GONE);
                llNoRecords.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
            }

            // Records are added in list order, and each one is given the row's position so its
            // text uses the same color as the row.
            for (int i = 0; i < item.getLearningRecords().size(); i++) {
                llContainer.addView(createView(position, item.getLearningRecords().get(i)));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds one record line. Its main text is detailRecord when that is non-empty; otherwise the
     * text is composed from type, title and point. The time text is chosen from readingTime or
     * time.
     */
    private View createView(int position, LearningRecordsBean1 item) {

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = UIUtils.inflate(R.layout.item_item_leaning_records);
        TextView tvMyCommitStr = view.findViewById(R.id.type_text);
        TextView tvPoint = view.findViewById(R.id.point_text);
        TextView tvTime = view.findViewById(R.id.time_deatil_text);

        // Width is set to match the parent so each record line spans the container.
        view.setLayoutParams(params1);

        if (!TextUtils.isEmpty(item.getDetailRecord())) {
            tvMyCommitStr.setText(item.getDetailRecord() + "");
            // When a detail record exists, readingTime is preferred and time is the fallback.
            if (!TextUtils.isEmpty(item.getReadingTime())) {
                tvTime.setText(item.getReadingTime() + "");
            } else {
                tvTime.setText(item.getTime() + "");
            }
        } else {
            // Types other than these three leave the main text as the layout's default. A null
            // type throws in the string switch; convert's catch then swallows it, keeping the
            // lines already added but dropping the rest of that day.
            switch (item.getType()) {
                case "做了":
                    // For example, type 做了, title X and point 5 give "做了 《X》的作业，学习力+5".
                    tvMyCommitStr.setText(item.getType() + " 《" + item.getTitle() + "》的作业，学习力+" + item.getPoint());
                    break;
                case "听了":
                    tvMyCommitStr.setText(item.getType() + " 《" + item.getTitle() + "》的音频，学习力+" + item.getPoint());
                    break;
                case "看了":
                    tvMyCommitStr.setText(item.getType() + " 《" + item.getTitle() + "》的视频，学习力+" + item.getPoint());
                    break;
            }

            tvTime.setText(item.getTime() + "");
        }

        // Mirrors the row styling from convert, so record lines of position 1 are orange and all
        // others use the hint color.
        if (position == 1) {
            tvMyCommitStr.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
            tvPoint.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
            tvTime.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
        } else {
            tvMyCommitStr.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint));
            tvPoint.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint));
            tvTime.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint));
        }

        return view;
    }

}
