/*
 * Shows a one-time overlay that dims the activity's content and leaves holes around chosen views.
 * A caller starts with with(activity or fragment), adds a label, highlights, an optional layout
 * and a listener, then calls show. show resolves the host activity, checks the label against the
 * preferences and marks it shown at once. It then posts the overlay creation to the content view.
 * The posted code builds a GuideLayout tagged with the label, inflates the guide layout into it
 * and adds it at full size; a tap removes it and calls the listener.
 */
package com.mitanor.qiye.view.newguideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.mitanor.base.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: a dimmed layer over the whole screen with holes around the highlighted views
 * and a guide layout on top. A tap anywhere closes it. Each guide has a label; unless alwaysShow
 * is set, a label is shown only once (remembered in the preferences).
 */
public class NewbieGuide {
    /**
     * Prefix for both the preference key and the view tag, so guides with different labels never
     * clash.
     */
    private static final String PREF_PREFIX = "newbie_guide_";
    /**
     * Default dim colour, replaced by setBackgroundColor.
     */
    private static final int DEFAULT_BACKGROUND = 0xB3000000;

    /** Called when the guide is closed by the user's tap. */
    public interface OnFirstClickListener {
        void onFirstClick();
    }

    public static Builder with(Activity activity) {
        return new Builder(activity, null);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(null, fragment);
    }

    /**
     * Whether the guide with this label has been shown already.
     */
    public static boolean isShown(String label) {
        // Reads the same key that show writes; false when the label was never stored.
        return PrefUtils.getBoolean(PREF_PREFIX + label, false);
    }

    public static class Builder {
        /**
         * Only one of activity and fragment is set, depending on which with was used.
         */
        private final Activity activity;
        private final Fragment fragment;
        private String label;
        private final List<HighLight> highLights = new ArrayList<>();
        /**
         * Zero means no guide layout; show inflates only a non-zero id.
         */
        private int layoutRes;
        private int backgroundColor = DEFAULT_BACKGROUND;
        private boolean alwaysShow;
        private OnFirstClickListener firstClickListener;

        private Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder addHighLight(View view, HighLight.Type type) {
            // A null view is dropped here, so highlights added through the builder always hold a
            // view.
            if (view != null) {
                highLights.add(new HighLight(view, type));
            }
            return this;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setBackgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder setFirstClick(OnFirstClickListener listener) {
            this.firstClickListener = listener;
            return this;
        }

        /**
         * Adds the guide over the activity's content (after the next layout pass, so the
         * highlighted views have their positions). Does nothing for a finishing activity, a
         * detached fragment or a label already shown.
         */
        public void show() {
            // A fragment is resolved to its activity only now, at show time. A fragment without an
            // activity yields null, and show returns.
            final Activity host = activity != null ? activity : (fragment != null ? fragment.getActivity() : null);
            if (host == null || host.isFinishing()) {
                return;
            }
            // This check comes after the host check, so a missing label throws only when the host
            // is usable.
            if (TextUtils.isEmpty(label)) {
                throw new IllegalArgumentException("the guide needs a label");
            }
            // alwaysShow skips this check, but the label is still stored below.
            if (!alwaysShow && isShown(label)) {
                return;
            }
            final ViewGroup content = host.findViewById(android.R.id.content);
            if (content == null) {
                return;
            }
            // Remembered at once, so a second show() before the first is closed does nothing.
            PrefUtils.setBoolean(PREF_PREFIX + label, true);
            content.post(() -> {
                // The tag check stops a second overlay with the same label while one is still on
                // screen, for example when show is called twice with alwaysShow set.
                if (host.isFinishing() || content.findViewWithTag(tag()) != null) {
                    return;
                }
                GuideLayout layout = new GuideLayout(host, highLights, backgroundColor);
                layout.setTag(tag());
                if (layoutRes != 0) {
                    // attachToRoot true puts the inflated views straight into the overlay, where
                    // they are drawn over the dimmed background painted in its onDraw.
                    LayoutInflater.from(host).inflate(layoutRes, layout, true);
                }
                // The whole layer is one click target, so a tap on any part not taken by a
                // clickable child closes the guide.
                layout.setOnClickListener(v -> {
                    content.removeView(layout);
                    if (firstClickListener != null) {
                        firstClickListener.onFirstClick();
                    }
                });
                // Added last, so it lies above every other child of the content view.
                content.addView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            });
        }

        private String tag() {
            return PREF_PREFIX + label;
        }
    }

    /**
     * The guide layer: paints the background colour, cuts the highlight shapes out of it, and
     * takes all touches.
     */
    static class GuideLayout extends FrameLayout {
        private final List<HighLight> highLights;
        private final int backgroundColor;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, List<HighLight> highLights, int backgroundColor) {
            super(context);
            // Copied, so later addHighLight calls on the builder do not change an overlay already
            // shown.
            this.highLights = new ArrayList<>(highLights);
            this.backgroundColor = backgroundColor;
            // CLEAR wipes pixels to transparent, which is how the holes are cut out of the dimmed
            // layer.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // FrameLayout skips onDraw by default; without this call no dimming would be painted.
            setWillNotDraw(false);
            // Clickable so the layer takes every touch and nothing beneath it reacts while the
            // guide is up.
            setClickable(true);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The colour and the holes go into an offscreen layer first, so CLEAR removes only the
            // dimming and not the content beneath it.
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(backgroundColor);
            for (HighLight highLight : highLights) {
                // Recomputed on every draw; a view that is not laid out yet returns null and gets
                // no hole.
                RectF rect = highLight.getRectIn(this);
                if (rect == null) {
                    continue;
                }
                switch (highLight.getType()) {
                    case MINE_CIRCLE: {
                        // Half the diagonal, so the circle passes through the view's corners. A 60
                        // by 80 view gives radius 50.
                        float radius = (float) Math.hypot(rect.width(), rect.height()) / 2f;
                        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clearPaint);
                        break;
                    }
                    case CIRCLE: {
                        // Half the shorter side: the same 60 by 80 view gives radius 30, a circle
                        // touching its two long sides.
                        float radius = Math.min(rect.width(), rect.height()) / 2f;
                        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clearPaint);
                        break;
                    }
                    case RECTANGLE:
                    // Any type without its own case falls back to the plain rectangle.
                    default:
                        canvas.drawRect(rect, clearPaint);
                        break;
                }
            }
            // Merges the layer with its holes back before super.onDraw.
            canvas.restoreToCount(save);
            super.onDraw(canvas);
        }
    }
}
