/*
 * Renders gold-coin income records, splitting the creation time into a date and a time and showing
 * the coin amount with a plus sign. Three views come from the search module's R and the amount
 * view from this module's R.
 */
package com.mitanor.qiye.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.shukehttp.bean.GoldCoinIncomeListBean;
import com.brivario.search.R;

public class InComeSQAdapter extends BaseQuickAdapter<GoldCoinIncomeListBean, BaseViewHolder> {

    private TextView tvType;
    private TextView tvDate;
    private TextView tvTime;
    private TextView tvMoney;

    public InComeSQAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoldCoinIncomeListBean item) {
        tvType = helper.getView(R.id.tvType);
        tvDate = helper.getView(R.id.tvDate);
        tvTime = helper.getView(R.id.tvTime);
        tvMoney = helper.getView(com.mitanor.qiye.R.id.tvMoneys);

        // Expects at least 11 characters: the first 10 become the date, and everything from index
        // 11 becomes the time, skipping the separator at index 10. A shorter value makes substring
        // throw.
        String date = item.getCreatedAt().substring(0, 10).trim();
        String time = item.getCreatedAt().substring(11).trim();
        tvDate.setText(date);
        tvTime.setText(time);
        // Record type 4 is labelled as an invitation, and every other type as a recharge.
        if (item.getRecordType() == 4) {
            tvType.setText("邀请");
        } else {
            tvType.setText("充值");
        }
        tvMoney.setText("+" + item.getGoldCoinAmount());
    }
}
