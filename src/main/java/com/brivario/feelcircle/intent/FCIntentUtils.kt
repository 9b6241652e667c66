/*
 * Launches the feel-circle screens and related content pages from any Context. Most entry points
 * use AppInfoUtil.isQiYeVersion() to choose between an enterprise and a personal activity class,
 * put named extras on the Intent and start it directly. The others send a request through the CC
 * component bus to FeelCircleComponent or AppComponent, so the target screen is resolved outside
 * this object. needNewTask is the only shared logic and decides whether a launch adds
 * FLAG_ACTIVITY_NEW_TASK. The object holds no state, so its methods can be called in any order.
 */
package com.brivario.feelcircle.intent

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCUtil
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.bean.CircleShareBean
import com.brivario.feelcircle.enterprise.detail.FCEnterpriseDetailActivity
import com.brivario.feelcircle.enterprise.home.FCEnterpriseHomeActivity
import com.brivario.feelcircle.enterprise.list.FCEnterpriseListActivity
import com.brivario.feelcircle.enterprise.msg.EnterpriseMsgListActivity
import com.brivario.feelcircle.enterprise.publish.FCEnterprisePublishActivity
import com.brivario.feelcircle.enterprise.search.EnterpriseSearchActivity
import com.brivario.feelcircle.personal.block.PersonalBlockListActivity
import com.brivario.feelcircle.personal.detail.PersonalDetailActivity
import com.brivario.feelcircle.personal.home.PersonalHomeActivity
import com.brivario.feelcircle.personal.list.PersonalListActivity
import com.brivario.feelcircle.personal.msg.PersonalMsgListActivity
import com.brivario.feelcircle.personal.publish.PersonalPublishActivity
import com.brivario.feelcircle.personal.search.PersonalSearchActivity

import java.io.Serializable

object FCIntentUtils {

    /**
     * 跳转至感想圈列表
     */
    fun go2FCList(context: Context, theme: ThemeContent = ThemeContent()) {
        // Enterprise builds open FCEnterpriseListActivity and all others open
        // PersonalListActivity; each launcher below repeats the same choice.
        val intent =
            if (AppInfoUtil.isQiYeVersion()) Intent(
                context,
                FCEnterpriseListActivity::class.java
            )
            else Intent(context, PersonalListActivity::class.java)
        if (needNewTask(context)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The cast makes putExtra use its Serializable overload, and it succeeds only if
        // ThemeContent implements Serializable. When no theme is passed, a new default
        // ThemeContent is sent.
        intent.putExtra("theme", theme as Serializable)
        context.startActivity(intent)
    }

    /**
     * 跳转至感想详情
     * contentType 不为 0 时 isSeeComment 为 true
     */
    fun go2FCDetail(context: Context, commentId: Int, isComment: Boolean = false, contentType : Int = 0) {

        val intent =
            if (AppInfoUtil.isQiYeVersion()) Intent(
                context,
                FCEnterpriseDetailActivity::class.java
            )
            else Intent(context, PersonalDetailActivity::class.java)
        if (needNewTask(context)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("commentId", commentId)
        intent.putExtra("isComment", isComment)
        intent.putExtra("contentType", contentType)
        // isSeeComment follows contentType: 0 gives false, and any other value, for example 2,
        // gives true.
        if (contentType == 0){
            intent.putExtra("isSeeComment", false)
        } else {
            intent.putExtra("isSeeComment", true)
        }
        context.startActivity(intent)
    }

    /**
     * 跳转至用户主页
     */
    fun go2FCHomepage(context: Context, clientCustomerId: Int) {
        val intent =
            if (AppInfoUtil.isQiYeVersion()) Intent(
                context,
                FCEnterpriseHomeActivity::class.java
            )
            else Intent(context, PersonalHomeActivity::class.java)
        if (needNewTask(context)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("customerId", clientCustomerId)
        context.startActivity(intent)
    }

    /**
     * 发表圈子
     */
    fun go2FCPublish(context: Context) {
        val intent =
            if (AppInfoUtil.isQiYeVersion()) Intent(
                context,
                FCEnterprisePublishActivity::class.java
            )
            else Intent(context, PersonalPublishActivity::class.java)
        if (needNewTask(context)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Works like the overload above but also sends the theme under "theme", so the publish screen
     * opens with a preset theme.
     */
    fun go2FCPublish(context: Context, theme: ThemeContent) {
        val intent =
            if (AppInfoUtil.isQiYeVersion()) Intent(
                context,
                FCEnterprisePublishActivity::class.java
            )
            else Intent(context, PersonalPublishActivity::class.java)
        if (needNewTask(context)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("theme", theme as Serializable)
        context.startActivity(intent)
    }

    /**
     * 跳转至所有感想圈消息列表
     */
    fun go2FCMessage(context: Context) {
        // No activity class is named here. The request goes to FeelCircleComponent's
        // fc_action_msg_all_list action with isRecordType set to false.
        CC.obtainBuilder("FeelCircleComponent")
            .setActionName("fc_action_msg_all_list")
            .addParam("isRecordType", false)
            .setContext(context)
            .build()
            .call()
    }

    /**
     * 调用分享
     */
    fun shareFC(activity: Activity, circleShareBean: CircleShareBean) {
        CC.obtainBuilder("AppComponent")
            .setContext(activity)
            .setActionName("app_action_share_fc")
            .addParam("circleShareBean", circleShareBean)
            .build()
            .call()
    }

    /**
     * 跳转至感想主题选择页面
     */
    fun go2FCTheme(activity: Activity, requestCode: Int) {
        // The chosen search screen returns its selection through the caller's onActivityResult
        // under requestCode. The caller is always an Activity, so no task flag is added.
        activity.startActivityForResult(
            Intent(
                activity,
                if (AppInfoUtil.isQiYeVersion()) EnterpriseSearchActivity::class.java else PersonalSearchActivity::class.java
            ), requestCode
        )
    }

    /**
     * 跳至所有消息列表
     */
    fun allMsgList(cc: CC) {
        // Opens the version-specific message list for an incoming CC call, using CCUtil to start
        // the activity.
        CCUtil.navigateTo(
            cc, if (AppInfoUtil.isQiYeVersion()) EnterpriseMsgListActivity::class.java
            else PersonalMsgListActivity::class.java
        )
    }

    /**
     * 跳转至书籍详情
     */
     fun go2Book(context: Context, lockStatus: String, contentId: Int) {
        CC.obtainBuilder("AppComponent")
            .setContext(context)
            .setActionName("app_action_book")
            .addParam("lockStatus", lockStatus)
            .addParam("contentId", contentId)
            .build()
            .call()
    }

    /**
     * 根据内容类型跳转至内容详情
     */
    fun go2ContentByType(context: Context, type:Int, contentId:Int) {
        // Only types 1 to 3 are handled. Any other type matches no branch and nothing opens.
        when(type) {
            // Uses the same action as go2Book, with lockStatus fixed at "0".
            1 -> {
                //1、书籍;
                CC.obtainBuilder("AppComponent")
                    .setContext(context)
                    .setActionName("app_action_book")
                    .addParam("lockStatus", "0")
                    .addParam("contentId", contentId)
                    .build()
                    .call()
            }

            // The audio pack action receives the id as a Long under packId, so the Int contentId
            // is widened here.
            2 -> {
                //2、音频;
                CC.obtainBuilder("AppComponent")
                    .setContext(context)
                    .setActionName("app_action_pack")
                    .addParam("packId", contentId.toLong())
                    .build()
                    .call()
            }

            3 -> {
                //3、课程;
                CC.obtainBuilder("AppComponent")
                    .setContext(context)
                    .setActionName("app_action_classroom")
                    .addParam("classroomId", contentId)
                    .build()
                    .call()
            }
        }
    }

    /**
     * 跳至感想圈黑名单列表
     */
    fun go2BlockList(context: Context) {
        // There is no version check here, so both builds open the personal block list.
        val intent = Intent(context, PersonalBlockListActivity::class.java)
        if (needNewTask(context)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Any Context that is not an Activity, such as an Application or a Service, gets
     * FLAG_ACTIVITY_NEW_TASK. Android rejects startActivity from outside an activity without that
     * flag.
     */
    private fun needNewTask(context: Context) =
        context !is Activity && context !is Fragment
}
