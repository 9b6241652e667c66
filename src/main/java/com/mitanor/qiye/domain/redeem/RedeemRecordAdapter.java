/*
 * Binds each redeem history entry to one row of the layout the activity passes in, drawing from
 * the list it was built with.
 */
package com.mitanor.qiye.domain.redeem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.RedeemRecordsListBean;

import java.util.List;

/**
 * One row of the redeem history: code title, what it gave, when it was redeemed.
 */
public class RedeemRecordAdapter extends BaseQuickAdapter<RedeemRecordsListBean, BaseViewHolder> {

    public RedeemRecordAdapter(int layoutResId, List<RedeemRecordsListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedeemRecordsListBean item) {
        // Every text is set on each bind, with null turned into an empty string, so a recycled row
        // never keeps the previous entry's text.
        helper.setText(R.id.tvRecordTitle, item.getRedeemCodeTitle() == null ? "" : item.getRedeemCodeTitle());
        String content = item.getRedeemCodeContent();
        helper.setText(R.id.tvRecordContent, content == null ? "" : content);
        helper.setText(R.id.tvRecordTime, item.getCreatedAt() == null ? "" : item.getCreatedAt());
    }
}
