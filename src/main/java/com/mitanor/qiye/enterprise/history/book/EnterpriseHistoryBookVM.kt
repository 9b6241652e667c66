package com.mitanor.qiye.enterprise.history.book

import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryVM

class EnterpriseHistoryBookVM : EnterpriseBaseHistoryVM(){
    /**
     * Builds a new repo on every call; the base class calls it once and keeps that repo.
     */
    override fun getRepo(): EnterpriseHistoryBookRepo = EnterpriseHistoryBookRepo()
}
