/*
 * Feeds every touch to a GestureDetector before the ViewPager handles it, so swiping works as
 * usual while a single tap calls the listener. The tapped position depends on where the tap lands.
 * It is the current page, or the neighbouring page when the tap falls in the left or right
 * padding.
 */
package com.mitanor.qiye.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that also reports taps on its pages (a tap is a touch that did not become a swipe),
 * with the position of the tapped page. Used by the invite template pager.
 */
public class ClickableViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    private GestureDetector tapDetector;

    public ClickableViewPager(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ClickableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The detector calls this only for a touch that ended without scrolling or a long
                // press.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(positionAt(e.getX()));
                }
                // dispatchTouchEvent ignores this result, so a tap never stops the pager's own
                // handling.
                return false;
            }
        });
    }

    /**
     * The page under x: with side padding the neighbouring pages show left and right of the current
     * one.
     */
    private int positionAt(float x) {
        int position = getCurrentItem();
        if (x < getPaddingLeft()) {
            position--;
        } else if (x > getWidth() - getPaddingRight()) {
            position++;
        }
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        // Clamped to real pages, so a tap in the left padding on page 0 still gives 0; with no
        // adapter the count is 0, min gives -1, and max brings it back to 0.
        return Math.max(0, Math.min(position, count - 1));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector before the pager and its pages, so taps are seen even
        // on pages whose content handles touches itself.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
