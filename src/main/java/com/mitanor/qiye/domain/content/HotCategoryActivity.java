/*
 * Shows a category screen. It asks the presenter for the content tag list, then builds one
 * HomeCategoryFragment per tag inside a ViewPager, a scrollable MagicIndicator tab strip bound to
 * that pager, and a HotCategoryPopWindows list for jumping between categories. Control starts in
 * initView, which reads the start position and tag id from the intent and requests the tags.
 * hotCategoryTitleSuccess stores them and calls initFragment, which ends by calling initIndicator.
 * A tab click or a popup pick moves the pager, and a selected tab reports its index back to the
 * popup. The sort and read-status buttons write the static tags array and ask every fragment to
 * refresh.
 */
package com.mitanor.qiye.domain.content;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.domain.main.HomeCategoryFragment;
import com.mitanor.qiye.ui.popupwinwows.HotCategoryPopWindows;
import com.mitanor.qiye.view.CyColorPagerTitleView;
import com.mitanor.shukehttp.bean.ContentTagsBean;
import com.mitanor.shukeui.utils.ViewPagerExtKt;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * ClassName:HotCategoryActivity
 * 分类
 */
public class HotCategoryActivity extends BaseActivity<IHotCategoryView, HotCategoryPresenter>
        implements IHotCategoryView, HotCategoryPopWindows.OnPopClickItemListener, CyColorPagerTitleView.TabSelectListener {

    @BindView(R.id.titleView)
    CustomActionBar titleView;
    @BindView(R.id.tabLayout)
    MagicIndicator tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.image_arrow_down)
    ImageView downArrowView;

    @BindView(R.id.tvNew)
    TextView tvNew;
    @BindView(R.id.tvHot)
    TextView tvHot;
    @BindView(R.id.tvReadStatus)
    TextView tvReadStatus;


    /**
     * Built in initFragment in the same order as contentTags, skipping null entries; it stays null
     * until the tag request succeeds.
     */
    private ArrayList<Fragment> fragments;
    private List<ContentTagsBean> contentTags;
    /**
     * Pager page shown first: taken from the intent, then replaced in initFragment by the index of
     * the tag matching defaultTagId, if one matches.
     */
    private int defaultPosition = 0;
    private int defaultTagId = -1;
    /**
     * Created only once tags arrive, so the arrow click checks it for null.
     */
    private HotCategoryPopWindows popupWindow;

    /**
     * Indices into the static tags array: slot 0 holds the sort choice (0 newest, 1 hottest) and
     * slot 1 the read-status toggle (0 off, 1 on).
     */
    private static final int NEW_TAG = 0;
    private static final int HOT_TAG = 1;
    private static final int SHOW_ALREADY_TAG = 0;
    private static final int HIDE_ALREADY_TAG = 1;
    //选中状态,index,0/1
    static int[] tags = new int[2];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_category;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The array is static and outlives earlier instances of this screen, so each new screen
        // resets both slots to 0.
        tags[NEW_TAG] = 0;
        tags[HIDE_ALREADY_TAG] = 0;

        defaultPosition = getIntent().getIntExtra("defaultPosition",0);
        defaultTagId = getIntent().getIntExtra("defaultTagId",-1);

        presenter.getCategoryTitle();

        titleView.setOnBackClick(v -> finish());

    }

    private void initFragment() {

        // A null or empty tag list leaves the pager, tab strip and popup unbuilt.
        if (contentTags == null || contentTags.isEmpty()){
            return;
        }

        fragments = new ArrayList<>();

        popupWindow = new HotCategoryPopWindows(context, contentTags);
        popupWindow.setOnClickItemListener(this);


        for (int i = 0; i < contentTags.size(); i++) {
            ContentTagsBean contentTag = contentTags.get(i);
            if (contentTag != null) {
                fragments.add(HomeCategoryFragment.getInstance(contentTag));

                // With tag ids 5, 9 and 12 and defaultTagId 9, defaultPosition becomes 1; if
                // several tags match, the last one wins, and with no match the intent value stays.
                if (defaultTagId != -1){
                    int tagId = contentTag.getTagId();
                    if (tagId == defaultTagId){
                        defaultPosition = i;
                    }
                }
            }
        }

        //ViewPager初始化
        Observable.fromIterable(contentTags).
                map(ContentTagsBean::getTagTitle).
                toList().
                subscribe(strings -> {
                    ViewPagerExtKt.initFragment(viewPager, getSupportFragmentManager(), fragments, strings);
                });

        // fromIterable with no scheduler runs subscribe at once on this thread, so the pager
        // already has its adapter when the indicator binds to it.
        initIndicator();
    }

    private void initIndicator() {

        tabLayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return contentTags.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CyColorPagerTitleView colorTransitionPagerTitleView = new CyColorPagerTitleView(context);
                colorTransitionPagerTitleView.setTabSelectListener(HotCategoryActivity.this);
                colorTransitionPagerTitleView.setText(contentTags.get(index).getTagTitle());
                // Each title jumps the pager to its own index; the captured index is final for the
                // lambda.
                colorTransitionPagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator view is drawn under the titles.
                return null;
            }
        });
        tabLayout.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers appear only between titles, not at the ends; the colorless ColorDrawable is
        // transparent, so each acts as a 30-pixel gap.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return 30;
            }
        });

        ViewPagerHelper.bind(tabLayout, viewPager);

        // Set after binding so the tab strip also shows the start page as selected.
        viewPager.setCurrentItem(defaultPosition);

    }

    @OnClick({R.id.image_arrow_down, R.id.tvNew, R.id.tvHot, R.id.tvReadStatus})
    public void onClickView(View v) {

        switch (v.getId()) {
            case R.id.tvNew://最新
                setTagStatus(tvNew, tvHot);
                // Sort slot 0 means newest; every fragment is then refreshed.
                tags[NEW_TAG] = 0;
                refreshFragment();
                break;
            case R.id.tvHot://最热
                tags[NEW_TAG] = 1;
                setTagStatus(tvHot, tvNew);
                refreshFragment();
                break;
            case R.id.image_arrow_down://分类切换
                if (popupWindow == null) {
                    return;
                }
                popupWindow.showAsDropDown(titleView);
                break;
            case R.id.tvReadStatus:
                // Toggles slot 1 between 0 and 1; on shows the selected color, off shows grey.
                if (tags[HIDE_ALREADY_TAG] == 0) {
                    tags[HIDE_ALREADY_TAG] = 1;
                    tvReadStatus.setTextColor(UIUtils.getColor(R.color.book_tab_select));
                } else {
                    tvReadStatus.setTextColor(UIUtils.getColor(R.color.color_888888));
                    tags[HIDE_ALREADY_TAG] = 0;
                }
                refreshFragment();
                break;
        }
    }

    /**
     * Highlights the first view with the tag background and dark text, and clears the second to a
     * transparent background and lighter text.
     */
    private void setTagStatus(TextView textView1, TextView textView2) {
        textView1.setBackgroundResource(R.drawable.book_tag_bg);
        textView2.setBackgroundColor(UIUtils.getColor(R.color.transparent));
        textView1.setTextColor(UIUtils.getColor(R.color.color_333333));
        textView2.setTextColor(UIUtils.getColor(R.color.color_666666));
    }

    private void refreshFragment() {
        if (fragments != null) {
            for (Fragment frag : fragments) {
                // The cast holds because initFragment fills the list only with
                // HomeCategoryFragment instances.
                HomeCategoryFragment hotCategoryFragment = (HomeCategoryFragment) frag;
                hotCategoryFragment.refresh();
            }
        }
    }

    @Override
    public HotCategoryPresenter initPresenter() {
        return new HotCategoryPresenter();
    }


    @Override
    public void hotCategoryTitleSuccess(List<ContentTagsBean> bean) {
        // Called from the presenter only with a non-null, non-empty list.
        this.contentTags = bean;
        initFragment();
    }

    @Override
    public void hotCategoryTitleFiles(String message) {
        showToast(message);
    }


    public void scrollToPosition(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPopItemClick(int index) {
        // Any exception from moving the pager is printed and swallowed, so a popup pick never
        // crashes the screen.
        try {
            scrollToPosition(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void select(int index) {
        // Keeps the popup's marked row in step with the tab that has just been selected.
        popupWindow.setPosition(index);
    }

    /**
     * Returns the shared static array itself, so writes through it change the state this screen
     * uses.
     */
    public static int[] getTags(){
        return tags;
    }
}
