// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which Maven
// Central does not serve (only the 2.x kernel in another package). Written from the project's callers.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * Pull-to-refresh / pull-up-to-load container around one content view (its first child from XML).
 * <ul>
 * <li>Pulling down while the content is at its top (refresh enabled, a refresh listener set) opens a
 * header; released past the header height it starts a refresh and calls the OnRefreshListener. The
 * header stays open (state Refreshing) until {@link #finishRefresh()}.</li>
 * <li>Pulling up while the content is at its end, or scrolling a RecyclerView in the content to its
 * end (load more enabled, a load-more listener set, no "no more data"), opens a footer and calls the
 * OnLoadMoreListener (state Loading) until {@link #finishLoadMore()}.</li>
 * <li>{@link #finishLoadMoreWithNoMoreData()} stops load more until the next refresh starts.</li>
 * <li>{@link #setEnabled(boolean) setEnabled(false)} turns the pull gestures off.</li>
 * </ul>
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * Fixed at 0.5, the library's default drag rate; the library class also lets setDragRate
     * change it, and this stub has no such setter.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Fixed at 2.5; the library class lets setHeaderMaxDragRate and setFooterMaxDragRate change
     * the furthest pull, and this stub has neither setter.
     */
    private static final float MAX_PULL_RATE = 2.5f;
    private static final int MIN_REFRESH_SHOW_MS = 300;

    private final float mDensity;
    private final int mTouchSlop;

    private int mHeaderHeight;
    private int mFooterHeight;
    private int mReboundDuration = 250;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData = false;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private long mRefreshStartTime;

    private final Indicator mHeader;
    private final Indicator mFooter;
    private View mContent;
    private RecyclerView mWatchedList;
    private final RecyclerView.OnScrollListener mListScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Load more always starts when a RecyclerView in the content is scrolled to its end.
            // The library class can turn this off with setEnableAutoLoadMore, which this stub
            // lacks.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    /** Offset of the content in px: > 0 header pulled open, < 0 footer pulled open. */
    private int mSpinner;
    private ValueAnimator mAnimator;

    private boolean mDragging;
    private int mDragDirection;
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    private float mDownX;
    private float mDownY;
    private float mDragOriginY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp(60);
        mFooterHeight = dp(60);
        // The header and footer are always these built-in strips. The library class lets
        // setRefreshHeader, setRefreshFooter or XML children supply them, and this stub offers no
        // way to do that.
        mHeader = new Indicator(context);
        mFooter = new Indicator(context);
        mHeader.setVisibility(INVISIBLE);
        mFooter.setVisibility(INVISIBLE);
        addView(mHeader);
        addView(mFooter);
    }

    // ---------------------------------------------------------------- settings

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** Header height in dp (the pull distance that starts a refresh). */
    public SmartRefreshLayout setHeaderHeight(float heightDp) {
        mHeaderHeight = Math.max(1, dp(heightDp));
        if (mState == RefreshState.Refreshing) {
            moveSpinner(mHeaderHeight);
        }
        requestLayout();
        return this;
    }

    /** Footer height in dp (the pull distance that starts loading more). */
    public SmartRefreshLayout setFooterHeight(float heightDp) {
        mFooterHeight = Math.max(1, dp(heightDp));
        if (mState == RefreshState.Loading) {
            moveSpinner(-mFooterHeight);
        }
        requestLayout();
        return this;
    }

    /** Duration in ms of the open/close animations. */
    public SmartRefreshLayout setReboundDuration(int duration) {
        mReboundDuration = Math.max(0, duration);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshState getState() {
        return mState;
    }

    // ---------------------------------------------------------------- refresh / load more

    /** Opens the header and starts a refresh (calls the refresh listener); false when not possible now. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        cancelAnimator();
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        long shown = SystemClock.uptimeMillis() - mRefreshStartTime;
        return finishRefresh((int) Math.max(0, MIN_REFRESH_SHOW_MS - shown));
    }

    /** Closes the header after this many ms. */
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (mState == RefreshState.Refreshing) {
                setState(RefreshState.None);
                animateSpinner(0);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    /** Closes the footer after this many ms. */
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (mState == RefreshState.Loading) {
                setState(RefreshState.None);
                animateSpinner(0);
            }
        }, Math.max(0, delayed));
        return this;
    }

    /** Closes the footer; load more stays off until the next refresh starts. */
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        return finishLoadMore(0);
    }

    /** Sets or clears "no more data"; once cleared, load more works again. */
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    private void startRefresh() {
        mNoMoreData = false;
        mRefreshStartTime = SystemClock.uptimeMillis();
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight);
        post(() -> {
            OnRefreshListener listener = mRefreshListener;
            if (mState == RefreshState.Refreshing && listener != null) {
                listener.onRefresh(this);
            }
        });
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight);
        post(() -> {
            OnLoadMoreListener listener = mLoadMoreListener;
            if (mState == RefreshState.Loading && listener != null) {
                listener.onLoadMore(this);
            }
        });
    }

    private boolean loadMorePossible() {
        return mEnableLoadMore && mLoadMoreListener != null && !mNoMoreData;
    }

    private void autoLoadMore() {
        if (mState == RefreshState.None && !mDragging && isEnabled() && loadMorePossible()) {
            cancelAnimator();
            startLoadMore();
        }
    }

    private void setState(RefreshState state) {
        if (mState == state) {
            return;
        }
        mState = state;
        switch (state) {
            case PullDownToRefresh:
                mHeader.show("下拉可以刷新", false);
                break;
            case ReleaseToRefresh:
                mHeader.show("释放立即刷新", false);
                break;
            case Refreshing:
                mHeader.show("正在刷新...", true);
                break;
            case PullUpToLoad:
                mFooter.show("上拉加载更多", false);
                break;
            case ReleaseToLoad:
                mFooter.show("释放立即加载", false);
                break;
            case Loading:
                mFooter.show("正在加载...", true);
                break;
            default:
                mHeader.spin(false);
                mFooter.spin(false);
                break;
        }
    }

    // ---------------------------------------------------------------- offset and animation

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        mHeader.setVisibility(spinner > 0 ? VISIBLE : INVISIBLE);
        mFooter.setVisibility(spinner < 0 ? VISIBLE : INVISIBLE);
    }

    private void animateSpinner(int target) {
        cancelAnimator();
        if (mSpinner == target) {
            return;
        }
        if (mReboundDuration == 0 || !isAttachedToWindow()) {
            moveSpinner(target);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(mReboundDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue()));
        mAnimator = animator;
        animator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    /** The offset that belongs to the current state. */
    private int restingSpinner() {
        if (mState == RefreshState.Refreshing) {
            return mHeaderHeight;
        }
        if (mState == RefreshState.Loading) {
            return -mFooterHeight;
        }
        return 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        mDragging = false;
        if (mState != RefreshState.Refreshing && mState != RefreshState.Loading) {
            setState(RefreshState.None);
        }
        moveSpinner(restingSpinner());
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pulls are detected only by intercepting touches here. The library class also takes part
        // in nested scrolling as a NestedScrollingParent, and this stub does not.
        if (!isEnabled() || mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    tryStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null || (!isEnabled() && !mDragging)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Keep the gesture only when a pull could start from here.
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging) {
                    tryStartDrag(ev);
                    if (!mDragging) {
                        return true;
                    }
                }
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return true;
                }
                float offset = (ev.getY(index) - mDragOriginY) * DRAG_RATE;
                if (mDragDirection > 0) {
                    offset = Math.max(0f, Math.min(offset, mHeaderHeight * MAX_PULL_RATE));
                } else {
                    offset = Math.min(0f, Math.max(offset, -mFooterHeight * MAX_PULL_RATE));
                }
                moveSpinner((int) offset);
                updatePullState();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                mActivePointerId = ev.getPointerId(index);
                mDragOriginY = ev.getY(index) - mSpinner / DRAG_RATE;
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void onDown(MotionEvent ev) {
        mActivePointerId = ev.getPointerId(0);
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
    }

    private void tryStartDrag(MotionEvent ev) {
        int index = ev.findPointerIndex(mActivePointerId);
        if (index < 0) {
            return;
        }
        float x = ev.getX(index);
        float y = ev.getY(index);
        float dy = y - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(x - mDownX)) {
            return;
        }
        if (dy > 0 && canPullDown()) {
            mDragDirection = 1;
        } else if (dy < 0 && canPullUp()) {
            mDragDirection = -1;
        } else {
            return;
        }
        mDragging = true;
        cancelAnimator();
        // Continue from where a closing animation was, so nothing jumps.
        int start = mDragDirection > 0 ? Math.max(0, mSpinner) : Math.min(0, mSpinner);
        mDragOriginY = y - start / DRAG_RATE;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private boolean canPullDown() {
        return mState == RefreshState.None && mEnableRefresh && mRefreshListener != null
                && !contentCanScroll(-1);
    }

    private boolean canPullUp() {
        return mState == RefreshState.None && loadMorePossible() && !contentCanScroll(1);
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == mActivePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            if (newIndex < ev.getPointerCount()) {
                mActivePointerId = ev.getPointerId(newIndex);
                mDragOriginY = ev.getY(newIndex) - mSpinner / DRAG_RATE;
            }
        }
    }

    private void updatePullState() {
        if (mSpinner > 0) {
            setState(mSpinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (mSpinner < 0) {
            setState(-mSpinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else {
            setState(RefreshState.None);
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    /** Whether the content under the touch-down point can still scroll in this direction (-1 up, 1 down). */
    private boolean contentCanScroll(int direction) {
        View content = mContent;
        float x = mDownX - content.getLeft() - content.getTranslationX();
        float y = mDownY - content.getTop() - content.getTranslationY();
        return canScroll(content, direction, x, y);
    }

    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader || child == mFooter || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth = Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        int width = resolveSize(maxWidth, widthMeasureSpec);
        int height = resolveSize(maxHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        mHeader.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mFooter.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = (b - t) - getPaddingBottom();
        View content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader) {
                child.layout(left, top - mHeaderHeight, left + child.getMeasuredWidth(), top);
            } else if (child == mFooter) {
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + mFooterHeight);
            } else if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                if (content == null) {
                    content = child;
                }
            }
        }
        if (content != mContent) {
            mContent = content;
            watchList(findRecyclerView(content));
        }
        moveSpinner(mSpinner);
    }

    private void watchList(RecyclerView list) {
        if (mWatchedList == list) {
            return;
        }
        if (mWatchedList != null) {
            mWatchedList.removeOnScrollListener(mListScrollListener);
        }
        mWatchedList = list;
        if (list != null) {
            list.addOnScrollListener(mListScrollListener);
        }
    }

    private static RecyclerView findRecyclerView(View root) {
        if (root == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof RecyclerView) {
                return (RecyclerView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private int dp(float value) {
        return Math.round(value * mDensity);
    }

    /** The header / footer strip: a spinner and a line of text, centred. */
    private static final class Indicator extends LinearLayout {
        private final ProgressDrawable mProgress = new ProgressDrawable();
        private final TextView mText;

        Indicator(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            float density = context.getResources().getDisplayMetrics().density;
            ImageView icon = new ImageView(context);
            mProgress.setColor(Color.GRAY);
            icon.setImageDrawable(mProgress);
            int size = Math.round(20 * density);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            iconParams.rightMargin = Math.round(8 * density);
            addView(icon, iconParams);
            mText = new TextView(context);
            mText.setTextColor(Color.GRAY);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(mText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void show(String text, boolean spinning) {
            mText.setText(text);
            spin(spinning);
        }

        void spin(boolean spinning) {
            if (spinning) {
                mProgress.start();
            } else {
                mProgress.stop();
            }
        }
    }
}
