// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), which no
// public Maven registry serves: dividers below the items of a vertical list.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setOffset(Rect outRect, int size) {
        outRect.set(0, 0, 0, size);
    }

    @Override
    protected void drawDivider(Canvas c, RecyclerView parent, View child, Paint paint, int size) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        float top = child.getBottom() + params.bottomMargin + child.getTranslationY();
        float y = top + size / 2f;
        // The line always spans the child's full width; unlike the library, this stub's Builder
        // offers no margins to inset it.
        float left = child.getLeft() + child.getTranslationX();
        float right = child.getRight() + child.getTranslationX();
        c.drawLine(left, y, right, y, paint);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
