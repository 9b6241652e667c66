// Stand-in for zhy's magic-viewpager (com.zhy.magicviewpager.transformer), which no public Maven
// registry serves. Pages beside the current one are scaled down (to minScale at one page away),
// pivoting towards the edge that faces the current page, so a padded ViewPager shows its
// neighbours smaller; the wrapped page transformer is applied first.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.85f;

    private final float minScale;
    private final ViewPager.PageTransformer pageTransformer;

    public ScaleInTransformer() {
        this(DEFAULT_MIN_SCALE, NonPageTransformer.INSTANCE);
    }

    public ScaleInTransformer(float minScale, ViewPager.PageTransformer pageTransformer) {
        this.minScale = minScale;
        this.pageTransformer = pageTransformer;
    }

    @Override
    public void transformPage(View page, float position) {
        if (pageTransformer != null) {
            pageTransformer.transformPage(page, position);
        }
        position = paddingCorrected(page, position);

        int width = page.getWidth();
        page.setPivotY(page.getHeight() / 2f);
        float scale;
        if (position < -1) {
            scale = minScale;
            page.setPivotX(width);
        } else if (position < 0) {
            // left of the current page: pivot moves from the centre (0) to the right edge (-1)
            scale = minScale + (1 - minScale) * (1 + position);
            page.setPivotX(width * (0.5f - 0.5f * position));
        } else if (position <= 1) {
            // right of the current page: pivot moves from the centre (0) to the left edge (1)
            scale = minScale + (1 - minScale) * (1 - position);
            page.setPivotX(width * 0.5f * (1 - position));
        } else {
            scale = minScale;
            page.setPivotX(0);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }

    /**
     * ViewPager measures positions from its left padding edge, so with padding the centred page is
     * not at 0; shift the position so that it is.
     */
    private static float paddingCorrected(View page, float position) {
        if (!(page.getParent() instanceof ViewPager)) {
            return position;
        }
        ViewPager pager = (ViewPager) page.getParent();
        int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        if (clientWidth <= 0) {
            return position;
        }
        return position - (float) pager.getPaddingLeft() / clientWidth;
    }
}
