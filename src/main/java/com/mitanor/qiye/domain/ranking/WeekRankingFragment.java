/*
 * Shows the weekly ranking, personal when mType is 1 or department when it is 2, in a paged
 * RecyclerView with pull-to-refresh, and acts as the RankingListView of a RankingPresenter created
 * in processLogic. Pull-to-refresh, lazyLoad, reload and loadSwitchData ask the presenter to
 * refresh, and the adapter's load-more listener asks it for the next page. The presenter answers
 * through the success, failure and load-end callbacks, which update WeekRankingAdapter, the
 * loading tip and the refresh layout. The RankingActivity is kept in a static field set by
 * newInstance for the share and switch buttons.
 */
package com.mitanor.qiye.domain.ranking;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.base.utils.DensityUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.adapter.WeekRankingAdapter;
import com.mitanor.qiye.base.BaseFragment;
import com.mitanor.qiye.base.Presenter;
import com.mitanor.shukehttp.bean.WeekRankingBean;
import com.mitanor.shukeui.utils.ViewExtKt;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 周排行榜
 */
public class WeekRankingFragment extends BaseFragment implements LoadingTip.onReloadListener, RankingListView {

    private WeekRankingAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout myPullRefreshLayout;
    private RankingPresenter rankingPresenter;
    private boolean isRefreshing = false;
    /**
     * Static, so it is shared by all instances; set by newInstance and needed by
     * changeSwitchImage.
     */
    private static RankingActivity rankingActivity;
    private int mType = 1;

    public static WeekRankingFragment newInstance(RankingActivity activity) {
        rankingActivity = activity;
        return new WeekRankingFragment();
    }

    @Override
    public void init() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_week_ranking);
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        mLoadingTip = (LoadingTip) getViewById(R.id.loading_tip);
        myPullRefreshLayout = (SmartRefreshLayout) getViewById(R.id.pull_refresh);
    }

    /**
     * 设置类型
     *
     * @param type 1：个人排行  2：部门排行
     */
    public void setType(int type) {
        // Updates the adapter at once when it exists; the presenter's type changes separately,
        // through loadSwitchData.
        this.mType = type;
        if (mAdapter != null) {
            mAdapter.setType(type);
        }
    }

    /**
     * 设置切换
     */
    public void changeSwitchImage() {
        // Type 1 shows sharing and the department switch image, and any other type hides sharing
        // and shows the personal image.
        if (mType == 1) {
            //显示分享的按钮
            rankingActivity.shareImg.setVisibility(View.VISIBLE);
            //显示个人和部门切换的按钮
            rankingActivity.ivSwitch.setImageResource(R.mipmap.ranking_part);
        } else {
            rankingActivity.shareImg.setVisibility(View.GONE);
            rankingActivity.ivSwitch.setImageResource(R.mipmap.ranking_person);
        }
    }


    @Override
    protected void setListener() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UIUtils.getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtil.dip2px(1));
        paint.setColor(UIUtils.getColor(R.color.brivario_ui_line));
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getHoldingActivity())
                .paint(paint)
                .build());
        mLoadingTip.setOnReloadListener(this);
        mAdapter = new WeekRankingAdapter(getHoldingActivity(), null, true);
        myPullRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!isRefreshing) {
                if (rankingPresenter != null) {
                    rankingPresenter.onRefresh();
                    // Stays disabled until a result callback re-enables it.
                    myPullRefreshLayout.setEnabled(false);
                }
            }
        });
        mAdapter.setLoadingView(R.layout.load_loading_layout);
        mAdapter.setLoadFailedView(R.layout.load_failed_layout);
        mAdapter.setLoadEndView(R.layout.load_end_layout);
        mAdapter.setOnLoadMoreListener(requestId -> {
            if (!isRefreshing) {
                if (rankingPresenter != null) {
                    rankingPresenter.loadMoreRequest();
                }
            }
        });
        mAdapter.setType(mType);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The holding activity must be a RankingActivity. The presenter captures mType here, and
        // later type changes reach it only through loadSwitchData.
        rankingPresenter = new RankingPresenter((RankingActivity) getHoldingActivity(), mType, this);
        lazyLoad();
    }

    /**
     * 懒加载
     */
    @Override
    public void lazyLoad() {
        if (rankingPresenter != null) {
            // Before processLogic the presenter is null and nothing is shown or requested.
            mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
            rankingPresenter.onRefresh();
        }
    }

    /**
     * 切换数据
     *
     * @param type   1：个人排行  2：部门排行
     */
    public void loadSwitchData(int type) {
        if (!isRefreshing) {
            if (rankingPresenter != null) {
                // The presenter's type is set before the refresh, so the new request and its
                // header rows use it.
                rankingPresenter.setType(type);
                rankingPresenter.onRefresh();
            }
        }
    }

    @Override
    public void reload() {
        if (!isRefreshing) {
            if (rankingPresenter != null) {
                rankingPresenter.onRefresh();
            }
        }
    }

    /**
     * 第一页数据返回
     *
     * @param data 数据
     */
    @Override
    public void onHttpDataSuccess(List<WeekRankingBean> data) {
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        mRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.reset();
        mAdapter.setNewData(data);
        // The list passed in includes header rows, so they count toward 20; for example, 2 headers
        // plus 15 rows gives 17 and ends loading.
        if (data == null || data.size() < 20) {
            mAdapter.loadEnd();
        }
        ViewExtKt.smartDismiss(myPullRefreshLayout);
        myPullRefreshLayout.setEnabled(true);
    }

    /**
     * 加载下一页的数据回调
     *
     * @param data
     */
    @Override
    public void onHttpDataMoreSuccess(List<WeekRankingBean> data) {
        // A null or empty page appends nothing. With 20 or more rows the refresh indicator is
        // dismissed and pull-to-refresh re-enabled, and otherwise load-more ends.
        if (data != null && !data.isEmpty()) {
            mAdapter.setLoadMoreData(data);
        }
        if ((data == null) || (data.size() < 20)) {
            mAdapter.loadEnd();
        } else {
            ViewExtKt.smartDismiss(myPullRefreshLayout);
            myPullRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onHttpDataLoadMoreEnd() {
        // Called by the presenter after onHttpDataMoreSuccess when a later page came back shorter
        // than its page size.
        ViewExtKt.smartDismiss(myPullRefreshLayout);
        mAdapter.loadEnd();
        myPullRefreshLayout.setEnabled(true);
    }

    /**
     * 第一页失败之后调用
     *
     * @param errorCode
     * @param error
     */
    @Override
    public void onHttpDataFailed(int errorCode, String error) {
        // Error code -1 hides the list and shows the error view. Any other code hides the list and
        // shows the empty-ranking tip only when the adapter holds no rows, so rows already shown
        // stay visible.
        if (errorCode == -1 || mAdapter.getData().isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (errorCode == -1) {
            showErrorTipView();
        } else {
            if (mAdapter.getData().isEmpty()) {
                showEmptyTipView(R.mipmap.brivario_ui_empty_ranking, UIUtils.getString(R.string.no_ranking));
            }
        }
        ViewExtKt.smartDismiss(myPullRefreshLayout);
        mAdapter.loadEnd();
        myPullRefreshLayout.setEnabled(true);
    }

    /**
     * 加载下一页失败之后调用
     *
     * @param error
     */
    @Override
    public void onHttpDataMoreFailed(String error) {
        // Marks load-more as failed in the adapter and re-enables pull-to-refresh; the rows
        // already shown are not cleared here.
        mAdapter.loadFailed();
        myPullRefreshLayout.setEnabled(true);
    }

    @Override
    protected Presenter getPresenter() {
        // Null until processLogic creates the presenter.
        return rankingPresenter;
    }
}
