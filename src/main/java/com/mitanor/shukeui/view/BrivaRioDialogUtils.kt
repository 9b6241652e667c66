/*
 * Builds, shows and dismisses a loading dialog made from a shared layout, with an optional message
 * line. getLoading creates the dialog and stores it in one shared field. showLoading shows what
 * getLoading returns. dismiss closes whichever dialog that field holds.
 */
package com.mitanor.shukeui.view

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.mitanor.shukeui.R

class BrivaRioDialogUtils {
    companion object {
        private var dialog: Dialog? = null
        fun getLoading(context: Context?, msg: String = ""): Dialog? {
            context ?: return null
            // Returns null for a finishing or destroyed activity, so callers never show a dialog
            // on it.
            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                return null
            }
            val builder = AlertDialog.Builder(context)
            val dialogView =
                LayoutInflater.from(context).inflate(R.layout.brivario_ui_loading_dialog, null)
            dialogView.findViewById<TextView>(R.id.tvMsg).run {
                // An empty message hides the message view instead of showing a blank line.
                visibility = if (TextUtils.isEmpty(msg)) View.GONE else View.VISIBLE
                text = msg
            }
            builder.setView(dialogView)
            // Each call overwrites the shared reference, so dismiss only reaches the most recently
            // created dialog.
            dialog = builder.create()
            return dialog
        }

        fun showLoading(context: Context?, msg: String = "") {
            // If getLoading returns null, no dialog is shown.
            getLoading(context, msg)?.show()
        }

        fun dismiss() {
            // Does nothing when no dialog exists or it is not showing; an exception from dismiss
            // is printed and swallowed.
            if (dialog?.isShowing == true) {
                try {
                    dialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
