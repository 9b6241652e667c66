/*
 * Shared base for favorite-list pages that can switch into a delete mode. init binds the refresh
 * layout, list, bottom bar and its two buttons from the common layout, and routes refresh,
 * load-more and button clicks back to this fragment. Subclasses supply the list behavior through
 * four abstract hooks. bottom toggles delete mode, showing the bar and calling manage, while
 * setAllSelect keeps the select-all label and the isAllSelect flag in step.
 */
package com.mitanor.qiye.domain.collect.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.BaseFragment;
import com.mitanor.base.mvp.BlankContract;
import com.mitanor.base.mvp.BlankPresenter;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.collect.adapter.AllSelectCallback;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseDeleteListFragment extends BaseFragment
        implements View.OnClickListener,AllSelectCallback, OnRefreshListener, OnLoadMoreListener,BlankContract.View {

    /**
     * Created lazily by getPresenter, and only used when a subclass doesn't override that method.
     */
    private BlankPresenter presenter;
    public LoadingTip loadingTip;
    public TextView tvAllSelect,tvDelete;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public RelativeLayout relativeLayout;

    /**
     * Current delete-mode state, written by bottom and read by subclasses when they handle taps
     * and new pages.
     */
    public boolean isManage;

    public boolean isAllSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.rv_fragment;
    }

    @Override
    public View getTitleBar() {
        return null;
    }

    @Override
    public IBasePresenter getPresenter() {
        if(presenter == null) {
            presenter = new BlankPresenter(this);
        }
        return presenter;
    }

    @Override
    public void init() {
        // Views are bound only when the content view exists; otherwise every view field stays
        // null. Subclasses that call super.init and then use loadingTip or recyclerView assume
        // this branch ran.
        if(getContentView() != null) {
            refreshLayout = getContentView().findViewById(com.brivario.search.R.id.smartView);
            recyclerView = getContentView().findViewById(R.id.recyclerView);

            relativeLayout = getContentView().findViewById(R.id.rvBottom);
            tvAllSelect = getContentView().findViewById(R.id.tvAllSelect);
            tvDelete = getContentView().findViewById(R.id.tvDelete);

            loadingTip = getContentView().findViewById(R.id.loadingTip);

            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);

            tvAllSelect.setOnClickListener(this);
            tvDelete.setOnClickListener(this);

            // Each subclass chooses the delete button's label.
            tvDelete.setText(getTvDelete());

        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAllSelect:
                allSelectClick();
                break;
            case R.id.tvDelete:
                deleteClick();
                break;
            default:
                break;
        }
    }

    //底部展示
    public void bottom(boolean isManage){
        // Leaving delete mode also clears the select-all state. manage is called in both
        // directions, so the subclass can update its adapter even when the bar isn't bound.
        this.isManage = isManage;
        if(relativeLayout != null) {
            if(isManage) {
                relativeLayout.setVisibility(View.VISIBLE);
            }else {
                relativeLayout.setVisibility(View.GONE);
                setAllSelect(false);
            }
        }
        manage(isManage);
    }

    @Override
    public void setAllSelect(boolean isAllSelect) {
        if(isAllSelect) {
            tvAllSelect.setText("取消全选");
        }else {
            tvAllSelect.setText("全选");
        }
        this.isAllSelect = isAllSelect;
    }

    public void dismissRefresh() {
        // Finishes the refresh and load-more animations only while the layout reports an opening
        // state; both are finished because either may be the active one.
        if( refreshLayout != null && refreshLayout.getState().isOpening) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Replaces any footer with an all-loaded note and turns off load-more; the subclasses'
     * onRefresh turns it back on.
     */
    public void showFooter(BaseQuickAdapter adapter) {
        if(adapter != null) {
            View view = UIUtils.inflate(R.layout.brivario_ui_footer_tv);
            TextView textView = view.findViewById(R.id.tvFooter);
            textView.setText("全部数据已加载");
            adapter.removeAllFooterView();
            adapter.addFooterView(view);

            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Called by bottom with the new delete-mode state.
     */
    public abstract void manage(boolean isManage);

    public abstract String getTvDelete();

    public abstract void allSelectClick();

    public abstract void deleteClick();

}
