/*
 * Shows medals grouped under category headers using section items. Header rows show the section
 * title, and medal rows load the earned or unearned image according to medalType, which is fixed
 * at construction. Tapping a medal opens a dialog built from that bean, using the fragment manager
 * of the hosting activity. The dialog opens only when the host is one of the two medal activity
 * types.
 */
package com.mitanor.qiye.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.bean.MedalSection;
import com.mitanor.qiye.domain.achievement.MissMedalActivity;
import com.mitanor.qiye.domain.customer.MyMedalActivity;
import com.mitanor.qiye.ui.dialog.MedalsDialogFragment;
import com.mitanor.shukehttp.bean.AchievementCategoryBean;

import java.util.ArrayList;

public class MyMedalAdapter extends BaseSectionQuickAdapter<MedalSection, BaseViewHolder> {

    private Activity mActivity;

    private int medalType;//1:已获勋章,其他:未获得勋章


    public MyMedalAdapter(Activity activity, int medalType, int layoutResId, int sectionHeadResId) {
        // Starts with an empty list, so nothing shows until the host supplies section data through
        // the base adapter.
        super(layoutResId, sectionHeadResId, new ArrayList<>());
        mActivity = activity;
        this.medalType = medalType;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MedalSection item) {
        helper.setText(R.id.catory_name_text, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedalSection item) {
        // Non-header rows carry their achievement bean in the t field.
        AchievementCategoryBean bean = item.t;
        ImageView ivMedal = helper.getView(R.id.ivMedal);
        String imageUrl;
        // Any medalType other than 1 uses the unearned image.
        if (medalType == 1) {//已获得勋章
            imageUrl = bean.getAchievementImageOn();
        } else {
            imageUrl = bean.getAchievementImageOff();
        }
        ImageUtils.loadImage(ivMedal, imageUrl, new ImageOptions());
        helper.itemView.setOnClickListener(v -> {

            String imgShareImage = "";//分享按钮用的图片
            // The share image is passed only when shareImageStatus is 2; any other status sends an
            // empty string.
            if (bean.getShareImageStatus() == 2) {
                imgShareImage = bean.getShareImage();
            }

            // The dialog gets the same image URL the row displays, plus the bean's title,
            // summaries and id.
            MedalsDialogFragment newInstance = MedalsDialogFragment.newInstance(medalType, imageUrl, imgShareImage,
                    bean.getAchievementTitle(), bean.getSummary(), bean.getAchievementId(), bean.getConditionSummary());
            try {//show可能抛出异常
                // For any other host activity no dialog is shown, so the tap does nothing.
                if (mActivity instanceof MyMedalActivity) {
                    newInstance.show(((MyMedalActivity) mActivity).getSupportFragmentManager(), "medals_dialog");
                } else if (mActivity instanceof MissMedalActivity) {
                    newInstance.show(((MissMedalActivity) mActivity).getSupportFragmentManager(), "medals_dialog");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


}
