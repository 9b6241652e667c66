/*
 * A keypad, gone by default, that opens NetConfigActivity when the digits of the day's code are
 * tapped in order. Each time its window becomes visible, it shows the current network environment.
 * Digit taps build up in temp, which is checked when its length reaches the code's length and is
 * then cleared. A wrong entry therefore never carries over into the next attempt.
 */
package com.mitanor.qiye.view.code

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.mitanor.base.utils.DateUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.shukehttp.config.NetConfigActivity
import com.mitanor.shukehttp.config.NetWorkConfig

class CodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0), View.OnClickListener {

    /**
     * This is set once in init, so a view that stays alive past midnight keeps comparing against
     * the previous day's value.
     */
    private var code = ""
    /**
     * Holds the digits entered so far. It is emptied by the CE button and after every complete
     * attempt, whether right or wrong.
     */
    private var temp = ""

    init {
        visibility = View.GONE
        // The code is the current date as MMdd
        code = DateUtil.longToString(System.currentTimeMillis(), "MMdd")

        inflate(context, R.layout.login_code_view, this)
        findViewById<Button>(R.id.tv0).setOnClickListener(this)
        findViewById<Button>(R.id.tv1).setOnClickListener(this)
        findViewById<Button>(R.id.tv2).setOnClickListener(this)
        findViewById<Button>(R.id.tv3).setOnClickListener(this)
        findViewById<Button>(R.id.tv4).setOnClickListener(this)
        findViewById<Button>(R.id.tv5).setOnClickListener(this)
        findViewById<Button>(R.id.tv6).setOnClickListener(this)
        findViewById<Button>(R.id.tv7).setOnClickListener(this)
        findViewById<Button>(R.id.tv8).setOnClickListener(this)
        findViewById<Button>(R.id.tv9).setOnClickListener(this)
        findViewById<Button>(R.id.tvCE).setOnClickListener {
            temp = ""
            UIUtils.showToast("已清空")
        }
    }

    override fun onClick(v: View?) {
        if (v is TextView) {
            // The button's label is what gets appended. On 5 March, tapping 0, 3, 0, 5 builds
            // "0305", which matches.
            temp += v.text
        }
        // The check runs only at exact length, so with the four-character code the fourth tap
        // always decides the attempt.
        if (temp.length == code.length) {
            if (temp == code) {
                context.startActivity(Intent(context, NetConfigActivity::class.java))
            } else {
                UIUtils.showToast("密码错误")
            }
            temp = ""
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Refreshing on every change to visible, rather than once in init, keeps the label in step
        // with the environment NetWorkConfig reports at that moment.
        if (visibility == View.VISIBLE) {
            freshEnv()
        }
    }

    private fun freshEnv() = findViewById<Button>(R.id.env).let {
        it.text = "环境:" + NetWorkConfig.getInstance().getNetEnvironment().getEnvironment().name
    }
}
