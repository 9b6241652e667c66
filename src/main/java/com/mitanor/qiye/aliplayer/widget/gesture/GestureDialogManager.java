/*
 * Holds at most one popup of each kind, created lazily from the activity passed to the
 * constructor. A gesture runs show, then update on each move, then dismiss. Dismiss also drops the
 * popup, so the next gesture builds a new one with a fresh starting value. An update with no popup
 * does nothing and returns 0, except the seek update, which returns the position it was given.
 */
package com.mitanor.qiye.aliplayer.widget.gesture;

import android.app.Activity;
import android.view.View;

import com.mitanor.qiye.aliplayer.widget.gesturedialog.BrightnessDialog;
import com.mitanor.qiye.aliplayer.widget.gesturedialog.SeekDialog;
import com.mitanor.qiye.aliplayer.widget.gesturedialog.VolumeDialog;

/**
 * Shows, updates and dismisses the seek, volume and brightness popups of the player gestures.
 * Each show call is repeated on every move of a drag: only the first one (while the popup is not
 * showing) takes the starting value, and the updates are relative to it.
 */
public class GestureDialogManager {
    private final Activity mActivity;
    private SeekDialog mSeekDialog;
    private VolumeDialog mVolumeDialog;
    private BrightnessDialog mBrightnessDialog;

    public GestureDialogManager(Activity activity) {
        mActivity = activity;
    }

    /** @param duration and position in milliseconds */
    public void showSeekDialog(View parent, int duration, int position) {
        // Created on the first show of a drag and kept until dismissSeekDialog.
        if (mSeekDialog == null) {
            mSeekDialog = new SeekDialog(mActivity);
        }
        // Only the first call in a drag applies duration and position; later calls while the popup
        // is showing change nothing.
        if (!mSeekDialog.isShowing()) {
            mSeekDialog.show(parent);
            mSeekDialog.updatePosition(duration, position);
        }
    }

    /** Shows the target time and returns it (milliseconds). */
    public int updateSeekDialog(long duration, long position) {
        if (mSeekDialog != null) {
            mSeekDialog.updatePosition(duration, position);
        }
        // Returns the given position cast to int whether or not a popup exists; positions above
        // Integer.MAX_VALUE ms, about 24.8 days, would wrap around.
        return (int) position;
    }

    public void dismissSeekDialog() {
        if (mSeekDialog != null && mSeekDialog.isShowing()) {
            mSeekDialog.dismiss();
        }
        // Cleared even when the popup was not showing, so the next drag always starts from a new
        // popup.
        mSeekDialog = null;
    }

    /** @param current the current volume on a 0..max scale */
    public void showVolumeDialog(View parent, int max, int current) {
        if (mVolumeDialog == null) {
            // max and current are read only here, so a show call made while the popup still exists
            // keeps the old starting volume.
            mVolumeDialog = new VolumeDialog(mActivity, max, current);
        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show(parent);
            // A change of 0 shows the starting volume unchanged.
            mVolumeDialog.updateVolume(0);
        }
    }

    /**
     * @param changePercent drag distance as a percentage of the view height (down is positive)
     * @return the new volume on the 0..max scale given to showVolumeDialog
     */
    public int updateVolumeDialog(int changePercent) {
        if (mVolumeDialog == null) {
            return 0;
        }
        // The result is relative to the volume captured when the popup was built, not to the
        // previous update.
        return mVolumeDialog.updateVolume(changePercent);
    }

    public void dismissVolumeDialog() {
        if (mVolumeDialog != null && mVolumeDialog.isShowing()) {
            mVolumeDialog.dismiss();
        }
        // Dropping the popup makes the next drag capture the volume again.
        mVolumeDialog = null;
    }

    /** @param brightness the current brightness, 0..100 (larger values are taken as 100) */
    public void showBrightnessDialog(View parent, int brightness) {
        if (mBrightnessDialog == null) {
            // The starting brightness is read only here, so a show call made before dismiss keeps
            // the old starting value.
            mBrightnessDialog = new BrightnessDialog(mActivity, brightness);
        }
        if (!mBrightnessDialog.isShowing()) {
            mBrightnessDialog.show(parent);
            // A change of 0 shows the starting brightness unchanged.
            mBrightnessDialog.updateBrightness(0);
        }
    }

    /**
     * @param changePercent drag distance as a percentage of the view height (down is positive)
     * @return the new brightness, 0..100
     */
    public int updateBrightnessDialog(int changePercent) {
        if (mBrightnessDialog == null) {
            return 0;
        }
        // As with volume, each result is relative to the brightness captured when the popup was
        // built.
        return mBrightnessDialog.updateBrightness(changePercent);
    }

    public void dismissBrightnessDialog() {
        if (mBrightnessDialog != null && mBrightnessDialog.isShowing()) {
            mBrightnessDialog.dismiss();
        }
        // Cleared after each drag, so the next drag starts from the brightness it passes in.
        mBrightnessDialog = null;
    }
}
