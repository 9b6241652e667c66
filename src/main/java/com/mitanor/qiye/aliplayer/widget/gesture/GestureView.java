/*
 * Feeds every touch into one GestureDetector and keeps a single direction field. The detector's
 * callbacks set that field on the first scroll of a drag, and onTouchEvent clears it when the
 * finger lifts or the stream is cancelled. Every later scroll of the same drag goes to the
 * listener method for the locked direction, so a drag that starts sideways keeps seeking even if
 * it turns vertical. Visibility is driven from outside through show and hide, while the hide type
 * records why the layer went away. reset clears both fields for new content.
 */
package com.mitanor.qiye.aliplayer.widget.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mitanor.qiye.aliplayer.widget.ViewAction;

/**
 * Transparent touch layer over the player. It turns a drag into one of three gestures, chosen by
 * the first movement: horizontal (seek), vertical on the left half (brightness) or vertical on the
 * right half (volume), and reports taps and double taps. The distances passed on are the start
 * coordinate and the current coordinate of the drag.
 */
public class GestureView extends View implements ViewAction {

    /**
     * Lock states of the current drag. The state is NONE between drags and before the first scroll
     * of a drag.
     */
    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int LEFT_VERTICAL = 2;
    private static final int RIGHT_VERTICAL = 3;

    private GestureListener mGestureListener;
    private final GestureDetector mGestureDetector;
    private int mDirection = NONE;
    /**
     * Records why the layer was last hidden. It is null after construction and after reset, and
     * only End makes show() return early.
     */
    private HideType mHideType = null;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch starts unlocked. Returning true makes the detector report the down
                // as handled, which the view needs in order to keep receiving the rest of the
                // touch stream.
                mDirection = NONE;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 is the down event of the drag, and without it there is no start point to
                // measure from.
                if (e1 == null || e2 == null) {
                    return false;
                }
                // Uses the total offset since the down, not the per-event step in distanceX/Y,
                // matching the start-and-current pair the listener receives.
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (mDirection == NONE) {
                    // Decided once per drag. For example, dx 30 with dy 10 gives HORIZONTAL, and
                    // dx 5 with dy -40 starting at x 100 on a 1080-wide view gives LEFT_VERTICAL.
                    // A tie counts as vertical, and the half is judged by where the drag began.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        mDirection = HORIZONTAL;
                    } else if (e1.getX() < getWidth() / 2f) {
                        mDirection = LEFT_VERTICAL;
                    } else {
                        mDirection = RIGHT_VERTICAL;
                    }
                }
                // The direction is locked even without a listener, so a listener set mid-drag
                // receives the remaining scrolls in that direction.
                if (mGestureListener == null) {
                    return true;
                }
                switch (mDirection) {
                    case HORIZONTAL:
                        mGestureListener.onHorizontalDistance(e1.getX(), e2.getX());
                        break;
                    case LEFT_VERTICAL:
                        mGestureListener.onLeftVerticalDistance(e1.getY(), e2.getY());
                        break;
                    case RIGHT_VERTICAL:
                        mGestureListener.onRightVerticalDistance(e1.getY(), e2.getY());
                        break;
                    default:
                        break;
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes with no second tap, so a double
                // tap never also reports a single tap.
                if (mGestureListener != null) {
                    mGestureListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onDoubleTap();
                }
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Checked after the detector has handled the event, so the last scroll is reported before
        // onGestureEnd.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only a drag ends a gesture; taps are reported by the detector alone.
            if (mDirection != NONE && mGestureListener != null) {
                mGestureListener.onGestureEnd();
            }
            mDirection = NONE;
        }
        return handled || super.onTouchEvent(event);
    }

    public void setOnGestureListener(GestureListener gestureListener) {
        mGestureListener = gestureListener;
    }

    public HideType getHideType() {
        return mHideType;
    }

    /**
     * Sets the type directly, which makes it the only way besides reset to lift a recorded End.
     */
    public void setHideType(HideType hideType) {
        mHideType = hideType;
    }

    /** Shows the layer unless it was hidden for the end of playback. */
    @Override
    public void show() {
        if (mHideType == HideType.End) {
            return;
        }
        setVisibility(VISIBLE);
    }

    /** An End hide is kept until the type is set again, so a later show() does not bring the layer back. */
    @Override
    public void hide(HideType hideType) {
        // After hide(End), a later hide with any other type still leaves End recorded, so show()
        // keeps returning early.
        if (mHideType != HideType.End) {
            mHideType = hideType;
        }
        setVisibility(GONE);
    }

    @Override
    public void reset() {
        // Clearing the type lets show() work again. Clearing the direction drops a drag that was
        // cut off mid-way, without sending onGestureEnd.
        mHideType = null;
        mDirection = NONE;
    }

    @Override
    public void setScreenModeStatus(boolean toFull) {
    }

    public interface GestureListener {
        /** A horizontal drag from downX to nowX (seek). */
        void onHorizontalDistance(float downX, float nowX);

        /** A vertical drag on the left half from downY to nowY (brightness). */
        void onLeftVerticalDistance(float downY, float nowY);

        /** A vertical drag on the right half from downY to nowY (volume). */
        void onRightVerticalDistance(float downY, float nowY);

        /** The finger was lifted after a drag. */
        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();
    }
}
