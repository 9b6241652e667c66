/*
 * Callbacks for the category screen: the loaded tag list or a failure message to show.
 */
package com.mitanor.qiye.domain.content;

import com.mitanor.shukehttp.bean.ContentTagsBean;

import java.util.List;

/**
 * ClassName:IHotCategoryView
 */
public interface IHotCategoryView {

    void hotCategoryTitleSuccess(List<ContentTagsBean> bean);

    void hotCategoryTitleFiles(String message);
}
