// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), which no
// public Maven registry serves. An ItemDecoration that leaves a gap after each item and draws a
// line across it with the Paint given (or the Paint a PaintProvider picks for each position); the
// gap is the paint's stroke width. The last item gets no divider unless showLastDivider() was set.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    private final PaintProvider paintProvider;
    private final boolean showLastDivider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        this.paintProvider = builder.paintProvider != null ? builder.paintProvider : fixedPaint(builder);
        this.showLastDivider = builder.showLastDivider;
    }

    private static PaintProvider fixedPaint(Builder<?> builder) {
        final Paint paint;
        if (builder.paint != null) {
            paint = builder.paint;
        } else {
            // With neither a paint nor a provider, this stub draws a light-grey line one dp thick
            // (at least one pixel), whereas the library draws the theme's listDivider drawable.
            paint = new Paint();
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(Math.max(1f, builder.context.getResources().getDisplayMetrics().density));
        }
        return new PaintProvider() {
            @Override
            public Paint dividerPaint(int position, RecyclerView parent) {
                return paint;
            }
        };
    }

    /** The thickness a paint's divider takes: its stroke width, at least one pixel (hairline). */
    static int dividerSize(Paint paint) {
        return Math.max(1, (int) Math.ceil(paint.getStrokeWidth()));
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        return showLastDivider || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (!hasDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setOffset(outRect, dividerSize(paintProvider.dividerPaint(position, parent)));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            Paint paint = paintProvider.dividerPaint(position, parent);
            drawDivider(c, parent, child, paint, dividerSize(paint));
        }
    }

    /** Sets the gap after an item. */
    protected abstract void setOffset(Rect outRect, int size);

    /** Draws the divider line in the gap after the child. */
    protected abstract void drawDivider(Canvas c, RecyclerView parent, View child, Paint paint, int size);

    @SuppressWarnings("unchecked")
    public abstract static class Builder<T extends Builder<T>> {
        final Context context;
        Paint paint;
        PaintProvider paintProvider;
        boolean showLastDivider;

        protected Builder(Context context) {
            this.context = context;
        }

        public T paint(Paint paint) {
            this.paint = paint;
            this.paintProvider = null;
            return (T) this;
        }

        public T paintProvider(PaintProvider provider) {
            this.paintProvider = provider;
            return (T) this;
        }

        public T showLastDivider() {
            this.showLastDivider = true;
            return (T) this;
        }
    }
}
