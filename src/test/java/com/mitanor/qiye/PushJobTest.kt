/*
 * Drives the push path end to end. PushActivity is built directly and handed a JSON message
 * through onMessage. The test then waits for the app to start the splash and builds it. Finally it
 * waits for the splash to start PackDetailActivity with the pushed id.
 */
package com.mitanor.qiye

import android.content.Intent
import com.mitanor.qiye.common.activity.pack.PackDetailActivity
import com.mitanor.qiye.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 4: a push click opens PushActivity, which relaunches the splash with the message; the splash routes it. */
class PushJobTest : JobTestBase() {

    @Test
    fun job4PushClickRelaunchesTheSplashWhichOpensThePushedPack() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        val push = driver.show(PushActivity::class.java, Intent(driver.app, PushActivity::class.java))
        // actionToParam is itself a JSON string nested in the extra; its objectId 101 must come
        // back as the Intent's packId.
        push.onMessage(Intent().putExtra("body",
            """{"extra":{"actionType":"APP_PAGE","actionTo":"C_course_detail","actionToParam":"{\"objectId\":101}"}}"""))

        val splash = driver.awaitStart(SplashActivity::class.java)
        // Only the Intent is taken; the pack detail Activity is never built.
        val pack = driver.await("the pushed pack") { driver.takeStarted(PackDetailActivity::class.java) }
        assertEquals(101, pack.getIntExtra("packId", -1))
        // The splash finishes once it has routed the message.
        assertEquals(true, splash.isFinishing)
    }
}
