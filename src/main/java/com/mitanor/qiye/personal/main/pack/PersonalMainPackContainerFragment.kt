/*
 * Puts a MainPackFragment into this fragment's container view as a child. It also pads the root
 * down by the status bar height, so content starts below the bar. Tapping the search text opens
 * search with argument 0.
 */
package com.mitanor.qiye.personal.main.pack

import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.qiye.R
import com.mitanor.qiye.common.fragment.pack.MainPackFragment
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import kotlinx.android.synthetic.main.fragment_personal_main_pack_container.*

class PersonalMainPackContainerFragment : BaseVmFragment() {

    private val packFragment by lazy { MainPackFragment() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_main_pack_container
    }

    override fun initView() {
        super.initView()
        // commitAllowingStateLoss lets the replace run even after the host's state is saved. The
        // cost is that this transaction may be missing when the state is restored.
        childFragmentManager.beginTransaction().replace(R.id.container, packFragment)
            .commitAllowingStateLoss()

        root.setPadding(0, AppInfoUtil.getStatusHeight(), 0, 0)
    }

    override fun initListener() {
        tvSearch.clickNoRepeat {
            IntentUtil.go2Search(requireContext(), 0)
        }
    }

    override fun initViewModel() {
    }

    override fun observe() {
    }

    override fun loadData() {

    }
}
