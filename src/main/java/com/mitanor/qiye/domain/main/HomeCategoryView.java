/*
 * Callbacks a category list receives from HomeCategoryPresenter for first-page and load-more
 * results.
 */
package com.mitanor.qiye.domain.main;

import com.mitanor.shukehttp.bean.HomeListInfo;

public interface HomeCategoryView {
    void homeCategoryDataSuccess(HomeListInfo homeListInfo);

    void homeCategoryDataFailed();

    void homeCategoryDataMoreSuccess(HomeListInfo homeListInfo);

    void homeCategoryDataLoadMoreEnd();

    void homeCategoryDataMoreFailed();

}
