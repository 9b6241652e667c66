/*
 * Shows the user's saved items in a two-page ViewPager, a reading page and a listening page, with
 * two card tabs above it, a back button and a manage toggle. onCreate binds the views, creates a
 * LoadHandler, and then builds both fragments with that handler. A loading tip stays up until the
 * handler has received two messages. Card taps and pager swipes both go through switchHistory to
 * recolour the tabs. The manage toggle pushes one shared edit flag to both fragments at once.
 */
package com.mitanor.qiye.domain.favorite;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mitanor.base.statics.TaBrowse;
import com.mitanor.base.utils.DeprecatedUtil;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.collect.fragment.CollectListenPackFragment;
import com.mitanor.qiye.domain.collect.fragment.CollectReadBookFragment;
import com.mitanor.qiye.domain.collect.fragment.DeleteResultCallback;
import com.mitanor.shukeui.utils.ViewPagerExtKt;
import com.mitanor.shukeui.view.LoadingTip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@TaBrowse(value = "page_user_collect")
public class CollectActivity extends BaseActivity implements DeleteResultCallback {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_manage)
    TextView tvManage;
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
     * True while edit mode is on; only manage() flips it, and initFragment resets it to false.
     */
    private boolean isManage;
    private FragmentManager manager;
    private LoadHandler loadHandler;
    private CollectReadBookFragment readBookFragment;
    private CollectListenPackFragment listenBookFragment;

    @Override
    public IBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_community;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before init(), which touches viewPager. init() must come before
        // initFragment(), which hands loadHandler to the fragments and would otherwise pass null.
        ButterKnife.bind(this);
        init();

        initFragment();
    }

    @Override
    public void init() {
        loadHandler = new LoadHandler(this);
        // With only two pages, this keeps both fragments created even while one is off screen, so
        // both can load and report to loadHandler.
        viewPager.setOffscreenPageLimit(2);
        addViewPagerListener();
    }

    // Hides the loading tip once both fragments have reported their first load
    class LoadHandler extends Handler {
        /**
         * handleMessage acts only while this reference still points to an activity; once it is
         * cleared, a message does nothing.
         */
        WeakReference<Activity> mWeakReference;

        public LoadHandler(Activity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = (Activity) mWeakReference.get();
            if (activity != null) {
                // Counts reports from both fragments. The first message leaves the tip showing;
                // the second sets it to finish and resets the count to 0, so a later pair of
                // messages repeats the cycle.
                message_code++;
                if (message_code == 2) {
                    loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                    message_code = 0;
                }

            }
        }
    }

    /**
     * Static, so the count is shared by every CollectActivity instance rather than kept per
     * screen.
     */
    private static int message_code;

    private void initFragment() {
        // Both fragments get the same handler, which is what lets it count two reports. Page 0 is
        // reading and page 1 is listening, matching the indexes used by switchFragment and
        // switchHistory.
        readBookFragment = new CollectReadBookFragment(loadHandler);
        listenBookFragment = new CollectListenPackFragment(loadHandler);
        readBookFragment.setDeleteResultCallback(this);
        listenBookFragment.setDeleteResultCallback(this);
        manager = getSupportFragmentManager();
        isManage = false;
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(readBookFragment);
        fragments.add(listenBookFragment);
        ViewPagerExtKt.initFragment(viewPager, getSupportFragmentManager(), fragments);
        // Set after the pager is filled; LoadHandler later switches it to finish.
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    private void addViewPagerListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab colours in step when the user swipes instead of tapping a card.
                switchHistory(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick({R.id.img_back, R.id.tv_manage, R.id.cdReadBook, R.id.cdListenBook})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_manage:
                manage();
                break;
            case R.id.cdReadBook:
                switchFragment(0);
                break;
            case R.id.cdListenBook:
                switchFragment(1);
                break;
            default:
        }
    }

    /**
     * Highlights the tab for the given page; 2 clears both highlights, and any other value leaves
     * the colours unchanged.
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
            case 2:
                setBackground(cdReadBook, tvReadBook, false);
                setBackground(cdListenBook, tvListenBook, false);
                break;
        }
    }

    /**
     * flag true paints the card as selected, with a login_color background and white text; false
     * paints it white with bar_grey text.
     */
    private void setBackground(CardView cdHistoryBook, TextView tv, boolean flag) {
        if (flag) {
            cdHistoryBook.setCardBackgroundColor(DeprecatedUtil.getColor(this, R.color.login_color));
            tv.setTextColor(DeprecatedUtil.getColor(this, R.color.white));
        } else {
            cdHistoryBook.setCardBackgroundColor(DeprecatedUtil.getColor(this, R.color.white));
            tv.setTextColor(DeprecatedUtil.getColor(this, R.color.bar_grey));
        }
    }


    private void switchFragment(int index) {
        switch (index) {
            case 0:
                switchHistory(0);
                // Switches without smooth scrolling; when the page actually changes, this also
                // fires onPageSelected, which applies the same colours again.
                viewPager.setCurrentItem(0, false);

                break;
            case 1:
                switchHistory(1);
                viewPager.setCurrentItem(1, false);

                break;
            case 2:
                switchHistory(2);
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public void manage() {
        if (isManage) {
            isManage = false;
            tvManage.setText("管理");
            fragmentManage(false);
        } else {
            isManage = true;
            tvManage.setText("取消");
            fragmentManage(true);
        }
    }

    private void fragmentManage(boolean flag) {
        // Both fragments always receive the same flag, so the two pages enter and leave edit mode
        // together.
        readBookFragment.bottom(flag);
        listenBookFragment.bottom(flag);
    }
}
