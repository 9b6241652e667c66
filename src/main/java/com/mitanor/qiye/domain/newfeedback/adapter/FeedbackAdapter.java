/*
 * Binds one feedback entry per list row: the issue type title, the body, the creation time and a
 * colored status label. The three public constants have the same values as the status codes that
 * convert compares against.
 */
package com.mitanor.qiye.domain.newfeedback.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.qiye.R;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.shukehttp.bean.FeedbackItemBean;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<FeedbackItemBean, BaseViewHolder> {


       public static final int NOT_ACCEPTED = 2;
       public static final int RECOVERED = 1;
       public static final int FEEDBACK_FINISH = 9;
    public FeedbackAdapter( int layoutResId, List<FeedbackItemBean> feedbacks) {
        super(layoutResId, feedbacks);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackItemBean item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvContent = helper.getView(R.id.tvContent);
        TextView tvDate = helper.getView(R.id.tvDate);
        TextView tvResult = helper.getView(R.id.tvResult);
        tvTitle.setText(item.getIssueTypeTitle());
        tvContent.setText(item.getFeedbackBody());
        tvDate.setText(item.getCreatedAt());
        //1已经回复，2尚未受理   9 结束
        if (item.getFeedbackStatus() == 1) {
            // Replied is shown in red, not-yet-accepted in the left-style color, and ended in the
            // plain text color.
            tvResult.setTextColor(UIUtils.getColor(R.color.lsq_color_red));
            tvResult.setText("已经回复");
        } else if (item.getFeedbackStatus() == 2) {
            tvResult.setTextColor(UIUtils.getColor(R.color.brivario_ui_left_style_color));
            tvResult.setText("尚未受理");
        } else if (item.getFeedbackStatus() == 9) {
            tvResult.setTextColor(UIUtils.getColor(R.color.textColor));
            tvResult.setText("反馈结束");
        }
    }


}
