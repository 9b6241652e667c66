/*
 * Lazily creates one holder for the bookmark DAO from the shared DAO session. Every method
 * forwards directly to that DAO: lookup by content id, insert-or-replace, delete by key and
 * delete-all.
 */
package com.mitanor.qiye.db;

import com.mitanor.shukebase.db.BookMarkBean;
import com.mitanor.shukebase.db.BookMarkBeanDao;
import com.mitanor.shukebase.db.THDatabaseLoader;

import java.util.List;

public class BookMarkBeanDaoHelper {
    private final BookMarkBeanDao bookMarkBeanDao;
    private static BookMarkBeanDaoHelper instance;

    private BookMarkBeanDaoHelper() {
        bookMarkBeanDao = THDatabaseLoader.getDaoSession().getBookMarkBeanDao();
    }

    public static BookMarkBeanDaoHelper getInstance() {
        if (instance == null) {
            instance = new BookMarkBeanDaoHelper();
        }
        return instance;
    }

    /**
     * Returns the result of the DAO's _queryPdfBean_BooMarks query for this content id.
     */
    public List<BookMarkBean> getAllBookMarkByContentId(int contentId) {
        return bookMarkBeanDao._queryPdfBean_BooMarks(contentId);
    }

    /**
     * Writes through insertOrReplace, so a bean whose key already exists overwrites that stored
     * row.
     */
    public void renameData(BookMarkBean bookMarkBean) {
        bookMarkBeanDao.insertOrReplace(bookMarkBean);
    }



    public void deleteBookMarkById(long id) {
        bookMarkBeanDao.deleteByKey(id);
    }

    /**
     * A null bean returns -1 without calling the DAO; otherwise the row id from insertOrReplace is
     * returned.
     */
    public long insertOrReplaceData(BookMarkBean data) {
        long id = -1;
        if (data != null) {
            id = bookMarkBeanDao.insertOrReplace(data);
        }
        return id;
    }

    public void deleteAll() {
        bookMarkBeanDao.deleteAll();
    }
}
