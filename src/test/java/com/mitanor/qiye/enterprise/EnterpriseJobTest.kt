package com.mitanor.qiye.enterprise

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.enterprise.main.EnterpriseMainActivity
import com.mitanor.qiye.server.BackendServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The enterprise customer of the seed, signed in, with the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner::class)
abstract class EnterpriseJobTest {

    protected lateinit var server: BackendServer
    internal lateinit var driver: StartDriver

    @Before
    fun signInTheEnterpriseCustomer() {
        server = BackendServer.start()
        driver = StartDriver(server)
        driver.signIn(StartDriver.ENTERPRISE_PHONE)
    }

    @After
    fun closeAndStop() {
        driver.closeAll()
        server.stop()
    }

    /** The app started from its icon, up to the enterprise main screen. */
    protected fun main(): EnterpriseMainActivity {
        driver.launch()
        return driver.awaitStart(EnterpriseMainActivity::class.java)
    }

    /** Calls the app's own helper that starts [cls] and brings that Activity up from the Intent it sent. */
    protected fun <T : Activity> open(cls: Class<T>, start: (Context) -> Unit): T {
        start(driver.app)
        return driver.awaitStart(cls)
    }

    /** The texts of the shown TextViews under [v] (only those with [id] when given). */
    protected fun texts(v: View?, id: Int = 0): List<String> = when {
        v == null || v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> if (id == 0 || v.id == id) listOf(v.text.toString()) else emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it), id) }
        else -> emptyList()
    }

    /** Waits until the texts under [root] (with [id]) pass [ok], and answers them. */
    protected fun awaitTexts(what: String, root: () -> View?, id: Int = 0, ok: (List<String>) -> Boolean): List<String> =
        driver.await(what) { texts(root(), id).takeIf(ok) }

    /** Taps the clickable view that holds the text, as a finger on it would. */
    protected fun tapText(root: View, text: String) {
        var v: View? = find(root) { it is TextView && it.visibility == View.VISIBLE && it.text.toString() == text }
        while (v != null && !v.isClickable) v = v.parent as? View
        driver.tap(v ?: error("no clickable \"$text\""))
    }

    protected fun find(v: View, match: (View) -> Boolean): View? {
        if (match(v)) return v
        if (v is ViewGroup) (0 until v.childCount).forEach { i -> find(v.getChildAt(i), match)?.let { return it } }
        return null
    }

    /** The URL the page's web view (X5 over the system WebView) loaded last. */
    protected fun loadedUrl(root: View): String? =
        (find(root) { it is android.webkit.WebView } as android.webkit.WebView?)?.let { shadowOf(it).lastLoadedUrl }
}
