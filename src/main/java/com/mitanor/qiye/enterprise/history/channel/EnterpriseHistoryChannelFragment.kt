/*
 * Plugs a channel history view model and a content adapter into the shared base history fragment.
 */
package com.mitanor.qiye.enterprise.history.channel

import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryFragment
import com.mitanor.qiye.enterprise.history.common.EnterpriseContentAdapter

class EnterpriseHistoryChannelFragment : EnterpriseBaseHistoryFragment(){

    override fun getHistoryDataVM(): EnterpriseHistoryChannelVM {
        return getFragmentViewModel(EnterpriseHistoryChannelVM::class.java)
    }

    override fun getHistoryAdapter(): EnterpriseContentAdapter {
        // Builds a new adapter on each call; requireContext throws if the fragment is not
        // attached.
        return EnterpriseContentAdapter(requireContext())
    }

}
