package com.mitanor.qiye.domain.msg.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitanor.base.BaseActivity;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseListActivity extends BaseActivity implements BaseListContact.BaseListView {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.imgDelete)
    public ImageView imgDelete;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.smartView)
    public SmartRefreshLayout smartView;
    @BindView(R.id.loadingTip)

    public LoadingTip loadingTip;

    public BaseListContact.BaseListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public IBasePresenter getPresenter() {
        return getListPresenter();
    }

    public abstract BaseListContact.BaseListPresenter getListPresenter();

    @Override
    public void init() {
        presenter = getListPresenter();
        tvTitle.setText(getListTitle());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        addRefreshListener();
    }

    private void addRefreshListener() {
        smartView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                onRefreshListener();
            }
        });
        smartView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreListener();

            }
        });
    }

    public void dismissSmart() {
        if (smartView.getState().isOpening) {
            smartView.finishRefresh();
            smartView.finishLoadMore();
        }
    }

    public abstract void init(Bundle savedInstanceState);

    public abstract void onRefreshListener();

    public abstract void onLoadMoreListener();

    public abstract void onClickListener();


    @Override
    public void showDialog(String tip) {
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    @Override
    public void dismiss() {
        dismissSmart();
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void toast(String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void onError(String msg) {
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        UIUtils.showToast(msg);
    }

    public abstract String getListTitle();

    @OnClick({R.id.img_back, R.id.imgDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.imgDelete:
                onClickListener();
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
