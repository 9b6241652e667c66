package com.mitanor.qiye

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mitanor.qiye.server.BackendServer
import org.junit.After
import org.junit.Before
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * For the jobs a signed-in customer reaches from the mine screens: the backend stand-in on loopback, the
 * customer signed in, and the job's screen started through the app's own IntentUtil helper, on the start
 * command's phone screen.
 */
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
abstract class SignedInJobBase {

    internal lateinit var server: BackendServer
    internal lateinit var driver: StartDriver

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

    /** Signs [phone] in, lets the app start its screen through [go], and brings [cls] up from that Intent. */
    fun <T : Activity> open(phone: String, cls: Class<T>, go: (Context) -> Unit): T {
        driver.signIn(phone)
        go(driver.app)
        return driver.awaitStart(cls)
    }

    /** The text views shown under [root], in drawing order. */
    fun shown(root: View): List<TextView> {
        if (root.visibility != View.VISIBLE) return emptyList()
        if (root is TextView) return listOf(root)
        if (root !is ViewGroup) return emptyList()
        return (0 until root.childCount).flatMap { shown(root.getChildAt(it)) }
    }

    fun texts(a: Activity): List<String> = shown(a.window.decorView).map { it.text.toString() }

    /** Waits until [root] shows [text]. */
    fun awaitText(root: View, text: String): TextView =
        driver.await("\"$text\" to show") { shown(root).firstOrNull { it.text.toString() == text } }

    /** Waits until the latest dialog shows [text]. */
    fun inDialog(text: String): TextView = driver.await("\"$text\" in a dialog") {
        ShadowDialog.getLatestDialog()?.window?.decorView?.let { d -> shown(d).firstOrNull { it.text.toString() == text } }
    }

    /** Taps [view], or the row or button around it that takes the tap. */
    fun tapAround(view: View) {
        var v = view
        while (!v.hasOnClickListeners()) v = v.parent as View
        driver.tap(v)
    }

    fun tapText(root: View, text: String) = tapAround(awaitText(root, text))
}
