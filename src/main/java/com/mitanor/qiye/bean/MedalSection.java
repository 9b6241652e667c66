/*
 * Header rows use the three-argument constructor and carry isMore. Medal rows wrap the category
 * bean through the one-argument constructor and always report isMore as false.
 */
package com.mitanor.qiye.bean;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.mitanor.shukehttp.bean.AchievementCategoryBean;

/**
 * A row of the medal grids: a category header (title, and whether the category has more medals)
 * or one medal.
 */
public class MedalSection extends SectionEntity<AchievementCategoryBean> {
    private boolean isMore;

    public MedalSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public MedalSection(AchievementCategoryBean t) {
        super(t);
    }

    public boolean isMore() {
        return isMore;
    }
}
