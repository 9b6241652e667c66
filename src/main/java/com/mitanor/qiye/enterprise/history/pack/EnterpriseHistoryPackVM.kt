package com.mitanor.qiye.enterprise.history.pack

import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryVM

class EnterpriseHistoryPackVM :  EnterpriseBaseHistoryVM<EnterpriseHistoryPackRepo>() {
    /**
     * The getter builds a new repo on every access, so paging state is not shared between reads.
     */
    override val repo: EnterpriseHistoryPackRepo
        get() = EnterpriseHistoryPackRepo()
}
