/*
 * Fetches the weekly ranking, personal when type is 1 or department when type is 2, through
 * RankingRepository and turns each response into one flat list of WeekRankingBean rows for a
 * RankingListView. Paging runs through a BasePage whose load callback calls getWeeklyRanking with
 * the current type, and onRefresh and loadMoreRequest start those loads. Page 1 is prefixed with
 * header rows (itemType 1) and, when the response has one, the user's own row; later pages carry
 * only ranking rows. Each result or failure goes to the view's first-page or more-page callback,
 * chosen by page number.
 */
package com.mitanor.qiye.domain.ranking;

import com.mitanor.qiye.base.Presenter;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.qiye.repository.RankingRepository;
import com.mitanor.qiye.utils.BasePage;
import com.mitanor.shukehttp.bean.WeekRankingBean;
import com.mitanor.shukehttp.bean.WeekRankingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜 presenter
 */
public class RankingPresenter extends Presenter {
    /**
     * Receives every result and is set to null in onDestroy; callbacks that arrive after that skip
     * all view updates.
     */
    private RankingListView rankingListView;
    private RankingRepository rankingRepository;
    /**
     * Used only to show or hide the personal/department switch when a personal ranking response
     * arrives.
     */
    private RankingActivity activity;
    //当前类型   1：个人排名  2：部门排名
    private int type;
    /**
     * The load callback reads the type field at call time, so a setType before onRefresh applies
     * to the next request.
     */
    private final BasePage mPage;
    /**
     * The same list instance is passed to the view on every success and is cleared at the start of
     * the next one, so it holds only the latest page's rows.
     */
    private List<WeekRankingBean> mData = new ArrayList<>();

    public RankingPresenter(RankingActivity activity, int type, RankingListView rankingListView) {
        super(activity);
        this.type = type;
        this.activity = activity;
        this.rankingListView = rankingListView;
        rankingRepository = new RankingRepository(activity);
        mPage = new BasePage() {
            @Override
            public void load(int pageNumber, int pageSize) {
                getWeeklyRanking(RankingPresenter.this.type, pageNumber, pageSize);
            }
        };
    }


    /**
     * Only stores the type; nothing is requested until onRefresh or loadMoreRequest runs.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取周排行
     *
     * @param rankType   排行类型  1  个人排名   2 部门排名
     * @param pageNumber
     * @param pageSize
     */
    public void getWeeklyRanking(int rankType, int pageNumber, int pageSize) {
        rankingRepository.getWeeklyRanking(rankType, pageSize, pageNumber, new HttpCallListener<WeekRankingInfo>() {
            @Override
            public void onHttpCallFailed(int errorCode, String message) {
                if (rankingListView != null) {
                    // Failures of page 1 go to onHttpDataFailed with the error code; any later
                    // page only passes the message to onHttpDataMoreFailed.
                    if (pageNumber == 1) {
                        rankingListView.onHttpDataFailed(errorCode, message);
                    } else {
                        rankingListView.onHttpDataMoreFailed(message);
                    }
                }
                mPage.finishLoad(true);
            }

            @Override
            public void onHttpCallSuccess(WeekRankingInfo rankingInfo) {
                if (rankingListView != null) {
                    // Page 1 example for rankType 1 with a personal row: [header "我的排名",
                    // myRanking, header "排行榜 Y年度第W周 | daysLabel", then each weekRanking row].
                    // Without getMyRanking the first two entries are left out, and rankType 2 uses
                    // the department titles with departType 2.
                    mData.clear();
                    if (pageNumber == 1) {
                        if (rankingInfo.getMyRanking() != null) {
                            if (rankType == 1) {
                                WeekRankingBean weekRankingBean = new WeekRankingBean();
                                weekRankingBean.setItemType(1);
                                weekRankingBean.setDepartType(1);
                                weekRankingBean.setDepartmentTitle("我的排名");
                                mData.add(weekRankingBean);
                            } else {
                                WeekRankingBean weekRankingBean = new WeekRankingBean();
                                weekRankingBean.setItemType(1);
                                weekRankingBean.setDepartType(2);
                                weekRankingBean.setDepartmentTitle("我部门的排行");
                                mData.add(weekRankingBean);
                            }
                            mData.add(rankingInfo.getMyRanking());
                        }

                        if (rankType == 1) {
                            WeekRankingBean weekRankingBean = new WeekRankingBean();
                            weekRankingBean.setItemType(1);
                            weekRankingBean.setDepartType(1);
                            weekRankingBean.setDepartmentTitle("排行榜 " + rankingInfo.getYear() + "年度第"
                                    + rankingInfo.getWeek() + "周 | " + rankingInfo.getDaysLabel());
                            mData.add(weekRankingBean);
                        } else {
                            WeekRankingBean weekRankingBean = new WeekRankingBean();
                            weekRankingBean.setItemType(1);
                            weekRankingBean.setDepartType(2);
                            weekRankingBean.setDepartmentTitle("部门排行榜 " + rankingInfo.getYear() + "年度第"
                                    + rankingInfo.getWeek() + "周 | " + rankingInfo.getDaysLabel());
                            mData.add(weekRankingBean);
                        }
                    }

                    if (rankingInfo.getWeekRanking() != null) {
                        // The switch is updated only for personal requests whose weekRanking is
                        // non-null: enableDepartment 1 shows it, and any other value hides it.
                        if (rankType == 1 && activity != null) {
                            if (rankingInfo.getEnableDepartment() == 1) {
                                activity.setSwitchVisible(true);
                            } else {
                                activity.setSwitchVisible(false);
                            }
                        }
                        mData.addAll(rankingInfo.getWeekRanking());
                    }

                    if (pageNumber == 1) {
                        rankingListView.onHttpDataSuccess(mData);
                    } else {
                        rankingListView.onHttpDataMoreSuccess(mData);

                        // Headers are added only on page 1, so here mData holds ranking rows
                        // alone; fewer than pageSize means the last page. For example, pageSize 20
                        // with 12 rows ends loading.
                        if (mData.size() < pageSize) {
                            rankingListView.onHttpDataLoadMoreEnd();
                        }
                    }
                }
                mPage.finishLoad(true);
            }
        });

    }

    public void onRefresh() {
        mPage.finishLoad(false);
        mPage.loadPage(true);
    }

    public void loadMoreRequest() {
        mPage.finishLoad(true);
        mPage.loadPage(false);
    }

    @Override
    public void onDestroy() {
        // Only the view and repository are released; responses still arriving run but update
        // nothing because of the null checks on rankingListView.
        rankingListView = null;
        rankingRepository = null;
    }

}
