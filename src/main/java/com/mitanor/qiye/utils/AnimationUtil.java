/*
 * Runs 300 ms vertical translations measured in the view's own height. slideToUp starts one height
 * below and decelerates into place. slideToDown moves one height down, holds the end position, and
 * dismisses the given DialogFragment from its listener.
 */
package com.mitanor.qiye.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.DialogFragment;

/**
 * Slide animations of bottom sheets: in from below, and out downwards with the dialog closed at
 * the end.
 */
public class AnimationUtil {
    private static final long DURATION = 300;

    /**
     * Slides the view up from one own height below its place.
     */
    public static void slideToUp(View view) {
        // Y goes from 1f to 0f relative to the view itself, so a 400 px tall view starts 400 px
        // below its layout position.
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(DURATION);
        slide.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(slide);
    }

    /**
     * Slides the view down by its own height, then dismisses the dialog that holds it (state loss
     * allowed, as the animation may end after the host saved its state).
     */
    public static void slideToDown(View view, final DialogFragment dialog) {
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        slide.setDuration(DURATION);
        // fillAfter keeps the view at its lowered position, so it does not jump back into place
        // before the dialog is dismissed.
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skipped when no dialog was given or it is no longer added, for example when it
                // was already dismissed during the 300 ms.
                if (dialog != null && dialog.isAdded()) {
                    dialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(slide);
    }
}
