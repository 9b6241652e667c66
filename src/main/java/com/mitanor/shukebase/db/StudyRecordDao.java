/*
 * Maps StudyRecord to the STUDY_RECORD table for greenDAO's AbstractDao, which calls into it.
 * createTable and dropTable manage the schema. The two bindValues overloads copy a record into an
 * insert or update statement, and readKey and the two readEntity methods rebuild records from a
 * cursor row. Three numberings must stay in step: Property ordinal n, cursor column offset + n and
 * statement parameter n + 1. Primitive fields map to NOT NULL columns and are always bound, while
 * the nullable id and strings are bound only when set. isMaterial is the one field that changes
 * form: it is stored as 0 or 1.
 */
package com.mitanor.shukebase.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "STUDY_RECORD".
*/
public class StudyRecordDao extends AbstractDao<StudyRecord, Long> {

    public static final String TABLENAME = "STUDY_RECORD";

    /**
     * Properties of entity StudyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id. It is declared INTEGER PRIMARY KEY, so it aliases the
         * SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClientCustomId = new Property(1, int.class, "clientCustomId", false, "CLIENT_CUSTOM_ID");
        public final static Property ContentId = new Property(2, String.class, "contentId", false, "CONTENT_ID");
        public final static Property PackId = new Property(3, String.class, "packId", false, "PACK_ID");
        public final static Property ContentType = new Property(4, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ContentClass = new Property(5, String.class, "contentClass", false, "CONTENT_CLASS");
        /**
         * Ordinal 6 means cursor column offset + 6 and statement parameter 7, holding 1 for true
         * and 0 for false.
         */
        public final static Property IsMaterial = new Property(6, boolean.class, "isMaterial", false, "IS_MATERIAL");
        public final static Property IsDownload = new Property(7, int.class, "isDownload", false, "IS_DOWNLOAD");
        /**
         * Ordinal 8, so tempRecord is bound as parameter 9 and read from offset + 8.
         */
        public final static Property TempRecord = new Property(8, int.class, "tempRecord", false, "TEMP_RECORD");
        public final static Property TrackId = new Property(9, String.class, "trackId", false, "TRACK_ID");
        public final static Property StartTime = new Property(10, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(11, String.class, "endTime", false, "END_TIME");
        public final static Property RecordTime = new Property(12, String.class, "recordTime", false, "RECORD_TIME");
        public final static Property ReadingTime = new Property(13, String.class, "readingTime", false, "READING_TIME");
        public final static Property ReadingDuration = new Property(14, String.class, "readingDuration", false, "READING_DURATION");
        public final static Property ContentTotalTime = new Property(15, String.class, "contentTotalTime", false, "CONTENT_TOTAL_TIME");
        public final static Property ReadingComplete = new Property(16, String.class, "readingComplete", false, "READING_COMPLETE");
        /**
         * This is the last ordinal, 17, so a full row spans cursor columns offset to offset + 17
         * and the statement has 18 parameters.
         */
        public final static Property ClientCustomerExtraData = new Property(17, String.class, "clientCustomerExtraData", false, "CLIENT_CUSTOMER_EXTRA_DATA");
    }


    public StudyRecordDao(DaoConfig config) {
        super(config);
    }
    
    public StudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so the call does nothing on an existing table.
        // False makes execSQL fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns are exactly the primitive fields: clientCustomId, contentType,
        // isMaterial, isDownload and tempRecord. bindValues always binds these.
        db.execSQL("CREATE TABLE " + constraint + "\"STUDY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLIENT_CUSTOM_ID\" INTEGER NOT NULL ," + // 1: clientCustomId
                "\"CONTENT_ID\" TEXT," + // 2: contentId
                "\"PACK_ID\" TEXT," + // 3: packId
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 4: contentType
                "\"CONTENT_CLASS\" TEXT," + // 5: contentClass
                "\"IS_MATERIAL\" INTEGER NOT NULL ," + // 6: isMaterial
                "\"IS_DOWNLOAD\" INTEGER NOT NULL ," + // 7: isDownload
                "\"TEMP_RECORD\" INTEGER NOT NULL ," + // 8: tempRecord
                "\"TRACK_ID\" TEXT," + // 9: trackId
                "\"START_TIME\" TEXT," + // 10: startTime
                "\"END_TIME\" TEXT," + // 11: endTime
                "\"RECORD_TIME\" TEXT," + // 12: recordTime
                "\"READING_TIME\" TEXT," + // 13: readingTime
                "\"READING_DURATION\" TEXT," + // 14: readingDuration
                "\"CONTENT_TOTAL_TIME\" TEXT," + // 15: contentTotalTime
                "\"READING_COMPLETE\" TEXT," + // 16: readingComplete
                "\"CLIENT_CUSTOMER_EXTRA_DATA\" TEXT);"); // 17: clientCustomerExtraData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes dropping a missing table do nothing. False makes it fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyRecord entity) {
        // The statement can be bound again for another record. Clearing first makes each null
        // field skipped below reach the database as NULL, rather than the value of the record
        // bound before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so on insert SQLite picks the row id.
            stmt.bindLong(1, id);
        }
        // Parameter 2 for ordinal 1. As a primitive it is bound every time.
        stmt.bindLong(2, entity.getClientCustomId());
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            // String fields follow one pattern: each is bound at parameter ordinal + 1, and only
            // when non-null. For example, contentId at ordinal 2 goes to parameter 3.
            stmt.bindString(3, contentId);
        }
 
        String packId = entity.getPackId();
        if (packId != null) {
            stmt.bindString(4, packId);
        }
        stmt.bindLong(5, entity.getContentType());
 
        String contentClass = entity.getContentClass();
        if (contentClass != null) {
            stmt.bindString(6, contentClass);
        }
        // SQLite has no boolean type, so true is written as 1 and false as 0. readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(7, entity.getIsMaterial() ? 1L: 0L);
        // isDownload and tempRecord are ints, widened to long for binding and stored without any
        // range check.
        stmt.bindLong(8, entity.getIsDownload());
        stmt.bindLong(9, entity.getTempRecord());
 
        String trackId = entity.getTrackId();
        if (trackId != null) {
            // trackId is ordinal 9 and parameter 10. From here on every field is a nullable
            // string.
            stmt.bindString(10, trackId);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(11, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(12, endTime);
        }
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(13, recordTime);
        }
 
        String readingTime = entity.getReadingTime();
        if (readingTime != null) {
            stmt.bindString(14, readingTime);
        }
 
        String readingDuration = entity.getReadingDuration();
        if (readingDuration != null) {
            stmt.bindString(15, readingDuration);
        }
 
        String contentTotalTime = entity.getContentTotalTime();
        if (contentTotalTime != null) {
            stmt.bindString(16, contentTotalTime);
        }
 
        String readingComplete = entity.getReadingComplete();
        if (readingComplete != null) {
            stmt.bindString(17, readingComplete);
        }
 
        String clientCustomerExtraData = entity.getClientCustomerExtraData();
        if (clientCustomerExtraData != null) {
            // The last parameter, 18, for ordinal 17.
            stmt.bindString(18, clientCustomerExtraData);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyRecord entity) {
        // Uses the same parameter order as the DatabaseStatement overload. Any column change must
        // be made in both, or one statement type would write values to the wrong columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClientCustomId());
 
        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(3, contentId);
        }
 
        String packId = entity.getPackId();
        if (packId != null) {
            stmt.bindString(4, packId);
        }
        stmt.bindLong(5, entity.getContentType());
 
        String contentClass = entity.getContentClass();
        if (contentClass != null) {
            stmt.bindString(6, contentClass);
        }
        // Uses the same 1 or 0 encoding of isMaterial as the other overload.
        stmt.bindLong(7, entity.getIsMaterial() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsDownload());
        stmt.bindLong(9, entity.getTempRecord());
 
        String trackId = entity.getTrackId();
        if (trackId != null) {
            stmt.bindString(10, trackId);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(11, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(12, endTime);
        }
 
        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(13, recordTime);
        }
 
        String readingTime = entity.getReadingTime();
        if (readingTime != null) {
            stmt.bindString(14, readingTime);
        }
 
        String readingDuration = entity.getReadingDuration();
        if (readingDuration != null) {
            stmt.bindString(15, readingDuration);
        }
 
        String contentTotalTime = entity.getContentTotalTime();
        if (contentTotalTime != null) {
            stmt.bindString(16, contentTotalTime);
        }
 
        String readingComplete = entity.getReadingComplete();
        if (readingComplete != null) {
            stmt.bindString(17, readingComplete);
        }
 
        String clientCustomerExtraData = entity.getClientCustomerExtraData();
        if (clientCustomerExtraData != null) {
            stmt.bindString(18, clientCustomerExtraData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first cursor column of this table, so offset + 0 is _id. A row whose key
        // is NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StudyRecord readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order to match the full StudyRecord constructor, so the
        // record keeps the stored clientCustomId instead of the one the no-arg constructor would
        // look up. Primitive columns are read without isNull checks because they are NOT NULL.
        // IS_MATERIAL is read with getShort and compared to 0, so a stored 1 becomes true.
        StudyRecord entity = new StudyRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // clientCustomId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // packId
            cursor.getInt(offset + 4), // contentType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contentClass
            cursor.getShort(offset + 6) != 0, // isMaterial
            cursor.getInt(offset + 7), // isDownload
            cursor.getInt(offset + 8), // tempRecord
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // trackId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // startTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // endTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // recordTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // readingTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // readingDuration
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // contentTotalTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // readingComplete
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // clientCustomerExtraData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StudyRecord entity, int offset) {
        // Refills an existing record in place with the same column-to-field mapping as the
        // constructor path above; both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClientCustomId(cursor.getInt(offset + 1));
        entity.setContentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPackId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContentType(cursor.getInt(offset + 4));
        entity.setContentClass(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads as true; for example, 1 gives true and 0 gives false.
        entity.setIsMaterial(cursor.getShort(offset + 6) != 0);
        entity.setIsDownload(cursor.getInt(offset + 7));
        // tempRecord and isDownload come back exactly as stored, with no mapping.
        entity.setTempRecord(cursor.getInt(offset + 8));
        entity.setTrackId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStartTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEndTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRecordTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReadingTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReadingDuration(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setContentTotalTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReadingComplete(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // offset + 17 is the last column read, matching ordinal 17.
        entity.setClientCustomerExtraData(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StudyRecord entity, long rowId) {
        // _id aliases the SQLite row id, so the insert's row id is the key. It is set on the
        // record so later update and delete calls through the key find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StudyRecord entity) {
        // A null record and an unsaved record both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StudyRecord entity) {
        // True whenever id is set, as it is after insert or when the record was read from a row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows from existing records.
        return true;
    }
    
}
