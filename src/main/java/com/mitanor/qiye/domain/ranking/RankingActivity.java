/*
 * Hosts the week, month and total ranking fragments in a ViewPager tied to a segment control, and
 * owns a personal/department toggle and a share button. Tapping ivSwitch flips mType between 1 and
 * 2, updates the icons and pushes the type to all three fragments, which reload. Selecting a page
 * asks that page's fragment to redo the icons for its own type. Sharing first requests storage
 * permission, then calls ApiService.getShareRankPic, retrying after 3 s for some statuses, and
 * opens a ShareBottomDialog with the returned image URL. The fragments change shareImg and
 * ivSwitch through public fields.
 */
package com.mitanor.qiye.domain.ranking;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.mitanor.base.statics.TaBrowse;
import com.mitanor.base.utils.AppConfig;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.utils.display.DisplayUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.base.BaseFragment;
import com.mitanor.qiye.base.BlankPresenter;
import com.mitanor.qiye.base.IBlankView;
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog;
import com.mitanor.qiye.ui.popupwinwows.bean.BeanShare;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.view.radioselectview.SegmentControl;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.RankingPicBean;
import com.mitanor.shukehttp.bean.ShareInfo;
import com.mitanor.shukehttp.callback.BaseHttpCallback;
import com.mitanor.shukeui.utils.ViewPagerExtKt;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;

@TaBrowse(value = "page_user_ranking")
public class RankingActivity extends BaseActivity<IBlankView, BlankPresenter> implements IBlankView, View.OnClickListener {

    private SegmentControl mSegmentHorzontal;
    private ViewPager vpRanking;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private ImageView ivLeft;
    public ImageView shareImg;
    public ImageView ivSwitch;
    private WeekRankingFragment weekRankingFragment;
    private TotalRankingFragment totalRankingFragment;
    private MonthRankingFragment monthRankingFragment;
    private ShareBottomDialog dialog;
    /**
     * Counts status-1 retries in getShare. It is reset to 0 on each share tap and on a status-0
     * response.
     */
    private int requestCount;
    /**
     * Counts status-2 retries. Nothing in this class resets it, so at most one status-2 retry is
     * scheduled per activity instance.
     */
    private int requestCount2;
    /**
     * Starts at 1, the same default the fragments use.
     */
    private int mType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSegmentHorzontal = findViewById(R.id.segment_control);
        vpRanking = findViewById(R.id.vp_ranking);
        ivLeft = findViewById(R.id.left_img);
        shareImg = findViewById(R.id.share_img);
        ivSwitch= findViewById(R.id.ivSwitch);

        mSegmentHorzontal.setSelectColor(AppConfig.getDefaultBarColor(this));
        // Each newInstance stores this activity in a static field of its fragment class. The
        // fragments later use it to change shareImg and ivSwitch.
        weekRankingFragment = WeekRankingFragment.newInstance(this);
        monthRankingFragment = MonthRankingFragment.newInstance(this);
        totalRankingFragment = TotalRankingFragment.newInstance(this);
        DisplayUtils.setDrawableColor(shareImg);
    }

    @Override
    public BlankPresenter initPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        ivLeft.setOnClickListener(view -> finish());
        ivSwitch.setOnClickListener(this);
        shareImg.setOnClickListener(v -> {
            // Resetting the counter gives each tap a fresh retry allowance. The image is only
            // requested once storage write permission is granted.
            requestCount = 0;
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            getShare();
                        } else {
                            UIUtils.showToastPermission("存储空间权限");
                        }
                    });
        });


        vpRanking.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page index follows the order of fragmentList: 0 week, 1 month, 2 total.
                switch (i) {
                    case 0:
                        mSegmentHorzontal.setSelectedIndex(0);
                        if (weekRankingFragment != null) {
                            weekRankingFragment.changeSwitchImage();
                        }
                        break;
                    case 1:
                        mSegmentHorzontal.setSelectedIndex(1);
                        if (monthRankingFragment != null) {
                            monthRankingFragment.changeSwitchImage();
                        }
                        break;
                    case 2:
                        mSegmentHorzontal.setSelectedIndex(2);
                        if (totalRankingFragment != null) {
                            totalRankingFragment.changeSwitchImage();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mSegmentHorzontal.setOnSegmentControlClickListener(index -> vpRanking.setCurrentItem(index, true));
        fragmentList.add(weekRankingFragment);
        fragmentList.add(monthRankingFragment);
        fragmentList.add(totalRankingFragment);
        // The order of the add calls above fixes the page indices that onPageSelected and the
        // segment control rely on.
        ViewPagerExtKt.initFragment(vpRanking, getSupportFragmentManager(), fragmentList);
        //保留全部页面
        vpRanking.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        // Toggles mType between 1 and 2. Any other value leaves the click without effect.
        if (view.getId()== R.id.ivSwitch) {
            if (mType == 1) {
                mType = 2;
                shareImg.setVisibility(View.GONE);
                ivSwitch.setImageResource(R.mipmap.ranking_person);
                refreshCurrentData(mType);
            }else if (mType == 2) {
                mType = 1;
                shareImg.setVisibility(View.VISIBLE);
                ivSwitch.setImageResource(R.mipmap.ranking_part);
                refreshCurrentData(mType);
            }
        }
    }

    /**
     * Each fragment gets the new type before its reload, so the request uses it. The week
     * fragment's loadSwitchData also takes the type as an argument.
     */
    public void refreshCurrentData(int type) {
        if (weekRankingFragment != null) {
            weekRankingFragment.setType(type);
            weekRankingFragment.loadSwitchData(type);
        }
        if (monthRankingFragment != null) {
            monthRankingFragment.setType(type);
            monthRankingFragment.loadSwitchData();
        }
        if (totalRankingFragment != null) {
            totalRankingFragment.setType(type);
            totalRankingFragment.loadSwitchData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any share dialog still open is dismissed whenever the activity resumes.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setSwitchVisible(boolean visible) {
        if (visible) {
            ivSwitch.setVisibility(View.VISIBLE);
        }else {
            ivSwitch.setVisibility(View.GONE);
        }
    }

    private void shareDialog(String imageUrl, int useType) {
        // Only one dialog is kept: an earlier one is dismissed before the field is replaced.
        if (dialog != null) {
            dialog.dismiss();
        }
        BeanShare beanShare = new BeanShare();
        beanShare.getToShareEnable().add(1);
        beanShare.getToShareEnable().add(2);
        beanShare.getToShareWxType()[0] = 2;
        beanShare.getToShareWxType()[1] = 6;
        // The ShareInfo carries only the image URL and is marked image-only.
        ShareInfo shareInfo = new ShareInfo("", "", "", "", "", "", 0, 0, 0,
                "", 0, "", "", "", "", 0, "", "");
        shareInfo.setClickImgUrl(imageUrl);
        shareInfo.setOnlyImg(true);
        beanShare.setShareInfo(shareInfo);
        dialog = new ShareBottomDialog(beanShare, useType, true);
        dialog.show(getSupportFragmentManager(), "share");
    }

    public void getShare() {
        // Both callbacks dismiss this loading dialog first, and each retry shows its own.
        DialogUtils.showLoading(this, "正在生成图片");
        ApiService.getShareRankPic(this, new BaseHttpCallback<RankingPicBean>() {
            @Override
            public void onSuccess(RankingPicBean bean) {
                DialogUtils.dismiss();
                if (bean!=null) {
                    // Status 0 opens the dialog at once and resets the retry counter.
                    if (bean.getRankingShareImageStatus() == 0) {
                        requestCount =0;
                        shareDialog(bean.getRankingShareImage(), 1);
                    }
                    else if (bean.getRankingShareImageStatus() == 1) {
                        // Status 1 from a fresh tap: on the first response requestCount goes from
                        // 0 to 1, the URL is non-empty and 1 <= 1, so getShare runs again after 3
                        // s. On the second, the count goes to 2 and 2 <= 1 fails, so the dialog
                        // opens with that URL. An empty URL opens the dialog right away, and a
                        // later status-1 response with the count already at 2 does nothing.
                        if (requestCount<=1) {
                            requestCount++;
                            if (!TextUtils.isEmpty(bean.getRankingShareImage())) {
                                if (requestCount<=1) {
                                    // The retry is posted to run after 3 s, so the thread that
                                    // delivers this callback is not blocked.
                                    shareImg.postDelayed(() -> getShare(), 3000);
                                }else {
                                    shareDialog(bean.getRankingShareImage(), 1);
                                }
                            }else {
                                shareDialog(bean.getRankingShareImage(), 1);
                            }
                        }
                    }
                    else if (bean.getRankingShareImageStatus() == 2) {
                        // Status 2 with a URL schedules one more getShare after 3 s. Without a URL
                        // a waiting toast is shown. Once requestCount2 reaches 1, later status-2
                        // responses are ignored.
                        if (requestCount2<1) {
                            requestCount2++;
                            if (!TextUtils.isEmpty(bean.getRankingShareImage())) {
                                shareImg.postDelayed(() -> getShare(), 3000);
                            }else {
                                showToast("服务器生成图片中，请等待");
                            }
                        }
                    }
                    shareImg.setEnabled(true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                DialogUtils.dismiss();
                shareImg.setEnabled(true);
                UIUtils.showToast(msg);

            }
        });
    }

}
