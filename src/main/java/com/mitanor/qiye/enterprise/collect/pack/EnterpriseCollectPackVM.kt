/*
 * Binds the base collect view model to a new pack-favorites repository on each call.
 */
package com.mitanor.qiye.enterprise.collect.pack

import com.mitanor.qiye.enterprise.collect.base.EnterpriseBaseCollectVM

class EnterpriseCollectPackVM : EnterpriseBaseCollectVM() {
    override fun getRepo(): EnterpriseCollectPackRepo = EnterpriseCollectPackRepo()
}
