// Stand-in for BGABanner (cn.bingoogolapple.bgabanner), whose only served build is pre-AndroidX.
// A RelativeLayout holding an androidx ViewPager (child 0) and a row of page dots at the bottom
// (child 1, with the tip text of the current page when tips are given). setData inflates one item
// view per model from the layout given; the Adapter fills each item view and the Delegate hears
// item clicks. With auto play on and more than one page it turns to the next page every 3 s (back
// to the first after the last); a touch pauses it until the finger lifts.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's banner, which takes its auto-play interval and indicator look from XML
 * attributes, this one ignores attrs. The interval is always 3 s, and the dots are 6dp ovals,
 * white for the current page and half-transparent white for the others, rebuilt as new drawables
 * on every page change.
 */
public class BGABanner extends RelativeLayout {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final LinearLayout tipsContainer;
    private final LinearLayout pointContainer;
    private final TextView tipView;
    private final List<View> itemViews = new ArrayList<>();
    private final List<Object> models = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private Adapter adapter;
    @SuppressWarnings("rawtypes")
    private Delegate delegate;
    private boolean autoPlayAble = true;
    private boolean playing;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = itemViews.size();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next >= count ? 0 : next, true);
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        viewPager.setClipChildren(false);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tipsContainer = new LinearLayout(context);
        tipsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tipsContainer.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(6);
        tipsContainer.setPadding(pad * 2, pad, pad * 2, pad);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipView.setSingleLine(true);
        tipView.setVisibility(GONE);
        tipsContainer.addView(tipView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        pointContainer = new LinearLayout(context);
        pointContainer.setOrientation(LinearLayout.HORIZONTAL);
        pointContainer.setGravity(Gravity.CENTER);
        tipsContainer.addView(pointContainer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        LayoutParams tipsParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tipsContainer, tipsParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
    }

    public void setAdapter(Adapter<? extends View, ?> adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate<? extends View, ?> delegate) {
        this.delegate = delegate;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        updatePlaying();
    }

    /** One item view per model, inflated from layoutResId; tips (may be null) label the pages. */
    public void setData(int layoutResId, List<? extends Object> models, List<String> tips) {
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        this.tips.clear();
        if (tips != null) {
            this.tips.addAll(tips);
        }
        itemViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < this.models.size(); i++) {
            final View item = inflater.inflate(layoutResId, viewPager, false);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onBannerItemClick(BGABanner.this, item, BGABanner.this.models.get(position), position);
                    }
                }
            });
            itemViews.add(item);
        }
        viewPager.setAdapter(new ItemPagerAdapter());
        buildPoints();
        showSelected(viewPager.getCurrentItem());
        updatePlaying();
    }

    private void buildPoints() {
        pointContainer.removeAllViews();
        if (itemViews.size() <= 1) {
            return;
        }
        int size = dp(6);
        int gap = dp(3);
        for (int i = 0; i < itemViews.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = gap;
            params.rightMargin = gap;
            pointContainer.addView(point, params);
        }
    }

    private void showSelected(int position) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            pointContainer.getChildAt(i).setBackground(dot);
        }
        if (position >= 0 && position < tips.size()) {
            tipView.setText(tips.get(position));
            tipView.setVisibility(VISIBLE);
        } else {
            tipView.setVisibility(GONE);
        }
    }

    private void updatePlaying() {
        removeCallbacks(autoPlayTask);
        playing = autoPlayAble && itemViews.size() > 1;
        if (playing && isAttachedToWindow()) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlayTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && playing) {
            removeCallbacks(autoPlayTask);
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updatePlaying();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private final class ItemPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count is the real number of items, so the pager stops at the last page and auto
            // play scrolls back through every page to the first. The library's auto-playing banner
            // instead keeps moving forward through a page count that never ends.
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = itemViews.get(position);
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            container.addView(item);
            if (adapter != null) {
                adapter.fillBannerItem(BGABanner.this, item, models.get(position), position);
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
