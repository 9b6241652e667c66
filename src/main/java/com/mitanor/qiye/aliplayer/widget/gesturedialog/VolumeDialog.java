/*
 * Converts a drag distance, in percent of the height, into a volume from the value at drag start.
 * It shows the result as a percentage, with a muted icon at zero.
 */
package com.mitanor.qiye.aliplayer.widget.gesturedialog;

import android.app.Activity;

import com.mitanor.qiye.R;

/**
 * Volume popup of the player gesture: shows the volume (0..max) reached by the drag as a
 * percentage.
 */
public class VolumeDialog extends BaseGestureDialog {
    private final int mMax;
    private final int mInitialVolume;

    public VolumeDialog(Activity context, int max, int currentVolume) {
        super(context);
        // A non-positive max falls back to 100, which also keeps the divisions in updateVolume
        // away from zero.
        mMax = max <= 0 ? 100 : max;
        mInitialVolume = clamp(currentVolume, 0, mMax);
        mImageView.setImageResource(R.drawable.player_gesture_volume);
    }

    /**
     * @param changePercent drag distance in percent of the player height; dragging up (negative)
     *                      is louder
     * @return the new volume, 0..max
     */
    public int updateVolume(int changePercent) {
        // For example, max 15, initial 6 and changePercent -40 give -40 * 15 / 100 = -6, so the
        // target is 12, shown as 80%. The division truncates, so changePercent 5 with max 15 does
        // not move the volume.
        int target = clamp(mInitialVolume - changePercent * mMax / 100, 0, mMax);
        mImageView.setImageResource(target == 0 ? R.drawable.player_gesture_volume_off : R.drawable.player_gesture_volume);
        mTextView.setText((target * 100 / mMax) + "%");
        return target;
    }
}
