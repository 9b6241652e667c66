/*
 * Opens other app components through CC builder calls, each naming a component, an action and the
 * parameters that action reads. switchModel asks the login component to change identity and
 * reports back through the given callback. The go2 methods make a call and ignore its result.
 * go2ContentByType picks the action from a numeric content type.
 */
package com.mitanor.shukebase.util

import android.content.Context

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponentCallback
import com.mitanor.shukebase.cc.CCConstant

object BrivaRioIntent {

    /**
     * 切换身份
     */
    fun switchModel(context: Context, callback: IComponentCallback) {
        // Requests the opposite of the current version: when AppInfoUtil.isQiYeVersion() is true
        // the target is "shequn_version", otherwise it is "qiye_version".
        switchModel(context, if (AppInfoUtil.isQiYeVersion()) "shequn_version" else "qiye_version", callback)
    }

    /**
     * 切换身份
     */
    private fun switchModel(context: Context, toType: String, callback: IComponentCallback) {
        // callAsync returns at once, and the outcome reaches the caller only through callback.
        CC.obtainBuilder(CCConstant.LOGIN)
            .setContext(context)
            .setActionName(CCConstant.LOGIN_ACTION_MODEL_SWITCH)
            .addParam("toType", toType)
            .build()
            .callAsync(callback)
    }


    /**
     * 跳转评论详情页
     */
    fun go2CommentDetail(
        context: Context,
        commentId: Int,
        isComment: Boolean = false,
        contentType: Int = 0,
    ) {
        CC.obtainBuilder("FeelCircleComponent")
            .setActionName("fc_action_detail")
            .addParam("commentId", commentId)
            .addParam("isComment", isComment)
            .addParam("contentType", contentType)
            .setContext(context)
            .build()
            .call()
    }

    /**
     * 跳转有声
     */
    fun go2Book(context: Context, lockStatus: String, contentId: Int) {
        // lockStatus is passed on unchanged and entryType is always 1.
        CC.obtainBuilder("AppComponent")
            .setContext(context)
            .setActionName("app_action_book")
            .addParam("lockStatus", lockStatus)
            .addParam("contentId", contentId)
            .addParam("entryType", 1)
            .build()
            .call()
    }

    /**
     * 跳转内容详情
     */
    fun go2ContentByType(context: Context, type:Int, contentId: Int) {
        // Type 1 does the same as go2Book with lockStatus "0". Type 2 sends the id as a Long
        // packId. Type 3 opens a classroom without entryType. Any other type does nothing.
        when (type) {
            1 -> {
                CC.obtainBuilder("AppComponent")
                    .setContext(context)
                    .setActionName("app_action_book")
                    .addParam("lockStatus","0")
                    .addParam("contentId", contentId)
                    .addParam("entryType", 1)
                    .build()
                    .call()
            }
            2 -> {
                CC.obtainBuilder("AppComponent")
                    .setContext(context)
                    .setActionName("app_action_pack")
                    .addParam("packId", contentId.toLong())
                    .addParam("entryType", 1)
                    .build()
                    .call()
            }
            3 -> {
                CC.obtainBuilder("AppComponent")
                    .setContext(context)
                    .setActionName("app_action_classroom")
                    .addParam("classroomId", contentId)
                    .build()
                    .call()
            }
        }
    }



}
