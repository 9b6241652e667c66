/*
 * Shows the result of a special-area payment in a dialog that cannot be closed by back or cancel.
 * dialogType and date are injected through @CyParam, and initView uses dialogType to pick which
 * layout section is visible. Callers must register callbacks with setPayOnClick, and with
 * setOnAuthorizationClick for the authorization case, before the matching button is tapped,
 * because the callback properties are lateinit. Each action button runs its callback and then
 * dismisses the dialog.
 */
package com.mitanor.qiye.enterprise.specialarea.channel.pay

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mitanor.base.mvvm.BaseDialogFragmentKT
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.shukeui.utils.setNoRepeatClick

/**
 * 专区支付结果弹框
 */
class ChannelResultDialogFragment : BaseDialogFragmentKT() {

    /**
     * Holds one of the companion type codes. A value that matches none of them leaves the layout's
     * default visibility and text unchanged.
     */
    @CyParam
    private var dialogType = 0

    override fun getStyleRes(): Int {
        return R.style.BaseDialogThemeNoBackground
    }


    /**
     * Making the dialog non-cancelable from construction, together with the back-key listener in
     * initView, means only the buttons can close it.
     */
    init {
        setCancelable(false)
    }

    /**
     * Shown in tvDate only for ACTIVE_TYPE and RENEW_TYPE. The other types never read it.
     */
    @CyParam
    private var date = ""

    /**
     * 进入专区按钮事件
     */
    lateinit var intoChannelClick: () -> Unit

    /**
     * 确定按钮事件
     */
    lateinit var determineClick: () -> Unit

    /**
     * 去授权按钮事件
     */
    lateinit var authorizationClick: () -> Unit
    /**
     * Supplies the handlers for btIntoChannel and btDetermine. Both must be set before either
     * button is tapped, or reading the lateinit property throws.
     */
    fun setPayOnClick(
        intoChannelClick: () -> Unit,
        determineClick: () -> Unit,
    ) {
        this.intoChannelClick = intoChannelClick
        this.determineClick = determineClick
    }

    /**
     * Needed only when btGoAuthorization can be tapped, which the layout allows for
     * AUTHORIZATION_TYPE.
     */
    fun setOnAuthorizationClick(
        goAuthorizationClick: () -> Unit,
    ) {
        this.authorizationClick = goAuthorizationClick
    }

    override fun initView() {
        // Returning true for KEYCODE_BACK consumes the back key, so it cannot close the dialog.
        // All other keys return false and pass through.
        dialog?.setOnKeyListener { _: DialogInterface?, keyCode: Int, _: KeyEvent? -> keyCode == KeyEvent.KEYCODE_BACK }

        // Each type shows exactly one of llUnlock, llWait or llAuthorization. ivClose is visible
        // only for AUTHORIZATION_TYPE.
        when (dialogType) {
            ACTIVE_TYPE -> {
                requireView().findViewById<TextView>(R.id.tvLockMode).text = "激活成功"
                requireView().findViewById<TextView>(R.id.tvDate).text = date
                requireView().findViewById<LinearLayout>(R.id.llUnlock).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llWait).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llAuthorization).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            }

            // Matches ACTIVE_TYPE except for the headline text.
            RENEW_TYPE -> {
                requireView().findViewById<TextView>(R.id.tvLockMode).text = "续费成功"
                requireView().findViewById<TextView>(R.id.tvDate).text = date
                requireView().findViewById<LinearLayout>(R.id.llUnlock).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llWait).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llAuthorization).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            }

            // Sets no text, so tvLockMode and tvDate keep their layout values.
            WAIT_TYPE -> {
                requireView().findViewById<LinearLayout>(R.id.llUnlock).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llWait).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llAuthorization).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            }

            AUTHORIZATION_TYPE -> {
                requireView().findViewById<LinearLayout>(R.id.llUnlock).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llWait).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llAuthorization).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
            }
        }
        val button =
            requireView().findViewById<Button>(R.id.btIntoChannel)
        val btDetermine = requireView().findViewById<Button>(R.id.btDetermine)
        val btGoAuthorization = requireView().findViewById<Button>(R.id.btGoAuthorization)
        val ivClose = requireView().findViewById<ImageView>(R.id.ivClose)
        // One shared handler for all four views branches on the clicked view's id. Each callback
        // runs before dismiss is called.
        setNoRepeatClick(button, btDetermine, btGoAuthorization, ivClose) {
            when (it?.id) {
                R.id.btIntoChannel -> {
                    intoChannelClick()
                    dismiss()
                }

                R.id.btDetermine -> {
                    determineClick()
                    dismiss()
                }

                R.id.btGoAuthorization -> {
                    authorizationClick()
                    dismiss()
                }

                // Closes the dialog without calling any callback.
                R.id.ivClose -> {
                    dismiss()
                }
            }
        }
    }

    /**
     * Codes passed in as dialogType. For example, 300 shows only the waiting section with no close
     * icon.
     */
    companion object {
        const val ACTIVE_TYPE = 100
        const val RENEW_TYPE = 200
        const val WAIT_TYPE = 300
        const val AUTHORIZATION_TYPE = 400
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_channel_pay_result
    }

    /**
     * Click wiring happens in initView, so these lifecycle hooks are left empty.
     */
    override fun initListener() {

    }


    override fun loadData() {

    }

    override fun getSizeHScale(): Float {
        return 1f
    }

    override fun getSizeVScale(): Float {
        return 1f
    }

    override fun stopLoadData() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }


}
