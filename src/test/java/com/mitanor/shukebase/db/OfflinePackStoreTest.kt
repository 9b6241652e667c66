/*
 * Stores a pack with its contents through PackWithContentDaoHelper and reads it back through the
 * DAO session. The test checks that a second insert under the same pack id replaces the first,
 * title and contents alike, and that deleting by id removes both the pack row and its content
 * rows.
 */
package com.mitanor.shukebase.db

import com.mitanor.base.BaseApplication
import com.mitanor.shukebase.db.helper.PackWithContentDaoHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Downloaded packs are kept offline with their contents, one row a pack. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class OfflinePackStoreTest {

    /**
     * Every pack built here has id 7, so the two inserts collide on the same key; a content id n
     * gets the title 第n讲, so ids 1, 2 give 第1讲, 第2讲.
     */
    private fun pack(title: String, vararg contentIds: Int) = PackBean().apply {
        packId = 7L
        packTitle = title
        contentList = contentIds.map { id -> ContentBean().apply { contentId = id; contentTitle = "第${id}讲" } }
    }

    @Test
    fun job69PackIsStoredReplacedAndDeletedWithItsContents() {
        val store = PackWithContentDaoHelper.getInstance()
        store.insertOrReplacePackBean(pack("旧标题", 1))
        store.insertOrReplacePackBean(pack("新标题", 1, 2))

        val session = THDatabaseLoader.getDaoSession()
        assertEquals(1L, session.packBeanDao.count())
        assertEquals("新标题", store.getPackCurrentPeroidByPackId(7)!!.packTitle)
        // Sorting makes the check independent of load order; content 1, present in both versions,
        // must appear only once.
        assertEquals(listOf(1, 2), session.contentBeanDao.loadAll().map { it.contentId }.sorted())

        store.deleteByPackId(7)
        assertNull(store.getPackCurrentPeroidByPackId(7))
        assertEquals(0L, session.contentBeanDao.count())
    }
}
