/*
 * Loads the gold coin income list page by page from GoldInComeRepository and reports each page to
 * IGoldInComeView. onRefresh and loadMoreRequest drive the shared BasePage helper, whose
 * overridden load hook calls getGoldIncomeList. Each response treats page 1 as fresh data and
 * later pages as appended data, then passes its outcome to finishLoad on the helper. onDestroy
 * drops the view and the repository.
 */
package com.mitanor.qiye.domain.customer;

import android.content.Context;

import com.mitanor.qiye.base.BasePresenter;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.qiye.repository.GoldInComeRepository;
import com.mitanor.qiye.utils.BasePage;
import com.mitanor.shukehttp.bean.GoldCoinIncomeListBean;

import java.util.List;

public class GoldInComePresenter extends BasePresenter<IGoldInComeView> implements IGoldInComePresenter {

    private GoldInComeRepository inComeRepository;
    private final BasePage mPage;

    public GoldInComePresenter(Context context) {
        inComeRepository = new GoldInComeRepository(context);
        // The helper's load hook passes its own page number and size to getGoldIncomeList, so
        // every paged request goes through one path.
        mPage = new BasePage() {
            @Override
            public void load(int pageNum, int pageSize) {
                getGoldIncomeList(pageNum,pageSize);
            }
        };
    }

    @Override
    public void getGoldIncomeList(final int pageNum, final int pageSize) {
        inComeRepository.getGoldIncomeList(pageNum, pageSize, new HttpCallListener<List<GoldCoinIncomeListBean>>() {
            @Override
            public void onHttpCallSuccess(List<GoldCoinIncomeListBean> beanList) {
                // mView is null after onDestroy; the view is then skipped, but finishLoad below
                // still runs, so the helper still learns the load ended.
                if (mView != null) {
                    if (pageNum == 1) {
                        mView.onHttpDataSuccess(beanList);
                    } else {
                        mView.onHttpDataMoreSuccess(beanList);
                        // A later page shorter than pageSize ends load-more: with pageSize 20,
                        // page 3 returning 12 items calls onHttpDataLoadMoreEnd.
                        if (beanList.size() < pageSize) {
                            mView.onHttpDataLoadMoreEnd();
                        }
                    }
                }
                mPage.finishLoad(true);
            }

            @Override
            public void onHttpCallFailed(int errorCode, String msg) {
                if (mView != null) {
                    // Only page 1 failures give the view the error code; load-more failures pass
                    // just the message.
                    if (pageNum == 1) {
                        mView.onHttpDataFailed(errorCode,msg);
                    } else {
                        mView.onHttpDataMoreFailed(msg);
                    }
                }
                mPage.finishLoad(false);
            }
        });
    }
    /**
     * 请求第一页数据
     */
    public void onRefresh() {
        mPage.finishLoad(false);
        mPage.loadPage(true);
    }

    /**
     * 请求更多数据
     * 会掉用分页工具的加载更多方法
     */
    public void loadMoreRequest() {
        mPage.loadPage(false);
    }
    /**
     * 销毁回调
     * 切记，在这里将资源进行释放
     * 且最好将对应的成员变量都设为null，方便及时回收掉
     */
    @Override
    public void onDestroy() {
        mView = null;
        inComeRepository = null;
    }
}
