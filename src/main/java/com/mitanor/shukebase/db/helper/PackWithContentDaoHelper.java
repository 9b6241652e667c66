/*
 * Reads and writes pack rows, and the content rows linked to them by packId, through two DAOs
 * taken from the shared session when the singleton is first built. A write reuses the newest
 * stored row's _id for the same pack, so it overwrites that row instead of adding one. It then
 * replaces the pack's contents wholesale. Bulk deletes bypass greenDAO's identity scope, so each
 * one is followed by detachAll; without it, later reads could return cached entities for removed
 * rows.
 */
package com.mitanor.shukebase.db.helper;

import com.mitanor.shukebase.db.ContentBean;
import com.mitanor.shukebase.db.ContentBeanDao;
import com.mitanor.shukebase.db.DaoSession;
import com.mitanor.shukebase.db.PackBean;
import com.mitanor.shukebase.db.PackBeanDao;
import com.mitanor.shukebase.db.THDatabaseLoader;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Offline copies of packs (PackBean) and their contents (ContentBean, joined by packId), kept so
 * the download screens can show a pack's title, cover and size without the network.
 */
public class PackWithContentDaoHelper {

    private static PackWithContentDaoHelper instance;

    /**
     * Both DAOs are fetched once in the constructor, so the first getInstance call opens the
     * database if nothing has opened it yet.
     */
    private final PackBeanDao packBeanDao;
    private final ContentBeanDao contentBeanDao;

    private PackWithContentDaoHelper() {
        DaoSession session = THDatabaseLoader.getDaoSession();
        packBeanDao = session.getPackBeanDao();
        contentBeanDao = session.getContentBeanDao();
    }

    public static synchronized PackWithContentDaoHelper getInstance() {
        if (instance == null) {
            instance = new PackWithContentDaoHelper();
        }
        return instance;
    }

    public PackBean getPackCurrentPeroidByPackId(int packId) {
        // Delegates to the long overload so both share one query.
        return getPackCurrentPeroidByPackId((long) packId);
    }

    /**
     * The stored pack with this id, the most recently written one if there are several, or null.
     */
    public PackBean getPackCurrentPeroidByPackId(long packId) {
        // Sorting by _id descending with limit 1 picks the newest insert when a pack id was stored
        // more than once, e.g. rows _id 3 and 7 for pack 5 give row 7.
        List<PackBean> list = packBeanDao.queryBuilder()
                .where(PackBeanDao.Properties.PackId.eq(packId))
                .orderDesc(PackBeanDao.Properties._id)
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Stores the pack, replacing the row already kept for the same pack id, and the contents set
     * on it (each one stamped with the pack id).
     */
    public void insertOrReplacePackBean(PackBean bean) {
        if (bean == null) {
            return;
        }
        List<ContentBean> contents;
        try {
            contents = bean.getContentList();
        } catch (DaoException e) {
            // A bean built by hand without a content list has nothing to store besides itself.
            contents = null;
        }
        // A bean without _id would be inserted as a new row; copying the stored row's _id makes
        // insertOrReplace overwrite it, e.g. incoming pack 5 takes _id 7 and row 7 is replaced.
        if (bean.get_id() == null) {
            PackBean stored = getPackCurrentPeroidByPackId(bean.getPackId());
            if (stored != null) {
                bean.set_id(stored.get_id());
            }
        }
        packBeanDao.insertOrReplace(bean);
        // A null or empty list leaves the stored contents as they were, so a pack written without
        // contents keeps its earlier ones.
        if (contents != null && !contents.isEmpty()) {
            // The contents stored before for this pack give way to the new list.
            contentBeanDao.queryBuilder()
                    .where(ContentBeanDao.Properties.PackId.eq(bean.getPackId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            // The bulk delete skipped the identity scope, so cached ContentBeans of the removed
            // rows are dropped before the new ones go in.
            contentBeanDao.detachAll();
            for (ContentBean content : contents) {
                // Stamping the pack's id lets the packId join and deleteByPackId find these rows
                // later.
                content.setPackId(bean.getPackId());
            }
            // Writes the whole list in one transaction.
            contentBeanDao.insertOrReplaceInTx(contents);
        }
    }

    /**
     * Removes the pack and its contents.
     */
    public void deleteByPackId(int packId) {
        // Removes every pack row with this id, including older duplicates that the single-row read
        // ignores.
        packBeanDao.queryBuilder()
                .where(PackBeanDao.Properties.PackId.eq((long) packId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        contentBeanDao.queryBuilder()
                .where(ContentBeanDao.Properties.PackId.eq((long) packId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // The identity scope may still hold the deleted rows; forget them so later reads query.
        packBeanDao.detachAll();
        contentBeanDao.detachAll();
    }
}
