/*
 * Generic base fragment that inflates getLayoutId on every view creation, binds ButterKnife,
 * creates and attaches the presenter once, and pads the title bar for the status bar before
 * calling the subclass init hook. Visibility changes from setUserVisibleHint go to onVisible and
 * onInvisible, and onVisible calls lazyLoad. Page views are reported to analytics on resume and
 * pause. onDestroy tells the initPresenter result to destroy itself, drops the context, and
 * cancels OkGo requests and the EventBus registration.
 */
package com.mitanor.qiye.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mitanor.base.mvp.IBaseView;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.utils.logger.Logger;
import com.mitanor.qiye.R;
import com.mitanor.qiye.utils.AudioPlayerToolBarHelper;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukeui.view.LoadingTip;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 *   描述：       Fragment的基类
 */
@Deprecated
public abstract class NewBaseFragment<V, T extends BasePresenter<V>>
        extends Fragment
        implements IBaseView {

    protected String tag = this.getClass().getSimpleName();
    public LoadingTip mLoadingTip;

    //当前Fragment渲染的视图View
    public View contentView;
    /**
     * The host context from onAttach, cleared in onDestroy, so getBaseActivity returns null after
     * that.
     */
    private Context context;
    /**
     * Set true in onViewCreated and reset to false in onDetach.
     */
    private boolean isRegester = false;
    /**
     * Created from initPresenter on the first view creation and attached to this fragment; later
     * view creations keep the same instance.
     */
    public T presenter;

    /**
     * 当前是否对用户可见
     */
    protected boolean isVisible;

    /**
     * desc: 音频播放控制条的滚动回调
     */
    protected AudioPlayerToolBarHelper.AudioToolBarScrollCallback audioToolBarScrollCallback;
    /**
     * Subclasses assign this in init; only then is the touch listener added.
     */
    public RecyclerView recyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.tag = this.getClass().getSimpleName();
        Logger.e("Fragment", this.getClass().getName());
        this.context = context;
        if (context instanceof AudioPlayerToolBarHelper.AudioToolBarScrollCallback) {
            this.audioToolBarScrollCallback = (AudioPlayerToolBarHelper.AudioToolBarScrollCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so a new root is built on every call and the root's XML layout
        // params are not resolved against a container.
        contentView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, contentView);
        // initPresenter is called twice here, once for the null check and once for the assignment;
        // the instance kept is the one from the second call.
        if (presenter == null && initPresenter() != null) {
            presenter = initPresenter();
            presenter.attach(this);
        }
        // Runs before init, so subclasses already see the adjusted title bar.
        initStatusBar(contentView);
        init(inflater, container, savedInstanceState);

        if (recyclerView != null) {
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

                AudioPlayerToolBarHelper helper = new AudioPlayerToolBarHelper();

                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    // Never intercepts; the listener only logs the action of each touch at debug
                    // level.
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    Logger.d("onTouchEvent---->" + e.getAction());
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
        }
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint is read back after super stores it; each switch to visible calls lazyLoad
        // again, and this can happen before onCreateView has built contentView.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 加载数据
     */
    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isRegester) {
            isRegester = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isRegester = false;
    }

    @Override
    public void onDestroy() {
        // initPresenter is called again here instead of reading the presenter field, and onDestroy
        // goes to whatever that call returns.
        if (initPresenter() != null) {
            initPresenter().onDestroy();
        }
        context = null;
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    /**
     * 当前活动的Activity
     */
    public BaseActivity getBaseActivity() {
        // The cast fails if the host is not a BaseActivity, and the result is null after
        // onDestroy.
        return (BaseActivity) context;
    }

    protected abstract int getLayoutId();

    protected abstract void init(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract T initPresenter();

    /**
     * 添加沉浸式状态栏
     * 为标题栏加上状态栏高度的高度和顶部内边距
     */
    public void initStatusBar(View contentView) {
        // 只有4.4以上才进行沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only layouts that contain view_title are adjusted. For example, with a 60px status
            // bar and a 132px title bar height, the height becomes 192 and the top padding grows
            // by 60.
            View statusBar = contentView.findViewById(R.id.view_title);
            if (statusBar != null) {
                statusBar.getLayoutParams().height =
                        (int) (AppInfoUtil.INSTANCE.getStatusHeight() + getResources().getDimension(R.dimen.title_bar_height));
                // The padding is added on top of the existing value, so this is safe only because
                // every onCreateView inflates a fresh view.
                statusBar.setPadding(statusBar.getPaddingLeft(),
                        statusBar.getPaddingTop() + AppInfoUtil.INSTANCE.getStatusHeight(),
                        statusBar.getPaddingRight(),
                        statusBar.getPaddingBottom());
            }
        }
    }

    public void lazyLoad() {
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public void showToast(String message) {
        // Also drops the literal text "null", which string concatenation with a null value can
        // produce.
        if (!TextUtils.isEmpty(message) && !"null".equals(message))
            UIUtils.showToast(message);
    }

    public void showToast(int resId) {
        showToast(getResourcesString(resId));
    }

    public String getResourcesString(int resId) {
        return getResources().getString(resId);
    }

    public void hideProgressDialog() {
        // mLoadingTip is set by subclasses; when it is null, hiding the progress does nothing.
        if (mLoadingTip == null) {
            return;
        }
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }


    /**
     * 加载数据错误
     */
    public void showErrorTipView() {
        if (mLoadingTip == null) {
            return;
        }
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
    }

}
