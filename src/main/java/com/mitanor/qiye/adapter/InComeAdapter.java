/*
 * Renders income records with a time and a positive amount. Only event type 1 gets a description,
 * and other types show an empty one.
 */
package com.mitanor.qiye.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.IncomeListBean;

public class InComeAdapter extends BaseQuickAdapter<IncomeListBean, BaseViewHolder> {
    private TextView tvContent;
    private TextView tvTime;
    private TextView tvMoney;

    public InComeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeListBean item) {
        tvContent = helper.getView(R.id.tvContent);
        tvTime = helper.getView(R.id.tvTime);
        tvMoney = helper.getView(R.id.tvMoneys);

        tvTime.setText(item.getCreatedAt());
        if (item.getEventType() == 1) {
            // Builds 被 "client" 的tag type and colours only the tag. With client "AB" the prefix is
            // 8 characters, so a 3-character tag spans 8 to 11.
            String firstStr = "被 \"" + item.getClientName() + "\" 的";
            SpannableStringBuilder style = new SpannableStringBuilder(firstStr + item.getTagName() + " " + item.getEventTypeName());
            int typeNameNum = firstStr.length();
            int tagName = item.getTagName().length() + typeNameNum;
            style.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.brivario_ui_oringe)), typeNameNum, tagName, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvContent.setText(style);
        } else {
            tvContent.setText("");
        }

        // The amount always gets a "+" prefix and a 元 suffix, e.g. "+3元".
        tvMoney.setText("+" + item.getTransferAmount() + "元");
    }
}
