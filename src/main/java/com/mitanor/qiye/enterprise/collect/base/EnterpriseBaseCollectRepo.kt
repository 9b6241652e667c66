/*
 * Base for repositories that expose the initial load, paging and deletion of collected items as
 * flows, with a page counter for subclasses.
 */
package com.mitanor.qiye.enterprise.collect.base

import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.enterprise.collect.common.CollectContentBean
import kotlinx.coroutines.flow.Flow

abstract class EnterpriseBaseCollectRepo : BaseRepo() {
    abstract suspend fun getData(): Flow<List<CollectContentBean>>

    protected var page = 1

    abstract suspend fun loadMoreData(): Flow<List<CollectContentBean>>

    abstract suspend fun delete(ids: String): Flow<Any>
}
