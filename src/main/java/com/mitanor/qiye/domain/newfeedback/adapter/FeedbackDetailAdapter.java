/*
 * Renders a feedback conversation as a list of messages, each with sender name, avatar, time, body
 * and an optional horizontal strip of images. The row layout is chosen from the type each item
 * reports, left for 1 and right for 0, and both layouts must contain every view ID that convert
 * looks up. Each image strip gets its own PicDetailAdapter, built when the row is bound.
 */
package com.mitanor.qiye.domain.newfeedback.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.FeedbackItemBean;

import java.util.List;

public class FeedbackDetailAdapter extends BaseMultiItemQuickAdapter<FeedbackItemBean, BaseViewHolder> {

    private static final int RIGHT_TYPE_CODE = 0;
    private static final int LEFT_TYPE_CODE = 1;

    public FeedbackDetailAdapter(List<FeedbackItemBean> data) {
        super(data);
        addItemType(LEFT_TYPE_CODE, R.layout.item_feedback_left);
        addItemType(RIGHT_TYPE_CODE, R.layout.item_feedback_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackItemBean item) {
        TextView tvDate = helper.getView(R.id.tvDate);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvContent = helper.getView(R.id.tvContent);
        ImageView ivHead = helper.getView(R.id.ivHead);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        tvDate.setText(item.getCreatedAt());
        tvName.setText(item.getCustomerName());
        ImageUtils.loadImageCircle(ivHead, item.getCustomerAvatar(), new ImageOptions(0, R.mipmap.brivario_ui_user_default));
        tvContent.setText(item.getFeedbackBody());
        // A null or empty URL list hides the strip, which also hides a strip left visible on a
        // reused row.
        if (item.getUrlList() == null || item.getUrlList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // A fresh horizontal layout manager and adapter are set on every bind, so a recycled
            // row never shows the previous item's images.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation((LinearLayoutManager.HORIZONTAL));
            recyclerView.setLayoutManager(layoutManager);
            PicDetailAdapter adapter = new PicDetailAdapter(R.layout.item_detail_pic, item.getUrlList());
            recyclerView.setAdapter(adapter);
        }


    }
}
