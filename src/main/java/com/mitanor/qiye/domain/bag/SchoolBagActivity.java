/*
 * Hosts the course and book fragments in a ViewPager, with a SegmentControl kept in step with it:
 * a segment click moves the pager, and a page change selects the matching segment. The fragments
 * are created in initView and added to the list in setListener. initView must therefore run first,
 * or the list would hold nulls. The list order, course at 0 and book at 1, is the index both
 * controls share. The activity uses a BlankPresenter, while each fragment creates its own
 * SchoolBagPresenter.
 */
package com.mitanor.qiye.domain.bag;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.mitanor.base.utils.AppConfig;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.base.BlankPresenter;
import com.mitanor.qiye.base.IBlankView;
import com.mitanor.qiye.base.NewBaseFragment;
import com.mitanor.qiye.view.radioselectview.SegmentControl;
import com.mitanor.shukeui.utils.ViewPagerExtKt;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Content :学校书包
 */
public class SchoolBagActivity extends BaseActivity<IBlankView, BlankPresenter> implements IBlankView {

    @BindView(R.id.segment_control)
    SegmentControl segmentControl;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.left_img)
    ImageView leftImg;

    /**
     * 课程
     */
    private CourseHaveBuyFragment courseHaveBuyFragment;
    /**
     * 图书
     */
    private BookHaveBuyFragment bookHaveBuyFragment;
    /**
     * fragment集合
     */
    private List<NewBaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {

        courseHaveBuyFragment = CourseHaveBuyFragment.newInstance();
        bookHaveBuyFragment = BookHaveBuyFragment.newInstance();
    }

    @Override
    protected void setListener() {

        // This order fixes the page indices: course at 0, book at 1, which the segment indices are
        // expected to follow.
        fragmentList.add(courseHaveBuyFragment);
        fragmentList.add(bookHaveBuyFragment);


        // The segment index is passed straight to the pager as the page position.
        segmentControl.setOnSegmentControlClickListener(index -> viewPager.setCurrentItem(index));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the segment highlight in step with swipes; a setCurrentItem from a segment
                // click also arrives here.
                segmentControl.setSelectedIndex(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Attaches the fragment list to the pager through the ViewPagerExtKt helper, using the
        // activity's fragment manager.
        ViewPagerExtKt.initFragment(viewPager,getSupportFragmentManager(),fragmentList);
        leftImg.setOnClickListener(v -> finish());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // The highlight color follows AppConfig's default bar color for this context.
        segmentControl.setSelectColor(AppConfig.getDefaultBarColor(this));

    }

    @Override
    public BlankPresenter initPresenter() {
        return new BlankPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_bag;
    }
}
