/*
 * Month page of the ranking screen: a header with the user's or department's own place, and below
 * it a paged list of the month ranking with pull-to-refresh and load-more. init creates the
 * presenter and adapter and starts page 1 through againLoad. The presenter answers through
 * showData or error, and both first stop any running refresh or load-more animation. The page
 * field holds the current page: onLoadMore raises it before the request, error lowers it again,
 * and a page 1 answer replaces the whole list. RankingActivity calls againLoad whenever the
 * personal/department kind changes.
 */
package com.mitanor.qiye.domain.newranking.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.base.BaseFragment;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.newranking.RankingActivity;
import com.mitanor.qiye.domain.newranking.RankingContract;
import com.mitanor.qiye.domain.newranking.adapter.WeekAndMonthAdapter;
import com.mitanor.qiye.domain.newranking.presenter.MonthRankingPresenter;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.qiye.utils.PageManager;
import com.mitanor.shukebase.bean.CustomerBean;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukehttp.bean.WeekRankingBean;
import com.mitanor.shukehttp.bean.WeekRankingInfo;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 月榜：按页列出本月排行，头部是当前用户（或其部门）自己的名次。
 * Personal or department ranking is taken from RankingActivity.CURRENT_TYPE at each request.
 */
public class MonthRankingFragment extends BaseFragment implements RankingContract.RankingView,
        OnLoadMoreListener, OnRefreshListener, View.OnClickListener {

    /**
     * These views are looked up by hand in onCreateView from the view the base class builds; they
     * stay null until then.
     */
    TextView tvDate;
    SmartRefreshLayout smartView;
    RecyclerView recyclerView;
    TextView tvNumber;
    ImageView imgHead;
    TextView tvName;
    TextView tvRanking;
    TextView tvScore;
    TextView tvHead;
    TextView txtCover;
    LoadingTip loadingTip;

    /**
     * Captured in onAttach and passed to the presenter, the layout manager and the navigation
     * call.
     */
    private Activity activity;
    private WeekAndMonthAdapter monthAdapter;
    /**
     * The same list object the adapter was given; it is changed in place and the adapter is
     * notified afterwards.
     */
    private List<WeekRankingBean> beanList;
    private MonthRankingPresenter presenter;
    /**
     * Number of the last requested page; againLoad sets it to 1.
     */
    private int page;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tvDate = view.findViewById(R.id.tvDate);
        smartView = view.findViewById(R.id.smartView);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvNumber = view.findViewById(R.id.tvNumber);
        imgHead = view.findViewById(R.id.imgHead);
        tvName = view.findViewById(R.id.tvName);
        tvRanking = view.findViewById(R.id.tvRanking);
        tvScore = view.findViewById(R.id.tvScore);
        tvHead = view.findViewById(R.id.tv_head);
        txtCover = view.findViewById(R.id.txtCover);
        loadingTip = view.findViewById(R.id.loadingTip);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking_list;
    }

    @Override
    public void init() {
        beanList = new ArrayList<>();
        // getPresenter builds a new presenter on every call, so the instance kept here is the one
        // all loads go through.
        presenter = (MonthRankingPresenter) getPresenter();
        loadingTip.setEmpty(LoadingTip.LoadStatus.ranking);
        imgHead.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        smartView.setOnRefreshListener(this);
        smartView.setOnLoadMoreListener(this);
        // The adapter keeps beanList itself, so changes to that list show up after
        // notifyDataSetChanged.
        monthAdapter = new WeekAndMonthAdapter(R.layout.item_week_month_ranking, beanList, 2);
        recyclerView.setAdapter(monthAdapter);
        // Starts page 1; every guard in againLoad passes now that all fields are set.
        againLoad();
    }

    /**
     * Reloads from the first page; before init() has run there is nothing to reload yet.
     */
    public void againLoad() {
        if (smartView != null) {
            // Load more is re-enabled for the fresh list, whatever state the previous list left it
            // in.
            smartView.setEnableLoadMore(true);
        }
        if (beanList != null) {
            beanList.clear();
        }
        if (monthAdapter != null) {
            // Old footers and rows are cleared at once, so the previous kind's data is not shown
            // while page 1 loads.
            monthAdapter.removeAllFooterView();
            monthAdapter.notifyDataSetChanged();
        }
        if (presenter != null) {
            // page is reset only together with a request; while presenter is null it keeps its old
            // value.
            page = 1;
            presenter.loadData(activity, RankingActivity.CURRENT_TYPE, page);
        }
    }

    @Override
    public void showData(Object data) {
        dismissSmart();
        // The cast assumes the month presenter always delivers a WeekRankingInfo.
        WeekRankingInfo info = (WeekRankingInfo) data;
        fillHeader(info);
        List<WeekRankingBean> list = new ArrayList<>();
        // Null entries are dropped, so the adapter and the paging helpers see only real rows.
        if (info.getMonthRanking() != null) {
            for (WeekRankingBean bean : info.getMonthRanking()) {
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        if (page == 1) {
            // A page 1 answer replaces everything, even rows added since againLoad cleared the
            // list.
            beanList.clear();
        }
        // When handleLoading returns true, the rows are appended and showFooter judges the footer
        // from this page's rows; otherwise only the adapter is refreshed.
        if (PageManager.handleLoading(monthAdapter, loadingTip, page, list)) {
            beanList.addAll(list);
            monthAdapter.notifyDataSetChanged();
            PageManager.showFooter(list, monthAdapter, smartView);
        } else {
            monthAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void error(String msg) {
        dismissSmart();
        if (page > 1) {
            // Example: if loading page 3 fails, page drops back to 2, so the next load-more asks
            // for 3 again; page 1 is never lowered.
            page--;
        }
        UIUtils.showToast(msg);
    }

    private void fillHeader(WeekRankingInfo info) {
        // For a personal ranking with hidden learning points only the cover is shown; the date and
        // own-rank fields keep what they showed before.
        if (info.getHideLearningPoint() == 1 && RankingActivity.CURRENT_TYPE == RankingActivity.TYPE_PERSONAL) {
            txtCover.setVisibility(View.VISIBLE);
            return;
        }
        txtCover.setVisibility(View.GONE);
        // e.g. "2023年5月 | 05.01-05.31"
        String date = info.getYear() + "年" + info.getMonth() + "月";
        if (!TextUtils.isEmpty(info.getDays())) {
            date += " | " + info.getDays();
        }
        tvDate.setText(date);
        WeekRankingBean myRanking = info.getMyRanking();
        // Both header images are reset first, and the department branch swaps them afterwards.
        tvHead.setVisibility(View.INVISIBLE);
        imgHead.setVisibility(View.VISIBLE);
        if (myRanking == null) {
            // With no own ranking, every field shows "--" and the avatar falls back to the default
            // image.
            tvNumber.setText("--");
            ImageUtils.loadImageCircle(imgHead, "", new ImageOptions(0, R.mipmap.brivario_ui_user_default));
            tvName.setText("--");
            tvRanking.setText("--");
            tvScore.setText("--");
            return;
        }
        tvNumber.setText(String.valueOf(myRanking.getRank()));
        // The month header uses the last-month label from the bean, where the total page uses
        // getRankLabel.
        tvRanking.setText(myRanking.getLastMonthRankingLabel());
        tvScore.setText(String.valueOf(myRanking.getPoints()));
        if (RankingActivity.CURRENT_TYPE == RankingActivity.TYPE_PERSONAL) {
            CustomerBean customer = myRanking.getCustomer();
            // A missing customer gives an empty URL, so the default avatar loads.
            ImageUtils.loadImageCircle(imgHead, customer == null ? "" : customer.getCustomerAvatar(),
                    new ImageOptions(0, R.mipmap.brivario_ui_user_default));
            tvName.setText(customer == null ? "--" : customer.getCustomerName());
        } else {
            tvHead.setVisibility(View.VISIBLE);
            imgHead.setVisibility(View.INVISIBLE);
            String title = myRanking.getDepartmentTitle();
            tvName.setText(title);
            // In department mode the first character of the title stands in for the avatar, e.g.
            // "Sales" shows "S"; an empty or null title shows nothing.
            tvHead.setText(TextUtils.isEmpty(title) ? "" : title.substring(0, 1));
        }
    }

    @Override
    public View getTitleBar() {
        return null;
    }

    @Override
    public IBasePresenter getPresenter() {
        return new MonthRankingPresenter(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is raised before the request so showData knows which page arrived; error undoes the
        // increase on failure.
        page++;
        presenter.loadData(activity, RankingActivity.CURRENT_TYPE, page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh is a full reload from page 1.
        againLoad();
    }

    private void dismissSmart() {
        // Runs only while a refresh or load-more is open, and finishes both because either one may
        // be running.
        if (smartView.getState().isOpening) {
            smartView.finishLoadMore();
            smartView.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Own avatar on the personal ranking opens the user's own page.
        if (v.getId() == R.id.imgHead && RankingActivity.CURRENT_TYPE == RankingActivity.TYPE_PERSONAL) {
            // The user's own id is read from AppInfoUtil, not from the ranking bean.
            IntentUtil.INSTANCE.go2CommentHome(activity, AppInfoUtil.INSTANCE.getClientCustomId());
        }
    }
}
