/*
 * Maps PdfBean objects to rows of the PDF_BEAN SQLite table, keyed by a Long stored in the "_id"
 * column. Column positions are shared by the Properties ordinals, the 1-based bind slots and the
 * 0-based cursor offsets, in the order id, contentId, fileName, storePath. Writes go through
 * bindValues and reads through readEntity, and after an insert the new row id is copied back into
 * the entity. attachEntity hands each entity the DaoSession from the two-argument constructor,
 * which is null when the one-argument constructor was used.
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
 * DAO for table "PDF_BEAN".
*/
public class PdfBeanDao extends AbstractDao<PdfBean, Long> {

    public static final String TABLENAME = "PDF_BEAN";

    /**
     * Properties of entity PdfBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal (0 to 3) must match the cursor offsets below and, plus one, the bind slots.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentId = new Property(1, long.class, "contentId", false, "CONTENT_ID");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property StorePath = new Property(3, String.class, "storePath", false, "STORE_PATH");
    }

    private DaoSession daoSession;


    public PdfBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor stores the session; with the other one, attachEntity passes null to
     * entities.
     */
    public PdfBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert without an id gets one
        // assigned; CONTENT_ID is NOT NULL to match the primitive long.
        db.execSQL("CREATE TABLE " + constraint + "\"PDF_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT_ID\" INTEGER NOT NULL ," + // 1: contentId
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"STORE_PATH\" TEXT);"); // 3: storePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PDF_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PdfBean entity) {
        // Clears earlier bindings because skipped slots must stay NULL; otherwise a reused
        // statement would carry the previous entity's values into this entity's null fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound every time, since contentId is a primitive and its column forbids NULL.
        stmt.bindLong(2, entity.getContentId());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String storePath = entity.getStorePath();
        if (storePath != null) {
            stmt.bindString(4, storePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PdfBean entity) {
        // Same mapping as the DatabaseStatement version; the two overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContentId());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
 
        String storePath = entity.getStorePath();
        if (storePath != null) {
            stmt.bindString(4, storePath);
        }
    }

    @Override
    protected final void attachEntity(PdfBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at this row's offset; a null result means the row had no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PdfBean readEntity(Cursor cursor, int offset) {
        // contentId is read without a null check because its column is declared NOT NULL.
        PdfBean entity = new PdfBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // contentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // storePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PdfBean entity, int offset) {
        // Overwrites every field of an existing instance, nulls included, using the same offsets
        // as the constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.getLong(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStorePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PdfBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later update and delete calls
        // address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PdfBean entity) {
        // Returns null both for a null entity and for an entity whose id is unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PdfBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that rows of this type may be updated in place.
        return true;
    }
    
}
