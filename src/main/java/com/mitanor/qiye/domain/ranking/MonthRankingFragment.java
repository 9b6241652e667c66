/*
 * Shows the monthly ranking list with pull-to-refresh and load-more paging. A BasePage built in
 * processLogic drives paging: its load callback calls loadData, which requests
 * ApiService.monthRankingList for the current mType and rebuilds the adapter rows from the
 * response. While a request runs, isRefreshing blocks load-more and pull refresh stays disabled.
 * RankingActivity calls setType and loadSwitchData when its toggle changes, and changeSwitchImage
 * updates that activity's icons through the static rankingActivity.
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
import com.mitanor.qiye.adapter.MonthRankingAdapter;
import com.mitanor.qiye.base.BaseFragment;
import com.mitanor.qiye.base.Presenter;
import com.mitanor.qiye.utils.BasePage;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.WeekRankingBean;
import com.mitanor.shukehttp.bean.WeekRankingInfo;
import com.mitanor.shukehttp.callback.BaseHttpCallback;
import com.mitanor.shukeui.utils.ViewExtKt;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MonthRankingFragment extends BaseFragment implements LoadingTip.onReloadListener {
    /**
     * Static, so it is shared by every instance and holds whatever the latest newInstance call
     * stored. changeSwitchImage dereferences it, so newInstance must run first.
     */
    private static RankingActivity rankingActivity;
    private MonthRankingAdapter mAdapter;
    /**
     * Scratch list refilled on each successful response. It holds only the latest page's rows,
     * plus header rows on page 1.
     */
    private List<WeekRankingBean> mdata = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private BasePage page1;
    private LoadingTip mLoaingTip;
    private SmartRefreshLayout myPullRefreshLayout;
    /**
     * Set at the start of loadData and cleared on every callback path. Load-more requests are
     * ignored while it is true.
     */
    private boolean isRefreshing = false;
    /**
     * 1 builds the personal headers and any other value the department ones. RankingActivity only
     * sets 1 or 2.
     */
    private int mType = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_week_ranking);
        mRecyclerView = getViewById(R.id.recyclerView);
        mLoaingTip = getViewById(R.id.loading_tip);
        myPullRefreshLayout = getViewById(R.id.pull_refresh);
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void init() {

    }

    public static MonthRankingFragment newInstance(RankingActivity activity) {
        MonthRankingFragment.rankingActivity = activity;
        return new MonthRankingFragment();
    }

    @Override
    protected void setListener() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(UIUtils.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        Paint paint = new Paint();
        // One-dip dashed divider line: 25 px drawn, then a 25 px gap, starting at phase 0.
        paint.setStrokeWidth(DensityUtil.dip2px(1));
        paint.setColor(UIUtils.getColor(R.color.brivario_ui_line));
        paint.setAntiAlias(true);
        paint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getHoldingActivity()).paint(paint).build());

        //空布局 与 重新加载
        mLoaingTip.setOnReloadListener(this);
        mAdapter = new MonthRankingAdapter(getHoldingActivity(),null, true);
        // A refresh restarts paging from page 1. Pull refresh stays disabled until the loadData
        // callback enables it again.
        myPullRefreshLayout.setOnRefreshListener(v -> {
            page1.finishLoad(false);
            //刷新
            page1.loadPage(true);
            myPullRefreshLayout.setEnabled(false);
        });
        //加载中
        mAdapter.setLoadingView(R.layout.load_loading_layout);
        //加载失败
        mAdapter.setLoadFailedView(R.layout.load_failed_layout);
        //加载到底
        mAdapter.setLoadEndView(R.layout.load_end_layout);
        //加载更多
        mAdapter.setOnLoadMoreListener(isError -> {
            // Skipped while a request is in flight, so only one request runs at a time.
            if (isRefreshing) {
                return;
            }
            page1.finishLoad(false);
            page1.loadPage(false);
        });
        mAdapter.setType(mType);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Type 1 shows the share icon and the ranking_part image, and other types hide sharing and
     * show ranking_person. This matches RankingActivity.onClick.
     */
    public void changeSwitchImage() {
        if (mType==1) {
            rankingActivity.shareImg.setVisibility(View.VISIBLE);
            rankingActivity.ivSwitch.setImageResource(R.mipmap.ranking_part);
        }else {
            rankingActivity.shareImg.setVisibility(View.GONE);
            rankingActivity.ivSwitch.setImageResource(R.mipmap.ranking_person);
        }
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // page1 exists only from here on, which is why lazyLoad, loadSwitchData and reload check
        // it for null. Any earlier call to them does nothing.
        page1 = new BasePage() {
            @Override
            public void load(int page, int pageSize) {
                loadData(page, pageSize);
            }
        };
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        if (page1 != null) {
            mLoaingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
            page1.finishLoad(false);
            page1.loadPage(true);
        }
    }

    public void loadSwitchData() {
        if (page1 != null) {
            page1.finishLoad(false);
            page1.loadPage(true);
        }
    }

    @Override
    public void reload() {
        if (page1 != null) {
            page1.finishLoad(false);
            page1.loadPage(true);
        }
    }

    /** 加载数据 */
    public void loadData(final int pageNumber, int pageSize) {
        // Both flags are restored on every path of the callback: success with or without a list,
        // and error.
        isRefreshing = true;
        myPullRefreshLayout.setEnabled(false);
        ApiService.monthRankingList(getHoldingActivity(), mType,pageSize, pageNumber, new BaseHttpCallback<WeekRankingInfo>() {
            @Override
            public void onSuccess(WeekRankingInfo weekRankingInfo) {
                mRecyclerView.setVisibility(View.VISIBLE);
                if (page1 != null) {
                    page1.finishLoad(true);
                }
                // A null list leads to the empty state below. An empty but non-null list still
                // goes through the normal path.
                List<WeekRankingBean> bean = weekRankingInfo.getMonthRanking();
                if (bean != null) {
                    mdata.clear();
                    // Page 1 gets header rows. If myRanking is present, a title row (itemType 1)
                    // and that own row come first, then the list title built from year, month and
                    // daysLabel. Example: type 1 with myRanking and 15 entries gives 1 + 1 + 1 +
                    // 15 = 18 rows.
                    if (pageNumber == 1) {
                        if (weekRankingInfo.getMyRanking()!=null) {
                            if (mType == 1) {
                                WeekRankingBean myInfo = new WeekRankingBean();
                                myInfo.setItemType(1);
                                myInfo.setDepartType(1);
                                myInfo.setDepartmentTitle("我的排名");
                                mdata.add(myInfo);
                            }else {
                                WeekRankingBean myInfo = new WeekRankingBean();
                                myInfo.setItemType(1);
                                myInfo.setDepartType(2);
                                myInfo.setDepartmentTitle("我部门的排行");
                                mdata.add(myInfo);
                            }
                            mdata.add(weekRankingInfo.getMyRanking());
                        }
                        if (mType == 1) {
                            WeekRankingBean bean1 = new WeekRankingBean();
                            bean1.setItemType(1);
                            bean1.setDepartType(1);
                            bean1.setDepartmentTitle("排行榜 "+weekRankingInfo.getYear()+"年度第"+weekRankingInfo.getMonth()+"月"+" | "+weekRankingInfo.getDaysLabel());
                            mdata.add(bean1);
                        }else {
                            WeekRankingBean bean1 = new WeekRankingBean();
                            bean1.setItemType(1);
                            bean1.setDepartType(2);
                            bean1.setDepartmentTitle("部门排行榜 "+weekRankingInfo.getYear()+"年度第"+weekRankingInfo.getMonth()+"月"+" | "+weekRankingInfo.getDaysLabel());
                            mdata.add(bean1);
                        }
                        // The refresh spinner is dismissed only for page 1, the page every refresh
                        // and first load starts from.
                        ViewExtKt.smartDismiss(myPullRefreshLayout);
                        isRefreshing = false;
                    }
                    mdata.addAll(weekRankingInfo.getMonthRanking());
                    mAdapter.setType(mType);
                    if (mdata.size() > 0) {
                        if (pageNumber == 1) {
                            mAdapter.reset();
                            mAdapter.setNewData(mdata);
                        } else {
                            mAdapter.setLoadMoreData(mdata);
                        }
                        // The end check uses the server's raw list, not mdata, so header rows
                        // don't count. In the example above, 15 < 20, so loadEnd follows the first
                        // page.
                        if (bean.size() < 20) {
                            mAdapter.loadEnd();
                        }
                    } else {
                        // Reached only on a later page with an empty list, because page 1 always
                        // adds at least the list title row.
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
            public void onError(int code, String message) {
                // On failure the list is hidden and the error tip shown. The tip's reload calls
                // reload, which restarts from page 1.
                mAdapter.loadEnd();
                if (page1 != null) {
                    page1.finishLoad(true);
                }
                isRefreshing = false;
                ViewExtKt.smartDismiss(myPullRefreshLayout);
                myPullRefreshLayout.setEnabled(true);
                mRecyclerView.setVisibility(View.GONE);
                mLoaingTip.setLoadingTip(LoadingTip.LoadStatus.error);
            }
        });
    }


}
