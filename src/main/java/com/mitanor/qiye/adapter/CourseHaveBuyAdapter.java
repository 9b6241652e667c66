/*
 * Renders purchased course packs as a center-cropped cover and a title, the same way the book
 * adapter does but reading the pack cover and pack title.
 */
package com.mitanor.qiye.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.SchoolPacksBean;

public class CourseHaveBuyAdapter extends BaseQuickAdapter<SchoolPacksBean, BaseViewHolder> {
    private ImageOptions options = new ImageOptions();

    public CourseHaveBuyAdapter(int layoutResId) {
        super(layoutResId);
        options.setPlaceholderResource(R.color.color_f6);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolPacksBean item) {
        ImageView imageView = helper.getView(R.id.book_img);
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageUtils.loadImageCenterCrop(imageView, item.getPackCover(), options);
        // String.valueOf turns a null title into the text "null". The 《 》 brackets are then
        // stripped, so 《Course》 becomes Course.
        tvTitle.setText(String.valueOf(item.getPackTitle()).replace("《", "").replace("》", ""));
    }
}
