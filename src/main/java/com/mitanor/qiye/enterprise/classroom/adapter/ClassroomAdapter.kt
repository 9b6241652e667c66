/*
 * Subclasses the shared classroom list adapter so that tapping a course opens its classroom detail
 * screen with that classroom id.
 */
package com.mitanor.qiye.enterprise.classroom.adapter

import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukehttp.bean.ClientCourseVO
import com.mitanor.shukeui.adapter.AbstractClassroomAdapter

class ClassroomAdapter(layoutResId: Int, data: MutableList<ClientCourseVO>) :
    AbstractClassroomAdapter(layoutResId, data) {
    override fun onClick(classroomId: Int) {
        IntentUtil.go2ClassroomDetail(mContext, classroomId)
    }
}
