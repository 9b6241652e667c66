/*
 * Classroom history view model; it only supplies the classroom repository to the shared history
 * base.
 */
package com.mitanor.qiye.enterprise.history.classroom

import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryVM

/**
 * 课堂历史记录
 */
class EnterpriseHistoryClassroomVM : EnterpriseBaseHistoryVM() {

    override fun getRepo(): EnterpriseHistoryClassroomRepo = EnterpriseHistoryClassroomRepo()
}
