/*
 * Each update shows the given position against the duration and picks the icon from the direction
 * of movement since the previous update.
 */
package com.mitanor.qiye.aliplayer.widget.gesturedialog;

import android.app.Activity;

import com.mitanor.qiye.R;
import com.mitanor.qiye.aliplayer.util.TimeFormater;

/**
 * Seek popup of the player gesture: shows the target time and the duration, for example
 * "01:05 / 10:00", with a forward or backward icon.
 */
public class SeekDialog extends BaseGestureDialog {
    /**
     * -1 means no update has happened yet, so the first update keeps the forward icon set in the
     * constructor.
     */
    private long mLastPosition = -1;

    public SeekDialog(Activity context) {
        super(context);
        mImageView.setImageResource(R.drawable.player_gesture_forward);
    }

    /** @param duration and position in milliseconds */
    public void updatePosition(long duration, long position) {
        if (mLastPosition >= 0) {
            // Compared with the last update, not with the drag start. Going from 65000 to 60000 ms
            // shows rewind, and an equal position counts as forward.
            mImageView.setImageResource(position >= mLastPosition
                    ? R.drawable.player_gesture_forward : R.drawable.player_gesture_rewind);
        }
        mLastPosition = position;
        mTextView.setText(TimeFormater.formatMs(position) + " / " + TimeFormater.formatMs(duration));
    }
}
