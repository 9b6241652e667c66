/*
 * Supplies BaseSearchVmActivity with the enterprise search fragment, the input hint and a record
 * key string.
 */
package com.mitanor.qiye.enterprise.search.base

import com.mitanor.qiye.common.base.BaseSearchVmActivity

class EnterpriseSearchActivity : BaseSearchVmActivity() {
    override fun getFragment(): EnterpriseSearchFragment {
        // Returns a new fragment instance on every call.
        return EnterpriseSearchFragment()
    }

    override fun getHint(): String {
        return "搜索书籍、课程"
    }

    override fun getRecordKey(): String {
        return "enterprise_search_key"
    }
}
