package com.mitanor.qiye.common.login.bind

import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.util.AppInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 13: a WeChat sign-in without a phone binds one with its SMS code and enters the customer's edition. */
class BindWxJobTest : JobTestBase() {

    @Test
    fun job13BindingAPhoneSignsInAndOpensThePersonalEdition() {
        PrefUtils.setBoolean("privacy_protocol", true)
        IntentUtil.bindWx(driver.app, hashMapOf("unionid" to "wx-union-1", "nickName" to "微信用户"))
        val bind = driver.awaitStart(BindWxActivity::class.java)

        driver.type(bind.findViewById(R.id.etPhoneNum), StartDriver.PERSONAL_PHONE)
        driver.tap(bind.findViewById(R.id.tvGetCode))
        val code = driver.await("the SMS code") { server.lastSmsCode(StartDriver.PERSONAL_PHONE) }
        driver.type(bind.findViewById(R.id.etVerifyCode), code)
        driver.tap(bind.findViewById(R.id.tvBinding))

        driver.awaitStart(PersonalMainActivity::class.java)
        assertTrue(AppInfoUtil.takeToken().isNotEmpty())
        assertEquals("shequn_version", PrefUtils.getString("app_version"))
    }
}
