/*
 * Binds each bag content item to a grid cell by loading its cover image into the cell.
 */
package com.mitanor.qiye.domain.bag.enterprise.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.BagContents;

import java.util.List;

public class BagReadBookAdapter extends BaseQuickAdapter<BagContents, BaseViewHolder> {
    public BagReadBookAdapter(int layoutResId, List<BagContents> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BagContents item) {
        // Loads the item's cover URL into imgTitle, passing a default cover drawable in the image
        // options.
        ImageUtils.loadImage((ImageView) helper.getView(R.id.imgTitle), item.getContentCover(),
                new ImageOptions(0, R.mipmap.brivario_ui_img_default_90_114));
    }
}
