/*
 * Loads the gold coin consumption list in pages from GoldOutLayRepository and reports each page to
 * IGoldOutLayView. A BasePage helper drives paging: onRefresh asks it for the first page,
 * loadMoreRequest for the next, and its overridden load hook calls getGoldOutLays. Every response,
 * success or failure, ends with finishLoad, so the helper learns the outcome even after the view
 * is gone.
 */
package com.mitanor.qiye.domain.customer;

import android.content.Context;

import com.mitanor.qiye.base.BasePresenter;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.qiye.repository.GoldOutLayRepository;
import com.mitanor.qiye.utils.BasePage;
import com.mitanor.shukehttp.bean.GoldCoinConsumeListBean;

import java.util.List;

public class GoldOutLayPresenter extends BasePresenter<IGoldOutLayView> implements IGoldOutLayPresenter {

    private GoldOutLayRepository goldOutLayRepository;
    private final BasePage mPage;

    public GoldOutLayPresenter(Context context) {
        goldOutLayRepository = new GoldOutLayRepository(context);
        // Routes the helper's page requests, with its page number and size, into getGoldOutLays.
        mPage = new BasePage() {
            @Override
            public void load(int pageNum, int pageSize) {
                getGoldOutLays(pageNum,pageSize);
            }
        };
    }

    @Override
    public void getGoldOutLays(final int pageNum, final int pageSize) {
        goldOutLayRepository.getGoldOutLays(pageNum, pageSize, new HttpCallListener<List<GoldCoinConsumeListBean>>() {
            @Override
            public void onHttpCallSuccess(List<GoldCoinConsumeListBean> beans) {
                if (mView != null) {
                    // Page 1 replaces the list and any other page appends; a later page with fewer
                    // than pageSize items also signals the end, for example 5 items with pageSize
                    // 10.
                    if (pageNum == 1) {
                        mView.onHttpDataSuccess(beans);
                    } else {
                        mView.onHttpDataMoreSuccess(beans);
                        if (beans.size() < pageSize) {
                            mView.onHttpDataLoadMoreEnd();
                        }
                    }
                }
                mPage.finishLoad(true);
            }

            @Override
            public void onHttpCallFailed(int errorCode, String msg) {
                if (mView != null) {
                    // Failures split the same way: page 1 gets the code and message, later pages
                    // the message only.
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
        // finishLoad(false) runs before asking for the next page, just as onRefresh calls it
        // before the first page.
        mPage.finishLoad(false);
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
        goldOutLayRepository = null;
    }
}
