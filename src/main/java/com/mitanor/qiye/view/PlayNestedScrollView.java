/*
 * Reports every touch event to an optional listener before normal dispatch, including events a
 * child later consumes.
 */
package com.mitanor.qiye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class PlayNestedScrollView extends NestedScrollView {
    private PlayScrollListener scrollListener;
    public PlayNestedScrollView(Context context) {
        super(context);
    }

    public PlayNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public interface PlayScrollListener{
        void scroll(MotionEvent event);
    }

    public void setScrollListener(PlayScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener only observes; its return has no effect on dispatch.
        if(scrollListener != null){
            scrollListener.scroll(ev);
        }

        return super.dispatchTouchEvent(ev);
    }
}
