/*
 * Drives the phone login screen through the shared driver and checks its results against the SMS
 * codes and captcha answers the backend records. loginScreen sets the prefs of a customer who
 * already agreed, initialises the app and launches it, so every test starts on PhoneLoginActivity.
 * wrongCaptchaAnswer uses voiceCode to push code requests past the point where the image captcha
 * appears. It hands back that dialog's view, already showing its error line. The tests then answer
 * the captcha, or tap one-key or WeChat login, and judge the outcome by toasts, open dialogs,
 * started activities and whether the login screen is finishing.
 */
package com.mitanor.qiye.common.login.phone

import android.Manifest
import android.view.View
import android.widget.TextView
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.InitApp
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.common.login.bind.BindWxActivity
import com.mitanor.qiye.common.login.captcha.CaptchaFragmentDialog
import com.mitanor.qiye.common.login.common.CallFragmentDialog
import com.mitanor.qiye.personal.main.PersonalMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 10, 11 and 12 on the login screen: the image captcha, the one-key login and the WeChat login here. */
class PhoneLoginJobTest : JobTestBase() {

    private val phone = StartDriver.PERSONAL_PHONE

    /**
     * The prefs are written and InitApp.initApp runs before launch, so the launched app starts
     * from that state. The login activity is returned only once the driver has seen it started.
     */
    private fun loginScreen(): PhoneLoginActivity {
        PrefUtils.setBoolean("privacy_protocol", true)
        PrefUtils.setBoolean("first_open", true)
        InitApp.initApp(driver.app) // as the Application's start does for a user who agreed before
        driver.launch()
        return driver.awaitStart(PhoneLoginActivity::class.java)
    }

    /**
     * Each call is one more code request. It taps tvNotGetCode, waits until a CallFragmentDialog
     * is attached under its class name as tag, and taps that dialog's confirm.
     */
    private fun voiceCode(login: PhoneLoginActivity) {
        driver.tap(login.findViewById(R.id.tvNotGetCode))
        val call = driver.await("the voice-code question") {
            login.supportFragmentManager.findFragmentByTag(CallFragmentDialog::class.java.name) as CallFragmentDialog?
        }
        driver.tap(call.requireView().findViewById(R.id.tvConfirm))
    }

    /** Asks for the SMS code four times within a minute, answers the image captcha's dialog and its answer wrong. */
    private fun wrongCaptchaAnswer(login: PhoneLoginActivity): View {
        driver.type(login.findViewById(R.id.etPhoneNum), phone)
        driver.tap(login.findViewById(R.id.tvGetCode))
        // last always holds the newest code the server sent. Each of the two loop rounds waits for
        // a code that differs from it, so a request the server did not answer stalls the await
        // instead of passing.
        var last = driver.await("the SMS code") { server.lastSmsCode(phone) }
        repeat(2) {
            voiceCode(login)
            last = driver.await("another code") { server.lastSmsCode(phone)?.takeIf { it != last } }
        }
        // This is the fourth request: one from tvGetCode, two from the loop and this one. The
        // captcha dialog is awaited for it rather than a new SMS code.
        voiceCode(login)
        val captcha = driver.await("the image captcha") { captcha(login) }.requireView()

        // This makes an answer that is always wrong yet still four digits. For example, "0427"
        // gives 427 + 1 = 428, so "0428", and "9999" gives 10000 % 10000 = 0, so "0000".
        // lastCaptchaAnswer must be non-null and numeric, otherwise !! or toInt throws.
        val wrong = ((server.lastCaptchaAnswer()!!.toInt() + 1) % 10000).toString().padStart(4, '0')
        driver.type(captcha.findViewById(R.id.etVerifyCode), wrong)
        driver.tap(captcha.findViewById(R.id.tvConfirm))
        // The view is returned only once tvInputError is VISIBLE, so callers always get the
        // captcha in its rejected state.
        driver.await("the captcha's error line") { captcha.findViewById<View>(R.id.tvInputError).takeIf { it.visibility == View.VISIBLE } }
        return captcha
    }

    /**
     * This is null while no CaptchaFragmentDialog is attached under its class name. Tests compare
     * the instances it returns to tell a dialog shown again from the first one.
     */
    private fun captcha(login: PhoneLoginActivity) =
        login.supportFragmentManager.findFragmentByTag(CaptchaFragmentDialog::class.java.name) as CaptchaFragmentDialog?

    @Test
    fun job10FourthCodeWithinAMinuteAsksForTheImageCaptchaAndChecksItsAnswer() {
        val login = loginScreen()
        val captcha = wrongCaptchaAnswer(login)
        // first and last are read just after the wrong answer. The one-second idle and the
        // equality check show that the rejected answer triggered no SMS code.
        val first = server.lastCaptchaAnswer()
        val last = server.lastSmsCode(phone)
        driver.idle(1000)
        assertEquals(last, server.lastSmsCode(phone))

        // Refresh must produce a new answer on the server. Awaiting one that differs from first
        // keeps the old answer from ever being typed.
        driver.tap(captcha.findViewById(R.id.tvRefresh))
        val answer = driver.await("a new captcha") { server.lastCaptchaAnswer()?.takeIf { it != first } }
        driver.idle(300)
        driver.type(captcha.findViewById(R.id.etVerifyCode), answer)
        driver.tap(captcha.findViewById(R.id.tvConfirm))
        // Success is a server code that differs from last, followed by the sent-code toast.
        driver.await("the code after the captcha") { server.lastSmsCode(phone)?.takeIf { it != last } }
        driver.idle(300)
        assertEquals("验证码已发送至此手机号～", ShadowToast.getTextOfLatestToast())
    }

    /** The wrong answer used the captcha up, so the next answer is asked for again in a new dialog: once answered, none is left. */
    @Test
    fun job10TheCaptchaAskedForAgainLeavesNoDialogOverTheLoginScreen() {
        val login = loginScreen()
        val captcha = wrongCaptchaAnswer(login)
        // first is the dialog instance that got the wrong answer. The correct answer typed into it
        // leads to a different instance, which is awaited by inequality with first.
        val first = captcha(login)
        driver.type(captcha.findViewById(R.id.etVerifyCode), server.lastCaptchaAnswer()!!)
        driver.tap(captcha.findViewById(R.id.tvConfirm))
        val again = driver.await("the captcha asked for again") { captcha(login)?.takeIf { it != first } }.requireView()
        // Counting toasts before confirming makes the await wait for a new toast rather than read
        // one shown earlier.
        val toasts = ShadowToast.shownToastCount()
        driver.type(again.findViewById(R.id.etVerifyCode), server.lastCaptchaAnswer()!!)
        driver.tap(again.findViewById(R.id.tvConfirm))
        driver.await("the code after the captcha") { ShadowToast.shownToastCount().takeIf { it > toasts } }
        assertEquals("验证码已发送至此手机号～", ShadowToast.getTextOfLatestToast())
        // An empty dialogs() list shows that neither captcha instance is left over the login
        // screen.
        assertEquals(emptyList<Any>(), driver.dialogs())
    }

    @Test
    fun job11OneKeyLoginIsNotAvailableHereAndTheSmsLoginStays() {
        val login = loginScreen()
        // READ_PHONE_STATE is granted to the application before btVert is tapped, so the toast
        // checked below is reached with that permission held.
        shadowOf(driver.app).grantPermissions(Manifest.permission.READ_PHONE_STATE)

        driver.tap(login.findViewById(R.id.btVert))
        // The await waits for this exact text. The screen still open and no PersonalMainActivity
        // start show that the SMS login stays.
        assertEquals("本机号码一键登录不可用，请使用验证码登录", driver.await("the one-key login's answer") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "本机号码一键登录不可用，请使用验证码登录" } })
        assertFalse(login.isFinishing)
        assertFalse(driver.startedAny(PersonalMainActivity::class.java))
    }

    @Test
    fun job12WeChatLoginNeedsTheAgreementAndEndsInTheSignInError() {
        val login = loginScreen()
        driver.tap(login.findViewById(R.id.ivWxLogin))
        // Before iv is tapped, the WeChat button only shows the agreement toast, and it is read at
        // once without an await.
        assertEquals("请选中同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast())

        // The tap on iv is what lets the second ivWxLogin tap go past the agreement prompt.
        driver.tap(login.findViewById<View>(R.id.iv))
        driver.tap(login.findViewById(R.id.ivWxLogin)) // the share stand-in ends the WeChat sign-in in an error
        assertEquals("登录失败", driver.await("the WeChat sign-in's answer") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "登录失败" } })
        // The failed sign-in leaves the login screen open and never reaches the WeChat binding
        // screen.
        assertFalse(driver.startedAny(BindWxActivity::class.java))
        assertFalse(login.isFinishing)
    }
}
