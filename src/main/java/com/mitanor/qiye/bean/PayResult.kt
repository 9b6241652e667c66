/*
 * A fresh instance reads as a failure with pay type 0, which matches none of the listed ways to
 * pay.
 */
package com.mitanor.qiye.bean

/**
 * Outcome of a member payment or renewal as the server reports it (or as the pay screen builds it
 * for a failure). payType says which way was paid: 1 Alipay, 2 WeChat, 3 balance, 5 gold.
 */
class PayResult {
    var payResult: Boolean = false
    var payType: Int = 0
}
