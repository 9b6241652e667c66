/*
 * Shows classroom search results in the shared classroom row layout; tapping a row opens that
 * classroom through SearchIntentUtils by its id.
 */
package com.brivario.search.classroom

import com.mitanor.shukehttp.bean.ClientCourseVO
import com.mitanor.shukeui.adapter.AbstractClassroomAdapter
import com.brivario.search.utils.SearchIntentUtils

class SearchClassroomAdapter(layoutResId: Int, data: MutableList<ClientCourseVO>) : AbstractClassroomAdapter(layoutResId, data) {

    override fun onClick(classroomId: Int) {
        SearchIntentUtils.go2Classroom(mContext, classroomId)
    }

}
