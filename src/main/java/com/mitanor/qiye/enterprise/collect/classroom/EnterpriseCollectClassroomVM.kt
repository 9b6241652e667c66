/*
 * Supplies the base collect view model with a new classroom repository on each getRepo call.
 */
package com.mitanor.qiye.enterprise.collect.classroom

import com.mitanor.qiye.enterprise.collect.base.EnterpriseBaseCollectVM

class EnterpriseCollectClassroomVM : EnterpriseBaseCollectVM() {
    override fun getRepo() = EnterpriseCollectClassroomRepo()
}
