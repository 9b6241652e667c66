/*
 * Configures a search screen that shows results in EnterpriseSearchBookFragment, keeps its search
 * records under a fixed key, and hints at title or author.
 */
package com.mitanor.qiye.enterprise.main.library.search

import com.mitanor.qiye.common.base.BaseSearchFragment
import com.mitanor.qiye.common.base.BaseSearchVmActivity

class EnterpriseSearchBookActivity : BaseSearchVmActivity() {

    override fun getFragment(): BaseSearchFragment = EnterpriseSearchBookFragment()

    override fun getRecordKey(): String = "enterprise_book_search_key"

    override fun getHint(): String {
        return "书籍名称/作者"
    }
}
