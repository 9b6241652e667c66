/*
 * Binds one row per medal category: it sets the category title and fills the row's grid with a new
 * MedalAdapter2. That inner adapter gets a copy of the category's achievements, the row's current
 * adapter position and the listener held here. The listener is handed over only when a row binds,
 * so setClickListener should be called before rows are shown.
 */
package com.mitanor.qiye.domain.medal.adapter;

import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.AchievementsBean;
import com.mitanor.shukehttp.bean.CustomerAchievementListVOListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer list of MedalActivity: one row per medal category with its title and, below it, a
 * three-column grid of the category's medals (MedalAdapter2). Medal taps go to the listener set
 * with setClickListener.
 */
public class MedalAdapter1 extends BaseQuickAdapter<CustomerAchievementListVOListBean, BaseViewHolder> {

    /**
     * Columns of each category's grid; with 7 medals this gives rows of 3, 3 and 1.
     */
    private static final int SPAN_COUNT = 3;

    private MedalAdapter2.OnMedalItemClickListener clickListener;

    public MedalAdapter1(@LayoutRes int layoutResId, List<CustomerAchievementListVOListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Rows that are already bound keep the listener they were given; only rows bound after this
     * call see the new one.
     */
    public void setClickListener(MedalAdapter2.OnMedalItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerAchievementListVOListBean item) {
        TextView tvMedalType = helper.getView(R.id.tvMedalType);
        RecyclerView rvMedal = helper.getView(R.id.rvMedal);
        tvMedalType.setText(item.getCategoryTitle());

        // A null achievement list becomes an empty grid, and a non-null one is copied into a new
        // list before it reaches the inner adapter.
        List<AchievementsBean> achievements = item.getAchievements();
        // A new inner adapter per bind keeps the row position it reports in step with recycling.
        MedalAdapter2 medalAdapter = new MedalAdapter2(R.layout.item_medal_inside,
                achievements == null ? new ArrayList<>() : new ArrayList<>(achievements),
                helper.getAdapterPosition());
        medalAdapter.setClickListener(clickListener);
        rvMedal.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        // Nested scrolling is off, so the grid does not scroll by itself; it moves with the outer
        // list.
        rvMedal.setNestedScrollingEnabled(false);
        rvMedal.setAdapter(medalAdapter);
    }
}
