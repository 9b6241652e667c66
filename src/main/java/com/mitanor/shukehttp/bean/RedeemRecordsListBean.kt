/*
 * One serializable redemption history entry whose fields are all nullable Strings.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class RedeemRecordsListBean : Serializable {
    var redeemCodeTitle: String? = null//兑换码标题
    var redeemCodeNumber: String? = null//兑换码编号
    var createdAt: String? = null//兑换时间
    var redeemCodeType: String? = null//兑换码类型，获得什么
    var redeemCodeContent: String? = null//兑换码内容
    /**
     * Unlike RecordListBean.recordId, this ID is text.
     */
    var recordId: String? = null  //记录ID
}
