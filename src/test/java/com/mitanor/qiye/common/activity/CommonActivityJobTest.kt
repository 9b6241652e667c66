/*
 * Runs job tests for the detail, certificate, image viewer, wallet, withdrawal and about screens.
 * Most tests open a screen through the base's open with a signed-in phone and an IntentUtil call.
 * They then wait for texts in the screen. The server object supplies order numbers and SMS codes
 * and can mark orders paid. text and awaitText read TextViews by id on any Activity.
 */
package com.mitanor.qiye.common.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.mitanor.qiye.JobTestBase
import com.mitanor.qiye.R
import com.mitanor.qiye.StartDriver
import com.mitanor.qiye.common.activity.balance.MyBalanceActivity
import com.mitanor.qiye.common.activity.book.BookDetailActivity
import com.mitanor.qiye.common.activity.certificate.CertificateListActivity
import com.mitanor.qiye.common.activity.gold.MyGoldActivity
import com.mitanor.qiye.common.activity.pack.PackDetailActivity
import com.mitanor.qiye.common.pay.recharge.RechargeActivity
import com.mitanor.qiye.domain.customer.WithdrawalsActivity
import com.mitanor.qiye.ui.popupwinwows.ShareBottomDialog
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.webview.OrgWebViewActivity
import com.mitanor.shukehttp.vm.share.ShareInfoVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** The detail, certificate, image, wallet and about screens, each opened by the app's own Intent. */
class CommonActivityJobTest : JobTestBase() {



    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * takeIf yields null until done accepts the text, so the wait lasts until then.
     */
    private fun Activity.awaitText(id: Int, what: String, done: (String) -> Boolean) =
        driver.await(what) { text(id).takeIf(done) }

    private fun book(): BookDetailActivity {
        // Book 201 is opened, and the helper returns only after its title has loaded.
        val book = open(StartDriver.PERSONAL_PHONE, BookDetailActivity::class.java) { IntentUtil.go2BookDetail(it, 201) }
        book.awaitText(R.id.tvBarTitle, "the book's title") { it == "高效能人士的七个习惯" }
        return book
    }

    @Test
    fun job62BookDetailShowsTheBookAndKeepsItsFavourite() {
        val book = book()
        assertEquals("个人成长的经典之作", book.text(R.id.tvSubTitle))
        assertEquals("播放", book.text(R.id.ivLookState))
        driver.tap(book.findViewById(R.id.ivCollect))
        driver.await("the favourite saved") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "收藏成功" } }

        // Reopening the book checks that the favourite state comes back from the server as
        // selected.
        IntentUtil.go2BookDetail(driver.app, 201)
        val again = driver.awaitStart(BookDetailActivity::class.java)
        driver.await("the favourite read back") { again.findViewById<View>(R.id.ivCollect).takeIf { it.isSelected } }
    }

    @Test
    fun job73ShareSheetOffersTheSharesOfTheInfoTheBackendGave() {
        val book = book()
        driver.tap(book.findViewById(R.id.ivShare))
        val sheet = driver.await("the share sheet") {
            // Looks up the sheet by the tag the book screen uses.
            book.supportFragmentManager.findFragmentByTag("ShareBottomDialog1") as? ShareBottomDialog
        }
        val offered = driver.texts(sheet.dialog!!.window!!.decorView)
        assertTrue(offered.toString(), offered.containsAll(listOf("微信好友", "朋友圈", "取消")))
        // The sheet must not come with the unknown-error toast.
        assertTrue(ShadowToast.getTextOfLatestToast() != "未知错误")
    }

    /** The image viewer's poster of a circle post that is gone meanwhile: the share reports the error. */
    @Test
    fun job72APostersShareThatFailsIsReported() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        val share = ShareInfoVM()
        // Post 999 999 does not exist, so the share request must report the deleted-post message.
        share.getFCShare(999_999, 0)
        assertEquals("帖子已删除", driver.await("the share's error") { share.errorLiveData.value }.errorMessage)
    }

    @Test
    fun job63PackDetailShowsThePackAndItsChapters() {
        val pack = open(StartDriver.PERSONAL_PHONE, PackDetailActivity::class.java) { IntentUtil.go2PackDetail(it, 101) }
        // Waits for the fourth lecture so the chapter list is known to be loaded.
        driver.await("the chapter list") { driver.texts(pack.window.decorView).takeIf { "管理者的第一课·第4讲" in it } }
        val shown = driver.texts(pack.window.decorView)
        assertEquals("管理者的第一课", pack.text(R.id.tvBarTitle))
        assertTrue(shown.containsAll(listOf("第一章 角色转变", "第二章 带领团队", "管理者的第一课·第1讲")))
    }

    @Test
    fun job71CertificatesListTheCustomersCertificate() {
        val list = open(StartDriver.ENTERPRISE_PHONE, CertificateListActivity::class.java) { IntentUtil.go2CertificateList(it) }
        // Waits for any text first, because the count fills in after loading.
        list.awaitText(R.id.tvNums, "the certificate count") { it.isNotEmpty() }
        assertEquals("获得了1张证书", list.text(R.id.tvNums))
    }

    @Test
    fun job72ImageViewerOpensAtTheTappedImageAndFollowsTheSwipe() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        val urls = (1..3).map { server.url() + "/static/ppt-$it.png" }
        // A plain Activity stands as the caller.
        val ppt = Robolectric.buildActivity(Activity::class.java).setup().get() // the player's PPT page calls from its Activity
        // Index 1 opens the second of the three images, so only the middle dot is selected.
        ImagePagerActivity.startImagePager(ppt, urls, 1, null, null)
        val viewer = driver.awaitStart(ImagePagerActivity::class.java)
        val pager = viewer.findViewById<ViewPager>(R.id.pager)
        val dots = viewer.findViewById<ViewGroup>(R.id.guideGroup)
        fun selected() = (0 until dots.childCount).map { dots.getChildAt(it).isSelected }
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(false, true, false), selected())
        // Moving to page 2 must move the selection to the third dot.
        pager.currentItem = 2
        driver.idle(100)
        assertEquals(listOf(false, false, true), selected())
    }

    @Test
    fun job74WalletShowsTheCoinsOfAPaidRechargeAndOpensRecharge() {
        driver.signIn(StartDriver.PERSONAL_PHONE)
        IntentUtil.go2Recharge(driver.app)
        val recharge = driver.awaitStart(RechargeActivity::class.java)
        // Waits until the coin packages have loaded and the pay button shows its label.
        recharge.awaitText(R.id.tvPay, "the coin packages") { it.startsWith("确认支付") }
        driver.tap(recharge.findViewById(R.id.tvPay))
        val order = driver.await("the recharge order") { server.lastOrderNo() }
        // markPaid must return true for the order the recharge created.
        assertTrue(server.markPaid(order)) // the test pays it, as the pay service would

        IntentUtil.go2MyGold(driver.app)
        val wallet = driver.awaitStart(MyGoldActivity::class.java)
        // The wallet must then show 300 coins.
        wallet.awaitText(R.id.tvGold, "the coin balance") { it == "300" }
        driver.tap(wallet.findViewById(R.id.btRecharge))
        driver.awaitStart(RechargeActivity::class.java)
    }

    @Test
    fun job77WithdrawalConfirmedWithItsSmsCodeLowersTheBalanceAndListsItsRow() {
        val balance = open("13600136004", MyBalanceActivity::class.java) { IntentUtil.go2Balance(it) }
        // Starts from 128.00 for a separate customer phone.
        balance.awaitText(R.id.tvMoney, "the cash balance") { it == "128.00元" }
        driver.tap(balance.findViewById(R.id.tvTixian))
        val withdraw = driver.awaitStart(WithdrawalsActivity::class.java)
        assertEquals("本月剩余提现次数：3次", withdraw.text(R.id.tvTips))
        driver.type(withdraw.findViewById<EditText>(R.id.etMoney), "200")
        driver.tap(withdraw.findViewById(R.id.tvWithdraw))
        // 200 exceeds the 128.00 balance, so a toast rejects it and the screen stays open.
        assertEquals("提现金额不能大于可提现余额", ShadowToast.getTextOfLatestToast())
        driver.type(withdraw.findViewById<EditText>(R.id.etMoney), "10")
        driver.tap(withdraw.findViewById(R.id.tvWithdraw))
        // After 10 is accepted, the confirm dialog is confirmed and an SMS code is requested.
        driver.tapAround(driver.inDialog("确认"))
        driver.tapAround(driver.inDialog("获取"))
        val code = driver.await("the withdrawal's SMS code") { server.lastSmsCode("13600136004") }
        // The code the server sent is typed into the newest dialog and confirmed.
        driver.type(driver.dialogs().last().findViewById(R.id.etCode), code)
        driver.tap(driver.dialogs().last().findViewById(R.id.tvConfim))
        driver.await("the withdrawal accepted") { withdraw.takeIf { it.isFinishing } }

        IntentUtil.go2Balance(driver.app)
        val after = driver.awaitStart(MyBalanceActivity::class.java)
        // 128.00 − 10 = 118.00, and the new row shows −10.00 while under review.
        after.awaitText(R.id.tvMoney, "the lower balance") { it == "118.00元" }
        assertEquals("-10.00", after.text(R.id.tvPay))
        driver.awaitText(after.window.decorView, "提现 审核中")
    }

    @Test
    fun job78AboutShowsTheVersionAndOpensThePrivacyPolicy() {
        val about = open(StartDriver.PERSONAL_PHONE, AboutActivity::class.java) { IntentUtil.go2About(it) }
        // The version text is a fixed prefix followed by the installed versionName.
        assertEquals("一书一课 " + driver.app.packageManager.getPackageInfo(driver.app.packageName, 0).versionName,
            about.text(R.id.tvVersionName))
        driver.tap(about.findViewById(R.id.tvPolicy))
        val policy = driver.await("the privacy policy") { driver.takeStarted(OrgWebViewActivity::class.java) }
        // The policy opens in OrgWebViewActivity, with a url ending in the agreement page.
        assertTrue(policy.getStringExtra("url")!!.endsWith("webview/sk-agreement.html"))
    }
}
