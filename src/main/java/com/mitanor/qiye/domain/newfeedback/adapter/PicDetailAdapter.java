/*
 * Shows one feedback's images as thumbnails with rounded corners and opens ImagePagerActivity on
 * the image that is tapped.
 */
package com.mitanor.qiye.domain.newfeedback.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.common.activity.ImagePagerActivity;
import com.mitanor.shukehttp.bean.FeedBackUrlBean;

import java.util.ArrayList;
import java.util.List;

public class PicDetailAdapter extends BaseQuickAdapter<FeedBackUrlBean, BaseViewHolder> {

    public PicDetailAdapter(int layoutResId, List<FeedBackUrlBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackUrlBean item) {
        ImageView imgDetail = helper.getView(R.id.imgDetail);
        ImageUtils.loadImageRadius(imgDetail, item.getFeedbackImageUrl(), new ImageOptions(0, R.mipmap.brivario_ui_img_default_132_132));
        // On tap, the URLs of all images in this adapter are collected in list order, so the
        // tapped row's adapter position is also its index in that list; for example, tapping the
        // second of three images opens the pager at index 1 with all three URLs. The tapped view's
        // measured width and height are passed along as the image size.
        imgDetail.setOnClickListener(view -> {
            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
            List<String> datas = new ArrayList<>();
            for (FeedBackUrlBean bean : mData) {
                datas.add(bean.getFeedbackImageUrl());
            }
            ImagePagerActivity.Companion.startImagePager(mContext, datas, helper.getAdapterPosition(), imageSize, null);
        });
    }
}
