/*
 * Renders purchased books as a cover image plus a title, one row per SchoolContentsBean. The
 * shared options give every cover the same placeholder colour while it loads.
 */
package com.mitanor.qiye.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.SchoolContentsBean;

public class BookHaveBuyAdapter extends BaseQuickAdapter<SchoolContentsBean, BaseViewHolder> {
    private ImageOptions options = new ImageOptions();

    public BookHaveBuyAdapter(int layoutResId) {
        super(layoutResId);
        options.setPlaceholderResource(R.color.color_f6);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolContentsBean item) {
        ImageView imageView = helper.getView(R.id.book_img);
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageUtils.loadImageCenterCrop(imageView, item.getContentCover(), options);
        // Removes the 《 and 》 title brackets, so 《Name》 shows as Name. An empty or null title
        // skips setText and leaves the view's current text.
        if (!TextUtils.isEmpty(item.getContentTitle())){
            tvTitle.setText(item.getContentTitle().replace("《", "").replace("》", ""));
        }
    }
}
