/*
 * Tracking event names for book list taps: a list entry, a book inside it, and two purchase
 * buttons.
 */
package com.mitanor.shukebase.statistics

object StaticsBooklist {
    const val BOOKLIST_ITEM = "tap_booklist_item"
    const val BOOK_ITEM = "tap_booklist_detail_item"
    const val BUY_GOLDICON = "tap_booklist_detail_buy_goldcoin"
    const val BUY_VIP = "tap_booklist_detail_buy_vip"
}
