/*
 * Supplies the shared history view model with a channel history repository, building a new one on
 * every getRepo call.
 */
package com.mitanor.qiye.enterprise.history.channel

import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryVM

class EnterpriseHistoryChannelVM: EnterpriseBaseHistoryVM() {
    override fun getRepo() = EnterpriseHistoryChannelRepo()
}
