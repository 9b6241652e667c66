// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no public Maven registry serves.
// An ImageView that fits its image in the centre and lets the user zoom it: pinch to scale between
// the minimum and maximum scale levels, double-tap to step through the three levels, drag to pan
// a zoomed image. setScale scales about the view's centre (applied once the view has a size).
// A single tap on the photo goes to the OnPhotoTapListener (a tap elsewhere, or with no such
// listener, is an ordinary click); a long press is an ordinary long click.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private float minScale = 1f;
    private float midScale = 1.75f;
    private float maxScale = 3f;

    /** Fits the drawable in the centre of the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the fit. */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final RectF displayRect = new RectF();

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener onPhotoTapListener;
    private float pendingScale = Float.NaN;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                handleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target;
                if (scale < midScale - 0.01f) {
                    target = midScale;
                } else if (scale < maxScale - 0.01f) {
                    target = maxScale;
                } else {
                    target = minScale;
                }
                // In this stub a double-tap jumps to the next scale level at once. PhotoView
                // animates the zoom to that level.
                scaleAbout(target, e.getX() - getPaddingLeft(), e.getY() - getPaddingTop());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                RectF rect = getDisplayRect();
                int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                ViewParent parent = getParent();
                if (parent != null && rect != null && Math.abs(dx) > Math.abs(dy)) {
                    // at the image's edge a sideways drag goes back to the parent (e.g. a pager)
                    boolean atEdge = dx < 0 ? rect.left >= -0.5f : rect.right <= viewWidth + 0.5f;
                    if (atEdge) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                // A drag pans only while the finger moves, because this stub has no fling
                // handling. In PhotoView a fling keeps a zoomed image moving after the finger
                // lifts.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                suppMatrix.postScale(target / scale, target / scale, detector.getFocusX() - getPaddingLeft(),
                        detector.getFocusY() - getPaddingTop());
                applyMatrix();
                return true;
            }
        });
    }

    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        if (!(minimumScale < mediumScale && mediumScale < maximumScale)) {
            throw new IllegalArgumentException("scale levels must be minimum < medium < maximum");
        }
        minScale = minimumScale;
        midScale = mediumScale;
        maxScale = maximumScale;
    }

    /** Scales the image about the view's centre, within the scale levels. */
    public void setScale(float scale) {
        if (getWidth() == 0 || getHeight() == 0) {
            pendingScale = scale;
            return;
        }
        // A scale outside the scale levels is clamped in scaleAbout, so 5 with a maximum of 3
        // gives 3. PhotoView throws IllegalArgumentException for a scale outside the minimum and
        // maximum.
        scaleAbout(scale, contentWidth() / 2f, contentHeight() / 2f);
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        float sx = matrixValues[Matrix.MSCALE_X];
        float skew = matrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(sx * sx + skew * skew);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    /**
     * This stub accepts no scale type but MATRIX, so the image is always fitted centred. PhotoView
     * honours the other scale types, such as CENTER_CROP, and rejects MATRIX.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // zooming needs the matrix scale type; other types are ignored
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (baseMatrix != null) {
            // (null while ImageView's constructor sets an image from the layout's attributes)
            resetMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(android.net.Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            // a new size refits the image and keeps the user's zoom level
            float keep = getScale();
            boolean hadPending = !Float.isNaN(pendingScale);
            resetMatrix();
            if (!hadPending && Math.abs(keep - 1f) > 0.001f) {
                scaleAbout(keep, contentWidth() / 2f, contentHeight() / 2f);
            }
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        int action = event.getActionMasked();
        if (parent != null && (action == MotionEvent.ACTION_POINTER_DOWN
                || (action == MotionEvent.ACTION_DOWN && canPan()))) {
            // a pinch, or a drag on an image larger than the view, stays here instead of letting
            // the parent (e.g. a pager) scroll
            parent.requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private boolean canPan() {
        RectF rect = getDisplayRect();
        return rect != null && (rect.width() > getWidth() - getPaddingLeft() - getPaddingRight() + 0.5f
                || rect.height() > getHeight() - getPaddingTop() - getPaddingBottom() + 0.5f);
    }

    private void handleTap(float viewX, float viewY) {
        // the image is laid out inside the padding
        float x = viewX - getPaddingLeft();
        float y = viewY - getPaddingTop();
        RectF rect = getDisplayRect();
        if (onPhotoTapListener != null && rect != null && rect.contains(x, y)) {
            float px = (x - rect.left) / rect.width();
            float py = (y - rect.top) / rect.height();
            onPhotoTapListener.onPhotoTap(this, px, py);
        } else {
            // In this stub the click fires only when the tap misses the photo or no photo-tap
            // listener is set. PhotoView calls a set click listener on every single tap, before it
            // checks for a photo tap.
            performClick();
        }
    }

    private void scaleAbout(float scale, float focusX, float focusY) {
        float target = Math.max(minScale, Math.min(maxScale, scale));
        float current = getScale();
        if (current <= 0f) {
            return;
        }
        suppMatrix.postScale(target / current, target / current, focusX, focusY);
        applyMatrix();
    }

    private void resetMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0) {
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            if (dw > 0 && dh > 0) {
                RectF src = new RectF(0, 0, dw, dh);
                RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        applyMatrix();
        if (!Float.isNaN(pendingScale) && getWidth() > 0 && getHeight() > 0) {
            float scale = pendingScale;
            pendingScale = Float.NaN;
            scaleAbout(scale, contentWidth() / 2f, contentHeight() / 2f);
        }
    }

    /** Keeps the image inside the view (centred when smaller) and shows the combined matrix. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /** Where the image is drawn, in view coordinates; null without an image or a size. */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }
}
