// Stand-in for zhy's magic-viewpager (com.zhy.magicviewpager.transformer), which no public Maven
// registry serves: a page transformer that adds no effect, used where a transformer to wrap is
// required.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NonPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        // no extra effect
    }
}
