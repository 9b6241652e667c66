/*
 * Shows collected books as a three-column grid. It sets up the rvCollect RecyclerView and supplies
 * the book view model and book adapter to the shared collection fragment base.
 */
package com.mitanor.qiye.enterprise.collect.book

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitanor.qiye.enterprise.collect.base.EnterpriseBaseCollectFragment
import com.mitanor.shukeui.view.GridDecorate

class EnterpriseCollectBookFragment : EnterpriseBaseCollectFragment() {

    override fun setLayoutManager() {
        // view!! throws if the fragment has no view yet or its view is already destroyed.
        view!!.findViewById<RecyclerView>(com.mitanor.qiye.R.id.rvCollect).layoutManager = GridLayoutManager(requireContext(), 3)
        view!!.findViewById<RecyclerView>(com.mitanor.qiye.R.id.rvCollect).addItemDecoration(GridDecorate(0,20))
    }

    /**
     * The return type is narrowed to the book view model.
     */
    override fun getCollectDataVM(): EnterpriseCollectBookVM {
        return getFragmentViewModel(EnterpriseCollectBookVM::class.java)
    }

    override fun getCollectAdapter(): EnterpriseBookAdapter {
        // Each call builds a new adapter, and requireContext() throws if the fragment is not
        // attached.
        return EnterpriseBookAdapter(requireContext())
    }
}
