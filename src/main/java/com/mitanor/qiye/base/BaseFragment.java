/*
 * Base fragment that builds its root view once through subclass hooks and returns that same view
 * every time the view is recreated. onAttach stores the host activity, the context and an optional
 * audio toolbar callback. onCreateView then calls initView, which must call setContentView, then
 * binds ButterKnife, then calls setListener and processLogic. If a subclass assigns rootScroll,
 * its touches are forwarded to the audio toolbar helper. The first resume runs lazyLoad, page
 * views are reported to analytics, and onDestroy releases the presenter, OkGo requests and the
 * EventBus registration.
 */
package com.mitanor.qiye.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import com.mitanor.base.mvp.IBaseView;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.utils.logger.Logger;
import com.mitanor.qiye.utils.AudioPlayerToolBarHelper;
import com.mitanor.qiye.view.MineNestScrollView;
import com.mitanor.shukeui.view.LoadingTip;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public abstract class BaseFragment extends Fragment implements IBaseView {

    /**
     * Set by setContentView during initView and kept for the fragment's lifetime, so later
     * onCreateView calls reuse it instead of building it again.
     */
    public View mContentView;
    public Context context;
    public ViewGroup mContainer;
    LayoutInflater mInflater;
    public String tag;
    /**
     * Bundle key that onSaveInstanceState writes and onCreate reads back.
     */
    private String stateSaveIsHidden = "state_save_is_hidden";
    /**
     * Becomes true after the first lazyLoad, so later resumes of the same instance skip it.
     */
    private boolean hasLoadData = false;
    public LoadingTip mLoadingTip;
    /**
     * Fetched lazily from getPresenter in onResume and released in onDestroy.
     */
    private Presenter mPresenter;

    /**
     * desc: 音频播放控制条的滚动回调
     */
    private AudioPlayerToolBarHelper.AudioToolBarScrollCallback audioToolBarScrollCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tag = getClass().getSimpleName();
        // The host must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        mActivity = (AppCompatActivity) context;
        this.context = getContext();
        // Set only when the activity implements the callback; otherwise it stays null and null is
        // what the scroll helper receives.
        if (context instanceof AudioPlayerToolBarHelper.AudioToolBarScrollCallback) {
            this.audioToolBarScrollCallback = (AudioPlayerToolBarHelper.AudioToolBarScrollCallback) context;
        }
        Logger.e("Fragment", this.getClass().getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation and reapplies the hidden flag saved by onSaveInstanceState; any
        // exception is printed and ignored.
        if (savedInstanceState != null) {
            try {
                boolean isSupportHidden = savedInstanceState.getBoolean(stateSaveIsHidden);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                if (isSupportHidden) {
                    ft.hide(this);
                } else {
                    ft.show(this);
                }
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(stateSaveIsHidden, isHidden());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mInflater = inflater;
        mContainer = container;

        if (mContentView == null) {

            // initView must call setContentView, because the ButterKnife bind on the next line
            // needs a non-null mContentView.
            initView(savedInstanceState);
            ButterKnife.bind(this, mContentView);
            setListener();
            processLogic(savedInstanceState);

            // rootScroll is only non-null if the subclass assigned it in initView or processLogic.
            if (rootScroll != null) {

                rootScroll.addOnItemTouchListener(new MineNestScrollView.OnItemTouchListener() {

                    // One helper per listener, so its state carries across the successive touch
                    // events of this scroll view.
                    AudioPlayerToolBarHelper helper = new AudioPlayerToolBarHelper();

                    @Override
                    public boolean onInterceptTouchEvent(NestedScrollView nestedScrollView, MotionEvent event) {
                        //内嵌在BaseFragment中Scrollview滚动的时候的音频播放控制代码
                        helper.attachScroll(event,audioToolBarScrollCallback);
                        // Returning false never consumes the event, so the scroll view still
                        // scrolls normally and the helper only observes.
                        return false;
                    }

                    @Override
                    public void onTouchEvent(NestedScrollView nestedScrollView, MotionEvent event) {
                    }
                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean b) {
                    }
                });
            }
        } else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
            //主节点存在有父容器
            ViewGroup vp = (ViewGroup) mContentView.getParent();
            //父容器
            if (vp != null) {
                // The cached view may still be attached to the previous container, and returning a
                // view that already has a parent would make adding it fail.
                vp.removeView(mContentView);
            }
        }
        return mContentView;
    }

    protected abstract void initView(@Nullable Bundle savedInstanceState);


    protected abstract void setListener();

    protected abstract void processLogic(@Nullable Bundle savedInstanceState);

    protected abstract Presenter getPresenter();

    @Override
    public void onResume() {
        super.onResume();

        if (mPresenter == null) {
            mPresenter = getPresenter();
        }
        // lazyLoad runs only while the lifecycle reports STARTED and no load has happened yet; the
        // flag is set after the call.
        if (getLifecycle().getCurrentState() == Lifecycle.State.STARTED && !hasLoadData) {
            lazyLoad();
            hasLoadData = true;
        }

        // Paired with onPageEnd in onPause under the same simple class name.
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    protected AppCompatActivity getHoldingActivity() {
        return mActivity;
    }

    /**
     * Assigned in onAttach from the attaching context.
     */
    public AppCompatActivity mActivity;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        // Cancels the OkGo requests that were tagged with this fragment instance.
        OkGo.getInstance().cancelTag(this);
        try {
            // Unregisters only if registered, and any exception is swallowed.
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    /**
     * Hook for subclasses that does nothing by default; it is called at most once from onResume.
     */
    public void lazyLoad() {
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message))
            UIUtils.showToast(message);
    }

    /**
     * 加载数据错误
     */
    public void showErrorTipView() {
        // mLoadingTip is assigned by subclasses; when it is null the call does nothing.
        if (mLoadingTip == null) {
            return;
        }
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
    }

    /**
     * 空数据凸显view
     */
    public void showEmptyTipView(int imgID, String message) {
        if (mLoadingTip == null) {
            return;
        }
        // The tip is made visible before its image, text and empty state are set.
        mLoadingTip.setVisibility(View.VISIBLE);
        mLoadingTip.setImageTiplogo(imgID);
        mLoadingTip.setTips(message);
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public <VT extends View> VT getViewById(int id) {
        // Valid only after setContentView; the result is cast to whatever type the caller expects.
        return mContentView.findViewById(id);
    }

    protected void setContentView(int layoutResId) {
        // Call this from initView; the inflated view becomes the root that onCreateView returns.
        mContentView = UIUtils.inflate(layoutResId);
    }

    protected MineNestScrollView rootScroll;

}
