/*
 * Loads one tag's content pages from ContentRepository and reports the results to a
 * HomeCategoryView. A BasePage decides the page index and size and calls load, which forwards them
 * with the tag id and the first two values from HotCategoryActivity.getTags. Page 1 results go to
 * the first-page callbacks and later pages to the load-more ones. Each response ends with
 * finishLoad, which tells the pager whether the request succeeded. onDestroy drops the view, the
 * repository and the pager.
 */
package com.mitanor.qiye.domain.main;

import android.content.Context;

import com.mitanor.qiye.base.Presenter;
import com.mitanor.qiye.domain.content.HotCategoryActivity;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.qiye.repository.ContentRepository;
import com.mitanor.qiye.utils.BasePage;
import com.mitanor.shukehttp.bean.ContentsItemBean;
import com.mitanor.shukehttp.bean.HomeListInfo;

import java.util.List;

public class HomeCategoryPresenter extends Presenter {
    private ContentRepository homeCatoryRepository;
    private BasePage mPage;
    private HomeCategoryView homeCategoryView;
    private int[] tags = HotCategoryActivity.getTags();

    public HomeCategoryPresenter(Context context, HomeCategoryView view, final int tagId) {
        super(context);
        homeCatoryRepository = new ContentRepository(context);
        homeCategoryView = view;
        mPage = new BasePage() {
            @Override
            public void load(int pageIndex, int pageNumber) {
                getCategoryByTag(pageIndex, pageNumber, tagId, tags[0], tags[1]);
            }
        };
    }


    /**
     * Refresh and load more both go through mPage; after onDestroy mPage is null and refresh does
     * nothing.
     */
    public void onRefresh() {
        if (mPage != null) {
            mPage.finishLoad(false);
            mPage.loadPage(true);
        }
    }

    public void loadMoreRequest() {
        mPage.loadPage(false);
    }

    public void getCategoryByTag(final int pageIndex, int pageSize, int tagId, int tags1, int tags2) {
        homeCatoryRepository.getCatoryByTag(pageIndex, pageSize, tagId, tags1, tags2, new HttpCallListener<HomeListInfo>() {
            @Override
            public void onHttpCallSuccess(HomeListInfo homeListInfo) {
                if (homeCategoryView != null) {
                    if (pageIndex == 1) {
                        homeCategoryView.homeCategoryDataSuccess(homeListInfo);
                    } else {
                        homeCategoryView.homeCategoryDataMoreSuccess(homeListInfo);
                        List<ContentsItemBean> contents = homeListInfo.getContents();
                        // A page smaller than pageSize marks the end, e.g. 4 items with pageSize
                        // 10; a null list does not.
                        if (contents != null && contents.size() < pageSize) {
                            homeCategoryView.homeCategoryDataLoadMoreEnd();
                        }
                    }
                }
                // The null checks let a response that arrives after onDestroy finish without
                // touching the view or the pager.
                if (mPage != null) {
                    mPage.finishLoad(true);
                }
            }

            @Override
            public void onHttpCallFailed(int code, String message) {
                if (homeCategoryView != null) {
                    if (pageIndex == 1) {
                        homeCategoryView.homeCategoryDataFailed();
                    } else {
                        homeCategoryView.homeCategoryDataMoreFailed();
                    }
                }
                if (mPage != null) {
                    mPage.finishLoad(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mPage = null;
        homeCatoryRepository = null;
        homeCategoryView = null;
    }
}
