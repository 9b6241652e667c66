/*
 * Builds explicit Intents for the app's screens and starts them from the caller's Context, with
 * one method per destination. Most methods share the same steps: create the Intent, attach extras,
 * add FLAG_ACTIVITY_NEW_TASK when needNewTask says the Context is not an Activity, then call
 * startActivity. Many destinations depend on isQiYeVersion(), which picks either an enterprise or
 * a personal activity, or a different KEY_SWITCH value for the main screen. The routing entry
 * points (routeApp, routeADApp, routeFromPush, routerKey) turn action types and route strings from
 * ads, slides, pushes and router config into these go2 calls, and most of them pass through
 * move2App. Screens that live in separate components are opened through CC component calls instead
 * of Intents, and web pages are built on the H5 base URL from NetWorkConfig.
 */
package com.mitanor.qiye.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.billy.cc.core.component.CC
import com.mitanor.base.bean.RouterMsg
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.aliplayer.ui.AliPlayerActivity
import com.mitanor.qiye.aliplayer.ui.list.ShortPlayerListActivity
import com.mitanor.qiye.aliplayer.ui.short_.ShortPlayerActivity
import com.mitanor.qiye.common.activity.AboutActivity
import com.mitanor.qiye.common.activity.balance.MyBalanceActivity
import com.mitanor.qiye.common.activity.book.BookDetailActivity
import com.mitanor.qiye.common.activity.booklist.BooklistActivity
import com.mitanor.qiye.common.activity.certificate.CertificateListActivity
import com.mitanor.qiye.common.activity.gold.MyGoldActivity
import com.mitanor.qiye.common.activity.pack.PackDetailActivity
import com.mitanor.qiye.common.activity.packlist.PacklistActivity
import com.mitanor.qiye.common.bean.PlayInfo
import com.mitanor.qiye.common.login.bind.BindWxActivity
import com.mitanor.qiye.common.login.phone.PhoneLoginActivity
import com.mitanor.qiye.common.pay.order.OrderActivity
import com.mitanor.qiye.common.pay.recharge.RechargeActivity
import com.mitanor.qiye.domain.bag.SchoolBagActivity
import com.mitanor.qiye.domain.bag.enterprise.EnterpriseBagActivity
import com.mitanor.qiye.domain.booklist.BookListDetailsActivity
import com.mitanor.qiye.domain.content.HotCategoryActivity
import com.mitanor.qiye.domain.customer.MyInfoActivity
import com.mitanor.qiye.domain.customer.MyMedalActivity
import com.mitanor.qiye.domain.customer.WithdrawalsActivity
import com.mitanor.qiye.domain.download.DownloadManageActivity
import com.mitanor.qiye.domain.download.course.CourseDownloadActivity
import com.mitanor.qiye.domain.download.downloading.DownloadingActivity
import com.mitanor.qiye.domain.favorite.CollectActivity
import com.mitanor.qiye.domain.learning.LearningRecordsActivity
import com.mitanor.qiye.domain.medal.MedalActivity
import com.mitanor.qiye.domain.message.MessageActivity
import com.mitanor.qiye.domain.newfeedback.AddFeedbackActivity
import com.mitanor.qiye.domain.newfeedback.FeedbackDetailActivity
import com.mitanor.qiye.domain.newfeedback.FeedbackListActivity
import com.mitanor.qiye.domain.newranking.RankingActivity
import com.mitanor.qiye.domain.redeem.RedeemCodeActivity
import com.mitanor.qiye.domain.share.InviteFriendMainActivity
import com.mitanor.qiye.enterprise.classroom.ClassroomActivity
import com.mitanor.qiye.enterprise.classroom.ClassroomDetailActivity
import com.mitanor.qiye.enterprise.collect.EnterpriseCollectActivity
import com.mitanor.qiye.enterprise.history.EnterpriseHistoryActivity
import com.mitanor.qiye.enterprise.invite.InviteStudentActivity
import com.mitanor.qiye.enterprise.invite.VerifyStateActivity
import com.mitanor.qiye.enterprise.learningrecord.LearningRecordActivity
import com.mitanor.qiye.enterprise.main.EnterpriseMainActivity
import com.mitanor.qiye.enterprise.main.library.search.EnterpriseSearchBookActivity
import com.mitanor.qiye.enterprise.manager.ServerInfoActivity
import com.mitanor.qiye.enterprise.search.base.EnterpriseSearchActivity
import com.mitanor.qiye.enterprise.setting.EnterpriseSettingActivity
import com.mitanor.qiye.enterprise.setting.client.EnterpriseChooseClientActivity
import com.mitanor.qiye.enterprise.specialarea.SpecialAreaActivity
import com.mitanor.qiye.enterprise.specialarea.SpecialAreaType
import com.mitanor.qiye.enterprise.specialarea.channel.ChannelListActivity
import com.mitanor.qiye.enterprise.specialarea.channel.content.ChannelContentDetailActivity
import com.mitanor.qiye.enterprise.specialarea.channel.content.list.ContentListActivity
import com.mitanor.qiye.enterprise.specialarea.channel.content.list.search.ChannelSearchActivity
import com.mitanor.qiye.enterprise.specialarea.channel.pay.ChannelPayActivity
import com.mitanor.qiye.main.bookshelf.BookShelfActivity
import com.mitanor.qiye.office.OfficeActivity
import com.mitanor.qiye.office.PdfActivity
import com.mitanor.qiye.personal.booklist.PersonalBooklistDetailActivity
import com.mitanor.qiye.personal.category.PersonalCategoryPackActivity
import com.mitanor.qiye.personal.help.HelpActivity
import com.mitanor.qiye.personal.help.detail.ProblemDetailActivity
import com.mitanor.qiye.personal.help.list.ProblemListActivity
import com.mitanor.qiye.personal.main.PersonalMainActivity
import com.mitanor.qiye.personal.member.MemberActivity
import com.mitanor.qiye.personal.search.PersonalSearchActivity
import com.mitanor.qiye.personal.setting.PersonalSettingActivity
import com.mitanor.qiye.webview.OrgWebViewActivity
import com.mitanor.qiye.webview.WebViewActivity
import com.mitanor.qiye.webview.temp.TempWebViewActivity
import com.mitanor.shukebase.TempleInstance
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukebase.util.AppInfoUtil.isQiYeVersion
import com.mitanor.shukebase.util.AppInfoUtil.takeToken
import com.mitanor.shukebase.util.BrivaRioIntent
import com.mitanor.shukehttp.bean.AccountBean
import com.mitanor.shukehttp.bean.AdSiteModel
import com.mitanor.shukehttp.bean.SlidesBean
import com.mitanor.shukehttp.config.NetWorkConfig
import com.mitanor.shukeui.utils.showADTipDialog

/**
 * 主要用于跳转
 */
object IntentUtil {

    /**
     * If the package is installed, its launcher Intent is started through startActivityForResult
     * with request code -1. A negative request code means no result is ever delivered, so this
     * behaves like a plain start. If the package is not installed, showADTipDialog is given a
     * callback that opens the package's download page in the external browser.
     */
    fun go2Partner(context: Activity) {
        if (isInstall(context, "com.mitanor.cooperator")) {
            @Suppress("DEPRECATION")
            context.startActivityForResult(context.packageManager.getLaunchIntentForPackage("com.mitanor.cooperator"), -1)
        } else {
            showADTipDialog(context, {
                go2ExternalBrowser(context, "https://sj.qq.com/myapp/detail.htm?apkName=com.mitanor.cooperator")
            })
        }
    }

    /**
     * Opens the url with ACTION_VIEW, so whichever installed app handles the URI's scheme receives
     * it. If no app can handle it, startActivity throws ActivityNotFoundException, and nothing in
     * this method catches it.
     */
    fun go2ExternalBrowser(context: Context, url: String) {
        // TextUtils.isEmpty is true for both null and "", so neither case builds an Intent. Many
        // route handlers pass a possibly empty url straight to this method and depend on this
        // early return.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (needNewTask(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Fetches the full list of installed packages with no extra flags, copies every package name
     * into a list, and then tests membership. The cost grows with the number of installed
     * packages, and the result is false whenever the name is not in that list.
     */
    private fun isInstall(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        @Suppress("DEPRECATION")
        val packageInfo = packageManager.getInstalledPackages(0)
        val stringArrayList = ArrayList<String?>()
        for (i in packageInfo.indices) {
            stringArrayList.add(packageInfo[i].packageName)
        }
        // contains uses String equality, so the package name must match exactly and is
        // case-sensitive.
        return stringArrayList.contains(packageName)
    }

    /**
     * The PlayerParameter travels under the key "pp". The player activity must read it back with
     * that same key.
     */
    fun go2Player(context: Context, pp: PlayerParameter) {
        val intent = Intent(context, AliPlayerActivity::class.java)
        intent.putExtra("pp", pp)
        if (needNewTask(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转书友圈标签
     */
    fun go2CommunityLabel(
        context: Context, id: Int = 0, sortType: Int = 0, freeType: Int = 0
    ) {
        // All three ids default to 0 when omitted. putExtra returns the same Intent, so the apply
        // block sees every extra before the start.
        Intent(context, PersonalCategoryPackActivity::class.java)
            .putExtra("categoryId", id)
            .putExtra("sortType", sortType)
            .putExtra("freeType", freeType)
            .apply {
                if (needNewTask(context)) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
    }

    fun go2BookList(context: Context, fromHome: Boolean = false) {
        // "fromHome" is always written, and it is false unless the caller passes true.
        Intent(context, BooklistActivity::class.java).putExtra("fromHome", fromHome).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2ShortPlayerList(context: Context) {
        Intent(context, ShortPlayerListActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }


    /**
     * In the enterprise build this opens BookListDetailsActivity and sends fromHome. Otherwise it
     * opens PersonalBooklistDetailActivity with listType 1, and fromHome is dropped. Both branches
     * receive listId afterwards.
     */
    fun go2BookListDetail(context: Context, id: Int, fromHome: Boolean = false) {
        val intent = if (isQiYeVersion()) {
            Intent(context, BookListDetailsActivity::class.java).putExtra("fromHome", fromHome)
        } else {
            Intent(context, PersonalBooklistDetailActivity::class.java).putExtra("listType", 1)
        }
        // listId is added after the branch so that both targets get it. The apply block then runs
        // on that same Intent.
        intent.putExtra("listId", id).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Uses the same detail activity as the personal book list, but with listType 2, so the
     * receiver tells the two lists apart only by this extra.
     */
    fun go2PackListDetail(context: Context, id: Int) {
        Intent(context, PersonalBooklistDetailActivity::class.java)
            .putExtra("listType", 2).putExtra("listId", id).apply {
                if (needNewTask(context)) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
    }


    fun go2PackList(context: Context) {
        Intent(context, PacklistActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * The PlayInfo is passed whole under "playInfo" for the full-screen short-video player.
     */
    fun go2ShortVideoFull(context: Context, playInfo: PlayInfo) {
        Intent(context, ShortPlayerActivity::class.java).putExtra("playInfo", playInfo).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * type is 1 in the enterprise build and 0 otherwise, and it is sent to the page as a query
     * parameter.
     */
    fun go2LearnIntroduce(context: Context) {
        val type = if (isQiYeVersion()) 1 else 0
        // The base URL is joined to the path directly, so it must end with "/". In the enterprise
        // build the result ends with "app/learningpoint.html?type=1".
        val format = String.format(
            "%sapp/learningpoint.html?type=%d",
            NetWorkConfig.getInstance().netEnvironment.getH5BaseUrl(),
            type
        )
        Intent(context, WebViewActivity::class.java)
            .putExtra("url", format)
            .apply {
                if (needNewTask(context)) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
    }

    /**
     * Builds the invite-rule page from the H5 base URL and opens it in WebViewActivity without a
     * title extra.
     */
    fun go2InviteRuleIntroduce(context: Context) {
        val url = String.format(
            "%swebview/app-invite.html",
            NetWorkConfig.getInstance().netEnvironment.getH5BaseUrl()
        )
        Intent(context, WebViewActivity::class.java).putExtra("url", url).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2RegisterClient(context: Context) {
        // The current token is inserted into the query string as is. String.format does no URL
        // encoding, so the token must not contain characters that are reserved in URLs.
        val url = String.format(
            "%sregister/index.html?token=%s",
            NetWorkConfig.getInstance().netEnvironment.getH5BaseUrl(),
            takeToken()
        )
        Intent(context, WebViewActivity::class.java).putExtra("url", url).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }


    /**
     * Used only by routeADApp for action type 0. It sends the ad's title, uses actionContent as
     * the url, and passes the whole AdSiteModel under "adModel" so that the web screen has the ad
     * data.
     */
    private fun go2Web(context: Context, adBean: AdSiteModel) {
        Intent(context, WebViewActivity::class.java)
            .putExtra("title", adBean.title)
            .putExtra("url", adBean.actionContent)
            .putExtra("adModel", adBean)
            .apply {
                if (needNewTask(context)) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
    }

    /**
     * This is the general web entry point that routes and pushes use. hideBar defaults to false,
     * and the title may be "" when the caller has none.
     */
    fun go2Web(context: Context, url: String, title: String, hideBar: Boolean = false) {
        Intent(context, WebViewActivity::class.java)
            .putExtra("title", title)
            .putExtra("url", url)
            .putExtra("hideBar", hideBar)
            .apply {
                if (needNewTask(context)) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
    }

    /**
     * Opens the invite screen. move2App reaches it through the route "C_invite".
     */
    fun go2Invite(context: Context) {
        Intent(context, InviteFriendMainActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Opens EnterpriseBagActivity, while go2SchoolBag opens SchoolBagActivity. Neither one checks
     * the build version.
     */
    fun go2Bag(context: Context) {
        Intent(context, EnterpriseBagActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2SchoolBag(context: Context) {
        Intent(context, SchoolBagActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Opens CollectActivity. go2Collect opens EnterpriseCollectActivity instead, so the two are
     * not interchangeable.
     */
    fun go2MyCollect(context: Context) {
        Intent(context, CollectActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Opens the download manager. go2Downloading and go2CourseDownload open the in-progress list
     * and the per-course list.
     */
    fun go2MyEeDownload(context: Context) {
        Intent(context, DownloadManageActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2Downloading(context: Context) {
        Intent(context, DownloadingActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * packId is a Long stored under "keyValue", so the receiver must read it as a Long. A typed
     * Bundle read as Int would return the default value instead.
     */
    fun go2CourseDownload(context: Context, packId: Long) {
        Intent(context, CourseDownloadActivity::class.java)
            .putExtra("keyValue", packId)
            .apply {
                if (needNewTask(context)) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
    }

    /**
     * Both "C_coin" and "E_coin" in move2App end here, whatever the build.
     */
    fun go2MyGold(context: Context) {
        Intent(context, MyGoldActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * The enterprise build opens the newranking RankingActivity that is imported above. The
     * personal build opens domain.ranking.RankingActivity, which is fully qualified because its
     * simple name clashes with the import.
     */
    fun go2Rank(context: Context) {
        val intent = if (isQiYeVersion()) {
            Intent(context, RankingActivity::class.java)
        } else {
            Intent(context, com.mitanor.qiye.domain.ranking.RankingActivity::class.java)
        }
        intent.apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Opens MyMedalActivity, while go2EnterpriseMedal opens MedalActivity. Neither checks the
     * build version.
     */
    fun go2CommunityMyMedal(context: Context) {
        Intent(context, MyMedalActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2CertificateList(context: Context) {
        Intent(context, CertificateListActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Opens LearningRecordsActivity, which is the target of the route "C_user_learn_record".
     * go2StudyRecord opens the enterprise LearningRecordActivity.
     */
    fun go2LearnRecords(context: Context) {
        Intent(context, LearningRecordsActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Always opens domain.message.MessageActivity. go2Message picks the class by build version
     * instead.
     */
    fun go2Msg(context: Context) {
        Intent(context, MessageActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2EnterpriseMedal(context: Context) {
        Intent(context, MedalActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2Help(context: Context) {
        Intent(context, HelpActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * categoryId is narrowed with toInt, which keeps only the low 32 bits. For example,
     * 4294967297L becomes 1, so ids beyond the Int range reach the screen changed.
     */
    fun go2ProblemList(context: Context, categoryId: Long, title: String) {
        Intent(context, ProblemListActivity::class.java).apply {
            putExtra("categoryId", categoryId.toInt())
            putExtra("title", title)
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * The url is passed as is to ProblemDetailActivity. No token substitution happens here.
     */
    fun go2ProblemDetail(context: Context, url: String) {
        Intent(context, ProblemDetailActivity::class.java).apply {
            putExtra("url", url)
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Both "C_feedback_detail" and "E_feedback_detail" in move2App open this screen with their id.
     */
    fun go2FeedBackDetail(context: Context, id: Int) {
        Intent(context, FeedbackDetailActivity::class.java).apply {
            putExtra("contentId", id)
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * The enterprise build opens domain.msg.MessageActivity. The personal build opens the same
     * domain.message.MessageActivity that go2Msg uses.
     */
    fun go2Message(context: Context) {
        (if (isQiYeVersion()) {
            Intent(context, com.mitanor.qiye.domain.msg.MessageActivity::class.java)
        } else {
            Intent(context, MessageActivity::class.java)
        }).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2Collect(context: Context) {
        Intent(context, EnterpriseCollectActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Opens the enterprise learning-record screen and is not gated by the build version.
     */
    fun go2StudyRecord(context: Context) {
        Intent(context, LearningRecordActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2History(context: Context) {
        Intent(context, EnterpriseHistoryActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * isComeFromType is 10085 when AppUtils.isSheQunVersion() is true and 1 otherwise.
     * BookDetailActivity receives it together with contentId.
     */
    fun go2BookDetail(context: Context, contentId: Int) {
        val isComeFromType = if (AppUtils.isSheQunVersion()) 10085 else 1
        Intent(context, BookDetailActivity::class.java).apply {
            putExtra("contentId", contentId)
            putExtra("isComeFromType", isComeFromType)
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Sends the same extras as go2BookDetail but starts the screen for a result, which comes back
     * to the caller's onActivityResult with requestCode. context is an Activity, so needNewTask
     * returns false and the new-task flag is never added.
     */
    fun go2BookDetailForBack(context: Activity, contentId: Int, requestCode: Int) {
        val isComeFromType = if (AppUtils.isSheQunVersion()) 10085 else 1
        Intent(context, BookDetailActivity::class.java).apply {
            putExtra("contentId", contentId)
            putExtra("isComeFromType", isComeFromType)
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivityForResult(this, requestCode)
        }
    }

    /**
     * Both "C_feedback" and "E_feedback" in move2App open this list.
     */
    fun go2FeedbackList(
        context: Context
    ) {
        Intent(context, FeedbackListActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2AddFeedback(context: Context) {
        Intent(context, AddFeedbackActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }


    /**
     * Sends KEY_SWITCH 3 to whichever main activity matches the build. It is reached only through
     * the routes "C_my" and "E_my" in move2App.
     */
    private fun go2MainMine(context: Context) {
        val intent = if (isQiYeVersion()) {
            Intent(context, EnterpriseMainActivity::class.java).putExtra("KEY_SWITCH", 3)
        } else {
            Intent(context, PersonalMainActivity::class.java).putExtra("KEY_SWITCH", 3)
        }
        intent.apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Always opens PersonalMainActivity, even in the enterprise build. haveBuygoto is passed
     * through unchanged.
     */
    fun go2Community(context: Context, haveBuygoto: Int) {
        Intent(context, PersonalMainActivity::class.java)
            .putExtra("haveBuygoto", haveBuygoto)
            .apply {
                // With CLEAR_TOP, if PersonalMainActivity is already in the task, the activities
                // above it are finished rather than a new copy being stacked on top.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (needNewTask(context)) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
    }

    /**
     * Does nothing outside the enterprise build. In the enterprise build it opens
     * EnterpriseMainActivity with KEY_SWITCH 1, and it is reached from the route "E_find".
     */
    private fun go2MainDiscovery(context: Context) {
        if (!isQiYeVersion()) {
            return
        }
        Intent(context, EnterpriseMainActivity::class.java).putExtra("KEY_SWITCH", 1).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * This is the reverse of go2MainDiscovery. It does nothing in the enterprise build and
     * otherwise opens PersonalMainActivity with KEY_SWITCH 2, and it is reached from the route
     * "C_find".
     */
    fun go2MainMyStudy(context: Context) {
        if (isQiYeVersion()) {
            return
        }
        Intent(context, PersonalMainActivity::class.java).putExtra("KEY_SWITCH", 2).apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Sends KEY_SWITCH 5 in the enterprise build and 0 in the personal build.
     * go2MainCourseRequired and go2MainCourseElective build exactly the same Intent, so "C_pack",
     * "E_required_pack" and "E_optional_pack" all land on the same screen.
     */
    fun go2MainPack(context: Context) {
        val intent = if (isQiYeVersion()) {
            Intent(context, EnterpriseMainActivity::class.java).putExtra("KEY_SWITCH", 5)
        } else {
            Intent(context, PersonalMainActivity::class.java).putExtra("KEY_SWITCH", 0)
        }
        intent.apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Sends KEY_SWITCH 4 in the enterprise build and 1 in the personal build. It is reached from
     * both "C_home" and "E_home".
     */
    fun go2MainRead(context: Context) {
        val intent = if (isQiYeVersion()) {
            Intent(context, EnterpriseMainActivity::class.java).putExtra("KEY_SWITCH", 4)
        } else {
            Intent(context, PersonalMainActivity::class.java).putExtra("KEY_SWITCH", 1)
        }
        intent.apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Gives the same result as go2MainPack and is reached from "E_required_pack".
     */
    fun go2MainCourseRequired(context: Context) {
        val intent = if (isQiYeVersion()) {
            Intent(context, EnterpriseMainActivity::class.java).putExtra("KEY_SWITCH", 5)
        } else {
            Intent(context, PersonalMainActivity::class.java).putExtra("KEY_SWITCH", 0)
        }
        intent.apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Gives the same result as go2MainPack and is reached only from the route "E_optional_pack".
     */
    private fun go2MainCourseElective(context: Context) {
        val intent = if (isQiYeVersion()) {
            Intent(context, EnterpriseMainActivity::class.java).putExtra("KEY_SWITCH", 5)
        } else {
            Intent(context, PersonalMainActivity::class.java).putExtra("KEY_SWITCH", 0)
        }
        intent.apply {
            if (needNewTask(context)) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Dispatches an ad by actionType: 0 opens the in-app web view, 1 treats actionContent as a
     * move2App route, 2 opens the external browser, 3 opens book detail, and 4 opens pack detail.
     * Any other type does nothing, and so does a null actionContent in every case.
     */
    fun routeADApp(context: Context, adBean: AdSiteModel, staticEvent: String = "") {
        when (adBean.actionType) {
            2 -> {
                adBean.actionContent?.also { go2ExternalBrowser(context, it) }
            }
            3 -> {
                // For types 3 and 4, actionContent must be a decimal integer string such as "123",
                // because it is parsed with toInt before the detail screen opens.
                adBean.actionContent?.also { go2BookDetail(context, it.toInt()) }
            }
            4 -> {
                adBean.actionContent?.also { go2PackDetail(context, it.toInt()) }
            }
            0 -> {
                // Unlike the other cases, this one checks for null and then calls the private
                // go2Web overload, which sends the whole ad model.
                if (adBean.actionContent != null) {
                    go2Web(context, adBean)
                }
            }
            1 -> {
                // The route is passed without an id or url. Routes that need an id therefore do
                // nothing, and web routes open an empty url.
                adBean.actionContent?.also { move2App(context, it) }
            }
        }
    }

    /**
     * True only for types 0 and 2, the two that lead to web content. routeApp shows the tip dialog
     * before routing those.
     */
    fun isAd(adBean: AdSiteModel): Boolean {
        return adBean.actionType == 0 || adBean.actionType == 2
    }

    /**
     * Finds the first router entry whose key matches exactly. A null list or no match does
     * nothing, and for duplicate keys only the first entry is used.
     */
    fun routerKey(context: Context, key: String) {
        TempleInstance.routerInfoList?.firstOrNull {
            it.key == key
        }?.also {
            move2App(context, it.router, it.actionId, it.url)
        }
    }

    /**
     * Dispatches a non-ad slide by its slideAction string. Any value not listed here is ignored.
     */
    private fun routeFromSlide(context: Context, slideBean: SlidesBean, staticEvent: String = "") {
        when (slideBean.slideAction) {
            //图书
            "APP_CNT" -> {
                // If parsing the id fails, the stack trace is printed and no screen opens.
                try {
                    // The Context passed on is UIUtils.getContext(), not the caller's context, so
                    // go2BookDetail's needNewTask check applies to that Context.
                    go2BookDetail(
                        UIUtils.getContext(),
                        slideBean.actionId.toInt()
                    )
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            "APP_PCK" -> { //专辑
                go2PackDetail(context, slideBean.actionId)
            }
            "APP_WEB" -> { //外链地址
                // This case builds the Intent here instead of calling go2Web. It uses actionId as
                // the url and the slide's ad-model actionContent as the title, with "" if that is
                // missing, and it starts from context without consulting needNewTask.
                val webIntent = Intent(UIUtils.getContext(), WebViewActivity::class.java)
                webIntent.putExtra("url", slideBean.actionId)
                webIntent.putExtra("title", slideBean.adSiteModel?.actionContent ?: "")
                context.startActivity(webIntent)
            }
            "BROWSER" -> {
                // Uses slideUrl rather than actionId. An empty slideUrl leaves go2ExternalBrowser
                // without doing anything.
                go2ExternalBrowser(context, slideBean.slideUrl)
            }
        }
    }

    /**
     * Ads, marked by either isAdvert or isAdFlag, are routed through their adSiteModel, and a null
     * model does nothing. Ads that lead to web content go through the tip dialog first, and other
     * ads route at once. Slides that are not ads go to routeFromSlide.
     */
    fun routeApp(context: Context, slideBean: SlidesBean, staticEvent: String = "") {
        if (slideBean.isAdvert || slideBean.isAdFlag) { //广告的跳转
            slideBean.adSiteModel?.also { adBean ->
                if (isAd(adBean)) {
                    showADTipDialog(context, {
                        routeADApp(context, adBean, staticEvent)
                    })
                } else {
                    routeADApp(context, adBean, staticEvent)
                }
            }
        } else { //轮播图的跳转
            routeFromSlide(context, slideBean, staticEvent)
        }
    }

    /**
     * Dispatches a push message by actionType: APP_PAGE goes through move2App, BROWSER goes to the
     * external browser, and APP_WEBVIEW goes to the in-app web view. Other types are ignored.
     */
    fun routeFromPush(context: Context, routerMsg: RouterMsg) {
        when (routerMsg.actionType) {
            "APP_PAGE" -> {
                // objectId is null when actionToParamTemp is null, and in that case routes that
                // need an id do nothing.
                move2App(
                    context,
                    routerMsg.actionTo,
                    routerMsg.actionToParamTemp?.objectId,
                    null
                )
            }
            "BROWSER" -> {
                go2ExternalBrowser(context, routerMsg.actionUrl)
            }
            "APP_WEBVIEW" -> {
                // Each "{token}" placeholder in the url is replaced with the current token before
                // the page opens. For example, "a?t={token}" becomes "a?t=" followed by the token.
                go2Web(
                    context,
                    routerMsg.actionUrl.replace("{token}", takeToken()),
                    ""
                )
            }
        }
    }

    /**
     * Dispatches a route string by an integer type: 0 opens the web view with token substitution,
     * 1 goes to move2App, and 2 opens the external browser. Other values are ignored.
     */
    fun routeApp(context: Context, actionType: Int, route: String? = "", title: String? = "") {
        when (actionType) {
            //查看
            0 -> {
                // Both route and title must be non-null. The "" defaults keep omitted arguments
                // non-null, but an explicit null title skips the page entirely.
                route?.also { router ->
                    title?.also {
                        go2Web(
                            context,
                            router.replace("{token}", takeToken()),
                            it
                        )
                    }
                }

            }
            //进入
            1 -> {
                // Any route string unknown to move2App falls into its empty else branch, so
                // nothing happens.
                route?.also { router ->
                    move2App(context, router)
                }
            }
            //外链
            2 -> {
                // The route is used directly as the browser url, with no token substitution.
                route?.also { router ->
                    go2ExternalBrowser(context, router)
                }
            }
        }
    }

    fun move2App(context: Context, route: String, id: Int? = null, url: String? = null) {
        // Maps route keys to destinations, with separate C_ and E_ keys that often share a target.
        // Keys that need an id open nothing when id is null. The web keys use url, or "" when it
        // is null. Keys not listed fall into the empty else branch. Some targets, such as E_find,
        // C_find and C_bookshelf, return early depending on the build, so a matching key may still
        // open nothing.
        when (route) {
            "C_invite" -> {go2Invite(context)}
            "C_comment" -> {go2CommentList(context)}
            "C_course_detail" -> {id?.also{go2PackDetail(context, it)}}
            "E_web_view" -> {go2Web(context, url ?: "", "")}
            "C_web_view" -> {go2Web(context, url ?: "", "")}
            "E_feedback" -> {go2FeedbackList(context)}
            "C_homework" -> {go2ExerciseBook(context)}
            "C_feedback" -> {go2FeedbackList(context)}
            "E_zone_course_detail" -> {id?.also{go2ClassroomDetail(context, it)}}
            "C_my" -> {go2MainMine(context)}
            "E_my" -> {go2MainMine(context)}
            "E_comment_detail" -> {id?.also{BrivaRioIntent.go2CommentDetail(context, it)}}
            "E_book_detail" -> {id?.also{go2BookDetail(context, it)}}
            "C_bookshelf" -> {go2Bookshelf(context)}
            "E_feedback_detail" -> {id?.also{go2FeedBackDetail(context, it)}}
            "C_user_learn_record" -> {go2LearnRecords(context)}
            "E_optional_pack" -> {go2MainCourseElective(context)}
            "C_user_comment" -> {go2CommentHome(context, AppInfoUtil.clientCustomId)}
            "C_book_detail" -> {id?.also{go2BookDetail(context, it)}}
            "E_required_pack" -> {go2MainCourseRequired(context)}
            "C_comment_detail" -> {id?.also{BrivaRioIntent.go2CommentDetail(context, it)}}
            "E_course_detail" -> {id?.also{go2PackDetail(context, it)}}
            "C_booklist_list" -> {go2BookList(context)}
            "C_vip_buy" -> {go2MemberPay(context)}
            "C_coin" -> {go2MyGold(context)}
            //社群发现页面
            "C_find" -> {go2MainMyStudy(context)}
            "C_home" -> {go2MainRead(context)}
            "C_pack" -> {go2MainPack(context)}
            "C_feedback_detail" -> {id?.also{go2FeedBackDetail(context, it)}}

            "E_coin" -> {go2MyGold(context)}
            "E_find" -> {go2MainDiscovery(context)}
            "E_home" -> {go2MainRead(context)}
            "E_zone" -> {go2MainZone(context)}
            else -> {

            }
        }
    }

    /**
     * Returns true for a null Context and for any Context that is not an Activity, such as an
     * application or service Context. Starting an Activity from outside an Activity requires
     * FLAG_ACTIVITY_NEW_TASK, and an Activity Context always returns false.
     */
    private fun needNewTask(context: Context?): Boolean {
        return context == null || (context !is Activity
                && context !is Fragment)
    }

    /**
     * Does nothing outside the enterprise build. In the enterprise build it opens
     * EnterpriseMainActivity with KEY_SWITCH 0 and is reached from the route "E_zone".
     */
    private fun go2MainZone(context: Context) {
        if (isQiYeVersion()) {
            val intent = Intent(context, EnterpriseMainActivity::class.java)
            if (needNewTask(context)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent.putExtra("KEY_SWITCH", 0))
        }
    }

    /**
     * 跳转专辑详情
     */
    fun go2PackDetail(context: Context, packId: Int, entryType: Int = 0) {
        // entryType defaults to 0. Both the course-detail routes in move2App and ad type 4 call
        // this method without it.
        Intent(context, PackDetailActivity::class.java)
            .apply {
                putExtra("packId", packId)
                putExtra("entryType", entryType)
                if (needNewTask(context)) {
                    addFlags(FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
    }

    /**
     * Chooses the enterprise or personal search screen by build. selectCode defaults to 1.
     */
    fun go2Search(context: Context, code: Int = 1) {
        val cls = if (isQiYeVersion()) {
            EnterpriseSearchActivity::class.java
        } else {
            PersonalSearchActivity::class.java
        }
        Intent(context, cls).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            // putExtra returns the same Intent, so the started Intent already has the flag added
            // above.
            context.startActivity(putExtra("selectCode", code))
        }
    }

    fun go2TempWeb(context: Context) {
        Intent(context, TempWebViewActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Unlike the other methods, this one assigns flags instead of adding them. That replaces any
     * existing flags, which is harmless only because the Intent is brand new.
     */
    fun go2ChannelContentSearch(context: Context, id: Int) {
        Intent(context, ChannelSearchActivity::class.java).apply {
            if (needNewTask(context)) {
                flags = FLAG_ACTIVITY_NEW_TASK
            }
            putExtra("channelId", id)
            context.startActivity(this)
        }
    }

    /**
     * Opens the homework list through a CC component call instead of an Intent. call() runs the
     * named component's action synchronously with the given Context.
     */
    fun go2ExerciseBook(context: Context) {
        CC.obtainBuilder("HomeWorkComponent")
            .setActionName("home_work_action_list")
            .setContext(context)
            .build()
            .call()
    }

    /**
     * Calls the comment component's list action with no parameters. It is reached from the route
     * "C_comment".
     */
    fun go2CommentList(context: Context) {
        CC.obtainBuilder("FeelCircleComponent")
            .setActionName("fc_action_list")
            .setContext(context)
            .build()
            .call()
    }

    /**
     * Calls the comment-list action with title, type and contentId parameters, which the component
     * reads by those names.
     */
    fun go2CommentList(context: Context, title: String, type: Int, contentId: Int) {
        CC.obtainBuilder("FeelCircleComponent")
            .setActionName("fc_action_comment_list")
            .addParam("title", title)
            .addParam("type", type)
            .addParam("contentId", contentId)
            .setContext(context)
            .build()
            .call()
    }

    /**
     * The user id travels under "clientCustomerId". move2App fills it from
     * AppInfoUtil.clientCustomId for the route "C_user_comment".
     */
    fun go2CommentHome(context: Context, userId: Int) {
        CC.obtainBuilder("FeelCircleComponent")
            .setActionName("fc_action_homepage")
            .addParam("clientCustomerId", userId)
            .setContext(context)
            .build()
            .call()
    }

    /**
     * Does nothing in the enterprise build. In the personal build the route "C_bookshelf" opens
     * the bookshelf.
     */
    fun go2Bookshelf(context: Context) {
        if (isQiYeVersion()) {
            return
        }
        Intent(context, BookShelfActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2BookCategory(context: Context) {
        Intent(context, HotCategoryActivity::class.java)
            .apply {
                if (needNewTask(context)) {
                    addFlags(FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
    }

    /**
     * Opens the classroom search through the SearchComponent action.
     */
    fun go2ClassroomSearch(context: Context) {
        CC.obtainBuilder("SearchComponent")
            .setContext(context)
            .setActionName("search_classroom_action")
            .build()
            .call()
    }

    /**
     * The Intent's target is resolved from UIUtils.getContext(), but the screen is started from
     * context, and needNewTask is checked against context. Route "E_zone_course_detail" passes its
     * id here as packId.
     */
    fun go2ClassroomDetail(context: Context, packId: Int) {
        Intent(
            UIUtils.getContext(),
            ClassroomDetailActivity::class.java
        ).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            putExtra("packId", packId)
            context.startActivity(this)
        }
    }

    /**
     * Type 3 opens PdfActivity, and every other type opens OfficeActivity, with classHourId sent
     * in both cases. No new-task flag is added, so the caller's context must be one that can start
     * activities directly.
     */
    fun go2Office(context: Context, classHourId: Int, type: Int) {
        // 类型 3 为 PDF
        val intent = if (type == 3) {
            Intent(
                UIUtils.getContext(),
                PdfActivity::class.java
            )
        } else {
            Intent(
                UIUtils.getContext(), OfficeActivity::class.java
            )
        }
        intent.putExtra("classHourId", classHourId)
        context.startActivity(intent)
    }

    /**
     * Opens the screen-projection help page in WebViewActivity without a needNewTask check, so the
     * caller's context must be able to start activities directly.
     */
    fun go2DLNAIntroduce(context: Context) {
        val format = String.format(
            "%sapp/screen.html",
            NetWorkConfig.getInstance().netEnvironment.getH5BaseUrl()
        )
        context.startActivity(
            Intent(context, WebViewActivity::class.java).putExtra("url", format)
        )
    }

    /**
     * Opens the page in OrgWebViewActivity rather than WebViewActivity. The url is the H5 base
     * plus the service-agreement path.
     */
    fun go2ServiceAgreement(context: Context) {
        val format = String.format(
            "%swebview/service_agreement.html",
            NetWorkConfig.getInstance().netEnvironment.getH5BaseUrl()
        )
        Intent(context, OrgWebViewActivity::class.java)
            .putExtra("url", format)
            .apply {
                if (needNewTask(context)) {
                    addFlags(FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
    }

    /**
     * Works like go2ServiceAgreement, but with the privacy-policy path.
     */
    fun go2PrivatePolicy(context: Context) {
        val format = String.format(
            "%swebview/sk-agreement.html",
            NetWorkConfig.getInstance().netEnvironment.getH5BaseUrl()
        )
        Intent(context, OrgWebViewActivity::class.java).apply {
            putExtra("url", format)
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * A null context never starts anything, because the function returns before building the
     * Intent.
     */
    fun go2Login(context: Context?) {
        context ?: return
        val intent = Intent(
            context, PhoneLoginActivity::class.java
        )
        if (needNewTask(context)) {
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        }
        context?.startActivity(intent)
    }

    /**
     * The route "C_vip_buy" opens this member purchase screen.
     */
    fun go2MemberPay(context: Context) {
        Intent(context, MemberActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Calls the comment component's full message list with isRecordType set to true.
     */
    fun go2FeelRecordList(context: Context) {
        CC.obtainBuilder("FeelCircleComponent")
            .setActionName("fc_action_msg_all_list")
            .addParam("isRecordType", true)
            .setContext(context)
            .build()
            .call()
    }

    fun go2Balance(context: Context) {
        Intent(context, MyBalanceActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2ClientChoose(context: Context) {
        Intent(
            context, EnterpriseChooseClientActivity::class.java
        ).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }

    }

    fun go2About(context: Context) {
        Intent(context, AboutActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * showCreate is sent only to the personal settings screen. The enterprise screen gets no
     * extras.
     */
    fun go2Setting(context: Context, showCreate: Boolean? = false) {
        val intent = if (isQiYeVersion()) {
            Intent(context, EnterpriseSettingActivity::class.java)
        } else {
            Intent(context, PersonalSettingActivity::class.java).putExtra(
                "showCreate",
                showCreate
            )
        }
        intent.apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * The enum constant's name is sent as a String under "value", so renaming a constant changes
     * what the screen receives.
     */
    fun go2SpecialArea(context: Context, type: SpecialAreaType) {
        Intent(context, SpecialAreaActivity::class.java).apply {
            putExtra("value", type.name)
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2Classroom(context: Context) {
        Intent(context, ClassroomActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2ChannelList(context: Context) {
        Intent(context, ChannelListActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * The channel content id travels under "id".
     */
    fun go2ChannelItemDetail(context: Context, id: Int) {
        Intent(context, ChannelContentDetailActivity::class.java).putExtra("id", id)
            .apply {
                if (needNewTask(context)) {
                    addFlags(FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
    }

    /**
     * context is an Activity, so needNewTask returns false and the flag is never added. The
     * outcome comes back to the caller's onActivityResult with request code 10086.
     */
    fun go2ActiviteChannel(context: Activity, id: Int, payType: Int) {
        Intent(context, ChannelPayActivity::class.java)
            .putExtra("id", id)
            .putExtra("payType", payType)
            .apply {
                if (needNewTask(context)) {
                    addFlags(FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivityForResult(this, 10086)
            }
    }

    /**
     * id and title are both sent to the channel's content list.
     */
    fun go2ContentList(context: Context, id: Int, title: String) {
        Intent(context, ContentListActivity::class.java)
            .putExtra("id", id)
            .putExtra("title", title)
            .apply {
                if (needNewTask(context)) {
                    addFlags(FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
    }

    /**
     * Opens the block list through the comment component.
     */
    fun go2BlockList(context: Context) {
        CC.obtainBuilder("FeelCircleComponent")
            .setActionName("fc_action_block_list")
            .setContext(context)
            .build()
            .call()
    }

    fun go2EnterpriseSearchBook(context: Context) {
        Intent(context, EnterpriseSearchBookActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Opens the main activity for the current build. The ad model is attached only when it is
     * non-null, and toCheckVersion is always sent, defaulting to false.
     */
    fun go2Main(context: Context, adValue: AdSiteModel? = null, toCheckVersion: Boolean = false) {
        val cls = if (isQiYeVersion()) {
            EnterpriseMainActivity::class.java
        } else {
            PersonalMainActivity::class.java
        }
        Intent(context, cls).apply {
            adValue?.also {
                putExtra("adModel", it)
            }
            putExtra("toCheckVersion", toCheckVersion)
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Launches another app by package name. The new-task flag is added whenever a launch Intent
     * exists, since that app runs in its own task. Any exception while launching is caught and
     * shown as a toast.
     */
    fun openWechat(context: Context) {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity.
            val intent: Intent? =
                context.packageManager.getLaunchIntentForPackage("com.tencent.mm")
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            UIUtils.showToast("打开微信异常")
        }
    }

    /**
     * Picks the enterprise or the community redeem screen by build and starts it without a
     * needNewTask check.
     */
    fun go2RedeemCode(context: Context) {
        val cls = if (isQiYeVersion()) {
            RedeemCodeActivity::class.java
        } else {
            com.mitanor.qiye.domain.redeem.community.RedeemCodeActivity::class.java
        }
        context.startActivity(Intent(context, cls))
    }

    /**
     * nickName and headUrl are passed to MyInfoActivity, which is started without a needNewTask
     * check.
     */
    fun go2MyInfo(context: Context, nickName: String, headUrl: String) {
        context.startActivity(
            Intent(context, MyInfoActivity::class.java)
                .putExtra("nickName", nickName)
                .putExtra("headUrl", headUrl)
        )
    }

    /**
     * keyId is an Int and orderType is a String. The order screen reads them under these keys.
     */
    fun go2Order(context: Context, keyId: Int, orderType: String) {
        Intent(context, OrderActivity::class.java).apply {
            putExtra("keyId", keyId)
            putExtra("orderType", orderType)
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    fun go2Recharge(context: Context) {
        Intent(context, RechargeActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * The whole AccountBean is passed under "accountInfo".
     */
    fun go2Withdrawals(context: Context, accountInfo: AccountBean) {
        Intent(context, WithdrawalsActivity::class.java).apply {
            putExtra("accountInfo", accountInfo)
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * A HashMap is Serializable, so putExtra stores it through the Serializable overload, and the
     * receiver has to read "weiXinResult" back as a Serializable.
     */
    fun bindWx(context: Context, data: HashMap<String, String>) {
        val intent = Intent(context, BindWxActivity::class.java)
        if (needNewTask(context)) {
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("weiXinResult", data)
        context.startActivity(intent)
    }

    fun go2InviteStudent(context: Context) {
        Intent(context, InviteStudentActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Opens the server info screen, applying the new-task flag only for Contexts that are not
     * Activities.
     */
    fun go2ServerInfo(context: Context) {
        Intent(context, ServerInfoActivity::class.java).apply {
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
    }

    /**
     * Builds the verify-state Intent with checkType and checkPassword but does not start it. The
     * caller must pass it to startActivity or a similar launcher.
     */
    fun go2VerifyState(
        context: Context, checkType: Int, checkPassword: String
    ): Intent {
        val verifyIntent = Intent(context, VerifyStateActivity::class.java).apply {
            putExtra("checkType", checkType)
            putExtra("checkPassword", checkPassword)
            if (needNewTask(context)) {
                addFlags(FLAG_ACTIVITY_NEW_TASK)
            }
        }
        return verifyIntent
    }


}
