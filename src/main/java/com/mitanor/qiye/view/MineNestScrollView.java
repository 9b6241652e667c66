/*
 * Lets registered OnItemTouchListeners take over a touch gesture from this nested scroll view. The
 * listeners are asked in order during both interception and touch handling. The first one that
 * returns true becomes the intercepting listener, and it gets every later event of the gesture
 * instead of the scroll logic. On ACTION_DOWN the interceptor is cleared, and ACTION_UP or
 * ACTION_CANCEL also end it. Only then does normal scrolling resume.
 */
package com.mitanor.qiye.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.mitanor.base.utils.DensityUtil;

import java.util.ArrayList;

public class MineNestScrollView extends NestedScrollView {

    public interface OnItemTouchListener {

        boolean onInterceptTouchEvent(NestedScrollView rv, MotionEvent e);
        void onTouchEvent(NestedScrollView rv, MotionEvent e);

        /**
         * Called when a child does not want the scroll view and its ancestors to intercept touch events.
         *
         * @param disallowIntercept True if the child does not want the parent to intercept touch events.
         */
        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
    /**
     * Ask order follows registration order; earlier listeners win.
     */
    private final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();
    /**
     * Non-null while a listener owns the current gesture.
     */
    private OnItemTouchListener mInterceptingListener;
    float y1 = 0;
    float y2 = 0;
    private int quickControlsContainerHeight = DensityUtil.dip2px(40);

    public MineNestScrollView(Context context) {
        this(context, null);
    }

    public MineNestScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public MineNestScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks the context chain of the view to find its hosting Activity.
     *
     * @param v
     * @return the Activity, or null if none is found
     */
    public Activity getActivityFromView(View v) {
        if (null != v) {
            Context context = v.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        //没有拦截时我们才考虑滚动
        if (mInterceptingListener != null) {
            // Consumes the event for the interceptor, so the scroll view does not scroll.
            mInterceptingListener.onTouchEvent(this, e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mInterceptingListener = null;
            }
            return true;
        }
        int size = mOnItemTouchListeners.size();
        for (int i = 0; i < size; i++) {
            // Covers gestures not taken during interception, such as touches no child consumed.
            if (mOnItemTouchListeners.get(i).onInterceptTouchEvent(this, e)) {
                mInterceptingListener = mOnItemTouchListeners.get(i);
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    public void addOnItemTouchListener(OnItemTouchListener onItemTouchListener) {
        mOnItemTouchListeners.add(onItemTouchListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A new gesture starts with no owner, so a stale interceptor from an unfinished gesture is
        // dropped.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInterceptingListener = null;
        }
        int size = mOnItemTouchListeners.size();
        for (int i = 0; i < size; i++) {
            if (mOnItemTouchListeners.get(i).onInterceptTouchEvent(this, e)) {
                mInterceptingListener = mOnItemTouchListeners.get(i);
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
