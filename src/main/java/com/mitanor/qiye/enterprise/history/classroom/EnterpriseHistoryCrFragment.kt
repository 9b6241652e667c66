/*
 * Classroom history screen: the shared base fragment draws its data from the classroom view model
 * and renders rows through the classroom adapter.
 */
package com.mitanor.qiye.enterprise.history.classroom

import com.mitanor.qiye.enterprise.history.base.EnterpriseBaseHistoryFragment

/**
 * 企业的课堂历史记录
 */
class EnterpriseHistoryCrFragment : EnterpriseBaseHistoryFragment() {

    override fun getHistoryDataVM(): EnterpriseHistoryClassroomVM = getFragmentViewModel(EnterpriseHistoryClassroomVM::class.java)

    override fun getHistoryAdapter(): EnterpriseClassroomAdapter = EnterpriseClassroomAdapter(requireContext())

}
