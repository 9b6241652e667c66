/*
 * Supplies the book-history view model and a content adapter to the shared history fragment base
 * through two overrides.
 */
package com.mitanor.qiye.enterprise.history.book

import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryFragment
import com.mitanor.qiye.enterprise.history.common.EnterpriseContentAdapter

class EnterpriseHistoryBookFragment : EnterpriseBaseHistoryFragment() {

    override fun getHistoryDataVM(): EnterpriseHistoryBookVM {
        return getFragmentViewModel(EnterpriseHistoryBookVM::class.java)
    }

    override fun getHistoryAdapter(): EnterpriseContentAdapter {
        // Each call builds a new adapter; requireContext throws if the fragment is not attached.
        return EnterpriseContentAdapter(requireContext())
    }

}
