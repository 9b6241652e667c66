/*
 * Binds reward records to list rows. Each row shows the rewarder's avatar cropped to a circle,
 * with a default placeholder, the creation time as plain text, and a sentence made of the customer
 * name, a fixed phrase and the amount, with each part given its own colour span.
 */
package com.mitanor.qiye.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.ContentCommentRewardListBean;

public class RewardListAdapter extends BaseQuickAdapter<ContentCommentRewardListBean, BaseViewHolder> {

    /**
     * The argument is the row layout resource id, which is passed straight to the base adapter.
     */
    public RewardListAdapter(int dialog_discuss_item) {
        super(dialog_discuss_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentCommentRewardListBean item) {
        ImageView ivUserHead = helper.getView(R.id.ivUserHead);
        TextView tvDes = helper.getView(com.brivario.search.R.id.tvDes);
        TextView tvTime = helper.getView(R.id.tvTime);
        ImageUtils.loadImageCircle(ivUserHead, item.getCustomerAvatar(), new ImageOptions(0, R.mipmap.brivario_ui_user_default));

        tvTime.setText(item.getCreatedAt());

        // The text is the name, then a six-character phrase whose last character is a space, then
        // the amount. Both getCustomerName and getRewardAmount must be non-null, because their
        // lengths are read below.
        SpannableStringBuilder builder = new SpannableStringBuilder(item.getCustomerName() + "赞赏了+¥ " + item.getRewardAmount());
        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        int titleCount = 0;
        ForegroundColorSpan titleSpan = new ForegroundColorSpan(UIUtils.getColor(R.color.titletextColor));
        builder.setSpan(titleSpan, titleCount, titleCount + item.getCustomerName().length(), Spannable
                .SPAN_EXCLUSIVE_INCLUSIVE);

        // titleCount advances past each part so that each span starts exactly where the previous
        // one ends.
        titleCount += item.getCustomerName().length();
        ForegroundColorSpan titleSpan2 = new ForegroundColorSpan(UIUtils.getColor(R.color.textColor));
        // This span covers the five phrase characters but not the trailing space; the space is
        // included in the next span instead.
        builder.setSpan(titleSpan2, titleCount, titleCount + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        titleCount += 5;
        ForegroundColorSpan titleSpan3 = new ForegroundColorSpan(UIUtils.getColor(R.color.brivario_ui_oringe));
        // The +1 takes in the space before the amount. With a 3-character name and the amount
        // "10", the string is 11 characters long and the spans cover [0,3), [3,8) and [8,11),
        // which reaches exactly to the end.
        builder.setSpan(titleSpan3, titleCount, titleCount + item.getRewardAmount().length() + 1, Spannable
                .SPAN_EXCLUSIVE_INCLUSIVE);

        tvDes.setText(builder);
    }

}
