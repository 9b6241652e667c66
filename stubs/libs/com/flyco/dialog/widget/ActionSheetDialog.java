// Stand-in for FlycoDialog (com.flyco.dialog.widget.ActionSheetDialog, not served by Maven Central):
// a bottom sheet listing the given items (optionally under a title) with a separate cancel button below.
// Tapping an item reports it to OnOperItemClickL(parent, view, position, id) and leaves closing to the caller;
// the cancel button closes the sheet.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionSheetDialog extends BottomBaseDialog<ActionSheetDialog> {
    private final List<String> mItems = new ArrayList<>();
    private String mTitle = "提示";
    private boolean mIsTitleShow = true;
    private int mTitleTextColor = Color.parseColor("#8F8F8F");
    private int mItemTextColor = Color.parseColor("#44A2FF");
    private int mCancelTextColor = Color.parseColor("#44A2FF");
    private String mCancelText = "取消";
    private int mBgColor = Color.parseColor("#ddffffff");
    private int mPressColor = Color.parseColor("#ffcccccc");
    private int mDividerColor = Color.parseColor("#D7D7D9");
    private float mCornerRadiusDp = 5f;

    private OnOperItemClickL mOnOperItemClickL;
    private TextView mTvTitle;
    private View mVTitleLine;
    private ListView mLv;
    private TextView mTvCancel;
    private final ItemAdapter mAdapter = new ItemAdapter();

    /**
     * @param items       the texts of the items, top to bottom
     * @param animateView a view of the page to animate behind the sheet (may be null; not used here)
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        // The animateView argument is dropped here, while FlycoDialog hands it to its bottom
        // dialog base, which animates that view behind the sheet as it opens.
        super(context);
        if (items != null) {
            mItems.addAll(Arrays.asList(items));
        }
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        refreshIfShown();
        return this;
    }

    public ActionSheetDialog itemTextColor(int itemTextColor) {
        mItemTextColor = itemTextColor;
        refreshIfShown();
        return this;
    }

    /** Text colour of the cancel button. */
    public ActionSheetDialog cancelText(int cancelTextColor) {
        mCancelTextColor = cancelTextColor;
        refreshIfShown();
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    private void refreshIfShown() {
        if (mCreateView != null && isShowing()) {
            setUiBeforShow();
        }
    }

    @Override
    public View onCreateView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp2px(10);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        top.setTag("top");
        mTvTitle = new TextView(context);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        mTvTitle.setPadding(margin, margin, margin, margin);
        top.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48)));
        mVTitleLine = new View(context);
        top.addView(mVTitleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // FlycoDialog's sheet shows its items with a layout animation on this list, which the
        // setter layoutAnimation can change; this stub sets no layout animation.
        mLv = new ListView(context);
        mLv.setCacheColorHint(Color.TRANSPARENT);
        mLv.setVerticalScrollBarEnabled(false);
        mLv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener((parent, view, position, id) -> {
            if (mOnOperItemClickL != null) {
                mOnOperItemClickL.onOperItemClick(parent, view, position, id);
            }
        });
        top.addView(mLv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvCancel = new TextView(context);
        mTvCancel.setGravity(Gravity.CENTER);
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        mTvCancel.setClickable(true);
        mTvCancel.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48));
        cancelLp.topMargin = dp2px(7);
        root.addView(mTvCancel, cancelLp);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        float r = dp2px(mCornerRadiusDp);
        View top = mCreateView.findViewWithTag("top");
        top.setBackground(rounded(mBgColor, r, r, r, r));

        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mVTitleLine.setBackgroundColor(mDividerColor);
        mVTitleLine.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);

        mLv.setDivider(new ColorDrawable(mDividerColor));
        mLv.setDividerHeight(1);

        mTvCancel.setText(mCancelText);
        mTvCancel.setTextColor(mCancelTextColor);
        mTvCancel.setBackground(selector(mBgColor, mPressColor, r, r, r, r));
        mAdapter.notifyDataSetChanged();
    }

    private static GradientDrawable rounded(int color, float tl, float tr, float br, float bl) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return d;
    }

    private static Drawable selector(int normal, int pressed, float tl, float tr, float br, float bl) {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed}, rounded(pressed, tl, tr, br, bl));
        sld.addState(new int[]{}, rounded(normal, tl, tr, br, bl));
        return sld;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            tv.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(48)));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            tv.setText(mItems.get(position));
            tv.setTextColor(mItemTextColor);
            float r = dp2px(mCornerRadiusDp);
            boolean first = position == 0 && !mIsTitleShow;
            boolean last = position == mItems.size() - 1;
            tv.setBackground(selector(Color.TRANSPARENT, mPressColor,
                    first ? r : 0, first ? r : 0, last ? r : 0, last ? r : 0));
            return tv;
        }
    }
}
