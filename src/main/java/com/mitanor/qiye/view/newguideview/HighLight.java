/*
 * Describes one area a guide overlay keeps clear: the view and the shape of its hole. GuideLayout
 * in NewbieGuide calls getRectIn on every draw. The hole therefore follows the view's current
 * position and is skipped while the view has no size.
 */
package com.mitanor.qiye.view.newguideview;

import android.graphics.RectF;
import android.view.View;

/**
 * A view that a newbie guide leaves uncovered, and the shape of the hole cut around it.
 */
public class HighLight {

    public enum Type {
        /** A circle through the corners of the view (round icons and avatars of the "mine" area). */
        MINE_CIRCLE,
        /** A circle inside the view. */
        CIRCLE,
        /** The view's rectangle. */
        RECTANGLE
    }

    private final View view;
    private final Type type;

    public HighLight(View view, Type type) {
        this.view = view;
        this.type = type;
    }

    public View getView() {
        return view;
    }

    public Type getType() {
        return type;
    }

    /**
     * The view's bounds relative to the given view (the guide layer), or null while the view is
     * not laid out.
     */
    public RectF getRectIn(View target) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        int[] viewLocation = new int[2];
        int[] targetLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        target.getLocationInWindow(targetLocation);
        float left = viewLocation[0] - targetLocation[0];
        float top = viewLocation[1] - targetLocation[1];
        // Both positions are window coordinates, so their difference places the view in the
        // target's space. A view at 100, 300 over a target at 0, 75 gives a rect starting at 100,
        // 225 with the view's width and height.
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
