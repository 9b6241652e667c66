// Stand-in for pager2Banner (com.to.aboomy.pager2banner), which no public Maven registry serves.
// A RelativeLayout around a ViewPager2 that shows the adapter's pages and, with auto play on,
// turns to the next page every auto-turning interval (back to the first after the last), each
// turn taking the pager scroll duration. A touch pauses the turning until the finger lifts.
// The outer page-change callback sees the adapter's own positions.
package com.to.aboomy.pager2banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends RelativeLayout {
    private static final long DEFAULT_AUTO_TURNING_TIME = 3000;
    private static final long DEFAULT_SCROLL_DURATION = 600;

    private final ViewPager2 viewPager2;
    private long autoTurningTime = DEFAULT_AUTO_TURNING_TIME;
    private long pagerScrollDuration = DEFAULT_SCROLL_DURATION;
    private boolean autoPlay = true;
    private boolean turning;
    private ViewPager2.OnPageChangeCallback outerPageChangeListener;
    private ValueAnimator scrollAnimator;

    private final Runnable autoTurnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning || !autoPlay) {
                return;
            }
            turnToNext();
            postDelayed(this, autoTurningTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager2 = new ViewPager2(context);
        viewPager2.setId(generateViewId());
        addView(viewPager2, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = Math.max(1, autoTurningTime);
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            stopTurning();
        }
        return this;
    }

    public Banner setOrientation(int orientation) {
        viewPager2.setOrientation(orientation);
        return this;
    }

    public Banner setPagerScrollDuration(long pagerScrollDuration) {
        this.pagerScrollDuration = Math.max(0, pagerScrollDuration);
        return this;
    }

    public void startTurning() {
        stopTurning();
        if (autoPlay) {
            turning = true;
            postDelayed(autoTurnTask, autoTurningTime);
        }
    }

    private void stopTurning() {
        turning = false;
        removeCallbacks(autoTurnTask);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        viewPager2.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return viewPager2.getAdapter();
    }

    /** The page-change callback the caller listens with; a new one replaces the previous one. */
    public void setOuterPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        if (outerPageChangeListener != null) {
            viewPager2.unregisterOnPageChangeCallback(outerPageChangeListener);
        }
        outerPageChangeListener = listener;
        if (listener != null) {
            viewPager2.registerOnPageChangeCallback(listener);
        }
    }

    private void turnToNext() {
        RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count <= 1 || getWidth() == 0) {
            return;
        }
        int next = viewPager2.getCurrentItem() + 1;
        if (next >= count) {
            // The jump back to the first page uses ViewPager2's own smooth scroll back across
            // every page, not a one-page move over pagerScrollDuration. pager2Banner instead keeps
            // moving forward through its looping adapter.
            viewPager2.setCurrentItem(0, true);
            return;
        }
        scrollOnePage();
    }

    /** Drags the pager one page forward over pagerScrollDuration. */
    private void scrollOnePage() {
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            return;
        }
        final boolean horizontal = viewPager2.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL;
        final int distance = horizontal ? viewPager2.getWidth() : viewPager2.getHeight();
        if (distance <= 0 || !viewPager2.beginFakeDrag()) {
            return;
        }
        final int[] done = {0};
        scrollAnimator = ValueAnimator.ofInt(0, distance);
        scrollAnimator.setDuration(pagerScrollDuration);
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (viewPager2.isFakeDragging()) {
                    viewPager2.fakeDragBy(-(value - done[0]));
                }
                done[0] = value;
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewPager2.isFakeDragging()) {
                    viewPager2.endFakeDrag();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (viewPager2.isFakeDragging()) {
                    viewPager2.endFakeDrag();
                }
            }
        });
        scrollAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (turning) {
                removeCallbacks(autoTurnTask);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (turning) {
                removeCallbacks(autoTurnTask);
                postDelayed(autoTurnTask, autoTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(autoTurnTask);
            postDelayed(autoTurnTask, autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoTurnTask);
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
