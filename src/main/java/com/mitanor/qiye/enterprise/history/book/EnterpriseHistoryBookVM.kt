package com.mitanor.qiye.enterprise.history.book

import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryVM

class EnterpriseHistoryBookVM : EnterpriseBaseHistoryVM(){
    /**
     * This getter builds a new repo on every read, so page and status set through one access are
     * not seen by the next.
     */
    override val repo: EnterpriseHistoryBookRepo
        get() = EnterpriseHistoryBookRepo()
}
