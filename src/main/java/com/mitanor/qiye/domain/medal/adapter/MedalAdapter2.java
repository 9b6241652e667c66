/*
 * Shows the medals of one category as grid cells. The won flag picks the image URL and the title
 * colour. A tap reports the outer row, which is fixed when the adapter is built, together with the
 * tapped cell's current position in this grid.
 */
package com.mitanor.qiye.domain.medal.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.AchievementsBean;

import java.util.List;

/**
 * Inner grid of one medal category: each cell shows the medal image (lit when won, grey when
 * not) and its title. A tap reports the category row and the medal's index in it.
 */
public class MedalAdapter2 extends BaseQuickAdapter<AchievementsBean, BaseViewHolder> {

    /**
     * Taps on a medal: view is the tapped cell, position the row of the category in the outer
     * list, medalSize the index of the medal inside that category.
     */
    public interface OnMedalItemClickListener {
        void onMedalClick(View view, int position, int medalSize);
    }

    /**
     * This value is set once in the constructor. It only stays correct because MedalAdapter1
     * builds a new inner adapter each time a row binds.
     */
    private final int outerPosition;
    private OnMedalItemClickListener clickListener;

    public MedalAdapter2(@LayoutRes int layoutResId, List<AchievementsBean> data, int outerPosition) {
        super(layoutResId, data);
        this.outerPosition = outerPosition;
    }

    public void setClickListener(OnMedalItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, AchievementsBean item) {
        ImageView imgMedal = helper.getView(R.id.imgMedal);
        TextView tvMedalName = helper.getView(R.id.tvMedalName);
        // Only the value 1 counts as won; any other value shows the off image and the hint colour.
        boolean won = item.isWin() == 1;
        String url = won ? item.getAchievementBackupImageOn() : item.getAchievementBackupImageOff();
        ImageUtils.loadImage(imgMedal, url, new ImageOptions(0, R.mipmap.brivario_ui_user_default));
        tvMedalName.setText(item.getAchievementTitle());
        tvMedalName.setTextColor(UIUtils.getColor(won ? R.color.textColor : R.color.brivario_ui_textHint));
        // The position is read when the tap happens, not when the cell binds, so a recycled cell
        // reports the index it holds now.
        helper.itemView.setOnClickListener(v -> {
            int index = helper.getAdapterPosition();
            // RecyclerView returns -1 (NO_POSITION) for a holder that is detached or waiting for
            // layout. Such taps are dropped, and so is every tap while no listener is set.
            if (clickListener != null && index != -1) {
                clickListener.onMedalClick(v, outerPosition, index);
            }
        });
    }
}
