/*
 * Checks IntentUtil's routing from push messages, ads, banner slides and router keys without a
 * running screen. Every call starts activities from the application context, and started() pops
 * the next start recorded on the shadow application. So each assertion uses up exactly one start,
 * and assertNull(started()) proves that the calls since the last pop started nothing. The edition
 * stored under app_version decides which main screen a tab key opens.
 * TempleInstance.routerInfoList supplies server-defined redirects, and forgetRouterList resets it
 * after each test.
 */
package com.mitanor.qiye.utils

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.mitanor.base.BaseApplication
import com.mitanor.base.bean.RouterMsg
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.common.activity.book.BookDetailActivity
import com.mitanor.qiye.common.activity.pack.PackDetailActivity
import com.mitanor.qiye.enterprise.main.EnterpriseMainActivity
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.personal.member.MemberActivity
import com.mitanor.qiye.webview.WebViewActivity
import com.mitanor.shukebase.TempleInstance
import com.mitanor.shukebase.bean.ExtraRouter
import com.mitanor.shukehttp.bean.AdSiteModel
import com.mitanor.shukehttp.bean.SlidesBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push messages, ads and the server's router keys open the screen their key names, with the ids it needs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RoutingTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Returns and removes the next started intent, or null when none is left.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Names the started screen by its class, or by action and data for an implicit intent such as
     * a browser view.
     */
    private fun startedScreen(): String = started()!!.let { it.component?.className ?: "${it.action} ${it.dataString}" }

    /**
     * Stores the edition that decides which edition's screens the keys resolve to.
     */
    private fun edition(version: String) = PrefUtils.setString("app_version", version)

    /**
     * Resets the shared static router list so a list set in one test cannot leak into another.
     */
    @After
    fun forgetRouterList() {
        TempleInstance.routerInfoList = null
    }

    @Test
    fun job6DetailKeysCarryTheirIdFromANonActivityContextAndNeedOne() {
        edition("shequn_version")
        IntentUtil.move2App(app, "E_course_detail", 12)
        started()!!.let {
            assertEquals(PackDetailActivity::class.java.name, it.component!!.className)
            assertEquals(12, it.getIntExtra("packId", -1))
            // The application is not an Activity, so the intent must carry FLAG_ACTIVITY_NEW_TASK;
            // the mask isolates that flag from any others.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, it.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        IntentUtil.move2App(app, "C_book_detail", 5)
        started()!!.let {
            assertEquals(BookDetailActivity::class.java.name, it.component!!.className)
            // Book details also carry isComeFromType, which is 10085 for this key, while an ad
            // opens the same screen with 1.
            assertEquals(5 to 10085, it.getIntExtra("contentId", -1) to it.getIntExtra("isComeFromType", -1))
        }

        // A detail key without an id and an unknown key both start nothing; one null check covers
        // both because started() would still hold either start.
        IntentUtil.move2App(app, "C_course_detail")
        IntentUtil.move2App(app, "X_unknown", 3)
        assertNull(started())
    }

    @Test
    fun job6TabKeysOpenTheEditionsOwnTabAndTabsTheEditionLacksOpenNothing() {
        edition("shequn_version")
        IntentUtil.move2App(app, "C_home")
        started()!!.let {
            assertEquals(PersonalMainActivity::class.java.name, it.component!!.className)
            // In the personal edition, C_home opens the personal main screen with KEY_SWITCH 1.
            assertEquals(1, it.getIntExtra("KEY_SWITCH", -1))
        }
        // E_zone is a tab this edition lacks, so nothing starts.
        IntentUtil.move2App(app, "E_zone")
        assertNull(started())

        edition("qiye_version")
        IntentUtil.move2App(app, "C_home")
        started()!!.let {
            assertEquals(EnterpriseMainActivity::class.java.name, it.component!!.className)
            // The same key in the enterprise edition opens the enterprise main screen with
            // KEY_SWITCH 4.
            assertEquals(4, it.getIntExtra("KEY_SWITCH", -1))
        }
        // Neither key has a tab in the enterprise edition.
        IntentUtil.move2App(app, "C_bookshelf")
        IntentUtil.move2App(app, "C_find")
        assertNull(started())
    }

    /**
     * Builds a RouterMsg from JSON and calls parse() on it before it is routed.
     */
    private fun push(json: String) = Gson().fromJson(json, RouterMsg::class.java).apply { parse() }

    @Test
    fun job4And6PushPageWebAndBrowserMessages() {
        // The token is stored first so the web message's {token} placeholder is replaced with tk9.
        PrefUtils.setString("token", "tk9")
        // actionToParam is itself JSON, and its objectId becomes the packId extra.
        IntentUtil.routeFromPush(app, push("""{"actionType":"APP_PAGE","actionTo":"E_course_detail","actionToParam":"{\"objectId\":31}"}"""))
        assertEquals(31, started()!!.getIntExtra("packId", -1))

        IntentUtil.routeFromPush(app, push("""{"actionType":"APP_WEBVIEW","actionUrl":"https://h5.example/a?t={token}"}"""))
        started()!!.let {
            assertEquals(WebViewActivity::class.java.name, it.component!!.className)
            assertEquals("https://h5.example/a?t=tk9", it.getStringExtra("url"))
        }

        IntentUtil.routeFromPush(app, push("""{"actionType":"BROWSER","actionUrl":"https://www.example.com/"}"""))
        // BROWSER starts an implicit ACTION_VIEW intent for the url rather than a screen of the
        // app.
        assertEquals("${Intent.ACTION_VIEW} https://www.example.com/", startedScreen())

        // An unrecognised actionType starts nothing.
        IntentUtil.routeFromPush(app, push("""{"actionType":"OTHER","actionUrl":"https://www.example.com/"}"""))
        assertNull(started())
    }

    /**
     * Every ad shares one title, which the web view receives as its title extra.
     */
    private fun ad(type: Int, content: String?) = AdSiteModel().apply { title = "活动"; actionType = type; actionContent = content }

    @Test
    fun job6And9AdActionTypesPickWebViewRouteBrowserBookOrPack() {
        edition("qiye_version")
        // actionType picks the target: 0 a web view, 1 a router key, 2 the browser, 3 a book, 4 a
        // pack. For the last two the content is parsed as an id, so "8" becomes contentId 8.
        IntentUtil.routeADApp(app, ad(0, "https://h5.example/ad"))
        started()!!.let {
            assertEquals(WebViewActivity::class.java.name, it.component!!.className)
            assertEquals("https://h5.example/ad" to "活动", it.getStringExtra("url") to it.getStringExtra("title"))
        }
        IntentUtil.routeADApp(app, ad(1, "C_vip_buy"))
        assertEquals(MemberActivity::class.java.name, startedScreen())
        IntentUtil.routeADApp(app, ad(2, "https://www.example.com/"))
        assertEquals("${Intent.ACTION_VIEW} https://www.example.com/", startedScreen())
        IntentUtil.routeADApp(app, ad(3, "8"))
        started()!!.let { assertEquals(8 to 1, it.getIntExtra("contentId", -1) to it.getIntExtra("isComeFromType", -1)) }
        IntentUtil.routeADApp(app, ad(4, "9"))
        assertEquals(9, started()!!.getIntExtra("packId", -1))

        // A web-view ad without content and the unknown type 7 both start nothing.
        IntentUtil.routeADApp(app, ad(0, null))
        IntentUtil.routeADApp(app, ad(7, "8"))
        assertNull(started())
    }

    /**
     * Only the field an action needs is set; id defaults to 0 and url to empty.
     */
    private fun slide(action: String, id: Int = 0, url: String = "") = SlidesBean().apply { slideAction = action; actionId = id; slideUrl = url }

    @Test
    fun job6BannerSlidesOpenTheirPackBookOrBrowser() {
        // APP_PCK opens a pack and APP_CNT a book detail, each taking actionId.
        IntentUtil.routeApp(app, slide("APP_PCK", 101))
        assertEquals(101, started()!!.getIntExtra("packId", -1))
        IntentUtil.routeApp(app, slide("APP_CNT", 201))
        started()!!.let { assertEquals(BookDetailActivity::class.java.name to 201, it.component!!.className to it.getIntExtra("contentId", -1)) }
        IntentUtil.routeApp(app, slide("BROWSER", url = "https://www.example.com/"))
        assertEquals("${Intent.ACTION_VIEW} https://www.example.com/", startedScreen())

        // A router key used as a slide action is not routed.
        IntentUtil.routeApp(app, slide("C_course_detail", 101))
        assertNull(started())
    }

    @Test
    fun job6RouterKeysFollowTheServersListAndUnknownKeysGoNowhere() {
        // The first entry redirects the key to a web view with its url, and the started screen
        // carries that url.
        TempleInstance.routerInfoList = listOf(
            ExtraRouter("C_vip_buy", "E_web_view", url = "https://h5.example/vip"),
            ExtraRouter("C_vip_buy", "C_vip_buy"))
        IntentUtil.routerKey(app, "C_vip_buy")
        assertEquals("https://h5.example/vip", started()!!.getStringExtra("url"))

        // A key missing from the list starts nothing.
        IntentUtil.routerKey(app, "C_coin_missing")
        assertNull(started())
        // With no list at all, even the known key starts nothing, so routerKey depends on the
        // server's list.
        TempleInstance.routerInfoList = null
        IntentUtil.routerKey(app, "C_vip_buy")
        assertNull(started())
    }
}
