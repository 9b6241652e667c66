/*
 * Starts BindWxActivity through IntentUtil.bindWx with a WeChat unionid and nickname, then fills
 * the phone and code form using the SMS codes and captcha answers the server records. The first
 * test binds, then lands on the personal main screen holding a token and shequn_version. The
 * second asks for voice codes until an image captcha is required. It then checks that a wrong
 * answer leads to a new captcha dialog, only one dialog is open at a time, and none is left after
 * a correct answer.
 */
package com.mitanor.qiye.common.login.bind

import android.view.View
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.common.login.captcha.CaptchaFragmentDialog
import com.mitanor.qiye.common.login.common.CallFragmentDialog
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.util.AppInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 13: a WeChat sign-in without a phone binds one with its SMS code and enters the customer's edition. */
class BindWxJobTest : JobTestBase() {

    @Test
    fun job13BindingAPhoneSignsInAndOpensThePersonalEdition() {
        PrefUtils.setBoolean("privacy_protocol", true)
        IntentUtil.bindWx(driver.app, hashMapOf("unionid" to "wx-union-1", "nickName" to "微信用户"))
        val bind = driver.awaitStart(BindWxActivity::class.java)

        driver.type(bind.findViewById(R.id.etPhoneNum), StartDriver.PERSONAL_PHONE)
        driver.tap(bind.findViewById(R.id.tvGetCode))
        // The code is read from the server's record for that phone, just as the customer would
        // receive it.
        val code = driver.await("the SMS code") { server.lastSmsCode(StartDriver.PERSONAL_PHONE) }
        driver.type(bind.findViewById(R.id.etVerifyCode), code)
        driver.tap(bind.findViewById(R.id.tvBinding))

        driver.awaitStart(PersonalMainActivity::class.java)
        // A stored token and the personal edition flag show that binding also signed the customer
        // in.
        assertTrue(AppInfoUtil.takeToken().isNotEmpty())
        assertEquals("shequn_version", PrefUtils.getString("app_version"))
    }

    /** A wrong captcha answer uses it up and the next is asked for in a new dialog: one at a time, and none once answered. */
    @Test
    fun job13TheCaptchaAskedForAgainLeavesNoDialogOverTheBindScreen() {
        val phone = StartDriver.PERSONAL_PHONE
        PrefUtils.setBoolean("privacy_protocol", true)
        IntentUtil.bindWx(driver.app, hashMapOf("unionid" to "wx-union-1", "nickName" to "微信用户"))
        val bind = driver.awaitStart(BindWxActivity::class.java)
        // Looks the dialog up by tag on every call, so a newly shown captcha instance is found.
        val captcha = { bind.supportFragmentManager.findFragmentByTag(CaptchaFragmentDialog::class.java.name) as CaptchaFragmentDialog? }
        driver.type(bind.findViewById(R.id.etPhoneNum), phone)
        var last: String? = null
        // Four requests go through "not got the code", then the call dialog, then confirm. The
        // first three each have to produce a code different from the last one. The fourth is not
        // checked, and the image captcha is awaited after it.
        repeat(4) {
            driver.tap(bind.findViewById(R.id.tvNotGetCode))
            driver.tap(driver.await("the voice-code question") { bind.supportFragmentManager.findFragmentByTag(CallFragmentDialog::class.java.name) }.requireView().findViewById(R.id.tvConfirm))
            if (it < 3) last = driver.await("another code") { server.lastSmsCode(phone)?.takeIf { c -> c != last } }
        }
        val first = driver.await("the image captcha") { captcha() }
        // Adds 1 modulo 10000 and pads to four digits, so "0420" gives "0421" and "9999" gives
        // "0000", never the right answer.
        val wrong = ((server.lastCaptchaAnswer()!!.toInt() + 1) % 10000).toString().padStart(4, '0')
        driver.type(first.requireView().findViewById(R.id.etVerifyCode), wrong)
        driver.tap(first.requireView().findViewById(R.id.tvConfirm))
        driver.await("the captcha's error line") { first.requireView().findViewById<View>(R.id.tvInputError).takeIf { it.visibility == View.VISIBLE } }
        // Types the server's current answer into the first dialog. The test then expects a
        // different dialog instance to be shown.
        driver.type(first.requireView().findViewById(R.id.etVerifyCode), server.lastCaptchaAnswer()!!)
        driver.tap(first.requireView().findViewById(R.id.tvConfirm))
        val again = driver.await("the captcha asked for again") { captcha()?.takeIf { it != first } }
        // Exactly one dialog is open, so the first captcha is gone.
        assertEquals(1, driver.dialogs().size)
        // Records the toast count so that the wait below sees a toast shown after this point.
        val toasts = ShadowToast.shownToastCount()
        driver.type(again.requireView().findViewById(R.id.etVerifyCode), server.lastCaptchaAnswer()!!)
        driver.tap(again.requireView().findViewById(R.id.tvConfirm))
        driver.await("the code after the captcha") { ShadowToast.shownToastCount().takeIf { it > toasts } }
        assertEquals("验证码已发送至此手机号～", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Any>(), driver.dialogs())
    }
}
