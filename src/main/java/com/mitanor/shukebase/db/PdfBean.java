/*
 * Record of one stored PDF file, with a lazily loaded list of bookmarks. A bean only gains its
 * session and PdfBeanDao through __setDaoSession. Until then getBooMarks, delete, refresh and
 * update all throw DaoException. Once loaded, the bookmark list is cached in the bean until
 * resetBooMarks clears it.
 */
package com.mitanor.shukebase.db;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 已下载的 PDF 文件记录
 */
public class PdfBean {

    /**
     * Null until the row is inserted; the DAO then writes the SQLite row id back through setId.
     */
    private Long id;
    /**
     * The content the file belongs to; bookmarks of the same content hang off this value.
     */
    private long contentId;
    private String fileName;
    private String storePath;

    /**
     * Bookmarks whose contentId equals this record's contentId.
     */
    private List<BookMarkBean> booMarks;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient PdfBeanDao myDao;

    /**
     * Argument order matches the column order the DAO reads in readEntity.
     */
    public PdfBean(Long id, long contentId, String fileName, String storePath) {
        // Leaves daoSession and myDao null, so the bean stays detached until __setDaoSession is
        // called.
        this.id = id;
        this.contentId = contentId;
        this.fileName = fileName;
        this.storePath = storePath;
    }

    /**
     * contentId stays 0 here. A bean made this way and then attached would look up bookmarks for
     * content 0.
     */
    public PdfBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<BookMarkBean> getBooMarks() {
        // The query runs outside the lock, so two threads may both load. The second null check
        // under the lock keeps the first stored list, and both callers then return that same list.
        if (booMarks == null) {
            final DaoSession daoSession = this.daoSession;
            // A bean that was built by hand has no session and therefore no way to load its
            // bookmarks.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BookMarkBeanDao targetDao = daoSession.getBookMarkBeanDao();
            // Bookmarks are matched by contentId, not by this record's id.
            List<BookMarkBean> booMarksNew = targetDao._queryPdfBean_BooMarks(contentId);
            synchronized (this) {
                if (booMarks == null) {
                    booMarks = booMarksNew;
                }
            }
        }
        // Later calls return the cached list without querying, even if bookmark rows have changed
        // since. Call resetBooMarks to force a reload.
        return booMarks;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBooMarks() {
        // Synchronized so the clear cannot interleave with the locked assignment in getBooMarks.
        booMarks = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so a bean built with a constructor and never
        // attached throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the bean. Both fields become null, so later relation loads and
        // active operations throw.
        myDao = daoSession != null ? daoSession.getPdfBeanDao() : null;
    }
}
