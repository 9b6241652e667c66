/*
 * Records every Intent the app starts and builds Activities from those Intents. collect() drains
 * the shadow application's started Intents into `started`, the full record, and `pending`, those
 * not yet consumed. awaitStart loops through await and idle until a matching Intent is pending,
 * removes it, and builds the Activity with show. show also keeps its controller for closeAll. The
 * view helpers walk the view tree for shown text, and agreeAndPassGuide, logIn and signIn
 * reproduce the start job against the backend server. Use one instance per test and call closeAll
 * at its end.
 */
package com.mitanor.qiye

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.common.login.captcha.CaptchaRepo
import com.mitanor.qiye.common.login.phone.PhoneLoginActivity
import com.mitanor.qiye.common.login.phone.PhoneLoginRepo
import com.mitanor.qiye.domain.guide.GuideActivity
import com.mitanor.qiye.server.BackendServer
import com.mitanor.qiye.splash.SplashActivity
import com.mitanor.qiye.ui.dialog.PrivacyDialog
import com.mitanor.qiye.utils.AppUtils
import com.mitanor.shukeui.utils.lastTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Runs the start job the way the device stand-in (stubs/device) does: the app is started from the package
 * manager's launch Intent, every Activity it starts is built from the Intent it passed to startActivity, and
 * time passes on the main looper in small steps while real time keeps pace, because the app's OkHttp calls
 * to the backend stand-in and its Rx timers run on real threads.
 */
internal class StartDriver(val server: BackendServer) {

    val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Controllers of every Activity that show built, in build order; closeAll ends them newest
     * first.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    /** Intents the app started that no step has taken yet, oldest first. */
    private val pending = mutableListOf<Intent>()
    /** Every Intent the app started, oldest first. */
    val started = mutableListOf<Intent>()

    init {
        // bindService creates the app's own Service and hands over its binder (the player's AliService), as
        // Android does; Robolectric's default hands over nothing
        System.setProperty("robolectric.bindRealServices", "true")
        // and, as on Android, unbindService does not call onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        // a new process has had no click yet; here the app's statics outlive a test, and each test's clock starts anew
        lastTime = 0
        // the push SDK also binds services that no manifest declares: Android refuses such a bind
        // (false, no callback), Robolectric would call onServiceConnected(null, null)
        listOf("org.android.agoo.client.MessageReceiverService", app.packageName + ".TaobaoIntentService")
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
    }

    /** The launcher's Intent for the app: what tapping its icon sends. */
    fun launchIntent(): Intent {
        // Null when no Activity in the manifest declares MAIN/LAUNCHER; the assertion below then
        // fails with that message.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull("the manifest names a MAIN/LAUNCHER Activity", intent)
        assertEquals(SplashActivity::class.java.name, intent!!.component!!.className)
        return intent
    }

    /** Taps the app's icon: the launcher Activity is built from the launch Intent and comes up. */
    fun launch(): SplashActivity = show(SplashActivity::class.java, launchIntent())

    fun <T : Activity> show(cls: Class<T>, intent: Intent): T {
        // setup() takes the Activity through create, start, resume and onto the screen before it
        // is returned.
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        return controller.get()
    }

    /** Lets [ms] of main-looper time pass in 50 ms steps, with real time keeping pace. */
    fun idle(ms: Long) {
        // Wall-clock start, so looper time can be kept from running ahead of real time.
        val begin = System.currentTimeMillis()
        var advanced = 0L
        while (advanced < ms) {
            // Steps of at most 50 ms: for ms = 120 the steps are 50, 50 and 20.
            val step = minOf(50L, ms - advanced)
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(step))
            advanced += step
            // How far looper time is ahead of real time; after 100 ms of looper time and 60 ms of
            // real time, the sleep is 40 ms. It never sleeps under 2 ms, so other threads always
            // get a turn.
            val behind = advanced - (System.currentTimeMillis() - begin)
            Thread.sleep(maxOf(2L, behind))
            // Collected after every step, so an Intent started partway through the wait is seen at
            // once.
            collect()
        }
        // A last idle runs tasks already due without moving the clock.
        ShadowLooper.shadowMainLooper().idle()
        collect()
    }

    /** Steps time until [probe] answers non-null, or fails after [timeoutMs] of real time naming [what]. */
    fun <T> await(what: String, timeoutMs: Long = 20_000, probe: () -> T?): T {
        // The deadline is real time, not looper time, so a busy looper cannot stretch it.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // The probe is tried before the deadline check, so it always gets at least one try.
            probe()?.let { return it }
            if (System.currentTimeMillis() > end) {
                // fail throws and ends the loop; the message lists the short class names of every
                // Intent started so far.
                fail("timed out waiting for $what; the app started: ${started.map { it.component?.shortClassName }}")
            }
            // Each turn moves the looper 50 ms and waits about as long in real time.
            idle(50)
        }
    }

    private fun collect() {
        val shadow = shadowOf(app)
        while (true) {
            // nextStartedActivity takes the Intent off the shadow's queue, so each Intent is
            // collected once; the loop drains until null.
            val next = shadow.nextStartedActivity ?: break
            pending += next
            started += next
        }
    }

    /** The Intent the app started for [cls], taken off the pending ones, or null. */
    fun takeStarted(cls: Class<out Activity>): Intent? {
        collect()
        // Matches the component's class name exactly and takes the oldest match; an Intent without
        // a component never matches.
        val intent = pending.firstOrNull { it.component?.className == cls.name } ?: return null
        // Removed so that a later awaitStart for the same class waits for a new start.
        pending.remove(intent)
        return intent
    }

    /** Waits until the app starts [cls], then builds that Activity from the app's Intent and brings it up. */
    fun <T : Activity> awaitStart(cls: Class<T>, timeoutMs: Long = 20_000): T {
        // The timeout message names the class, and await adds the list of everything started.
        val intent = await("${cls.simpleName} to be started", timeoutMs) { takeStarted(cls) }
        return show(cls, intent)
    }

    /**
     * Searches `started`, not `pending`, so an Intent already taken by awaitStart still counts.
     */
    fun startedAny(cls: Class<out Activity>): Boolean = started.any { it.component?.className == cls.name }

    /** The dialogs on screen, the latest last. */
    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The dialog on screen of [cls], whichever dialog came up after it. */
    fun <T : Dialog> dialog(cls: Class<T>): T? = dialogs().lastOrNull { cls.isInstance(it) }?.let { cls.cast(it) }

    /** Waits until a dialog on screen (whichever is the latest) shows [text]. */
    fun inDialog(text: String): TextView =
        await("\"$text\" in a dialog") { dialogs().asReversed().firstNotNullOfOrNull { textView(it.window!!.decorView, text) } }

    /** A tap: the view's click, then a moment for the app to answer (taps come 400 ms apart, as a finger's do). */
    fun tap(view: View) {
        view.performClick()
        // 400 ms of looper and real time pass after the click, so whatever it started or requested
        // can answer.
        idle(400)
    }

    fun type(view: TextView, text: String) {
        // Focus first, then text, as a user's typing would come.
        view.requestFocus()
        view.setText(text)
        idle(100)
    }

    /** First run: agrees to the privacy dialog and passes the guide; answers the login screen. */
    fun agreeAndPassGuide(splash: SplashActivity): PhoneLoginActivity {
        // The privacy dialog comes first; agreeing leads to the guide, and the splash must be
        // finishing by then.
        val privacy = await("the privacy dialog") { dialog(PrivacyDialog::class.java) }
        tap(privacy.findViewById(R.id.tvAgree))
        val guide = awaitStart(GuideActivity::class.java)
        assertEquals(true, splash.isFinishing)
        val pager = guide.findViewById<ViewPager>(R.id.vp_guide)
        // Jumps straight to the last page without animation; the idle lets that page lay out.
        pager.setCurrentItem(pager.adapter!!.count - 1, false) // swiped to the last page
        idle(100)
        // visibleChild walks only visible subtrees and returns the first view with the id, so a
        // btn_start on a hidden page is passed over.
        tap(visibleChild(pager, R.id.btn_start)!!)
        return awaitStart(PhoneLoginActivity::class.java)
    }

    /** Logs in on the login screen with the SMS code the backend stand-in issued for [phone]. */
    fun logIn(login: PhoneLoginActivity, phone: String) {
        type(login.findViewById(R.id.etPhoneNum), phone)
        tap(login.findViewById(R.id.tvGetCode))
        // The code exists only after the tvGetCode request has reached the server, so the test
        // waits for it.
        val code = await("the SMS code for $phone") { server.lastSmsCode(phone) }
        type(login.findViewById(R.id.etVerifyCode), code)
        tap(login.findViewById(R.id.iv)) // the agreement box
        // The agreement box is ticked before login, the order a user would follow.
        tap(login.findViewById(R.id.tvLogin))
    }

    /**
     * A returning user: privacy agreed and guide seen before, then signed in through the login screen's own
     * repositories (SMS code from the backend stand-in), which save the login as the login screen does.
     */
    fun signIn(phone: String) {
        // The same two flags a previous run leaves, so the splash skips the privacy dialog and the
        // guide.
        PrefUtils.setBoolean("privacy_protocol", true)
        PrefUtils.setBoolean("first_open", true)
        runBlocking {
            // first() takes one value from each flow. The first request makes the server issue a
            // code, and the second logs in with it. The !! fails the test when no code was issued.
            CaptchaRepo().getVerifyCode(1, phone, "", "").first()
            PhoneLoginRepo().login(phone, server.lastSmsCode(phone)!!).first()
        }
    }

    /**
     * Ends every Activity built here and lets the player service go, as the end of the app's process would
     * (the app's objects outlive a test here: the next test must not find this one's service bound).
     */
    fun closeAll() {
        // Newest first, the way a back stack unwinds.
        for (c in controllers.reversed()) {
            // runCatching keeps one failing Activity from stopping the teardown of the rest.
            runCatching {
                // Activities the app already destroyed itself are skipped.
                if (!c.get().isDestroyed) {
                    c.pause().stop().destroy()
                }
            }
        }
        controllers.clear()
        // Releases the player service so the next test does not find it bound; a failure here is
        // ignored.
        runCatching { AppUtils.closeCurrentService() }
        runCatching { ShadowLooper.shadowMainLooper().idle() }
    }

    private fun visibleChild(root: View, id: Int): View? {
        // A view that is not VISIBLE hides its whole subtree from this search, whatever its
        // children's own visibility.
        if (root.visibility != View.VISIBLE) return null
        if (root.id == id) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                visibleChild(root.getChildAt(i), id)?.let { return it }
            }
        }
        return null
    }

    /** The text views shown under [root], in drawing order. */
    fun shown(root: View?): List<TextView> {
        // Depth-first in child index order, so the result follows drawing order; any TextView
        // subclass, such as a Button, counts.
        if (root == null || root.visibility != View.VISIBLE) return emptyList()
        if (root is TextView) return listOf(root)
        if (root !is ViewGroup) return emptyList()
        return (0 until root.childCount).flatMap { shown(root.getChildAt(it)) }
    }

    /** The texts shown under [root] (only those of views with [id] when given), in drawing order. */
    fun texts(root: View?, id: Int = 0): List<String> = shown(root).filter { id == 0 || it.id == id }.map { it.text.toString() }

    /** The text view shown under [root] that reads [text], or null. */
    fun textView(root: View, text: String): TextView? = shown(root).firstOrNull { it.text.toString() == text }

    /** Waits until [root] shows [text]. */
    fun awaitText(root: View, text: String): TextView = await("\"$text\" to show") { textView(root, text) }

    /** Waits until the texts under [root] (with [id]) pass [ok], and answers them. */
    fun awaitTexts(what: String, root: () -> View?, id: Int = 0, ok: (List<String>) -> Boolean): List<String> =
        await(what) { texts(root(), id).takeIf(ok) }

    /** [view], or the row or button around it that takes the tap. */
    fun clickable(view: View): View = if (view.isClickable) view else clickable(view.parent as View)

    /** Taps [view], or the row or button around it that takes the tap. */
    fun tapAround(view: View) = tap(clickable(view))

    /** Waits until [root] shows [text], then taps it as a finger on it would. */
    fun tapText(root: View, text: String) = tapAround(awaitText(root, text))

    /** The first view under [root] (itself included) that passes [match], shown or not. */
    fun find(root: View, match: (View) -> Boolean): View? {
        // Unlike shown(), this ignores visibility; the root is tested before its children,
        // depth-first.
        if (match(root)) return root
        // The return inside forEach returns from find itself, stopping at the first match.
        if (root is ViewGroup) (0 until root.childCount).forEach { i -> find(root.getChildAt(i), match)?.let { return it } }
        return null
    }

    companion object {
        /**
         * The phones the tests sign in with; the personal-edition tests use the first and the
         * enterprise-edition tests the second.
         */
        const val PERSONAL_PHONE = "13800138001"
        const val ENTERPRISE_PHONE = "13900139002"
    }
}
