/*
 * Lists the user's feedback threads with paging, driven by the current page number. loadFirstPage
 * sets the page back to 1 and turns load-more back on. onLoadMore moves to the next page. showList
 * replaces the list for page 1 and appends for later pages, with PageManager deciding what is
 * added and when the footer shows. error rolls the page back after a failed load-more. Both the
 * initial load and the reload on return come from onResume.
 */
package com.mitanor.qiye.domain.newfeedback;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitanor.base.BaseActivity;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.newfeedback.adapter.FeedbackAdapter;
import com.mitanor.qiye.domain.newfeedback.contract.FeedbackListContract;
import com.mitanor.qiye.domain.newfeedback.presenter.FeedbackListPresenter;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.qiye.utils.PageManager;
import com.mitanor.shukebase.statistics.SkStaticsUtil;
import com.mitanor.shukebase.statistics.StaticsProfile;
import com.mitanor.shukehttp.bean.FeedbackItemBean;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的反馈：分页列出用户提交过的反馈，点击进入反馈详情，右上角新建反馈。
 * The list is reloaded from the first page on every resume, so a thread added or closed on the
 * next screens shows its new state when the user comes back.
 */
public class FeedbackListActivity extends BaseActivity implements FeedbackListContract.FeedBackListView,
        OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvAddFeedback)
    TextView tvAddFeedback;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartView)
    SmartRefreshLayout smartView;
    @BindView(R.id.loading_tip)
    LoadingTip loadingTip;

    private FeedbackListPresenter presenter;
    private FeedbackAdapter adapter;
    /**
     * Filled in place and backing the adapter. The item click reads from it, so it must match the
     * rows on screen.
     */
    private final List<FeedbackItemBean> feedbackList = new ArrayList<>();
    /** 当前页，从 1 开始 */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public IBasePresenter getPresenter() {
        // One instance only: the base class observes it, and init() keeps the same one.
        if (presenter == null) {
            presenter = new FeedbackListPresenter(this);
        }
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    public void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedbackAdapter(R.layout.item_feedback, feedbackList);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Positions outside the current list are ignored instead of being read.
            if (position >= 0 && position < feedbackList.size()) {
                IntentUtil.INSTANCE.go2FeedBackDetail(this, feedbackList.get(position).getId());
            }
        });
        recyclerView.setAdapter(adapter);
        smartView.setOnRefreshListener(this);
        smartView.setOnLoadMoreListener(this);
        loadingTip.setEmpty(LoadingTip.LoadStatus.empty, "您还没有提交过反馈");
        // Retry always starts again from the first page.
        loadingTip.setOnReloadListener(() -> loadFirstPage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation, which is why init starts
        // no load of its own.
        loadFirstPage();
    }

    private void loadFirstPage() {
        page = 1;
        // Load-more is turned back on with every reload from page 1, so paging works again after a
        // refresh even if it was switched off earlier.
        smartView.setEnableLoadMore(true);
        getPresenter();
        presenter.loadList(this, page, PageManager.PAGE_SIZE);
    }

    @OnClick({R.id.imgBack, R.id.tvAddFeedback})
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.tvAddFeedback) {
            SkStaticsUtil.INSTANCE.trackEvent(StaticsProfile.FEEDBACK);
            IntentUtil.INSTANCE.go2AddFeedback(this);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number moves forward before the request is sent, and error() moves it back. For
        // example, if page 2 fails the number returns to 1, and the next load-more asks for page 2
        // again.
        page++;
        presenter.loadList(this, page, PageManager.PAGE_SIZE);
    }

    @Override
    public void showLoading() {
        // The loading state appears only when the list is empty, so a refresh over existing rows
        // keeps those rows visible.
        if (feedbackList.isEmpty()) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void showList(List<FeedbackItemBean> feedItems) {
        finishSmart();
        // Page 1 replaces the list and later pages are appended.
        if (page == 1) {
            feedbackList.clear();
        }
        if (PageManager.handleLoading(adapter, loadingTip, page, feedItems)) {
            feedbackList.addAll(feedItems);
            adapter.notifyDataSetChanged();
            PageManager.showFooter(feedItems, adapter, smartView);
        } else {
            // When handleLoading rejects the items they are not added, but the adapter is still
            // refreshed, so a list cleared for page 1 disappears from the screen.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void error(String error) {
        finishSmart();
        if (page > 1) {
            // The failed page is asked for again on the next load-more.
            page--;
        }
        if (feedbackList.isEmpty()) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
        }
        UIUtils.showToast(error);
    }

    @Override
    public void dismiss() {
        DialogUtils.dismiss();
    }

    private void finishSmart() {
        // Both refresh and load-more are finished only while the layout reports an open state;
        // otherwise nothing is closed.
        if (smartView.getState().isOpening) {
            smartView.finishRefresh();
            smartView.finishLoadMore();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
