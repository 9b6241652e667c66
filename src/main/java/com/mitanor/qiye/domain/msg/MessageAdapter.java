package com.mitanor.qiye.domain.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.CustomerMessageCategoryVOSBean;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<CustomerMessageCategoryVOSBean, BaseViewHolder> {
    public MessageAdapter(int layoutResId, List<CustomerMessageCategoryVOSBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerMessageCategoryVOSBean item) {
        ImageView imgMsgIcon = helper.getView(R.id.imgMsgIcon);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvMsgCount = helper.getView(R.id.tvMsgCount);

        ImageUtils.loadImage(imgMsgIcon, item.getCategoryIcon(), new ImageOptions(0, R.mipmap.head_default));

        tvTitle.setText(item.getCategoryTitle());
        int newMessageNum = item.getNewMessageNum();
        if (newMessageNum > 0) {
            tvMsgCount.setText(String.valueOf(newMessageNum));
            tvMsgCount.setVisibility(View.VISIBLE);
        } else {
            tvMsgCount.setVisibility(View.GONE);
        }

    }


}
