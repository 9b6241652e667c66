/*
 * Tab title for a MagicIndicator navigator that adds a bold selected state and a selection
 * callback to the library's colour-blending title. The colours are fixed in the constructor: the
 * normal one from a literal, the selected one from AppConfig.getDefaultBarColor. onSelected and
 * onDeselected set the final colour and weight after calling the library's own handling. This way
 * the title ends in a definite state when paging stops.
 */
package com.mitanor.qiye.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.mitanor.base.utils.AppConfig;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Tab title of the hot-category pager: grey when idle, the app's bar colour when selected (the
 * colour blends while paging), bold when selected, and it tells its listener which tab became
 * selected.
 */
public class CyColorPagerTitleView extends ColorTransitionPagerTitleView {

    /** Told the index of a title when it becomes the selected one. */
    public interface TabSelectListener {
        void select(int index);
    }

    private TabSelectListener tabSelectListener;

    public CyColorPagerTitleView(Context context) {
        super(context);
        setNormalColor(Color.parseColor("#666666"));
        // The value from AppConfig.getDefaultBarColor is passed to ContextCompat.getColor as a
        // colour resource id and resolved to the actual colour.
        setSelectedColor(ContextCompat.getColor(context, AppConfig.getDefaultBarColor(context)));
        // Starts in the normal colour, since no tab counts as selected until the navigator calls
        // onSelected.
        setTextColor(getNormalColor());
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextColor(getSelectedColor());
        setTypeface(Typeface.DEFAULT_BOLD);
        if (tabSelectListener != null) {
            // Fired after the colour and weight have changed; with no listener set it is skipped.
            tabSelectListener.select(index);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextColor(getNormalColor());
        setTypeface(Typeface.DEFAULT);
    }
}
