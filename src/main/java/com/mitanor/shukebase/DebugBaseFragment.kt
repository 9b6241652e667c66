/*
 * Debug header fragment that shows the current product mode and offers two actions: switching mode
 * and forcing a fresh login. Switching hands control to the mode-switch component. Its callback
 * stores the returned LoginBean and then redraws the mode label. Forcing login clears the stored
 * token and asks DebugCheckUtil to start login, which closes the host activity if login fails.
 */
package com.mitanor.shukebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.mitanor.shukebase.bean.LoginBean
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukebase.util.BrivaRioIntent

class DebugBaseFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.base_debug_head_view, container, false)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        freshModelUi()
        // The label is refreshed only inside the callback, after saveLoginInfo, so it reads the
        // newly stored mode.
        view!!.findViewById<Button>(R.id.change)?.setOnClickListener {
            //切换模式
            BrivaRioIntent.switchModel(requireContext(),object : IComponentCallback{
                override fun onResult(cc: CC, result: CCResult) {
                    val loginBean = result.getDataItemWithNoKey<LoginBean>()
                    AppInfoUtil.saveLoginInfo(loginBean)
                    freshModelUi()
                }
            })
        }
        view!!.findViewById<Button>(R.id.btLogin)?.setOnClickListener {
            // The token is cleared first so that DebugCheckUtil's empty-token check can route to
            // the login component instead of returning early.
            AppInfoUtil.saveToken("")
            checkLogin()
        }
    }

    private fun checkLogin(){
        DebugCheckUtil.checkLogin(object : IComponentCallback{
            override fun onResult(cc: CC?, result: CCResult) {
                // A login result that is not a success finishes the host activity, and a success
                // leaves the screen open.
                if(!result.isSuccess()){
                    activity?.finish()
                }
            }

        })
    }

    private fun freshModelUi() {
        view!!.findViewById<TextView>(R.id.version)?.apply {
            // The label is rebuilt from the enterprise-version flag on each call, so it follows
            // any saved mode change.
            text = "当前模式:" + if (AppInfoUtil.isQiYeVersion()) "组织版" else "个人版"
        }
    }

}
