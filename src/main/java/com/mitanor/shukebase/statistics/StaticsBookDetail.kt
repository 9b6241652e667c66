/*
 * Tracking event names for the book detail screen: one page event starting "page_", and tap events
 * starting "tap_book_detail_" for the tabs, trial play, collecting and the two purchase buttons.
 */
package com.mitanor.shukebase.statistics

object StaticsBookDetail {
    const val BOOK_DETAIL = "page_book_detail" //;//课件详情
    const val TAB_INTRODUCE = "tap_book_detail_tab_detail" ///;简介
    const val TAB_COMMENT = "tap_book_detail_tab_comment" //;//评论
    const val TRY_PLAY = "tap_book_detail_play_limit" //;//试学
    const val COLLECT = "tap_book_detail_collect"
    const val BUY_VIP = "tap_book_detail_buy_vip" //;//开通会员
    const val BUY_GOLD_COIN = "tap_book_detail_buy_goldcoin" //;//立即学习
}
