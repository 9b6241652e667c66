/*
 * Holds the brightness read when the drag starts and maps each drag distance to an absolute level
 * from it, updating the label each time. The static helper supplies that starting value from the
 * window or from the system setting.
 */
package com.mitanor.qiye.aliplayer.widget.gesturedialog;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import com.mitanor.qiye.R;

/**
 * Brightness popup of the player gesture: shows the brightness (0..100) reached by the drag.
 */
public class BrightnessDialog extends BaseGestureDialog {
    private final int mInitialBrightness;

    public BrightnessDialog(Activity context, int currentBrightness) {
        super(context);
        // Fixed at construction, so every update is measured from the start of the drag rather
        // than added to the last result.
        mInitialBrightness = clamp(currentBrightness, 0, 100);
        mImageView.setImageResource(R.drawable.player_gesture_brightness);
    }

    /**
     * @param changePercent drag distance in percent of the player height; dragging up (negative)
     *                      brightens
     * @return the new brightness, 0..100
     */
    public int updateBrightness(int changePercent) {
        // An initial 40 with changePercent -25 gives 65. With changePercent 50 it gives -10, which
        // is clamped to 0.
        int target = clamp(mInitialBrightness - changePercent, 0, 100);
        mTextView.setText(target + "%");
        return target;
    }

    /**
     * The window brightness of the activity on a 0..100 scale, or the system brightness (0..255
     * mapped to 0..100) when the window follows the system.
     */
    public static int getActivityBrightness(Activity activity) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // A negative value means the window has no override and follows the system. A window
            // value of 0.8 gives 80.
            if (lp.screenBrightness >= 0) {
                return (int) (lp.screenBrightness * 100);
            }
            try {
                int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                // A system value of 128 gives 12800 / 255 = 50 after integer division.
                return system * 100 / 255;
            } catch (Settings.SettingNotFoundException e) {
                return 50;
            }
        }
        return 50;
    }
}
