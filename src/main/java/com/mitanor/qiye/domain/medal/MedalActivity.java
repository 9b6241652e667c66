/*
 * Shows the current user's medal screen: a header with avatar, name and medal count, above a list
 * of medal groups, plus a detail dialog for a tapped medal and a share sheet. init asks the
 * presenter to load data, and the presenter answers through showList or error. The adapter reports
 * taps through onMedalClick, which records the chosen medal in currentBean. The detail dialog, the
 * share popup and the description bubble are each built on first use and then reused, and clicks
 * inside them land in onClick. Sharing stores the chosen channel, asks for storage permission and
 * hands currentBean to the presenter.
 */
package com.mitanor.qiye.domain.medal;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitanor.base.BaseActivity;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.ColorUtils;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.medal.adapter.MedalAdapter1;
import com.mitanor.qiye.domain.medal.adapter.MedalAdapter2;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.share.utils.ShareUtils;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukehttp.bean.AchievementsBean;
import com.mitanor.shukehttp.bean.CustomerAchievementListVOListBean;
import com.mitanor.shukehttp.bean.MedalBean;
import com.flyco.dialog.widget.popup.BubblePopup;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章
 */
public class MedalActivity extends BaseActivity implements MedalContract.MedalView, View.OnClickListener, MedalAdapter2.OnMedalItemClickListener {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgHead)
    ImageView imgHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvMedalCount)
    TextView tvMedalCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MedalContract.MedalPresenter presenter;

    /**
     * The same list instance is given to the adapter, so showList refills it in place instead of
     * replacing it.
     */
    private List<CustomerAchievementListVOListBean> beanList;

    private BubblePopup popDes;

    private TextView tvDes;

    private Dialog dialog;
    private ImageView imgLight,imgMedal,imgDes;
    private TextView tvTips;
    private TextView tvTitle,tvContent;
    private TextView tvShare;
    private TextView tvNoGet;
    private RelativeLayout rlBack;
    private View view;
    /**
     * Spins imgLight while a won medal is shown. It is created in initDialog, so it exists only
     * once the dialog has been built.
     */
    private ValueAnimator valueAnimator;

    private MedalAdapter1 medalAdapter;

    private PopupWindow popupWindow;
    private View contentView;
    private LinearLayout layoutCircle, layoutWeChart;
    private TextView tvCancel;
    /**
     * The medal last tapped in the adapter. The description bubble and sharing both read it, so
     * they depend on onMedalClick having run first.
     */
    private AchievementsBean currentBean;
    /**
     * The channel chosen in the share popup, kept so the permission callback can pass it on.
     */
    private int currentShareType;
    private ImageView imgStar;

    @Override
    public IBasePresenter getPresenter() {
        return new MedalPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the looping rotation so it does not outlive the activity.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void init() {
        beanList = new ArrayList<>();
        // The presenter is stored here because loadList below and later share calls go through
        // this field.
        presenter = (MedalContract.MedalPresenter) getPresenter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The result arrives later, through showList on success or error on failure.
        presenter.loadList(this);
    }

    @OnClick({R.id.imgBack, R.id.imgHead})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgHead:
                // Navigates through IntentUtil with the current client's id from AppInfoUtil.
                IntentUtil.INSTANCE.go2CommentHome(this, AppInfoUtil.INSTANCE.getClientCustomId());
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medal;
    }

    @Override
    protected boolean isStatusTextBlack() {
        return false;
    }

    @Override
    protected int getStatusBgColor() {
        // An alpha of 00 makes the status bar background fully transparent.
        return ColorUtils.parseColor("#00ffffff");
    }

    @Override
    public void showLoading(String msg) {
        DialogUtils.showLoading(this,msg);
    }

    @Override
    public void dismiss() {
        DialogUtils.dismiss();
    }

    @Override
    public void error(String error) {
        DialogUtils.dismiss();
        UIUtils.showToast(error);
    }

    @Override
    public void showList(MedalBean bean) {
        fillUser(bean);
        // Clearing and refilling keeps the adapter's reference valid. For example, a second load
        // with 3 groups replaces the old groups without building a new adapter.
        beanList.clear();
        beanList.addAll(bean.getCustomerAchievementListVOList());
        // The first result creates the adapter and routes its medal taps to this activity. Later
        // results only notify it of the change.
        if (medalAdapter == null) {
            medalAdapter = new MedalAdapter1(R.layout.item_medal_outside, beanList);
            medalAdapter.setClickListener(this);
            recyclerView.setAdapter(medalAdapter);
        } else {
            medalAdapter.notifyDataSetChanged();
        }
    }

    private void fillUser(MedalBean bean) {
        if (bean != null) {
            // An empty avatar skips the load and leaves the current image in place.
            if (!TextUtils.isEmpty(bean.getCustomerAvatar())) {
                ImageUtils.loadImageCircle(imgHead, bean.getCustomerAvatar(),
                        new ImageOptions(0, R.mipmap.brivario_ui_user_default)
                );
            }
            tvName.setText(bean.getCustomerName());
            // For example, an achievement number of 5 gives "已获得勋章5枚".
            tvMedalCount.setText("已获得勋章"+bean.getAchievementNumber()+"枚");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Ids are matched from two R classes. Each case must use the same class as the lookup
            // in initDialog or initPop.
            case com.mitanor.qiye.R.id.imgDes:
                if(popDes==null){
                    initPopDes();
                }
                // The text is reset on every open because currentBean changes between medals,
                // while the bubble itself is built only once.
                tvDes.setText(currentBean.getConditionSummary());
                popDes.show();
                break;
            case com.brivario.search.R.id.tvShare:
                if (popupWindow == null) {
                    initPop();
                }
               // The popup is built on the first share tap and then shown pinned to the bottom of
               // the window.
               popupWindow.showAtLocation(view,Gravity.BOTTOM,0,0);
               break;
            case com.brivario.search.R.id.tvCancel:
                // tvCancel exists only inside the popup, so popupWindow has already been built
                // when this case fires.
                popupWindow.dismiss();
                break;
            case com.mitanor.qiye.R.id.ll_wechat_friend_circle:
                // The circle item passes 102 and the friend item passes 101. The value goes
                // unchanged to ShareUtils and then to the presenter.
                share(102);
                break;
            case com.mitanor.qiye.R.id.ll_wechat_friend:
                share(101);
                break;
            // Both the not-obtained button and the dialog backdrop close the detail dialog.
            case R.id.tvNoGet:
            case R.id.rlBack:
                dialogDismiss();
                break;
        }
    }

    private void share(int shareType) {
        // If this check fails, nothing further happens here and the popup stays open.
        boolean isInstall = ShareUtils.Companion.isInstallApp(this,shareType);
        if (isInstall){
            popDismiss();
            currentShareType = shareType;
            // Storage permission is requested before sharing. A refusal only shows a toast that
            // names the permission.
            new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(grant -> {
                if (grant) {
                    presenter.share(this, currentShareType, currentBean);
                }else {
                    UIUtils.showToastPermission("存储空间权限");
                }
            });
        }

    }

    @Override
    public void onMedalClick(View view, int position, int medalSize) {
        // Building the dialog first also creates valueAnimator, which both branches below use.
        if(dialog==null){
            initDialog();
        }
        currentBean = beanList.get(position).getAchievements().get(medalSize);
        // Line breaks become commas, so "a\r\nb" shows as "a,b". The \r\n alternative is tried
        // first, so that pair yields a single comma.
        String des = currentBean.getSummary().replaceAll("(\r\n|\r|\n|\n\r)", ",");
        String url = "";
        // An isWin of 0 gives the not-earned look: grey light, no star, rotation ended, no tips
        // and no share button, with the not-obtained button shown instead.
        if(currentBean.isWin() == 0){
            url = currentBean.getAchievementBackupImageOff();
            imgLight.setImageResource(R.mipmap.gray_light);
            imgStar.setVisibility(View.GONE);
            if(valueAnimator.isRunning()){
                valueAnimator.end();
            }
            tvTips.setVisibility(View.INVISIBLE);
            tvShare.setVisibility(View.GONE);
            tvNoGet.setVisibility(View.VISIBLE);
            tvTitle.setText(currentBean.getAchievementTitle());
            tvContent.setText(des);

        }else if(currentBean.isWin() == 1){
            url = currentBean.getAchievementBackupImageOn();
            imgLight.setImageResource(R.mipmap.medal_light);
            imgStar.setVisibility(View.VISIBLE);
            if(!valueAnimator.isRunning()){
                valueAnimator.start();
            }
            tvTips.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
            tvNoGet.setVisibility(View.GONE);
            tvTitle.setText(currentBean.getAchievementTitle());
            tvContent.setText(des);
        }
        // url stays empty when isWin is neither 0 nor 1.
        ImageUtils.loadImage(imgMedal, url, new ImageOptions(0, R.mipmap.brivario_ui_user_default));
        // The dialog stays open across taps, and only its contents are refreshed.
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    private void dialogDismiss(){
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    private void popDismiss(){
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    private void initDialog() {
        // The view is inflated without a parent, and DialogUtils.medal then wraps it into the
        // dialog.
        view = LayoutInflater.from(this).inflate(R.layout.medal_dialog, null);
        imgLight = view.findViewById(R.id.imgLight);
        imgStar = view.findViewById(R.id.imgStar);
        imgMedal = view.findViewById(R.id.imgMedal);
        imgDes = view.findViewById(R.id.imgDes);
        tvTips = view.findViewById(R.id.tvTips);
        tvTitle = view.findViewById(R.id.tvMedalName);
        tvContent = view.findViewById(R.id.tvMedalContent);
        tvShare = view.findViewById(com.brivario.search.R.id.tvShare);
        tvNoGet = view.findViewById(com.mitanor.qiye.R.id.tvNoGet);
        rlBack = view.findViewById(R.id.rlBack);
        // All dialog controls report to this activity's onClick.
        tvShare.setOnClickListener(this);
        tvNoGet.setOnClickListener(this);
        imgDes.setOnClickListener(this);
        rlBack.setOnClickListener(this);
        dialog = DialogUtils.medal(this, view);
        // This is the same view as imgLight. The animator's listener captures this local variable.
        ImageView imgContainer = view.findViewById(R.id.imgLight);
        // One full turn every 10 seconds, repeated 10000 times. A null interpolator gives linear
        // progress, so the spin keeps a constant speed.
        valueAnimator = ValueAnimator.ofFloat(0, 360);
        valueAnimator.setDuration(10 * 1000);
        valueAnimator.setRepeatCount(10000);
        valueAnimator.setInterpolator(null);
        valueAnimator.addUpdateListener(animation -> imgContainer.setRotation((float) animation.getAnimatedValue()));
    }

    private void initPop() {
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_share_two, null);
        layoutCircle = (LinearLayout) contentView.findViewById(com.mitanor.qiye.R.id.ll_wechat_friend_circle);
        layoutWeChart = (LinearLayout) contentView.findViewById(com.mitanor.qiye.R.id.ll_wechat_friend);
        tvCancel = (TextView) contentView.findViewById(com.brivario.search.R.id.tvCancel);
        layoutCircle.setOnClickListener(this);
        layoutWeChart.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // The popup is as wide as the window and as tall as its content.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus, a background drawable and outside touches enabled, a tap outside the sheet
        // closes it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.share_pop_style);
    }

    private void initPopDes(){
        // This reads currentBean, so it must run after a medal has been tapped. That holds because
        // imgDes lives inside the medal dialog.
        View contentView = View.inflate(this, R.layout.medal_tip, null);
        tvDes = contentView.findViewById(R.id.tvMedalTip);
        tvDes.setText(currentBean.getConditionSummary());
        // The bubble points from imgDes, opens below it and has no show or hide animation.
        popDes = new BubblePopup(this, contentView)
                .anchorView(imgDes)
                .triangleWidth(7.0F)
                .cornerRadius(5.0F)
                .triangleHeight(5.0F).showAnim(null).dismissAnim(null).gravity(Gravity.BOTTOM);
    }

}
