/*
 * Bottom dialog that asks whether to block a commenter; the caller sets the listener and the item
 * position before showing it, and the confirm button hands that position back.
 */
package com.mitanor.shukeui.comment

import android.view.View

import com.mitanor.shukeui.R
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.dialog.BaseBottomDialog

/**
 * 评论列表里屏蔽某人的底部弹框：“屏蔽此人”回调点击监听并关闭，“取消”只关闭。
 * shieldPosition 记下本次操作的条目位置，回调时传回。
 */
class PersonalShieldDialog : BaseBottomDialog() {

    /**
     * Stays -1 until shieldPosition is called, so the listener receives -1 if the caller skips
     * that call.
     */
    private var shieldIndex = -1

    private var clickListener: ((position: Int) -> Unit)? = null

    /**
     * 确认屏蔽时的回调，参数为 shieldPosition 设置的位置
     */
    fun setClickListener(listener: (position: Int) -> Unit) {
        clickListener = listener
    }

    /**
     * 本次要屏蔽的条目位置，每次显示前设置
     */
    fun shieldPosition(position: Int) {
        shieldIndex = position
    }

    override fun getLayoutId(): Int = R.layout.brivario_ui_dialog_personal_shield

    override fun init() {
        val root = requireView()
        root.findViewById<View>(R.id.tvShield).clickNoRepeat {
            // Invokes the listener first and then dismisses; the state-loss variant avoids a crash
            // when the host's state is already saved.
            clickListener?.invoke(shieldIndex)
            dismissAllowingStateLoss()
        }
        root.findViewById<View>(R.id.tvCancel).clickNoRepeat {
            dismissAllowingStateLoss()
        }
    }
}
