/*
 * Shows the feel_circle_dialog_publish layout in a dialog that the back key and outside touches
 * cannot close, so only an explicit dismiss call removes it.
 */
package com.brivario.feelcircle.enterprise.publish

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.brivario.feelcircle.R

class FCPublishDialog(
    context: Context
) :
    Dialog(context, R.style.feel_circle_publish_dialog_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feel_circle_dialog_publish)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

}
