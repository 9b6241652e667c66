/*
 * Bottom dialog that lists string options under a title, marks one as selected and reports which
 * one was tapped. get packs the title, selected index and options into the arguments Bundle under
 * keys that match the @CyParam field names. init rebuilds the rows from those fields.
 */
package com.mitanor.qiye.aliplayer.ui.fragment.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.dialog.BaseBottomDialog

class PlaySettingDetailDialog : BaseBottomDialog() {
    companion object {
        /**
         * A select of -1 or any out-of-range value leaves every row unselected, because index ==
         * select never holds.
         */
        fun get(title: String, select: Int, list: Array<String>): PlaySettingDetailDialog {
            val dialog = PlaySettingDetailDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("select", select)
            bundle.putStringArray("list", list)
            dialog.arguments = bundle
            return dialog
        }
    }

    @CyParam
    private var select = 0

    @CyParam
    private val title = ""

    @CyParam
    private val list = arrayOf("")

    /**
     * Set by the caller after get. It is not stored in the Bundle, so only the fields read from
     * arguments are restored with it.
     */
    var onItemClick: ((position: Int) -> Unit)? = null

    override fun getLayoutId(): Int? {
        return R.layout.dialog_fragment_play_settting_detail
    }

    override fun init() {
        view!!.findViewById<TextView>(R.id.tvTitle).text = title
        view!!.findViewById<TextView>(R.id.tvClose).clickNoRepeat {
            this.dismissAllowingStateLoss()
        }
        // Clearing first means a repeated init does not append a second copy of the rows.
        view!!.findViewById<LinearLayout>(R.id.ll).removeAllViews()
        list.forEachIndexed { index, s ->
            val rootView =
                View.inflate(requireContext(), R.layout.item_play_setting_detail, null)
            rootView.findViewById<TextView>(R.id.tv).text = s
            rootView.clickNoRepeat {
                // The callback gets the row's position in list and runs before dismissal.
                onItemClick?.invoke(index)
                this.dismissAllowingStateLoss()
            }
            // Sets the row's selected state for styling. For example, select = 1 marks only the
            // second row.
            rootView.isSelected = index == select
            view!!.findViewById<LinearLayout>(R.id.ll).addView(rootView)
        }
    }

}
