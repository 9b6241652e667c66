/*
 * Shows a message dialog that closes itself 3000 ms after show(). setValues stores the message and
 * button pairs, and setUiBeforShow binds them when the dialog is shown. Each dismiss removes the
 * pending timer, so no delayed call is left queued.
 */
package com.mitanor.shukeui.view.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mitanor.shukeui.R
import com.flyco.dialog.widget.internal.BaseAlertDialog

/**
 * 介绍:自动关闭的Dialog
 */
class AutoDismissDialog(context: Context) : BaseAlertDialog<AutoDismissDialog>(context) {
    override fun onCreateView(): View {
        val view = View.inflate(context, R.layout.brivario_ui_dialog_auto_dismiss, null)
        return view
    }

    /**
     * Uses the main looper, so the delayed dismiss runs on the UI thread.
     */
    private val han = Handler(Looper.getMainLooper())

    private var msg: String? = null

    private var bts: Array<Pair<String, View.OnClickListener>>? = null


    override fun setUiBeforShow() {
        super.setUiBeforShow()
        createView.apply {
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = msg
            val llBt = findViewById<View>(R.id.llBt)
            // Null or empty button array hides the button row and skips all button binding.
            if (bts.isNullOrEmpty()) {
                llBt.visibility = View.GONE
                return@apply
            } else {
                llBt.visibility = View.VISIBLE
            }
            val bt0 = findViewById<Button>(R.id.bt0)
            bt0.text = bts!![0].first
            bt0.setOnClickListener(bts!![0].second)
            // bt1 is shown only for exactly two pairs; with three or more, only bt0 is bound.
            if (bts!!.size == 2) {
                val bt1 = findViewById<Button>(R.id.bt1)
                bt1.text = bts!![1].first
                bt1.setOnClickListener(bts!![1].second)
                bt1.visibility = View.VISIBLE
            }
        }
    }

    fun setValues(
        msg: String,
        bts: Array<Pair<String, View.OnClickListener>>? = null
    ): AutoDismissDialog {
        this.msg = msg
        this.bts = bts
        return this
    }

    override fun dismiss() {
        // Drops the queued auto-dismiss so a manual close leaves no callback behind.
        han.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    override fun show() {
        super.show()
        han.postDelayed(Runnable { dismiss() }, 3000)
    }
}
