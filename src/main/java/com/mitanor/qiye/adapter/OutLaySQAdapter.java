/*
 * Binds gold-coin consumption records to list rows. Each row shows the date and time split out of
 * the creation timestamp, a label chosen from the numeric consumption type, the name of the
 * consumed object and the amount as a debit. The base adapter inflates the layout id given to the
 * constructor and calls convert for each row it binds.
 */
package com.mitanor.qiye.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.shukehttp.bean.GoldCoinConsumeListBean;
import com.brivario.search.R;

/**
 * 企业版消费记录
 *
 */

public class OutLaySQAdapter extends BaseQuickAdapter<GoldCoinConsumeListBean, BaseViewHolder> {

    /**
     * These fields are overwritten on every convert call, so they only ever refer to the views of
     * the row bound most recently.
     */
    private TextView tvType;
    private TextView tvDate;
    private TextView tvTime;
    private TextView tvBookName;
    private TextView tvMoney;

    public OutLaySQAdapter(int mLayoutResId) {
        super(mLayoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoldCoinConsumeListBean item) {
        tvType = helper.getView(R.id.tvAuthor);
        tvDate = helper.getView(R.id.tvDate);
        tvTime = helper.getView(R.id.tvTime);
        tvBookName = helper.getView(com.mitanor.qiye.R.id.tvBookName);
        tvMoney = helper.getView(com.mitanor.qiye.R.id.tvMoneys);

        // Requires getCreatedAt to be at least 11 characters long: characters 0–9 become the date
        // and everything from index 11 on becomes the time, so the separator at index 10 is
        // dropped; a shorter or null string throws here.
        String date = item.getCreatedAt().substring(0,10).trim();
        String time = item.getCreatedAt().substring(11).trim();

        tvDate.setText(date);
        tvTime.setText(time);
        String consumeType = "";
        // Codes outside 1–9 match no case and leave the type label empty rather than failing.
        switch (item.getConsumeType()){
            case 1:
                consumeType = "购买课程";
                break;
            case 2:
                consumeType = "购买课时";
                break;
            case 3:
                consumeType = "购买书籍";
                break;
            case 4:
                consumeType = "购买年费会员";
                break;
            case 5:
                consumeType = "续费年费会员";
                break;
            case 6:
                consumeType = "购买书单";
                break;
            case 7:
                consumeType = "购买月费会员";
                break;
            case 8:
                consumeType = "续费月费会员";
                break;
            case 9:
                consumeType = "购买课单";
                break;
        }
        tvType.setText(consumeType);
        tvBookName.setText(item.getConsumeObjectName());
        // Whatever getGoldCoinAmount returns is prefixed with a minus sign to show it as spending.
        tvMoney.setText("-"+item.getGoldCoinAmount());
    }
}
