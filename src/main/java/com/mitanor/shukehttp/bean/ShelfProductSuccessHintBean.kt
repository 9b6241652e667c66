/*
 * Holds the text and the single button action shown after a shelf product is paid for; actionType
 * starts at -1 and the strings start empty.
 */
package com.mitanor.shukehttp.bean

class ShelfProductSuccessHintBean {
    /**
     * 上架商品ID
     */
    var shelfProductId = 0

    /**
     * 按钮点击跳转链接
     */
    var actionContent = ""

    /**
     * 按钮操作类型
     */
    var actionType = -1

    /**
     * 按钮文字
     */
    var buttonTitle = ""

    /**
     * 支付后提示文案
     */
    var message = ""

    /**
     * 支付成功提示文案
     */
    var successHint = ""

    /**
     * 提示文案
     */
    var hint = ""
}
