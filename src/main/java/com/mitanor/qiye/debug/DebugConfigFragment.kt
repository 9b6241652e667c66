/*
 * Debug settings screen that shows four on/off switches as 开/关 labels, plus a tracking device id
 * and the push registration id, tag and alias, and lets the user flip the switches or copy the
 * shown values. All of the wiring happens in initListener: labels are filled from DebugUtil,
 * StatisticsUtil and AppInfoUtil, then one shared handler dispatches on view id. Each switch row
 * negates the current DebugUtil flag, updates its label and saves the new value through the
 * matching DebugUtil save method. Each value row passes its label text to copy.
 */
package com.mitanor.qiye.debug

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mitanor.base.mvvm.BaseFragment
import com.mitanor.base.statics.StatisticsUtil
import com.mitanor.base.utils.DebugUtil
import com.mitanor.qiye.R
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.copy
import com.mitanor.shukeui.utils.setNoRepeatClick

class DebugConfigFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_debug_config
    override fun initView() {}
    override fun initData(bundle: Bundle?) {}
    /**
     * Runs when the view already exists, since requireView throws otherwise. initView and initData
     * are left empty, so the labels are filled here rather than there.
     */
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tvDebugState).text = if (DebugUtil.isShade) "开" else "关"
        requireView().findViewById<TextView>(R.id.tvBrowseState).text = if (DebugUtil.isTrackBrowse) "开" else "关"
        requireView().findViewById<TextView>(R.id.tvClickState).text = if (DebugUtil.isTrackClick) "开" else "关"
        requireView().findViewById<TextView>(R.id.tvRouter).text = if (DebugUtil.isRoute) "开" else "关"

        // These four labels are set once here. The copy rows later read the label text, so they
        // copy exactly what is displayed, not a freshly fetched value.
        requireView().findViewById<TextView>(R.id.tvBuriedPoint).text = StatisticsUtil.get().taDeviceId
        requireView().findViewById<TextView>(R.id.tvPushDeviceToken).text = AppInfoUtil.getPushRegistrationId()
        requireView().findViewById<TextView>(R.id.tvPushTag).text = DebugUtil.getPushTag()
        requireView().findViewById<TextView>(R.id.tvPushAlias).text = DebugUtil.getPushAlias()

        //设置debug点击事件
        val click = arrayOf<View>(
            requireView().findViewById(R.id.rlDebugSwitch),
            requireView().findViewById(R.id.rlBrowseSwitch),
            requireView().findViewById(R.id.rlClickSwitch),
            requireView().findViewById(R.id.flBuriedPoint),
            requireView().findViewById(R.id.rlRouter),
            requireView().findViewById(R.id.flPushTag),
            requireView().findViewById(R.id.flPushDeviceToken),
            requireView().findViewById(R.id.flPushAlias)
        )
        // One handler serves all eight rows and picks its branch by view id. An id not listed in
        // the when does nothing.
        setNoRepeatClick(*click) {
            when (it.id) {
                R.id.rlDebugSwitch -> {
                    // The label is set from the negated value before saving. For example, isShade
                    // true gives switchState false, the label shows 关, and then
                    // saveDebugState(false) is called.
                    val switchState = !DebugUtil.isShade
                    requireView().findViewById<TextView>(R.id.tvDebugState).text = if (switchState) "开" else "关"
                    DebugUtil.saveDebugState(switchState)
                }
                R.id.rlRouter -> {
                    val switchState = !DebugUtil.isRoute
                    requireView().findViewById<TextView>(R.id.tvRouter).text = if (switchState) "开" else "关"
                    DebugUtil.saveRoute(switchState)
                }
                //点击事件数据上报开关
                R.id.rlClickSwitch -> {
                    val switchState = !DebugUtil.isTrackClick
                    requireView().findViewById<TextView>(R.id.tvClickState).text = if (switchState) "开" else "关"
                    DebugUtil.saveTrackClick(switchState)
                }
                R.id.rlBrowseSwitch -> {
                    val switchState = !DebugUtil.isTrackBrowse
                    requireView().findViewById<TextView>(R.id.tvBrowseState).text = if (switchState) "开" else "关"
                    DebugUtil.saveTrackBrowse(switchState)
                }
                R.id.flBuriedPoint -> {
                    copy(requireContext(), requireView().findViewById<TextView>(R.id.tvBuriedPoint).text.toString())
                }
                R.id.flPushDeviceToken -> {
                    copy(
                        requireContext(),
                        requireView().findViewById<TextView>(R.id.tvPushDeviceToken).text.toString()
                    )
                }
                R.id.flPushTag -> {
                    copy(requireContext(), requireView().findViewById<TextView>(R.id.tvPushTag).text.toString())
                }
                R.id.flPushAlias -> {
                    copy(requireContext(), requireView().findViewById<TextView>(R.id.tvPushAlias).text.toString())
                }
            }
        }
    }

    /**
     * Both load hooks are empty, so this screen fetches nothing.
     */
    override fun stopLoadData() {}
    override fun loadData() {}
}
