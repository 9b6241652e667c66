/*
 * Search screen for personal content. It passes its intent extras to a new PersonalSearchFragment
 * as arguments, and supplies the key for saved search records and the input hint.
 */
package com.mitanor.qiye.personal.search

import com.mitanor.base.statics.TaBrowse
import com.mitanor.qiye.common.base.BaseSearchFragment
import com.mitanor.qiye.common.base.BaseSearchVmActivity

@TaBrowse("page_content_search")
class PersonalSearchActivity : BaseSearchVmActivity() {
    override fun getFragment(): BaseSearchFragment {
        return PersonalSearchFragment().apply { arguments = intent.extras }
    }


    override fun getRecordKey() = "personal_search_key"
    override fun getHint() = "课程、书籍、作者"
}
