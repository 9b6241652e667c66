/*
 * Callbacks through which the school bag presenter hands a view either its contents list, its
 * packs list, or an error code with a message that may be empty.
 */
package com.mitanor.qiye.domain.bag;

import com.mitanor.shukehttp.bean.SchoolContentsBean;
import com.mitanor.shukehttp.bean.SchoolPacksBean;

import java.util.List;

public interface ISchoolBagListView {

    void onHttpContentDataSuccess(List<SchoolContentsBean> contenList);

    void onHttpPacksDataSuccess(List<SchoolPacksBean> packsList);

    void onHttpDataFailed(int errorCode, String error);
}
