/*
 * Groups three compile-time string constants so callers share one spelling of each value.
 */
package com.mitanor.qiye.enterprise.constants

object EnterpriseConstants {
    const val ENTERPRISE_SEARCH_KEY = "enterprise_search_key"
    const val ENTERPRISE_BOOK_SEARCH_KEY = "enterprise_book_search_key"
    const val ENTERPRISE_CHANNEL_SEARCH_KEY = "enterprise_channel_search_key"

}
