// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), which no
// public Maven registry serves: dividers to the right of the items of a horizontal list.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setOffset(Rect outRect, int size) {
        outRect.set(0, 0, size, 0);
    }

    @Override
    protected void drawDivider(Canvas c, RecyclerView parent, View child, Paint paint, int size) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        float left = child.getRight() + params.rightMargin + child.getTranslationX();
        float x = left + size / 2f;
        // The line always spans the child's full height; unlike the library, this stub's Builder
        // offers no margins to inset it.
        float top = child.getTop() + child.getTranslationY();
        float bottom = child.getBottom() + child.getTranslationY();
        c.drawLine(x, top, x, bottom, paint);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
