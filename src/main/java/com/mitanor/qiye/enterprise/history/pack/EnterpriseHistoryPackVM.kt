package com.mitanor.qiye.enterprise.history.pack

import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryVM

class EnterpriseHistoryPackVM :  EnterpriseBaseHistoryVM() {
    /**
     * Builds a new repo on every call; the base class calls it once and keeps that repo.
     */
    override fun getRepo(): EnterpriseHistoryPackRepo = EnterpriseHistoryPackRepo()
}
