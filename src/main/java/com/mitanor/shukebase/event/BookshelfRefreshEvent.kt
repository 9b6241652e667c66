/*
 * Both fields default to null; a sender may set only one of them.
 */
package com.mitanor.shukebase.event

/**
 * 书架内容变化：addBookId 刚放入书架的图书，deleteBookIds 移出书架的图书
 */
class BookshelfRefreshEvent {
    var addBookId: String? = null
    var deleteBookIds: List<String>? = null
}
