/*
 * Full-screen notice dialog built from personal_dialog_vip. Both the confirm text and the close
 * icon log the same tap event and dismiss. dismissAllowingStateLoss lets the dismissal go through
 * even after the host's state was saved. The other lifecycle hooks are empty.
 */
package com.mitanor.qiye.personal.common

import android.os.Bundle
import android.widget.TextView
import android.widget.ImageView
import com.mitanor.base.mvvm.FullScreenDialogFragment
import com.mitanor.qiye.R
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.clickNoRepeat

class VIPDialog : FullScreenDialogFragment() {

    override fun getLayoutId() = R.layout.personal_dialog_vip

    override fun initView() {
        // 无需逻辑
    }

    override fun initListener() {
        // view!! assumes initListener runs only after the dialog's view has been created.
        view!!.findViewById<TextView>(R.id.tvKnow).clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_home_popup_vip")
            dismissAllowingStateLoss()
        }
        view!!.findViewById<ImageView>(R.id.ivClose).clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_home_popup_vip")
            dismissAllowingStateLoss()
        }
    }

    override fun stopLoadData() {
        // 无需逻辑
    }

    override fun loadData() {// 无需逻辑
    }

    override fun initData(bundle: Bundle?) {

    }

}
