/*
 * Result-screen contract: the host search activity calls search with each submitted keyword.
 */
package com.mitanor.qiye.common.base

import com.mitanor.base.mvvm.BaseVmFragment

abstract class BaseSearchFragment : BaseVmFragment() {
    abstract fun search(keyWord: String)
}
