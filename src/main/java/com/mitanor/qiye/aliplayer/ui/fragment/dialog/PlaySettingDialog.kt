/*
 * Bottom dialog with two entries, a timer and a speed setting. Each entry passes a fixed code to
 * onItemClick and then dismisses.
 */
package com.mitanor.qiye.aliplayer.ui.fragment.dialog

import android.widget.TextView
import com.mitanor.qiye.R
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.dialog.BaseBottomDialog

class PlaySettingDialog : BaseBottomDialog() {

    /**
     * When null, tapping an entry only closes the dialog.
     */
    var onItemClick: ((position: Int) -> Unit)? = null

    override fun getLayoutId(): Int? {
        return R.layout.dialog_fragment_play_setting
    }


    override fun init() {
        // 9: timer setting, 10: speed setting
        view!!.findViewById<TextView>(R.id.tvTime).clickNoRepeat {
            onItemClick?.invoke(9)
            this.dismissAllowingStateLoss()
        }
        view!!.findViewById<TextView>(R.id.tvSpeed).clickNoRepeat {
            onItemClick?.invoke(10)
            this.dismissAllowingStateLoss()
        }
        // Close dismisses without invoking the callback.
        view!!.findViewById<TextView>(R.id.tvClose).clickNoRepeat {
            this.dismissAllowingStateLoss()
        }
    }
}
