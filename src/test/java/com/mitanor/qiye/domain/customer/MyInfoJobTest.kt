package com.mitanor.qiye.domain.customer

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.server.BackendServer
import com.mitanor.qiye.personal.main.PersonalMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 20: my profile; a new nickname goes to the server and its answer is kept. */
@RunWith(RobolectricTestRunner::class)
class MyInfoJobTest {

    private lateinit var server: BackendServer
    private lateinit var driver: StartDriver

    @Before
    fun setUp() {
        server = BackendServer.start()
        driver = StartDriver(server)
    }

    @After
    fun tearDown() {
        driver.closeAll()
        server.stop()
    }

    private fun View.find(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /** A signed-in personal customer taps the avatar on the 个人 tab. */
    private fun myInfo(): MyInfoActivity {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        driver.launch()
        val main = driver.awaitStart(PersonalMainActivity::class.java)
        var tab = main.window.decorView.find("个人")!!
        while (!tab.isClickable) tab = tab.parent as View
        driver.tap(tab)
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
        driver.await("the name to be saved") { nick.isFinishing.takeIf { it } }
        assertEquals("小读者", PrefUtils.getString("customerName"))
        assertEquals(Activity.RESULT_OK, shadowOf(nick).resultCode)
        assertEquals("小读者", shadowOf(nick).resultIntent.getStringExtra("nickName"))
    }
}
