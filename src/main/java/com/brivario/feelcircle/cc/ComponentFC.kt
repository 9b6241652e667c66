/*
 * Dispatches CC component calls by action name. Screen actions delegate to FCIntentUtils and fall
 * through to a plain success result, with onCall returning false. The fragment and is-empty
 * actions pick the enterprise or personal fragment by AppInfoUtil.isQiYeVersion(), send their own
 * result carrying a value and return true early.
 */
package com.brivario.feelcircle.cc

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.util.AppInfoUtil
import com.brivario.feelcircle.enterprise.msg.record.EnterpriseMsgListFragment
import com.brivario.feelcircle.intent.FCIntentUtils
import com.brivario.feelcircle.personal.msg.record.PersonalMsgListFragment

/**
 * 会员心语组件
 */
class ComponentFC : IComponent {
    override fun getName(): String {
        return "FeelCircleComponent"
    }

    /**
     * A null call or an unmatched action name skips the when and still gets the generic success.
     */
    override fun onCall(cc: CC?): Boolean {
        val callId = cc?.callId
        if (cc != null) {
            when (cc.actionName) {
                "fc_action_SEND_FC" -> { // 发布心语
                    // The unkeyed parameter must be a ThemeContent, or this cast throws.
                    val bean = cc.paramItemWithNoKey as ThemeContent
                    FCIntentUtils.go2FCPublish(cc.context, bean)
                }
                "fc_action_list" -> { // 心语列表
                    FCIntentUtils.go2FCList(cc.context)
                }
                "fc_action_detail" -> { // 心语详情
                    // Omitted isComment defaults to false and contentType to 0; commentId has no
                    // default.
                    FCIntentUtils.go2FCDetail(cc.context, cc.getParamItem<Int>("commentId"), cc.getParamItem<Boolean>("isComment", false), cc.getParamItem<Int>("contentType", 0))
                }
                "fc_action_comment_list" -> { // 评论列表
                    val content: ThemeContent = ThemeContent().apply {
                        title = cc.getParamItem<String>("title")
                        contentType = cc.getParamItem<Int>("type")
                        id = cc.getParamItem<Int>("contentId")
                    }
                    FCIntentUtils.go2FCList(cc.context, content)
                }
                "fc_action_homepage" -> { // 个人主页
                    FCIntentUtils.go2FCHomepage(cc.context, cc.getParamItem<Int>("clientCustomerId"))
                }
                "fc_action_block_list" -> { // 屏蔽列表
                    FCIntentUtils.go2BlockList(cc.context)
                }
                "fc_action_get_msg_record_list_fragment" -> {
                    // isRecordType defaults to true when the caller omits it.
                    val isRecordType: Boolean = cc.getParamItem<Boolean>("isRecordType", true)
                    val fragment = if (AppInfoUtil.isQiYeVersion()) {
                        EnterpriseMsgListFragment.get(isRecordType)
                    } else {
                        PersonalMsgListFragment.get(isRecordType)
                    }
                    CC.sendCCResult(callId, CCResult.successWithNoKey(fragment))
                    // Returning here keeps the generic success below from being sent for this
                    // call.
                    return true
                }
                "fc_action_msg_is_empty" -> { // 消息记录是否为空
                    // The unkeyed parameter must be the current edition's fragment class; a null
                    // fragment gives null.
                    val isEmpty =  if (AppInfoUtil.isQiYeVersion()) {
                        val fragment = cc.paramItemWithNoKey as EnterpriseMsgListFragment?
                        fragment?.isEmptyRecord()
                    } else {
                        val fragment = cc.paramItemWithNoKey as PersonalMsgListFragment?
                        fragment?.isEmptyRecord()
                    }
                    // A null answer is reported as empty, i.e. true.
                    CC.sendCCResult(callId, CCResult.successWithNoKey(isEmpty ?: true))
                    return true
                }

                "fc_action_msg_all_list" -> { // 所有消息记录
                    FCIntentUtils.allMsgList(cc)
                }
                "fc_action_msg_record_delete_all" -> { // 删除所有消息记录
                    // Only the personal edition deletes; the enterprise edition just gets the
                    // generic success.
                    if (!AppInfoUtil.isQiYeVersion()){
                        (cc.paramItemWithNoKey as PersonalMsgListFragment?)?.deleteAll()
                    }
                }
            }
        }
        // 返回调用结果
        CC.sendCCResult(callId, CCResult.success())
        // Reached after the generic success by a null call and every action that did not return
        // early.
        return false
    }
}
