/*
 * Holds a one-shot login result: status code, message, request details and token.
 */
package com.mitanor.qiye.common.login.umeng

/**
 * Every property is mutable; only token is non-null and has a default.
 */
data class OneShotToken (
    var carrierFailedResultData: String?,
    var code: String?,
    var msg: String?,
    var requestCode: Int?,
    var requestId: String?,
    var vendorName: String?,
    var token: String = ""
)
