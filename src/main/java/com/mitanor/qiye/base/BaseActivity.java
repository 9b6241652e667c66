/*
 * Base for presenter-backed screens. onCreate runs a fixed sequence of hooks that subclasses fill
 * in: handleIntent, initPresenter and attach, getLayoutId and the content view, view binding,
 * status bar styling, initView, setListener and processLogic. onDestroy detaches the presenter and
 * cancels the screen's network requests and event subscription. The class also works around
 * orientation handling for translucent windows on API 26, forwards volume keys as events, shows
 * empty, error and finished states through an optional LoadingTip, and animates the height of a
 * quick-control strip in answer to scroll callbacks.
 */
package com.mitanor.qiye.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.mitanor.base.event.PhysicsKeyEvent;
import com.mitanor.base.mvp.IBaseView;
import com.mitanor.base.statics.StatisticsUtil;
import com.mitanor.base.utils.AppManager;
import com.mitanor.base.utils.ColorUtils;
import com.mitanor.base.utils.DensityUtil;
import com.mitanor.base.utils.StatusUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.utils.logger.Logger;
import com.mitanor.qiye.R;
import com.mitanor.qiye.event.TempVideoProgressEvent;
import com.mitanor.qiye.service.ExternalDeviceBroadcastReceiver;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.qiye.utils.AudioPlayerToolBarHelper;
import com.mitanor.qiye.utils.UmengLogin;
import com.mitanor.share.ShareProxy;
import com.mitanor.shukeui.view.LoadingTip;
import com.lzy.okgo.OkGo;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity的基类
 *
 */
@Deprecated
public abstract class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity implements AudioPlayerToolBarHelper.AudioToolBarScrollCallback, IBaseView {

    /**
     * Subclasses assign this; every tip method below returns at once while it is null.
     */
    protected LoadingTip mLoadingTip;
    protected Context context;
    protected T presenter;
    protected FrameLayout vQuickController;
    protected NestedScrollView nestedScrollView;

    /**
     * Full height of the quick-control strip in pixels, from 70dp; startAnimation animates between
     * 0 and this value.
     */
    protected int quickControlsContainerHeight = DensityUtil.dip2px(70);


    protected String tag;
    protected final static int REQUEST_CODE = 10;

    /**
     * Untitled spinner dialog built in onCreate; showing and dismissing it is left to callers.
     */
    public ProgressDialog progressdialog;


    /**
     * Last state passed to startAnimation; it starts false, so a first call with false does
     * nothing.
     */
    private boolean showOrHide;
    private ComponentName remoteControlComponent;
    private ExternalDeviceBroadcastReceiver br = new ExternalDeviceBroadcastReceiver();


    /**
     * @return 判断当前Activity是否为透明类型
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the framework's internal Window attribute array and the hidden static
            // ActivityInfo.isTranslucentOrFloating by reflection, then applies that method to this
            // activity's theme attributes. Any failure, such as a missing field or method, is
            // logged and gives false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }


    private boolean fixOrientation() {
        // 通过反射清除当前Activity的屏幕方向设置
        try {
            // Sets screenOrientation on the activity's private ActivityInfo to -1, the unspecified
            // orientation, so the declared orientation no longer applies; returns false if
            // reflection fails.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 a translucent or floating activity skips the request entirely; every other
        // case goes to the platform.
        if (Build.VERSION.SDK_INT == 26) {
            if (isTranslucentOrFloating()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same API 26 translucent check as setRequestedOrientation, run before super.onCreate so
        // the declared orientation is cleared first.
        if (Build.VERSION.SDK_INT == 26) {
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        //统计
        StatisticsUtil.Companion.get().initBrowseStatics(this);

        // The theme is set before super.onCreate and setContentView so views inflate with it;
        // getThemeStyle returns one of two style resources.
        if (getThemeStyle() != 0) {
            setTheme(getThemeStyle());
        }
        super.onCreate(savedInstanceState);

        PushAgent.getInstance(this).onAppStart();

        tag = getClass().getSimpleName();
        context = this;

        progressdialog = new ProgressDialog(BaseActivity.this);
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.setCanceledOnTouchOutside(false);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.setMessage("请求网络中...");


        // handleIntent runs before the presenter and views exist, so overrides can only read the
        // intent into fields for initView to use later.
        if (getIntent() != null) {
            //在initView之前
            handleIntent(getIntent());
        }
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }

        // A layout id of 0 skips setContentView and leaves vQuickController null, so
        // startAnimation does nothing. Otherwise the strip is looked up by onlineVideoController,
        // which a layout may not contain.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            vQuickController = findViewById(R.id.onlineVideoController);
        }
        // View binding needs the content view, so it follows setContentView and precedes initView.
        ButterKnife.bind(this);

        StatusUtil.setStatusColor(this, isTranslate(), isStatusTextBlack(), getStatusBgColor());
        initView(savedInstanceState);

        setListener();
        processLogic(savedInstanceState);
        UmengLogin.init(this);
        ShareProxy.Companion.setMShareAPI(UMShareAPI.get(this));
        Logger.e("Activity",getClass().getName());
        registerExternalDevice();
    }

    @Override
    public Context getContext() {
        return this;
    }

    protected void setListener() {
    }

    /**
     * 默认实现透明状态栏，需要实现变色状态栏的Activity需要重写该方法
     * @return
     */
    protected boolean isTranslate() {
        return true;
    }

    /**
     * 默认状态栏字体颜色为黑色，当isTranslate=false时生效，
     * 需要实现变色状态栏并且个别页面设置字体为白色时需要重写该方法
     * @return
     */
    protected boolean isStatusTextBlack() {
        return true;
    }

    /**
     * 设置状态栏颜色,仅当isTranslate为false并且isStatusTextBlack为true时生效
     * 若需要固定某一个状态栏颜色需要重写该方法
     * @return
     */
    public int getStatusBgColor() {
        // Opaque white.
        return ColorUtils.parseColor("#ffffffff");
    }

    //公共处理逻辑
    protected void processLogic(Bundle savedInstanceState) {
    }


    /**
     * 根据系统版本设置activity样式
     *
     * @return
     */
    private int getThemeStyle() {
        if (AppUtils.isQiYeVersion()) {
            return R.style.EnterpriseTheme;
        } else {
            return R.style.PersonalTheme;
        }
    }

    @Override
    public void init() {
    }




    public void exitApp() {
        AppManager.getAppManager().appExit(UIUtils.getContext(), false);
    }


    /**
     * 控制Toast弹出
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Empty or null messages are dropped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(msg))
            UIUtils.showToast(msg);
    }


    @Override
    protected void onDestroy() {
        //清除所有请求
        if (presenter != null) {
            // Detaches first so presenter callbacks stop reaching this view, then releases the
            // presenter and drops the reference.
            presenter.detach();
            presenter.onDestroy();
            presenter = null;
        }
        //lzy框架
        OkGo.getInstance().cancelTag(this);
        try {
            // Unregisters only if a subclass registered; any exception here is swallowed so
            // super.onDestroy still runs.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }


    protected void handleIntent(Intent intent) {

    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);


    /**
     * 弹出无数据提示文案,同时关闭进度框
     */
    public void showLoadingTipView(int id, String msg ){
        // Shows the empty state with the given image and text, in the same steps as
        // showEmptyTipView.
        if (mLoadingTip == null) {
            return;
        }

        mLoadingTip.setVisibility(View.VISIBLE);
        mLoadingTip.setImageTiplogo(id);
        mLoadingTip.setTips(msg);
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
    }

    /**
     * 隐藏控件
     *
     */
    public void hintLoadingTipView(){
        if (mLoadingTip == null) {
            return;
        }

        mLoadingTip.setVisibility(View.GONE);
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }


    /**
     * Only moves mLoadingTip to finished; unlike hintLoadingTipView, it leaves the view's
     * visibility unchanged.
     */
    public void hideProgressDialog() {
        //隐藏进度框
        if (mLoadingTip == null) {
            return;
        }
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    public void showErrorTipView(){
        if (mLoadingTip == null) {
            return;
        }
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
    }
    //自定义图片，和图片描述信息
    public void showEmptyTipView(int imgId, String msg) {
        if (mLoadingTip == null) {
            return;
        }
        mLoadingTip.setVisibility(View.VISIBLE);
        mLoadingTip.setImageTiplogo(imgId);
        mLoadingTip.setTips(msg);
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
    }

    /**
     * 用于子类复写
     *
     * @return
     */
    public abstract T initPresenter();

    @Override
    public void startAnimation(boolean animation) {
        // Repeated calls with the same value are ignored, so scroll callbacks can call this
        // freely. The flag is updated even when there is no controller view.
        if (showOrHide == animation) {
            return;
        }
        showOrHide = animation;
        if (vQuickController != null) {
            ViewGroup.LayoutParams layoutParams = vQuickController.getLayoutParams();
            ValueAnimator valueAnimator;
            ObjectAnimator playAnimator;
            if (!animation) {
                //由可见转化到不可见
                valueAnimator = ValueAnimator.ofInt(quickControlsContainerHeight, 0);
                playAnimator = ObjectAnimator.ofFloat(vQuickController, "alpha",1.0f,1.0f);
            } else {
                //由不可见转化到可见
                valueAnimator = ValueAnimator.ofInt(0, quickControlsContainerHeight);
                playAnimator = ObjectAnimator.ofFloat(vQuickController, "alpha",1.0f,1.0f);
            }

            valueAnimator.addUpdateListener(valueAnimator1 -> {
                int height = (int) valueAnimator1.getAnimatedValue();
                // Posts TempVideoProgressEvent only when the height actually changes between
                // frames, then applies the new height through the shared layout params.
                if (layoutParams.height != height) {
                    //高度变化时通知重算播放器高度
                    EventBus.getDefault().post(new TempVideoProgressEvent());
                }
                layoutParams.height  =  height;
                vQuickController.setLayoutParams(layoutParams);
            });
            AnimatorSet animatorSet = new AnimatorSet();
            // Both animators run together for 300 ms.
            animatorSet.setDuration(300);
            animatorSet.playTogether(valueAnimator, playAnimator);
            animatorSet.start();
        }
    }

    @Override
    public View getControllerView() {
        return vQuickController;
    }



    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are posted as PhysicsKeyEvent but still passed to super, so normal volume
        // handling goes on.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                ||  keyCode == KeyEvent.KEYCODE_VOLUME_MUTE){
            EventBus.getDefault().post(new PhysicsKeyEvent(keyCode));
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 注册外部设备事件按钮
     */
    private void registerExternalDevice() {
    }
}
