/*
 * Hosts three ranking pages (week, month, total) in a ViewPager with matching tab cards, plus a
 * personal/department switch stored in the static CURRENT_TYPE. The week page is built with this
 * activity's handler and sends message 1 when its first answer arrives, which hides the
 * full-screen loading tip. The week presenter also calls enableDepartment to show or hide the
 * switch. Switching the kind rewrites the title and the share button, then asks all three
 * fragments to reload from page one. Sharing asks for storage permission, then polls the server
 * for a picture, retrying once before showing the share dialog.
 */
package com.mitanor.qiye.domain.newranking;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitanor.base.BaseActivity;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.statics.TaBrowse;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.newranking.fragment.MonthRankingFragment;
import com.mitanor.qiye.domain.newranking.fragment.TotalRankingFragment;
import com.mitanor.qiye.domain.newranking.fragment.WeekRankingFragment;
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog;
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.RankingPicBean;
import com.mitanor.shukehttp.bean.ShareInfo;
import com.mitanor.shukehttp.callback.BaseHttpCallback;
import com.mitanor.shukeui.utils.ViewPagerExtKt;
import com.mitanor.shukeui.view.LoadingTip;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜（企业版）：周榜、月榜、总榜三页，可在个人榜和部门榜之间切换。
 * The chosen kind is kept in the static CURRENT_TYPE (1 personal, 2 department) because the
 * pages, their presenters and adapters read it at request and bind time. The department switch
 * is offered only when the server reports the department ranking as enabled.
 */
@TaBrowse("page_user_ranking")
public class RankingActivity extends BaseActivity {

    /**
     * Values stored in CURRENT_TYPE; the fragments compare against these constants to choose what
     * the header shows.
     */
    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_DEPARTMENT = 2;

    /** 当前榜单类型：1 个人榜，2 部门榜 */
    public static int CURRENT_TYPE = TYPE_PERSONAL;

    /**
     * Pager indexes; they must match the order in which setupViews adds the fragments.
     */
    private static final int PAGE_WEEK = 0;
    private static final int PAGE_MONTH = 1;
    private static final int PAGE_TOTAL = 2;

    @BindView(R.id.loadingTip)
    LoadingTip loadingTip;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgShare)
    ImageView imgShare;
    @BindView(R.id.imgWeek)
    ImageView imgWeek;
    @BindView(R.id.tvWeekRanking)
    TextView tvWeekRanking;
    @BindView(R.id.cvWeekRanking)
    CardView cvWeekRanking;
    @BindView(R.id.imgMonth)
    ImageView imgMonth;
    @BindView(R.id.tvMonthRanking)
    TextView tvMonthRanking;
    @BindView(R.id.cvMonthRanking)
    CardView cvMonthRanking;
    @BindView(R.id.imgGeneral)
    ImageView imgGeneral;
    @BindView(R.id.tvGeneralRanking)
    TextView tvGeneralRanking;
    @BindView(R.id.cvGeneralRanking)
    CardView cvGeneralRanking;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.imgType)
    ImageView imgType;
    @BindView(com.mitanor.base.R.id.tvTitle)
    TextView tvTitle;

    private WeekRankingFragment weekRankingFragment;
    private MonthRankingFragment monthRankingFragment;
    private TotalRankingFragment totalRankingFragment;
    private ShareBottomDialog shareDialog;
    /** Polls of the share image made for the current tap. */
    private int shareRequestCount;

    /** The week page sends message 1 once its first answer (data or error) has arrived. */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        // Any other message code is consumed without effect.
        if (msg.what == 1 && loadingTip != null) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
            loadingTip.setVisibility(View.GONE);
        }
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every visit starts on the personal ranking.
        CURRENT_TYPE = TYPE_PERSONAL;
        // The static is reset before anything else runs, because it outlives the previous visit
        // and would otherwise carry the department kind over.
        super.onCreate(savedInstanceState);
        // Views must be bound before setupViews, which touches loadingTip, imgType and the tab
        // cards directly.
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qiye_ranking;
    }

    @Override
    public IBasePresenter getPresenter() {
        // There is no presenter; the share requests here go straight through ApiService.
        return null;
    }

    @Override
    public void init() {
    }

    /**
     * Runs right after the views are bound; there is no presenter to call init() on this screen.
     */
    private void setupViews() {
        // The tip stays in the loading state until the week page sends message 1 to handler.
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        // The switch stays hidden until enableDepartment(1) arrives.
        imgType.setVisibility(View.GONE);
        updateTitle();

        // Only the week page gets the handler, so its first answer alone decides when the loading
        // tip goes away.
        weekRankingFragment = new WeekRankingFragment(handler);
        monthRankingFragment = new MonthRankingFragment();
        totalRankingFragment = new TotalRankingFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(weekRankingFragment);
        fragments.add(monthRankingFragment);
        fragments.add(totalRankingFragment);
        ViewPagerExtKt.initFragment(viewPager, getSupportFragmentManager(), fragments);
        // With the limit equal to the page count, all three pages stay alive, so switchType
        // reaches every page and each keeps its own page number.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The tabs are styled once here because the page-change listener does not fire for the
        // page shown at start.
        selectTab(PAGE_WEEK);
    }

    /**
     * Called by the week presenter with the server's flag: 1 offers the personal/department
     * switch, anything else hides it and falls back to the personal ranking.
     */
    public void enableDepartment(int flag) {
        // Guards against a call arriving while the views are not bound.
        if (imgType == null) {
            return;
        }
        if (flag == 1) {
            imgType.setVisibility(View.VISIBLE);
        } else {
            imgType.setVisibility(View.GONE);
            // A reload happens only when the kind really changes, so pages already on the personal
            // ranking are not fetched twice.
            if (CURRENT_TYPE != TYPE_PERSONAL) {
                switchType(TYPE_PERSONAL);
            }
        }
    }

    @OnClick({R.id.imgBack, R.id.imgShare, R.id.cvWeekRanking, R.id.cvMonthRanking, R.id.cvGeneralRanking, R.id.imgType})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.imgShare) {
            // The retry counter restarts on each tap, so every tap allows exactly one delayed
            // retry.
            shareRequestCount = 0;
            new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                // Without the permission no request is made; only a permission toast is shown.
                if (granted) {
                    getShare();
                } else {
                    UIUtils.showToastPermission("存储空间权限");
                }
            });
        } else if (id == R.id.cvWeekRanking) {
            // Moving the pager fires onPageSelected, which restyles the tab cards; true animates
            // the scroll.
            viewPager.setCurrentItem(PAGE_WEEK, true);
        } else if (id == R.id.cvMonthRanking) {
            viewPager.setCurrentItem(PAGE_MONTH, true);
        } else if (id == R.id.cvGeneralRanking) {
            viewPager.setCurrentItem(PAGE_TOTAL, true);
        } else if (id == R.id.imgType) {
            // Toggles the kind: 1 becomes 2, and 2 becomes 1.
            switchType(CURRENT_TYPE == TYPE_PERSONAL ? TYPE_DEPARTMENT : TYPE_PERSONAL);
        }
    }

    /**
     * Switching the kind reloads all three pages from their first page.
     */
    private void switchType(int type) {
        // Written before the reloads below, because each fragment reads CURRENT_TYPE when it sends
        // its request.
        CURRENT_TYPE = type;
        updateTitle();
        // The null checks cover a switch that happens before setupViews has created the pages.
        if (weekRankingFragment != null) {
            weekRankingFragment.againLoad(false);
        }
        if (monthRankingFragment != null) {
            monthRankingFragment.againLoad();
        }
        if (totalRankingFragment != null) {
            totalRankingFragment.againLoad();
        }
    }

    private void updateTitle() {
        boolean personal = CURRENT_TYPE == TYPE_PERSONAL;
        tvTitle.setText(personal ? "个人排行榜" : "部门排行榜");
        // The switch icon and the share button depend on CURRENT_TYPE, so this must run again
        // after every change of kind.
        imgType.setImageResource(personal ? R.mipmap.ranking_part : R.mipmap.ranking_person);
        // Only the personal ranking has a share picture.
        imgShare.setVisibility(personal ? View.VISIBLE : View.GONE);
    }

    private void selectTab(int position) {
        setTab(cvWeekRanking, imgWeek, tvWeekRanking, position == PAGE_WEEK);
        setTab(cvMonthRanking, imgMonth, tvMonthRanking, position == PAGE_MONTH);
        setTab(cvGeneralRanking, imgGeneral, tvGeneralRanking, position == PAGE_TOTAL);
    }

    private void setTab(CardView card, ImageView icon, TextView text, boolean selected) {
        // The selected card gets the ranking color with white text; the others are white with the
        // normal text color.
        card.setCardBackgroundColor(UIUtils.getColor(selected ? R.color.tvRanking1 : R.color.white));
        icon.setSelected(selected);
        // INVISIBLE rather than GONE keeps the icon's space, so the card layout does not shift
        // when the selection moves.
        icon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        text.setTextColor(UIUtils.getColor(selected ? R.color.white : R.color.textColor));
    }

    /**
     * Asks the server for the ranking share picture. Status 0 means ready; while it is still
     * being made (1 or 2) the request is repeated once after three seconds.
     */
    private void getShare() {
        // The loading dialog is shown again on each poll and dismissed when each answer arrives.
        DialogUtils.showLoading(this, "正在生成图片");
        ApiService.getShareRankPic(this, new BaseHttpCallback<RankingPicBean>() {
            @Override
            public void onSuccess(RankingPicBean bean) {
                // Dismissing first means every branch below, including the early return on a null
                // bean, leaves no dialog open.
                DialogUtils.dismiss();
                if (bean == null) {
                    return;
                }
                if (bean.getRankingShareImageStatus() == 0 && !TextUtils.isEmpty(bean.getRankingShareImage())) {
                    showShareDialog(bean.getRankingShareImage());
                } else if (shareRequestCount < 1) {
                    shareRequestCount++;
                    handler.postDelayed(() -> getShare(), 3000);
                } else if (!TextUtils.isEmpty(bean.getRankingShareImage())) {
                    showShareDialog(bean.getRankingShareImage());
                } else {
                    UIUtils.showToast("服务器生成图片中，请稍后再试");
                }
            }

            @Override
            public void onError(int code, String msg) {
                DialogUtils.dismiss();
                UIUtils.showToast(msg);
            }
        });
    }

    private void showShareDialog(String imageUrl) {
        // A dialog left from an earlier tap is closed before the field is replaced.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        BeanShare beanShare = new BeanShare();
        beanShare.getToShareEnable().add(1);
        beanShare.getToShareEnable().add(2);
        beanShare.getToShareWxType()[0] = 2;
        beanShare.getToShareWxType()[1] = 6;
        // Only the clicked-image URL and the image-only flag are filled; every other share field
        // is empty or zero.
        ShareInfo shareInfo = new ShareInfo("", "", "", "", "", "", 0, 0, 0,
                "", 0, "", "", "", "", 0, "", "");
        shareInfo.setClickImgUrl(imageUrl);
        shareInfo.setOnlyImg(true);
        beanShare.setShareInfo(shareInfo);
        // Kept in the field so that onResume and the next share can dismiss it.
        shareDialog = new ShareBottomDialog(beanShare, 1, true);
        shareDialog.show(getSupportFragmentManager(), "share");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any share dialog still open is closed each time the activity returns to the foreground.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending share retry and any late message 1, so neither runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
