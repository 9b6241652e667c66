/*
 * Describes one event: its title, summary, action URL, and full and thumbnail image URLs.
 */
package com.mitanor.shukehttp.bean

class ChannelClientCustomer {
    var eventActionUrl: String? = null
    var eventSummary: String? = null
    var eventImageUrl: String? = null
    var eventThumbnailUrl: String? = null
    var eventTitle: String? = null
}
