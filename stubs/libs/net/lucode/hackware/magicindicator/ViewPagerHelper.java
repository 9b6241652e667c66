// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.ViewPagerHelper, not served by Maven Central):
// wires an androidx ViewPager's page change callbacks to a MagicIndicator.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    /**
     * Forwards every page event of the pager to the indicator. If the pager already shows a page
     * other than the first, the indicator is moved there at once.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The library's bind only adds the listener; this stub also moves the indicator to a
        // current page past the first.
        int current = viewPager.getCurrentItem();
        if (current > 0 && viewPager.getAdapter() != null) {
            magicIndicator.onPageSelected(current);
            magicIndicator.onPageScrolled(current, 0f, 0);
        }
    }
}
