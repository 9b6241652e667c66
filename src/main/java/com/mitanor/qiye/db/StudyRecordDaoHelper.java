/*
 * Keeps the study record DAO in an eagerly created single instance and offers queries limited to
 * the current client custom id, split by the TempRecord flag. getTempRecordList returns rows with
 * TempRecord 0, and getStudyRecord(boolean, int) returns rows with TempRecord 1.
 * updateTempStudyRecord turns every 0 into 1 for all users. Inserts attach the customer extra data
 * and reject records without a start time, and deletions log the records as JSON first.
 * deleteErrorRecord removes rows with missing, non-numeric or out-of-range reading durations and
 * caps the others at three times the content total time.
 */
package com.mitanor.qiye.db;

import android.text.TextUtils;

import com.mitanor.base.utils.logger.Logger;
import com.mitanor.shukebase.db.StudyRecord;
import com.mitanor.shukebase.db.StudyRecordDao;
import com.mitanor.shukebase.db.THDatabaseLoader;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.google.gson.Gson;

import java.util.List;

public class StudyRecordDaoHelper {
    private final StudyRecordDao dao;

    private static final StudyRecordDaoHelper OUR_INSTANCE = new StudyRecordDaoHelper();

    public static StudyRecordDaoHelper getInstance() {
        return OUR_INSTANCE;
    }

    private StudyRecordDaoHelper() {
        dao = THDatabaseLoader.getDaoSession().getStudyRecordDao();
    }


    public StudyRecord getStudyRecord(long id) {
        // unique() returns null when no row has this id for the current user; the descending order
        // does not change a single key match.
        return dao.queryBuilder().where(StudyRecordDao.Properties.Id.eq(id), StudyRecordDao.Properties.ClientCustomId.eq(AppInfoUtil.INSTANCE.getClientCustomId()))
                .orderDesc(StudyRecordDao.Properties.Id)
                .unique();
    }

    public List<StudyRecord> getStudyRecordListByContentId(int contentId) {
        return dao.queryBuilder().where(StudyRecordDao.Properties.ContentId.eq(contentId), StudyRecordDao.Properties.ClientCustomId.eq(AppInfoUtil.INSTANCE.getClientCustomId())).list();
    }

    /**
     * 获取学习记录
     *
     * @param isMaterial 是否是素材图书
     * @param limit      最多多少条
     */
    public List<StudyRecord> getStudyRecord(boolean isMaterial, int limit) {
        // Returns only records with TempRecord 1. The limit is applied with no explicit sort
        // order.
        return dao.queryBuilder()
                .where(StudyRecordDao.Properties.IsMaterial.eq(isMaterial), StudyRecordDao.Properties.ClientCustomId.eq(AppInfoUtil.INSTANCE.getClientCustomId()), StudyRecordDao.Properties.TempRecord.eq(1))

                .limit(limit)
                .list();

    }

    public void updateTempStudyRecord() {

        // Not limited to a user: every record with TempRecord 0 is set to 1 and written back in
        // one transaction.
        List<StudyRecord> list = dao.queryBuilder()
                .where(StudyRecordDao.Properties.TempRecord.eq(0))
                .list();
        for (StudyRecord record : list) {
            record.setTempRecord(1);
        }
        dao.updateInTx(list);


    }


    public void delete(List<StudyRecord> list) {
        // Logs the list as JSON before deleting; DAO exceptions are printed and swallowed.
        print(list);
        try {
            dao.deleteInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取临时记录
     */
    public List<StudyRecord> getTempRecordList() {
        return dao.queryBuilder()
                .where(StudyRecordDao.Properties.ClientCustomId.eq(AppInfoUtil.INSTANCE.getClientCustomId()), StudyRecordDao.Properties.TempRecord.eq(0))
                .list();

    }

    /**
     * Unlike the list version, this method does not catch a DAO exception.
     */
    public void delete(StudyRecord record) {
        print(record);
        dao.delete(record);
    }

    /**
     * Returns -2 for an empty start time, -1 if the DAO throws, and otherwise the row id. The
     * extra data is set on the record even when the record is rejected.
     */
    public long insertOrReplace(StudyRecord record) {
        long id = -1;
        record.setClientCustomerExtraData(AppInfoUtil.INSTANCE.getCustomerClientExtra());
        if (TextUtils.isEmpty(record.getStartTime())) {
            Logger.e(getClass().getSimpleName(), "开始时间不能为空");
            id = -2;

        } else {
            try {
                id = dao.insertOrReplace(record);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;

    }


    /**
     * 把未关联用户的记录归到当前用户
     */
    public void updateCustomerId() {
        // With a positive user id, rows whose client custom id is 0 are given the current id, and
        // the full list is written once if any row changed.
        int customerId = AppInfoUtil.INSTANCE.getClientCustomId();
        if (customerId > 0) {
            List<StudyRecord> list = dao.queryBuilder().list();
            boolean update = false;
            for (StudyRecord c : list) {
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

    private void print(Object object) {
        Gson gson = new Gson();
        Logger.e("StudyRecordDaoHelper", gson.toJson(object));
    }

    /**
     * 删除异常数据，阅读时间过长
     */
    public void deleteErrorRecord() {
        List<StudyRecord> list = dao.queryBuilder().list();
        if (list == null) {
            return;
        }
        // Walks the list from the end. Deletions go straight to the DAO, so the list itself is not
        // changed during the loop.
        for (int i = list.size() - 1; i > -1; i--) {
            StudyRecord record = list.get(i);
            //1. 数据异常
            String readingDuration = record.getReadingDuration();
            if (TextUtils.isEmpty(readingDuration)) {
                dao.delete(record);
            } else {
                // A non-numeric duration deletes the record.
                long time;
                try {
                    time = Long.parseLong(readingDuration);
                } catch (NumberFormatException e) {
                    dao.delete(record);
                    continue;
                }
                // Durations above Integer.MAX_VALUE, and zero or negative ones, are deleted.
                if (time > Integer.MAX_VALUE || time <= 0) {
                    //数据异常
                    dao.delete(record);
                } else {
                    //2. 数据异常，阅读时长远大于播放总时长

                    try {
                        // Caps the duration at three times ContentTotalTime. For example, with a
                        // total of 100 and a reading time of 450, the cap is 300 and that value is
                        // saved; a reading time of 250 is kept as it is. A non-numeric total
                        // deletes the record.
                        long total = 3 * Long.parseLong(record.getContentTotalTime());
                        if (time >= total) {
                            record.setReadingDuration(total + "");
                            dao.save(record);
                        }
                    } catch (NumberFormatException e) {
                        dao.delete(record);
                    }

                }
            }
        }

    }

}
