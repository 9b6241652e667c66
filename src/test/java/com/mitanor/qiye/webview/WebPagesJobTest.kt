/*
 * Opens the app's web-view screens through IntentUtil and checks, through Robolectric's WebView
 * shadow, which URL each one loads and which headers it sends. `systemWeb` finds the platform
 * WebView under a root view, and `loadedUrl` reads back what was loaded into it. The last test
 * stands in for page script by calling the JavaScript bridge objects directly. One call asks the
 * host page for the authorisation pop-up; the other reports a flag from inside the pop-up. The
 * test then checks the flag is passed back to the page as a javascript: URL.
 */
package com.mitanor.qiye.webview

import android.view.View
import androidx.fragment.app.DialogFragment
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.webview.auth.AuthDialogFragment
import com.mitanor.qiye.webview.temp.TempWebViewActivity
import com.mitanor.shukebase.util.AppInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The in-app web pages of the enterprise edition: the channel campaign, the fixed H5 pages and the authorisation pop-up. */
class WebPagesJobTest : JobTestBase(StartDriver.ENTERPRISE_PHONE) {

    /**
     * `driver.find` searches the tree under root for a match. The non-null cast makes the test
     * fail if no WebView is returned.
     */
    private fun systemWeb(root: View) = driver.find(root) { it is android.webkit.WebView } as android.webkit.WebView

    @Test
    fun job55CampaignPageOpensTheChannelsEventUrl() {
        val page = open(TempWebViewActivity::class.java) { IntentUtil.go2TempWeb(it) }
        driver.awaitTexts("the event's title", { page.findViewById(R.id.titlebar) }) { "渠道专享活动" in it }
        // The expected URL is the test server's base plus the event path for 2002.
        assertEquals("${server.url()}/h5/channel/2002", loadedUrl(page.window.decorView))
    }

    @Test
    fun job55ACustomerWhoIsNoChannelClientGetsTheServersBlockingMessage() {
        // Signing in with the personal phone first makes the server answer with its blocking
        // message instead of the event.
        driver.signIn(StartDriver.PERSONAL_PHONE)
        val page = open(TempWebViewActivity::class.java) { IntentUtil.go2TempWeb(it) }
        // `rootView` gives the whole dialog window, so both the message and the button can be
        // found under it.
        val dialog = driver.inDialog("当前账号不是渠道客户，无法参加渠道活动").rootView
        assertTrue(driver.texts(dialog).contains("当前账号不是渠道客户，无法参加渠道活动"))
        driver.tapText(dialog, "确定")
        // Confirming the message also finishes the page.
        assertTrue(page.isFinishing)
    }

    @Test
    fun job59FixedPagesOpenTheirH5Urls() {
        val learn = open(WebViewActivity::class.java) { IntentUtil.go2LearnIntroduce(it) }
        // The URL is read from the launch intent's "url" extra, so the load is compared with
        // exactly what IntentUtil passed in.
        val url = learn.intent.getStringExtra("url")!!
        assertTrue(url, url.endsWith("app/learningpoint.html?type=1")) // the enterprise edition's
        assertEquals(url, loadedUrl(learn.window.decorView))
        // `lastAdditionalHttpHeaders` holds the headers of the last `loadUrl`, and its token must
        // equal the one stored at sign-in.
        assertEquals(AppInfoUtil.takeToken(), shadowOf(systemWeb(learn.window.decorView)).lastAdditionalHttpHeaders["token"])
        val outside = open(WebViewActivity::class.java) { IntentUtil.go2Web(it, "https://ads.example.net/a", "广告") }
        assertEquals("https://ads.example.net/a", loadedUrl(outside.window.decorView))
        assertNull(shadowOf(systemWeb(outside.window.decorView)).lastAdditionalHttpHeaders?.get("token")) // no token to an outside host

        val policy = open(OrgWebViewActivity::class.java) { IntentUtil.go2PrivatePolicy(it) }
        // Only the suffix is checked, so the host part of the policy URL is left open.
        assertTrue(loadedUrl(policy.window.decorView)!!.endsWith("webview/sk-agreement.html"))
    }

    @Test
    fun job60PageAsksForAuthorisationAndGetsTheFlagBack() {
        val page = open(WebViewActivity::class.java) { IntentUtil.go2Web(it, "${server.url()}/h5/event", "活动") }
        // The page's WebView is kept because the final assertion reads its last load. The next
        // statement calls `getJsParams`, as the page's script would, with eventType 6 and a
        // redirect URL.
        val pageWeb = systemWeb(page.window.decorView)
        (shadowOf(pageWeb).getJavascriptInterface("webview") as AgentJSInterface)
            .getJsParams("{\"eventType\":6,\"eventContent\":{\"redirectUrl\":\"${server.url()}/h5/auth\"}}")
        // The pop-up is found by the literal tag "AuthDialogFragment".
        val auth = driver.await("the authorisation pop-up") {
            page.supportFragmentManager.findFragmentByTag("AuthDialogFragment") as AuthDialogFragment?
        }
        // The pop-up has its own WebView inside its view, separate from the page's.
        val authWeb = shadowOf(systemWeb(auth.requireView()))
        assertEquals("${server.url()}/h5/auth", authWeb.lastLoadedUrl)
        assertEquals(AppInfoUtil.takeToken(), authWeb.lastAdditionalHttpHeaders["token"])

        val bridge = authWeb.getJavascriptInterface("webview")
        // The bridge comes back untyped, so `invokeApp` is looked up by reflection. `isAccessible`
        // lets it be called even if it is not public.
        bridge.javaClass.getMethod("invokeApp", String::class.java).apply { isAccessible = true }.invoke(bridge, "{\"authFlag\":1}")
        driver.await("the pop-up to close") { (auth as DialogFragment).takeIf { it.dialog == null || !it.dialog!!.isShowing } }
        // The reply merges the original eventType 6 with authFlag 1 into a call to
        // `getAndroidParams`.
        assertEquals("javascript:getAndroidParams('{\"eventType\":6,\"authFlag\":1}')", shadowOf(pageWeb).lastLoadedUrl)
    }
}
