/*
 * Reaches MyInfoActivity through the personal main screen, changes the nickname in
 * MyNickNameActivity, and checks the three places the new name ends up. These are the customerName
 * pref, the nickname screen's result and the profile's label. The test passes the result to the
 * profile itself with receiveResult before waiting for the label.
 */
package com.mitanor.qiye.domain.customer

import android.app.Activity
import android.view.View
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.personal.main.PersonalMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 20: my profile; a new nickname goes to the server and its answer is kept. */
class MyInfoJobTest : JobTestBase() {


    /** A signed-in personal customer taps the avatar on the 个人 tab. */
    private fun myInfo(): MyInfoActivity {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        driver.launch()
        val main = driver.awaitStart(PersonalMainActivity::class.java)
        driver.tapAround(driver.textView(main.window.decorView, "个人")!!)
        driver.tap(driver.await("the avatar") { main.findViewById<View>(R.id.ivAvatar)?.takeIf { it.isShown } })
        return driver.awaitStart(MyInfoActivity::class.java)
    }

    @Test
    fun job20NewNicknameIsSavedByTheServerAndReturned() {
        val info = myInfo()
        driver.tap(info.findViewById(R.id.nick_name_rl))
        val nick = driver.awaitStart(MyNickNameActivity::class.java)

        driver.type(nick.findViewById(R.id.etNickName), "小读者")
        driver.tap(nick.findViewById<View>(R.id.titleBar).findViewById(R.id.rightText))
        // The nickname screen finishing marks the save as answered, so the pref and the result are
        // read only after it.
        driver.await("the name to be saved") { nick.isFinishing.takeIf { it } }
        assertEquals("小读者", PrefUtils.getString("customerName"))
        assertEquals(Activity.RESULT_OK, shadowOf(nick).resultCode)
        assertEquals("小读者", shadowOf(nick).resultIntent.getStringExtra("nickName"))
        // the result comes back to the profile, as Android hands it on
        shadowOf(info).receiveResult(nick.intent, shadowOf(nick).resultCode, shadowOf(nick).resultIntent)
        driver.awaitText(info.findViewById(R.id.tv_nick_name), "小读者")
    }
}
