/*
 * Gives every job test a fresh BackendServer and StartDriver, created in setUp and shut down in
 * tearDown. A subclass may pass a phone to sign in during setUp. open() and main() bring screens
 * up the way the app itself starts them. They run the app's own code, wait for the Intent it sent,
 * and build the Activity from that Intent.
 */
package com.mitanor.qiye

import android.app.Activity
import android.content.Context
import android.view.View
import com.mitanor.qiye.enterprise.main.EnterpriseMainActivity
import com.mitanor.qiye.server.BackendServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The base of the job tests: the backend stand-in on loopback and a [StartDriver] for each test, with [phone]
 * signed in first when given. The view search is the driver's.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTestBase(private val phone: String? = null) {

    /**
     * lateinit and set in setUp, so reading it outside a test's run throws.
     */
    internal lateinit var server: BackendServer
    internal lateinit var driver: StartDriver

    @Before
    fun setUp() {
        server = BackendServer.start()
        driver = StartDriver(server)
        // Signs in only when the subclass passed a phone; otherwise each test signs in itself.
        phone?.let { driver.signIn(it) }
    }

    @After
    fun tearDown() {
        // Activities are ended and the player service released before the server stops.
        driver.closeAll()
        server.stop()
    }

    /** Signs [phone] in, lets the app start its screen through [go], and brings [cls] up from that Intent. */
    fun <T : Activity> open(phone: String, cls: Class<T>, go: (Context) -> Unit): T {
        driver.signIn(phone)
        // Sign-in happens before [go], so the screen the app starts already finds a saved login.
        return open(cls, go)
    }

    /** Calls the app's own helper that starts [cls] and brings that Activity up from the Intent it sent. */
    fun <T : Activity> open(cls: Class<T>, go: (Context) -> Unit): T {
        // [go] receives the application, not an Activity, as its context.
        go(driver.app)
        return driver.awaitStart(cls)
    }

    /** The app started from its icon, up to the enterprise main screen. */
    fun main(): EnterpriseMainActivity {
        driver.launch()
        // Waits for the enterprise main screen, however many screens the app starts before it.
        return driver.awaitStart(EnterpriseMainActivity::class.java)
    }

    /** The URL the page's web view (X5 over the system WebView) loaded last. */
    fun loadedUrl(root: View): String? =
        (driver.find(root) { it is android.webkit.WebView } as android.webkit.WebView?)?.let { shadowOf(it).lastLoadedUrl }
}
