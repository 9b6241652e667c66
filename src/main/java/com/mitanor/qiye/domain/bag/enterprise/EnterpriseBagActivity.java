/*
 * Shows an enterprise bag as two swipeable pages with two card tabs above them: book contents
 * first, which open in the player, and packs second, which open in pack detail. onCreate binds the
 * views, configures the pager, then requests the bag from ApiService. Only when that request
 * succeeds are the two fragments built from the response and installed in the pager. Tab
 * highlighting shares switchHistory across two paths: tapping a card goes through switchFragment,
 * and swiping fires onPageSelected. In every switch here, index 0 means the book tab and 1 the
 * pack tab.
 */
package com.mitanor.qiye.domain.bag.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitanor.base.BaseActivity;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.DeprecatedUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.bag.enterprise.fragment.BagListenPackFragment;
import com.mitanor.qiye.domain.bag.enterprise.fragment.BagReadBookFragment;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.EnterppriseBagBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;
import com.mitanor.shukeui.utils.ViewPagerExtKt;
import com.mitanor.shukeui.view.LoadingTip;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseBagActivity extends BaseActivity {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvReadBook)
    TextView tvReadBook;
    @BindView(R.id.cdReadBook)
    CardView cdReadBook;
    @BindView(R.id.tvListenBook)
    TextView tvListenBook;
    @BindView(R.id.cdListenBook)
    CardView cdListenBook;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.loadingTip)
    LoadingTip loadingTip;

    /**
     * Both fragments stay null until the bag request succeeds, because they are constructed from
     * the response data.
     */
    private BagReadBookFragment readBookFragment;
    private BagListenPackFragment listenBookFragment;
    private FragmentManager manager;

    private static int message_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before init, which configures viewPager and registers its page
        // listener.
        ButterKnife.bind(this);
        init();
        getList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_bag;
    }

    @Override
    public IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void init() {
        // With two pages, a limit of 2 keeps both pages attached, so moving between tabs does not
        // rebuild either list.
        viewPager.setOffscreenPageLimit(2);
        addViewPagerListener();
    }


    /**
     * The order in which pages are added matters: index 0 is the book fragment and index 1 the
     * pack fragment, matching the positions used by switchHistory and switchFragment.
     */
    private void initFragment(EnterppriseBagBean enterppriseBagBean) {
        readBookFragment = new BagReadBookFragment(enterppriseBagBean.getContents());
        listenBookFragment = new BagListenPackFragment(enterppriseBagBean.getPacks());
        manager = getSupportFragmentManager();
        List<Fragment> list = new ArrayList<>();
        list.add(readBookFragment);
        list.add(listenBookFragment);
        ViewPagerExtKt.initFragment(viewPager, getSupportFragmentManager(), list);
    }

    private void getList() {
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        // Both outcomes clear the loading indicator. On error no fragments are created, so the
        // pager has no pages and only the returned error text is toasted.
        ApiService.getReadBag(this, new BaseHttpCallback<EnterppriseBagBean>() {
            @Override
            public void onSuccess(EnterppriseBagBean enterppriseBagBean) {
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                initFragment(enterppriseBagBean);
            }

            @Override
            public void onError(int code, String error) {
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                UIUtils.showToast(error);
            }
        });
    }


    private void addViewPagerListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swipes reach the tab colours only through this callback.
                switchHistory(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Back finishes the activity, and each card jumps to its page index.
     */
    @OnClick({R.id.imgBack, R.id.cdReadBook, R.id.cdListenBook})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.cdReadBook:
                switchFragment(0);
                break;
            case R.id.cdListenBook:
                switchFragment(1);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights one tab for position 0 or 1; any other position leaves both tabs as they were.
     */
    private void switchHistory(int position) {
        switch (position) {
            case 0:
                setBackground(cdReadBook, tvReadBook, true);
                setBackground(cdListenBook, tvListenBook, false);
                break;
            case 1:
                setBackground(cdReadBook, tvReadBook, false);
                setBackground(cdListenBook, tvListenBook, true);
                break;
            default:

        }
    }

    /**
     * 按选中状态设置标签的背景和文字颜色
     */
    private void setBackground(CardView cardView, TextView textView, boolean select) {
        if (select) {
            cardView.setCardBackgroundColor(DeprecatedUtil.getColor(this, R.color.color_d19a4c));
            textView.setTextColor(DeprecatedUtil.getColor(this, R.color.white));
        } else {
            cardView.setCardBackgroundColor(DeprecatedUtil.getColor(this, R.color.white));
            textView.setTextColor(DeprecatedUtil.getColor(this, R.color.bar_grey));
        }

    }

    /**
     * switchHistory runs before setCurrentItem because the pager reports onPageSelected only when
     * the page actually changes, as when tapping the tab that is already current. When the page
     * does change, the colours are simply set twice. Jumps use no scroll animation.
     */
    private void switchFragment(int position) {
        switch (position) {
            case 0:
                switchHistory(0);
                viewPager.setCurrentItem(0, false);
                break;
            case 1:
                switchHistory(1);
                viewPager.setCurrentItem(1, false);
                break;
            default:
        }
    }
}
