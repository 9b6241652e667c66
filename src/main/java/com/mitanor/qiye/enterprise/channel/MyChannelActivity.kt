/*
 * Screen built from the activity_my_channel layout; only the back button does anything, closing
 * the screen, while the refresh listener and the initView, loadData and observe hooks have empty
 * bodies.
 */
package com.mitanor.qiye.enterprise.channel

import com.mitanor.qiye.R
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.clickNoRepeat
import kotlinx.android.synthetic.main.activity_my_channel.*

/**
 *  Desc: 我的频道
 */
class MyChannelActivity:ThemeBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_channel
    }

    override fun initView() {

    }

    override fun initListener() {
        ivBack.clickNoRepeat {
            finish()
        }
        smartView.setOnRefreshListener {

        }
    }

    override fun loadData() {

    }

    override fun observe() {

    }


}
