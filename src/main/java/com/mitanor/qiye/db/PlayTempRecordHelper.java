/*
 * Holds the play temp record DAO in an eagerly created single instance and keys records by a
 * string built from pack id, media kind and content id. Lookups are limited to the current client
 * custom id and delete older duplicates, keeping the newest row. Inserts stamp the fresh time. The
 * two update methods fill in the user id and fresh time on rows that have 0 there.
 */
package com.mitanor.qiye.db;

import android.text.TextUtils;

import com.mitanor.shukebase.db.PlayTempRecord;
import com.mitanor.shukebase.db.PlayTempRecordDao;
import com.mitanor.shukebase.db.THDatabaseLoader;
import com.mitanor.shukebase.util.AppInfoUtil;

import java.util.List;

public class PlayTempRecordHelper {
    private PlayTempRecordDao dao;

    /**
     * Built when the class is initialized, so the DAO session is fetched on the first use of this
     * class.
     */
    private static final PlayTempRecordHelper OUR_INSTANCE = new PlayTempRecordHelper();

    public static PlayTempRecordHelper getInstance() {
        return OUR_INSTANCE;
    }

    private PlayTempRecordHelper() {
        dao = THDatabaseLoader.getDaoSession().getPlayTempRecordDao();
    }


    public PlayTempRecord getDataByPackContentId(long packId, boolean isAudio, String contentId) {
        // A null or empty content id returns null without a query.
        if (TextUtils.isEmpty(contentId))
            return null;
        String value = getPackContentId(packId, isAudio, contentId);
        return getDataByPackContentId(value);
    }


    public PlayTempRecord getDataByPackContentId(String packContentId) {
        List<PlayTempRecord> list = dao.queryBuilder()
                .where(PlayTempRecordDao.Properties.PackContentId.eq(packContentId), PlayTempRecordDao.Properties.ClientCustomId.eq(AppInfoUtil.INSTANCE.getClientCustomId()))
                .orderDesc(PlayTempRecordDao.Properties.Id)
                .list();

        if (list.isEmpty()) {
            return null;

        }
        // The list is sorted by descending Id, so the entries from index 1 onward are older
        // duplicates and are deleted in one transaction; the newest one is returned.
        if (list.size() > 1) {
            /* 删除重复的 */
            dao.deleteInTx(list.subList(1, list.size()));
        }
        return list.get(0);

    }

    public String getPackContentId(long packId, boolean isAudio, String contentId) {
        // Plain concatenation with no separator. For example, pack 12, audio, content 345 gives
        // 12audio345.
        return packId + (isAudio ? "audio" : "video") + contentId;

    }


    public long insertOrReplace(PlayTempRecord record) {
        if (dao == null || record == null) {
            return -1;
        }
        // Overwrites the fresh time on the passed record with the current time before writing.
        record.setFreshTime(System.currentTimeMillis());
        long id = 0;
        // A DAO exception is swallowed and 0 is returned, which differs from the -1 returned for a
        // missing DAO or record.
        try {
            id = dao.insertOrReplace(record);
        } catch (Exception ignored) {
        }
        return id;

    }

    /**
     * 把未关联用户的记录归到当前用户
     */
    public void updateCustomerId() {
        int customerId = AppInfoUtil.INSTANCE.getClientCustomId();
        // Runs only with a positive user id. All rows are loaded, those with client custom id 0
        // take the current id, and the whole list is written in one transaction if any row
        // changed.
        if (customerId > 0) {
            List<PlayTempRecord> list = dao.queryBuilder().list();
            boolean update = false;
            for (PlayTempRecord c : list) {
                if (c.getClientCustomId() == 0) {
                    update = true;
                    c.setClientCustomId(customerId);
                }
            }
            if (update) {
                dao.updateInTx(list);
            }

        }
    }


    public void updateFreshTime() {

        List<PlayTempRecord> list = dao.queryBuilder().list();
        long current = System.currentTimeMillis();
        boolean update = false;
        for (PlayTempRecord c : list) {
            // Rows whose fresh time is 0 get the same current time; the full list is written once
            // if any row changed.
            if (c.getFreshTime() == 0) {
                update = true;
                c.setFreshTime(current);
            }
        }
        if (update) {
            dao.updateInTx(list);
        }

    }

    public void clean() {
        dao.deleteAll();
    }
}
