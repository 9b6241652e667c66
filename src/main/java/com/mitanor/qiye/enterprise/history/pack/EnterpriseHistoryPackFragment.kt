/*
 * Pack history screen: the shared base fragment loads through the pack view model and renders rows
 * with the pack adapter.
 */
package com.mitanor.qiye.enterprise.history.pack

import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryFragment

/**
 * 企业的合集历史记录
 */
class EnterpriseHistoryPackFragment : EnterpriseBaseHistoryFragment() {

    override fun getHistoryDataVM(): EnterpriseHistoryPackVM = getFragmentViewModel(EnterpriseHistoryPackVM::class.java)

    override fun getHistoryAdapter(): EnterprisePackAdapter = EnterprisePackAdapter(requireContext())
}
