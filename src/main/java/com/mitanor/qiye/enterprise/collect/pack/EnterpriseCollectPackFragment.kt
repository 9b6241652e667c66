/*
 * Fits the pack tab into the shared collect fragment: the rvCollect list gets a two-column grid
 * with spacing, and the overrides return the pack view model and adapter.
 */
package com.mitanor.qiye.enterprise.collect.pack

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.collect.base.EnterpriseBaseCollectFragment
import com.mitanor.shukeui.view.GridDecorate

class EnterpriseCollectPackFragment : EnterpriseBaseCollectFragment() {

  override fun setLayoutManager() {
    // Uses view!!, so this throws unless the fragment's view already exists.
    view!!.findViewById<RecyclerView>(R.id.rvCollect).layoutManager = GridLayoutManager(requireContext(), 2)
    view!!.findViewById<RecyclerView>(R.id.rvCollect).addItemDecoration(
      GridDecorate(
        color = 0, space = 5,
        spaceV = 4
      )
    )
  }

  override fun getCollectDataVM(): EnterpriseCollectPackVM {
    return getFragmentViewModel(EnterpriseCollectPackVM::class.java)
  }

  override fun getCollectAdapter(): EnterprisePackAdapter {
    return EnterprisePackAdapter(requireContext())
  }

}
