// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator,
// not served by Maven Central): lays the adapter's title views out in a horizontal LinearLayout (inside a
// HorizontalScrollView unless adjust mode spreads them over the full width), draws the adapter's indicator
// behind them and tells the titles and the indicator about page scrolls and selections.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the library's CommonNavigator, this stub has no settings for follow-touch, skim-over,
 * pivot scroll, smooth scroll, left/right padding, indicator-on-top or reselect-on-layout. So the
 * indicator always sits behind the titles, and every scroll event scrolls the titles around the
 * pivot. A selection made while idle always scrolls smoothly.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int SCROLL_STATE_IDLE = 0;

    /** Kept across rebuilds, so dividers and the like set on it stay. */
    private final LinearLayout mTitleContainer;
    private final FrameLayout mIndicatorContainer;
    private HorizontalScrollView mScrollView;

    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;

    private final List<PositionData> mPositionDataList = new ArrayList<>();
    private int mTotalCount;
    private int mCurrentIndex;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastPositionOffsetSum;
    /** Enter percent last reported to each title (NaN: nothing reported yet). */
    private float[] mEnterPercents = new float[0];

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer = new FrameLayout(context);
        setupLayout();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mCurrentIndex = 0;
        rebuild();
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    /** true: the titles share the full width (no scrolling); false: they keep their width and scroll. */
    public void setAdjustMode(boolean adjustMode) {
        if (mAdjustMode == adjustMode) {
            return;
        }
        // Here the change takes effect at once, rebuilding the layout and the titles; the library
        // only stores the flag, which applies when the navigator is next built.
        mAdjustMode = adjustMode;
        setupLayout();
        rebuild();
    }

    public float getScrollPivotX() {
        return mScrollPivotX;
    }

    /** Where the selected title is kept when the titles scroll, as a fraction of the navigator width. */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    // ---- IPagerNavigator ----

    @Override
    public void onAttachToMagicIndicator() {
        rebuild();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTotalCount == 0) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        float sum = position + positionOffset;
        boolean leftToRight = sum >= mLastPositionOffsetSum;
        mLastPositionOffsetSum = sum;
        for (int i = 0; i < mTotalCount; i++) {
            float enter;
            if (i == position) {
                enter = 1f - positionOffset;
            } else if (i == position + 1) {
                enter = positionOffset;
            } else {
                enter = 0f;
            }
            reportEnter(i, enter, leftToRight);
        }
        if (!mAdjustMode && mScrollView != null && !mPositionDataList.isEmpty()) {
            int count = mPositionDataList.size();
            int current = Math.max(0, Math.min(position, count - 1));
            int next = Math.max(0, Math.min(position + 1, count - 1));
            float center = mPositionDataList.get(current).horizontalCenter()
                    + (mPositionDataList.get(next).horizontalCenter() - mPositionDataList.get(current).horizontalCenter())
                    * positionOffset;
            mScrollView.scrollTo((int) (center - getWidth() * mScrollPivotX), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mTotalCount == 0 || position < 0 || position >= mTotalCount) {
            if (mIndicator != null) {
                mIndicator.onPageSelected(position);
            }
            return;
        }
        int previous = mCurrentIndex;
        mCurrentIndex = position;
        if (previous != position && previous >= 0 && previous < mTotalCount) {
            IPagerTitleView old = titleAt(previous);
            if (old != null) {
                old.onDeselected(previous, mTotalCount);
            }
        }
        IPagerTitleView selected = titleAt(position);
        if (selected != null) {
            selected.onSelected(position, mTotalCount);
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        if (mScrollState == SCROLL_STATE_IDLE) {
            // selected without a swipe: move the colours and the scroll at once
            settleEnterPercents();
            scrollToCurrent(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE && mTotalCount > 0) {
            settleEnterPercents();
        }
    }

    // ---- building ----

    private void setupLayout() {
        removeAllViews();
        detach(mTitleContainer);
        detach(mIndicatorContainer);
        if (mScrollView != null) {
            mScrollView.removeAllViews();
            mScrollView = null;
        }
        FrameLayout content = new FrameLayout(getContext());
        content.addView(mIndicatorContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new FrameLayout.LayoutParams(
                mAdjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mScrollView.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Recreates the titles and the indicator from the adapter, keeping the selected index if it still exists. */
    private void rebuild() {
        mTitleContainer.removeAllViews();
        mIndicatorContainer.removeAllViews();
        mPositionDataList.clear();
        mIndicator = null;
        mTotalCount = mAdapter == null ? 0 : mAdapter.getCount();
        mEnterPercents = new float[mTotalCount];
        Arrays.fill(mEnterPercents, Float.NaN);
        if (mTotalCount == 0) {
            mCurrentIndex = 0;
            requestLayout();
            return;
        }
        if (mCurrentIndex >= mTotalCount) {
            mCurrentIndex = mTotalCount - 1;
        }
        if (mCurrentIndex < 0) {
            mCurrentIndex = 0;
        }
        Context context = getContext();
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            if (!(title instanceof View)) {
                continue;
            }
            View view = (View) title;
            detach(view);
            LinearLayout.LayoutParams lp;
            if (mAdjustMode) {
                // Every title gets weight 1 here; the library asks the adapter's getTitleWeight
                // for each title.
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mTitleContainer.addView(view, lp);
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            View view = (View) mIndicator;
            detach(view);
            mIndicatorContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView title = titleAt(i);
            if (title == null) {
                continue;
            }
            if (i == mCurrentIndex) {
                title.onSelected(i, mTotalCount);
            } else {
                title.onDeselected(i, mTotalCount);
            }
        }
        mLastPositionOffsetSum = mCurrentIndex;
        settleEnterPercents();
        if (mIndicator != null) {
            mIndicator.onPageSelected(mCurrentIndex);
            mIndicator.onPageScrolled(mCurrentIndex, 0f, 0);
        }
        requestLayout();
    }

    private IPagerTitleView titleAt(int index) {
        if (index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        View child = mTitleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    /** Reports the resting state: the selected title fully entered, every other one fully left. */
    private void settleEnterPercents() {
        for (int i = 0; i < mTotalCount; i++) {
            reportEnter(i, i == mCurrentIndex ? 1f : 0f, true);
        }
    }

    private void reportEnter(int index, float enter, boolean leftToRight) {
        if (index >= mEnterPercents.length) {
            return;
        }
        float last = mEnterPercents[index];
        if (last == enter) {
            return;
        }
        mEnterPercents[index] = enter;
        IPagerTitleView title = titleAt(index);
        if (title == null) {
            return;
        }
        boolean entering = Float.isNaN(last) ? enter > 0f : enter > last;
        if (entering) {
            title.onEnter(index, mTotalCount, enter, leftToRight);
        } else {
            title.onLeave(index, mTotalCount, 1f - enter, leftToRight);
        }
    }

    // ---- layout ----

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        List<PositionData> fresh = new ArrayList<>();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                data.mContentLeft = m.getContentLeft();
                data.mContentTop = m.getContentTop();
                data.mContentRight = m.getContentRight();
                data.mContentBottom = m.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            fresh.add(data);
        }
        boolean same = fresh.size() == mPositionDataList.size();
        for (int i = 0; same && i < fresh.size(); i++) {
            same = fresh.get(i).sameAs(mPositionDataList.get(i));
        }
        if (same && !changed) {
            return;
        }
        mPositionDataList.clear();
        mPositionDataList.addAll(fresh);
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(new ArrayList<>(mPositionDataList));
        }
        if (mScrollState == SCROLL_STATE_IDLE) {
            scrollToCurrent(false);
        }
    }

    private void scrollToCurrent(boolean smooth) {
        if (mAdjustMode || mScrollView == null || mCurrentIndex >= mPositionDataList.size()) {
            return;
        }
        int x = (int) (mPositionDataList.get(mCurrentIndex).horizontalCenter() - getWidth() * mScrollPivotX);
        if (smooth) {
            mScrollView.smoothScrollTo(x, 0);
        } else {
            mScrollView.scrollTo(x, 0);
        }
    }
}
