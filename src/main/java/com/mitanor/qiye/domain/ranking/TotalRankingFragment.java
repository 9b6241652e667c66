/*
 * Shows the overall ranking, personal when mType is 1 or department when it is 2, in a paged
 * RecyclerView with pull-to-refresh, and calls ApiService.getAllRanking itself instead of using a
 * presenter. A BasePage created in processLogic sends its load callback to loadData. lazyLoad,
 * reload, loadSwitchData and the refresh listener reload from the start, and the adapter's
 * load-more listener asks for the following page. loadData prepends header rows and the user's own
 * row on page 1, hands the rows to TotalRankingAdapter and drives LoadingTip, the refresh layout
 * and the isRefreshing flag. The RankingActivity is kept in a static field set by newInstance and
 * used for the share and switch buttons.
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
import com.mitanor.qiye.adapter.TotalRankingAdapter;
import com.mitanor.qiye.base.BaseFragment;
import com.mitanor.qiye.base.Presenter;
import com.mitanor.qiye.utils.BasePage;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.TotalRankingInfo;
import com.mitanor.shukehttp.bean.WeekRankingBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;
import com.mitanor.shukeui.utils.ViewExtKt;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TotalRankingFragment extends BaseFragment implements LoadingTip.onReloadListener {

    private LoadingTip mLoaingTip;
    private TotalRankingAdapter mAdapter;
    /**
     * Cleared at the start of each success, so it holds only the latest response's rows before
     * they are handed to the adapter.
     */
    List<WeekRankingBean> mdata = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout myPullRefreshLayout;
    /**
     * Static, so all instances share it and it holds whichever activity the latest newInstance
     * call passed; changeSwitchImage needs it set.
     */
    private static RankingActivity rankingActivity;
    /**
     * Null until processLogic creates it, which is why lazyLoad, loadSwitchData and reload check
     * it before loading.
     */
    private BasePage page1;
    /**
     * Set when a request starts and cleared when it answers; while it is true, refresh and
     * load-more gestures are ignored so two requests don't overlap.
     */
    private boolean isRefreshing = false;
    /**
     * 1 for personal, 2 for department; read when each request is sent and when each success
     * configures the adapter.
     */
    private int mType = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_week_ranking);
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        mLoaingTip = (LoadingTip) getViewById(R.id.loading_tip);
        mLoaingTip.setOnReloadListener(this);
        myPullRefreshLayout = (SmartRefreshLayout) getViewById(R.id.pull_refresh);
    }

    /**
     * 设置类型  用以区分部门排行
     * @param type 1：个人排行  2：部门排行
     */
    public void setType(int type){
        // Only stores the type; the adapter and the list change when the next load, such as
        // loadSwitchData, finishes.
        mType = type;
    }

    public static TotalRankingFragment newInstance(RankingActivity activity) {
        rankingActivity = activity;
        return new TotalRankingFragment();
    }

    @Override
    protected void setListener() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UIUtils.getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        Paint paint = new Paint();
        paint.setStrokeWidth(DensityUtil.dip2px(1));
        paint.setColor(UIUtils.getColor(R.color.brivario_ui_line));
        paint.setAntiAlias(true);
        // Dashes and gaps of 25 pixels each for the divider line.
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getHoldingActivity())
                        .paint(paint)
                        .build());
        mAdapter = new TotalRankingAdapter(getHoldingActivity(), null, true);
        mAdapter.setLoadingView(R.layout.load_loading_layout);
        mAdapter.setLoadFailedView(R.layout.load_failed_layout);
        mAdapter.setLoadEndView(R.layout.load_end_layout);

        myPullRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (isRefreshing)
                return;
            // Pull-to-refresh stays disabled until onSuccess or onError re-enables it.
            page1.finishLoad(false);
            page1.loadPage(true);
            myPullRefreshLayout.setEnabled(false);
        });

        mAdapter.setOnLoadMoreListener(requestId -> {
            if (isRefreshing)
                return;
            page1.finishLoad(false);
            page1.loadPage(false);
        });
        // Uses whatever setType stored before this ran; loadData sets the type on the adapter
        // again after each success.
        mAdapter.setType(mType);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void changeSwitchImage() {
        // Type 1 shows the share button and the department switch image, and any other type hides
        // sharing and shows the personal image. rankingActivity must already have been set by
        // newInstance.
        if (mType == 1) {
            rankingActivity.shareImg.setVisibility(View.VISIBLE);
            // 显示个人和部门切换的按钮
            rankingActivity.ivSwitch.setImageResource(R.mipmap.ranking_part);
        } else {
            rankingActivity.shareImg.setVisibility(View.GONE);
            rankingActivity.ivSwitch.setImageResource(R.mipmap.ranking_person);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Because page1 is created only here, lazyLoad, reload and loadSwitchData do nothing
        // before processLogic runs.
        page1 = new BasePage() {
            @Override
            public void load(int pageNumber, int pageSize) {
                loadData(pageNumber, pageSize);
            }
        };
        lazyLoad();
    }

    @Override
    public void init() {

    }

    /**
     * 懒加载
     */
    @Override
    public void lazyLoad() {
        if (page1 != null) {
            // Shows the loading state before requesting the first page.
            mLoaingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
            page1.finishLoad(false);
            page1.loadPage(true);
        }
    }

    public void loadSwitchData() {
        if (page1 != null) {
            // Unlike lazyLoad, this leaves LoadingTip unchanged while reloading from the start.
            page1.finishLoad(false);
            page1.loadPage(true);
        }
    }

    /**
     * 加载数据
     * @param pageNum
     * @param pageSize
     */
    public void loadData(int pageNum, int pageSize) {
        // Cleared again in both onSuccess and onError, so the gesture listeners unblock once this
        // request answers.
        isRefreshing = true;
        ApiService.getAllRanking(this, mType, pageNum, pageSize, new BaseHttpCallback<TotalRankingInfo>() {
            @Override
            public void onSuccess(TotalRankingInfo data) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mdata.clear();
                if (page1 != null) page1.finishLoad(true);
                List<WeekRankingBean> ranking = data.getRanking();
                // A null ranking list is treated as empty: load-more ends and LoadingTip shows the
                // empty-ranking image and text.
                if (ranking != null) {
                    // Page 1 example for mType 1 with a personal row: [header "我的排名", myRanking,
                    // header "排行榜", then the ranking rows]. mType 2 uses the department titles
                    // with departType 2.
                    if (pageNum == 1) {
                        if (data.getMyRanking() != null) {
                            if (mType == 1) {
                                WeekRankingBean weekRankingBean = new WeekRankingBean();
                                weekRankingBean.setItemType(1);
                                weekRankingBean.setDepartType(1);
                                weekRankingBean.setDepartmentTitle("我的排名");
                                mdata.add(weekRankingBean);
                            } else {
                                WeekRankingBean weekRankingBean = new WeekRankingBean();
                                weekRankingBean.setItemType(1);
                                weekRankingBean.setDepartType(2);
                                weekRankingBean.setDepartmentTitle("我部门的排行");
                                mdata.add(weekRankingBean);
                            }
                            mdata.add(data.getMyRanking());
                        }
                        if (mType == 1) {
                            WeekRankingBean weekRankingBean = new WeekRankingBean();
                            weekRankingBean.setItemType(1);
                            weekRankingBean.setDepartType(1);
                            weekRankingBean.setDepartmentTitle("排行榜");
                            mdata.add(weekRankingBean);
                        } else {
                            WeekRankingBean weekRankingBean = new WeekRankingBean();
                            weekRankingBean.setItemType(1);
                            weekRankingBean.setDepartType(2);
                            weekRankingBean.setDepartmentTitle("部门排行榜");
                            mdata.add(weekRankingBean);
                        }
                        // The refresh indicator is dismissed only on page 1; later pages come from
                        // load-more and have no indicator to close.
                        ViewExtKt.smartDismiss(myPullRefreshLayout);
                        isRefreshing = false;
                    }
                    mdata.addAll(ranking);

                    mAdapter.setType(mType);
                    // On page 1 mdata is never empty because a header row is always added; on
                    // later pages it is empty only when ranking is empty.
                    if (mdata.size() > 0) {
                        // Page 1 replaces the adapter content through reset and setNewData, while
                        // later pages are appended with setLoadMoreData.
                        if (pageNum == 1) {
                            mAdapter.reset();
                            mAdapter.setNewData(mdata);
                        } else {
                            mAdapter.setLoadMoreData(mdata);
                        }
                        // Compares ranking, not mdata, so header rows don't count. Fewer than 20
                        // rows marks the last page; for example, 7 rows ends loading.
                        if (ranking.size() < 20) {
                            mAdapter.loadEnd();
                        }
                    } else {
                        mAdapter.loadEnd();
                    }
                    mLoaingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                } else {
                    mAdapter.loadEnd();
                    mLoaingTip.setImageTiplogo(R.mipmap.brivario_ui_empty_ranking);
                    mLoaingTip.setTips(UIUtils.getString(R.string.no_ranking));
                    mLoaingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
                }
                myPullRefreshLayout.setEnabled(true);
                isRefreshing = false;
            }

            @Override
            public void onError(int code, String msg) {
                // Hides the list and shows LoadingTip's error state, whose reload action calls
                // reload() on this fragment.
                if (page1 != null) page1.finishLoad(false);
                mAdapter.loadEnd();
                ViewExtKt.smartDismiss(myPullRefreshLayout);
                myPullRefreshLayout.setEnabled(true);
                mRecyclerView.setVisibility(View.GONE);
                mLoaingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                isRefreshing = false;
            }
        });
    }

    @Override
    protected Presenter getPresenter() {
        // No presenter; this fragment sends its requests through ApiService directly.
        return null;
    }

    @Override
    public void reload() {
        // Called from LoadingTip's reload action and reloads from the start once page1 exists.
        if (page1 != null) {
            page1.finishLoad(false);
            page1.loadPage(true);
        }
    }
}
