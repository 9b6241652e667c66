/*
 * Binds each message to a row of the given layout, showing its body and creation time. It
 * registers the delete icon and the row container as child-click targets so the hosting list's
 * item-child listener receives those taps.
 */
package com.mitanor.qiye.domain.msg.currency;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.R;
import com.mitanor.shukehttp.bean.MessageBean;

import java.util.List;

public class CurrencyAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public CurrencyAdapter(int layoutResId, List<MessageBean> data) {
        super(layoutResId, data);
    }

    /**
     * The title view receives the message body, not its title.
     */
    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);
        TextView tvDate = (TextView) helper.getView(com.brivario.search.R.id.tvDate);
        tvTitle.setText(item.getMessageBody());
        tvDate.setText(item.getCreatedAt());
        helper.addOnClickListener(com.mitanor.qiye.R.id.ivDelete);
        helper.addOnClickListener(com.mitanor.qiye.R.id.viewGroup);
    }
}
