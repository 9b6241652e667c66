/*
 * Finds downloaded-audio rows by content id, optionally narrowed by whether they carry a pack id,
 * or by pack id alone. It then removes each row's local file named in song_uri before deleting the
 * rows in a single transaction. The DAO comes from init when one was given; otherwise it is
 * fetched once and cached. If it cannot be fetched, both delete methods return without doing
 * anything.
 */
package com.mitanor.shukebase.db.helper;

import android.text.TextUtils;

import com.mitanor.shukebase.db.MusicBean;
import com.mitanor.shukebase.db.MusicBeanDao;
import com.mitanor.shukebase.db.THDatabaseLoader;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Removes downloaded audio (rows and their local files) when content is taken off the shelf. The
 * DAO is handed over by MusicBeanDaoHelper; without it the shared session's DAO is used.
 */
public class MusicDBHelper {

    /** takeOff type of a book (a row that belongs to no pack). */
    private static final int TYPE_BOOK = 1;
    /** takeOff type of a pack's content (a row with a pack id). */
    private static final int TYPE_PACK_CONTENT = 2;

    private static MusicDBHelper instance;

    /**
     * Once this is set, getDao never fetches again; a later init call replaces whatever DAO is
     * cached here.
     */
    private MusicBeanDao musicBeanDao;

    private MusicDBHelper() {
    }

    public static synchronized MusicDBHelper getInstance() {
        if (instance == null) {
            instance = new MusicDBHelper();
        }
        return instance;
    }

    public void init(MusicBeanDao musicBeanDao) {
        this.musicBeanDao = musicBeanDao;
    }

    private MusicBeanDao getDao() {
        if (musicBeanDao == null) {
            // Any exception while opening the database is swallowed and the field stays null, so
            // callers return without deleting and the next call tries again.
            try {
                musicBeanDao = THDatabaseLoader.getDaoSession().getMusicBeanDao();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return musicBeanDao;
    }

    /**
     * Deletes every user's downloaded rows of one content, with their files.
     *
     * @param contentType 1 a book (rows without a pack), 2 a pack's content (rows with a pack id);
     *                    any other value deletes the content's rows whatever their pack
     */
    public void deleteByContentId(int contentId, int contentType) {
        MusicBeanDao dao = getDao();
        if (dao == null) {
            return;
        }
        QueryBuilder<MusicBean> builder = dao.queryBuilder();
        // Content_id is compared as text, so contentId 12 matches rows whose column holds "12".
        builder.where(MusicBeanDao.Properties.Content_id.eq(String.valueOf(contentId)));
        if (contentType == TYPE_BOOK) {
            // whereOr adds one bracketed OR group that is ANDed with the content condition, e.g.
            // content 12 with a pack id that is null or 0.
            builder.whereOr(MusicBeanDao.Properties.PackId.isNull(), MusicBeanDao.Properties.PackId.eq(0));
        } else if (contentType == TYPE_PACK_CONTENT) {
            // Both conditions are ANDed with the content id, so only rows of content 12 with a
            // real non-zero pack id go, and the book's own download stays.
            builder.where(MusicBeanDao.Properties.PackId.isNotNull(), MusicBeanDao.Properties.PackId.notEq(0));
        }
        delete(dao, builder.list());
    }

    /**
     * Deletes every user's downloaded rows of one pack, with their files.
     */
    public void deleteByPack(int packId) {
        MusicBeanDao dao = getDao();
        if (dao == null) {
            return;
        }
        List<MusicBean> list = dao.queryBuilder()
                .where(MusicBeanDao.Properties.PackId.eq(packId))
                .list();
        delete(dao, list);
    }

    private void delete(MusicBeanDao dao, List<MusicBean> list) {
        // An empty result does no file work and opens no transaction.
        if (list == null || list.isEmpty()) {
            return;
        }
        for (MusicBean bean : list) {
            // Files are removed before the rows; an exception on one file is printed and the loop
            // moves on to the next.
            String path = bean.getSong_uri();
            if (!TextUtils.isEmpty(path)) {
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The rows go in one transaction, so a database failure keeps every row, while files
        // already deleted above stay deleted.
        dao.deleteInTx(list);
    }
}
