/*
 * Two tracking event names, for tapping a certificate item and for sharing it.
 */
package com.mitanor.shukebase.statistics

object StaticsCertificate {
    const val TAP_CERTIFICATE_ITEM = "tap_certificate_item"
    const val TAP_CERTIFICATE_SHARE = "tap_certificate_share"
}
