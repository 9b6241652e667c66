/*
 * Maps PlayTempRecord to the PLAY_TEMP_RECORD table for greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues copies a record into an insert or update statement, and
 * readKey and readEntity rebuild records from cursor rows. Only the id and packContentId may be
 * NULL. The four primitive fields have NOT NULL columns, are always bound and are read without
 * null checks. Property ordinal n is cursor column offset + n and statement parameter n + 1, so
 * the three places must stay in step.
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
 * DAO for table "PLAY_TEMP_RECORD".
*/
public class PlayTempRecordDao extends AbstractDao<PlayTempRecord, Long> {

    public static final String TABLENAME = "PLAY_TEMP_RECORD";

    /**
     * Properties of entity PlayTempRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals follow the argument order of PlayTempRecord's full constructor, where
         * clientCustomId comes before freshTime.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackContentId = new Property(1, String.class, "packContentId", false, "PACK_CONTENT_ID");
        /**
         * The remaining four properties are primitives, matching the NOT NULL INTEGER columns in
         * createTable.
         */
        public final static Property LastPauseTime = new Property(2, long.class, "lastPauseTime", false, "LAST_PAUSE_TIME");
        public final static Property TotalTime = new Property(3, long.class, "totalTime", false, "TOTAL_TIME");
        /**
         * clientCustomId is an int field in an INTEGER column. It is bound through bindLong and
         * read back with getInt.
         */
        public final static Property ClientCustomId = new Property(4, int.class, "clientCustomId", false, "CLIENT_CUSTOM_ID");
        public final static Property FreshTime = new Property(5, long.class, "freshTime", false, "FRESH_TIME");
    }


    public PlayTempRecordDao(DaoConfig config) {
        super(config);
    }
    
    public PlayTempRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes the call do nothing on an existing table. False makes execSQL
        // fail if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_TEMP_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PACK_CONTENT_ID\" TEXT," + // 1: packContentId
                "\"LAST_PAUSE_TIME\" INTEGER NOT NULL ," + // 2: lastPauseTime
                "\"TOTAL_TIME\" INTEGER NOT NULL ," + // 3: totalTime
                "\"CLIENT_CUSTOM_ID\" INTEGER NOT NULL ," + // 4: clientCustomId
                "\"FRESH_TIME\" INTEGER NOT NULL );"); // 5: freshTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_TEMP_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayTempRecord entity) {
        // Clearing first means a null id or packContentId goes in as NULL, not as a value left
        // from the record bound before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packContentId = entity.getPackContentId();
        if (packContentId != null) {
            stmt.bindString(2, packContentId);
        }
        // Primitives have no null case, so parameters 3 to 6 are always bound. A primitive left at
        // its default writes 0 into its NOT NULL column.
        stmt.bindLong(3, entity.getLastPauseTime());
        stmt.bindLong(4, entity.getTotalTime());
        // The int widens to long for binding. Parameter 5 is ordinal 4 plus one.
        stmt.bindLong(5, entity.getClientCustomId());
        stmt.bindLong(6, entity.getFreshTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayTempRecord entity) {
        // Uses the same mapping as the DatabaseStatement overload above; change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packContentId = entity.getPackContentId();
        if (packContentId != null) {
            stmt.bindString(2, packContentId);
        }
        stmt.bindLong(3, entity.getLastPauseTime());
        stmt.bindLong(4, entity.getTotalTime());
        stmt.bindLong(5, entity.getClientCustomId());
        stmt.bindLong(6, entity.getFreshTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first cursor column of this table, so offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlayTempRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow property ordinals 0 to 5, so cursor column offset + 5 feeds freshTime.
        // The primitive columns need no isNull check because they are NOT NULL.
        PlayTempRecord entity = new PlayTempRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packContentId
            cursor.getLong(offset + 2), // lastPauseTime
            cursor.getLong(offset + 3), // totalTime
            cursor.getInt(offset + 4), // clientCustomId
            cursor.getLong(offset + 5) // freshTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlayTempRecord entity, int offset) {
        // Refills an existing record in place. Its column-to-setter mapping must stay the same as
        // the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackContentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastPauseTime(cursor.getLong(offset + 2));
        entity.setTotalTime(cursor.getLong(offset + 3));
        entity.setClientCustomId(cursor.getInt(offset + 4));
        entity.setFreshTime(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PlayTempRecord entity, long rowId) {
        // The id column aliases the SQLite row id, so the insert's row id is the new key. It is
        // stored on the record and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlayTempRecord entity) {
        // A null record and an unsaved record both give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayTempRecord entity) {
        // True whenever id is set, as after insert or when the record was read from a row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to update rows from existing records.
        return true;
    }
    
}
