/*
 * Binds image-material items into a list whose first row, adapter position 0, is always shown as
 * an "add" tile, while every other row loads its material image. A selection overlay appears only
 * on the row whose position equals selectPos. The host moves that highlight by calling
 * setSelectPos, which redraws every row.
 */
package com.mitanor.qiye.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.SharingImageMaterialVOsBean;

public class InviteFriendTemplateMaterialAdapter extends BaseQuickAdapter<SharingImageMaterialVOsBean, BaseViewHolder> {

    /**
     * Starts at -1, which matches no adapter position, so no overlay shows until setSelectPos is
     * called; position 0 never gets one because it takes the add branch.
     */
    private int selectPos = -1;

    /**
     * id is the item layout handed to the base adapter; it must contain the four view ids that
     * convert looks up.
     */
    public InviteFriendTemplateMaterialAdapter(Context context, int id) {
        super(id);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharingImageMaterialVOsBean item) {

        FrameLayout layoutAdd = helper.getView(R.id.add_layout);
        ImageView imgMaterial = helper.getView(R.id.img_material);
        FrameLayout rlMaterial = helper.getView(R.id.material_layout);
        FrameLayout layoutSelect = helper.getView(R.id.fb_select_layout);

        // The choice depends on the holder's position, not on the item, so the bean at index 0 is
        // bound but its image is never loaded.
        if (helper.getAdapterPosition() == 0) {
            layoutAdd.setVisibility(View.VISIBLE);
            rlMaterial.setVisibility(View.GONE);
        } else {
            layoutAdd.setVisibility(View.GONE);
            rlMaterial.setVisibility(View.VISIBLE);
            // The same drawable is passed as both ImageOptions arguments.
            ImageUtils.loadImageFitCenter(imgMaterial, item.getMaterialImage(), new ImageOptions(R.mipmap.image_home_booklist_item_bg, R.mipmap.image_home_booklist_item_bg));

            if (selectPos == helper.getAdapterPosition()) {
                layoutSelect.setVisibility(View.VISIBLE);
            } else {
                layoutSelect.setVisibility(View.GONE);
            }

        }
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        // A full rebind is needed because both the previously selected row and the new one must
        // change their overlay.
        notifyDataSetChanged();
    }

}
