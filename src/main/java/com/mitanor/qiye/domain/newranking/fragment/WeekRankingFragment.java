/*
 * Shows a paged weekly ranking list, with a header row for the current user's own ranking or
 * department. init wires up the list, pull-to-refresh and load-more, then reset asks the presenter
 * for page 1. The presenter answers through showData or error; each of these stops the refresh
 * animation and posts message 1 to an optional Handler. The static RankingActivity.CURRENT_TYPE is
 * read on every load and every header render, so it decides both what is fetched and how the
 * header is filled. beanList is shared with the adapter, so rows are changed in place and the
 * adapter is then notified.
 */
package com.mitanor.qiye.domain.newranking.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitanor.base.BaseFragment;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.newranking.RankingActivity;
import com.mitanor.qiye.domain.newranking.RankingContract;
import com.mitanor.qiye.domain.newranking.adapter.WeekAndMonthAdapter;
import com.mitanor.qiye.domain.newranking.presenter.WeekRankingPresenter;
import com.mitanor.qiye.utils.DialogUtils;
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

public class WeekRankingFragment extends BaseFragment implements RankingContract.RankingView,
        OnLoadMoreListener, OnRefreshListener, View.OnClickListener {

    @BindView(com.brivario.search.R.id.tvDate)
    TextView tvDate;
    @BindView(com.brivario.search.R.id.smartView)
    SmartRefreshLayout smartView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.imgHead)
    ImageView imgHead;
    @BindView(R.id.imgCrown)
    ImageView imgCrown;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvRanking)
    TextView tvRanking;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.txtCover)
    TextView txtCover;
    @BindView(R.id.loadingTip)
    LoadingTip loadingTip;

    private Activity activity;
    private WeekAndMonthAdapter weekAdapter;
    private List<WeekRankingBean> beanList;
    private WeekRankingInfo weekRankingInfo;
    private WeekRankingPresenter presenter;

    // 第几页
    private int page;
    /**
     * Optional. When set, it gets an empty message with what 1 after each result or error; with
     * the no-argument constructor it stays null.
     */
    private Handler handler;

    private boolean isRefresh;


    public WeekRankingFragment() {
    }

    public WeekRankingFragment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails if the context is not an Activity. The stored activity is later passed to
        // the presenter and to the profile navigation.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the inflated view. Every view access in init, reset and
        // fillData relies on this having run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking_list;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isRefresh = false;
    }
    @Override
    public void init() {
        beanList = new ArrayList<>();
        // getPresenter builds a new WeekRankingPresenter on every call, so this stored instance is
        // the one all later loads go through.
        presenter = (WeekRankingPresenter) getPresenter();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        loadingTip.setEmpty(LoadingTip.LoadStatus.ranking);
        imgHead.setOnClickListener(this);
        recyclerView.setLayoutManager(manager);
        smartView.setOnRefreshListener(this);
        smartView.setOnLoadMoreListener(this);
        // The adapter holds beanList itself, so the later clear and addAll calls on that list
        // change the rows it shows.
        weekAdapter = new WeekAndMonthAdapter(R.layout.item_week_month_ranking,
                beanList, 1);
        recyclerView.setAdapter(weekAdapter);
        reset();
    }

    public void againLoad(boolean isRefresh) {
        this.isRefresh = isRefresh;
        reset();
    }

    /**
     * 恢复默认值
     */
    private void reset() {
        // Each step is null-guarded so againLoad can run before init has built the views, list,
        // adapter and presenter. In that case nothing is requested and page is left as it was.
        if (smartView != null) {
            smartView.setEnableLoadMore(true);
        }
        if (beanList != null) {
            beanList.clear();
        }
        if (weekAdapter != null) {
            weekAdapter.removeAllFooterView();
            weekAdapter.notifyDataSetChanged();
        }
        if (presenter != null) {
            page = 1;
            presenter.loadData(activity, RankingActivity.CURRENT_TYPE, page);
        }
    }

    @Override
    public void showData(Object object) {
        // Ends whichever refresh or load-more animation led to this page before the new data is
        // rendered.
        dismissSmart();
        weekRankingInfo = (WeekRankingInfo) object;
        fillData();
        if (handler != null) handler.sendEmptyMessage(1);
        // handleLoading receives the adapter, loading tip, page number and new rows. The rows are
        // appended only when it returns true, so after reset page 1 fills the cleared list and
        // later pages add to its end.
        if (PageManager.handleLoading(weekAdapter, loadingTip, page, weekRankingInfo.getWeekRanking())) {
            beanList.addAll(weekRankingInfo.getWeekRanking());
            weekAdapter.notifyDataSetChanged();
            PageManager.showFooter(weekRankingInfo.getWeekRanking(), weekAdapter, smartView);
        }
    }

    @Override
    public void error(String errMsg) {
        // Any exception from these steps is printed rather than passed on.
        try {
            // 对异常进行捕获及处理。
            dismissSmart();
            // Page 1 set by reset is never lowered to 0. For example, a failed request for page 3
            // sets page back to 2.
            if (page > 1) {
                page--;
            }
            handler.sendEmptyMessage(1);
            UIUtils.showToast(errMsg);
            DialogUtils.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // With hideLearningPoint 1 on ranking type 1, only the cover is shown and the date and
        // header keep their earlier contents. Otherwise the cover is hidden and the header is
        // filled.
        if (weekRankingInfo.getHideLearningPoint() == 1 &&
                RankingActivity.CURRENT_TYPE == 1) {
            txtCover.setVisibility(View.VISIBLE);
        } else {
            txtCover.setVisibility(View.GONE);
            // Produces year年第week周 | days; for example, week 12 gives …第12周 | followed by the days
            // text.
            String date = weekRankingInfo.getYear() + "年" +
                    "第" + weekRankingInfo.getWeek() + "周" + " | " +
                    weekRankingInfo.getDays();
            tvDate.setText(date);
            WeekRankingBean myRanking = weekRankingInfo.getMyRanking();
            if (myRanking != null) {
                // Shows the avatar and hides the text badge by default. Type 2 swaps them below.
                tvHead.setVisibility(View.INVISIBLE);
                imgHead.setVisibility(View.VISIBLE);
                tvNumber.setText(String.valueOf(myRanking.getRank()));
                tvRanking.setText(myRanking.getLastWeekRankingLabel());
                tvScore.setText(String.valueOf(myRanking.getPoints()));

                // Type 1 uses the customer's avatar and name. When no customer is attached, it
                // falls back to the default avatar and --.
                if (RankingActivity.CURRENT_TYPE == 1) {
                    CustomerBean customer = myRanking.getCustomer();
                    if (customer != null) {
                        ImageUtils.loadImageCircle(imgHead, customer.getCustomerAvatar(),
                                new ImageOptions(0, R.mipmap.brivario_ui_user_default));
                        tvName.setText(customer.getCustomerName());
                    } else {
                        ImageUtils.loadImageCircle(imgHead, "",
                                new ImageOptions(0, R.mipmap.brivario_ui_user_default));
                        tvName.setText("--");
                    }
                } else if (RankingActivity.CURRENT_TYPE == 2) {
                    tvHead.setVisibility(View.VISIBLE);
                    imgHead.setVisibility(View.INVISIBLE);
                    tvName.setText(myRanking.getDepartmentTitle());
                    // Uses the first character of the department title as the badge text. A null
                    // or empty title leaves the badge text unchanged.
                    if (!TextUtils.isEmpty(myRanking.getDepartmentTitle()) && myRanking.getDepartmentTitle().length() > 0) {
                        String s = myRanking.getDepartmentTitle().substring(0, 1);
                        tvHead.setText(s);
                    }
                }
            } else {
                // With no own ranking, every header text shows -- and the avatar falls back to the
                // default image.
                tvNumber.setText("--");
                ImageUtils.loadImageCircle(imgHead, "",
                        new ImageOptions(0, R.mipmap.brivario_ui_user_default));
                tvName.setText("--");
                tvRanking.setText("--");
                tvScore.setText("--");
            }
        }
    }

    @Override
    public View getTitleBar() {
        return null;
    }

    @Override
    public IBasePresenter getPresenter() {
        // Returns a new instance on every call; only the one init stores is used for loading.
        return new WeekRankingPresenter(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = true;
        // page is raised before the request and is rolled back in error(), so a failed load-more
        // retries the same page number.
        page++;
        presenter.loadData(activity, RankingActivity.CURRENT_TYPE, page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        smartView.setEnableLoadMore(true);
        // Sets isRefresh, empties the list and requests page 1 again.
        againLoad(true);
    }

    /**
     * 结束刷新和加载更多
     */
    private void dismissSmart() {
        // Both finish calls are made because either gesture may be open. When nothing is opening,
        // no call is made.
        if (smartView.getState().isOpening) {
            smartView.finishLoadMore();
            smartView.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the avatar in ranking type 1 navigates; other clicks do nothing. The id comes from
        // AppInfoUtil, not from myRanking.
        if (v.getId() == R.id.imgHead && RankingActivity.CURRENT_TYPE == 1) {
            //个人榜下点击头像，进入自己的个人主页
            IntentUtil.INSTANCE.go2CommentHome(activity, AppInfoUtil.INSTANCE.getClientCustomId());
        }
    }
}
