/*
 * Wraps the music bean DAO from the shared DAO session in a lazily created single instance. Most
 * queries are limited to the current client custom id from AppInfoUtil and to rows whose
 * IsDownload flag is 1. The constructor also hands the DAO to MusicDBHelper. If getting the DAO
 * throws, the field stays null, and the methods that check it return -1, an empty list or null
 * without touching the database. URL lookups trim duplicate rows. deleteHard and deleteSoft remove
 * the stored file and rows that share a content id.
 */
package com.mitanor.qiye.db;

import android.text.TextUtils;

import com.mitanor.shukebase.db.MusicBean;
import com.mitanor.shukebase.db.MusicBeanDao;
import com.mitanor.shukebase.db.THDatabaseLoader;
import com.mitanor.shukebase.db.helper.MusicDBHelper;
import com.mitanor.shukebase.util.AppInfoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MusicBeanDaoHelper {

    private MusicBeanDao musicBeanDao;
    private static MusicBeanDaoHelper instance;

    /**
     * MusicDBHelper.init gets the DAO only after it has been fetched. An exception from either
     * step is printed and swallowed, so construction still finishes.
     */
    private MusicBeanDaoHelper() {
        try {
            /**这个可能会抛异常， 避免APP直接崩溃*/
            musicBeanDao = THDatabaseLoader.getDaoSession().getMusicBeanDao();
            MusicDBHelper.getInstance().init(musicBeanDao);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static MusicBeanDaoHelper getInstance() {
        if (instance == null) {
            instance = new MusicBeanDaoHelper();
        }
        return instance;
    }

    public void deleteData(Long id) {
        if (musicBeanDao != null) {
            musicBeanDao.deleteByKey(id);
        }
    }

    /**
     * Returns -1 when the DAO is unavailable or the bean is null, otherwise the row id from
     * insertOrReplace.
     */
    public long insertOrReplace(MusicBean bean) {
        if (musicBeanDao != null && bean != null) {
            return musicBeanDao.insertOrReplace(bean);
        } else {
            return -1;
        }
    }


    /**
     * 获得全部下载好的
     */
    public List<MusicBean> getAllDataByDownloadedForUser() {
        // Both conditions are ANDed: rows of the current client custom id whose IsDownload is 1.
        if (musicBeanDao != null) {
            return musicBeanDao.queryBuilder()
                    .where(MusicBeanDao.Properties.ClientCustomId.eq(AppInfoUtil.INSTANCE.getClientCustomId()), MusicBeanDao.Properties.IsDownload.eq(1)).list();

        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获得数据,状态：下载完毕的
     */
    public List<MusicBean> getNormalBooksByDownloadForUser() {
        if (musicBeanDao != null) {
            QueryBuilder<MusicBean> builder = musicBeanDao.queryBuilder();
            // Keeps the current user's downloaded rows, drops material books (IsMaterial not 1),
            // and keeps only rows outside a pack (PackId null or 0). For example, a row with
            // PackId 5 is left out here and is found by getListByPackIdForUser instead.
            return builder.where(builder.and(MusicBeanDao.Properties.ClientCustomId.eq(AppInfoUtil.INSTANCE.getClientCustomId()), MusicBeanDao.Properties.IsDownload.eq(1)),
                    MusicBeanDao.Properties.IsMaterial.notEq(1),//素材图书不显示
                    builder.or(MusicBeanDao.Properties.PackId.isNull(), MusicBeanDao.Properties.PackId.eq(0)))
                    .list();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获得某个课程包包含的下载完毕的
     */
    public List<MusicBean> getListByPackIdForUser(long packId) {
        if (musicBeanDao != null) {
            // Returns the current user's downloaded rows for one pack, sorted by ascending
            // Content_id.
            return musicBeanDao.queryBuilder()
                    .where(MusicBeanDao.Properties.ClientCustomId.eq(AppInfoUtil.INSTANCE.getClientCustomId()), MusicBeanDao.Properties.IsDownload.eq(1),
                            MusicBeanDao.Properties.PackId.eq(packId))
                    .orderAsc(MusicBeanDao.Properties.Content_id)
                    .list();
        } else {
            return new ArrayList<>();
        }
    }


    /**
     * Deletes only the rows returned by getAllDataByDownloadedForUser, in one transaction. Rows of
     * other users and rows not downloaded stay.
     */
    public void deleteAll() {
        if (musicBeanDao != null) {
            List<MusicBean> list = getAllDataByDownloadedForUser();
            if (list != null && !list.isEmpty()) {
                musicBeanDao.deleteInTx(list);
            }
        }
    }

    /**
     * 获得数据
     *
     * @param state 状态
     */
    public MusicBean getDataByUrlForUser(String url, int state) {
        if (musicBeanDao == null) {
            return null;
        }
        // Sorted newest first by descending Id.
        List<MusicBean> temp = musicBeanDao.queryBuilder()
                .where(MusicBeanDao.Properties.Url.eq(url),
                        MusicBeanDao.Properties.ClientCustomId.eq(AppInfoUtil.INSTANCE.getClientCustomId()),
                        MusicBeanDao.Properties.IsDownload.eq(state))
                .orderDesc(MusicBeanDao.Properties.Id)
                .list();
        if (temp != null) {
            // With more than one match, every row except the last, lowest-Id one is deleted from
            // the database in one transaction. Those entries are also removed from the list. For
            // example, with Ids 9, 7 and 4, the rows 9 and 7 are deleted.
            if (temp.size() > 1) {
                List<MusicBean> temp1 = temp.subList(0, temp.size() - 1);
                //直接删除数据库重复项
                musicBeanDao.deleteInTx(temp1);
                //删除数组重复元素
                temp.removeAll(temp1);
            }
            // No match returns null.
            if (!temp.isEmpty()) {
                return temp.get(0);
            }
        }
        return null;
    }


    /**
     * 获得localUrl
     */
    public String getLocalUrlByIdForUser(String contentId) {
        // Uses the DAO without a null check. Returns the Song_uri of the oldest row, by ascending
        // Id, for this content id and user that has a Song_uri set; returns an empty string when
        // there is none.
        List<MusicBean> temp = musicBeanDao.queryBuilder()
                .where(MusicBeanDao.Properties.Content_id.eq(contentId),
                        MusicBeanDao.Properties.Song_uri.isNotNull(),
                        MusicBeanDao.Properties.ClientCustomId.eq(AppInfoUtil.INSTANCE.getClientCustomId()))
                .orderAsc(MusicBeanDao.Properties.Id)
                .list();
        if (temp != null && !temp.isEmpty()) {
            return temp.get(0).getSong_uri();
        } else {
            return "";
        }
    }

    /**
     * 通过contenid 获取数据
     */
    public MusicBean getDataByContentIdForUser(String contentId) {
        // Returns the oldest row by Id for this content id and the current user, or null when
        // there is none.
        List<MusicBean> temp = musicBeanDao.queryBuilder()
                .where(MusicBeanDao.Properties.Content_id.eq(contentId), MusicBeanDao.Properties.ClientCustomId.eq(AppInfoUtil.INSTANCE.getClientCustomId()))
                .orderAsc(MusicBeanDao.Properties.Id)
                .list();
        if (temp != null && !temp.isEmpty()) {
            return temp.get(0);
        } else {
            return null;
        }
    }

    /**
     * Not filtered by user or download state, so it returns every row with this content id. It
     * returns null only when the DAO is unavailable.
     */
    private List<MusicBean> getListByContentId(String contentId) {
        if (musicBeanDao == null) {
            return null;
        }
        return musicBeanDao.queryBuilder()
                .where(MusicBeanDao.Properties.Content_id.eq(contentId))
                .list();

    }


    /**
     * 物理删除，不管几件，全部删
     */
    public void deleteHard(MusicBean musicBean) {
        //删除本地文件
        try {
            // The path comes from Song_uri. A null path or a failed delete is caught and printed,
            // so the rows below are still removed.
            File temp = new File(musicBean.getSong_uri());
            temp.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //删除图书
        List<MusicBean> list = getListByContentId(musicBean.getContent_id());
        // Removes all rows that share the bean's content id, across users and download states, not
        // just the given bean.
        if (list != null && musicBeanDao != null) {
            musicBeanDao.deleteInTx(list);
        }
    }

    /**
     * 软删除
     */
    public void deleteSoft(MusicBean musicBean) {
        List<MusicBean> list = getListByContentId(musicBean.getContent_id());
        if (list == null) {
            return;
        }
        // The file is deleted only when exactly one row has this content id, so other rows sharing
        // the content keep their file. For example, with two rows for the same content, the file
        // stays and only the given row goes.
        if (list.size() == 1) {
            try {
                File temp = new File(musicBean.getSong_uri());
                temp.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (musicBeanDao != null) {
            // Only the given bean's own row is deleted, by its key.
            musicBeanDao.deleteByKey(musicBean.getId());
        }
    }

    public List<MusicBean> getDataByUrlFromAll(String url) {
        // A null or empty URL returns an empty list without a query.
        if (TextUtils.isEmpty(url)) {
            return new ArrayList<>();
        }
        // Not limited to a user: returns downloaded rows of any client custom id with this URL,
        // oldest first.
        return musicBeanDao.queryBuilder()
                .where(MusicBeanDao.Properties.Url.eq(url),
                        MusicBeanDao.Properties.IsDownload.eq(1))
                .orderAsc(MusicBeanDao.Properties.Id)
                .list();
    }
}
