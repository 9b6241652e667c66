/*
 * Base data source for the history lists, holding a progress filter that starts at all and a page
 * number that starts at 1. Subclasses implement fetching, deleting and loading more.
 */
package com.mitanor.qiye.enterprise.history.base

import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.constant.ProgressType
import com.mitanor.qiye.enterprise.history.common.HistoryContentBean
import kotlinx.coroutines.flow.Flow

abstract class EnterpriseBaseHistoryRepo : BaseRepo() {
    protected var status: ProgressType = ProgressType.PROGRESS_TYPE_ALL
    var page = 1
        /**
         * Outside code can read the page, but only subclasses can change it.
         */
        protected set

    abstract suspend fun getData(status: ProgressType): Flow<List<HistoryContentBean>>

    abstract suspend fun delete(ids: String): Flow<Any>

    abstract suspend fun loadMoreData(): Flow<List<HistoryContentBean>>
}
