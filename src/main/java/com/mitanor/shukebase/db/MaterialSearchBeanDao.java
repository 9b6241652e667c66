/*
 * Maps MaterialSearchBean to the MATERIAL_SEARCH_BEAN table for greenDAO's AbstractDao, which
 * drives the calls. createTable and dropTable manage the schema, bindValues fills insert and
 * update statements from a bean, and readKey and readEntity rebuild beans from cursor rows. Three
 * numberings must agree: Property ordinal n is cursor column offset + n and statement parameter n
 * + 1. Every column is nullable, so a field is bound only when present and reads back as null from
 * a NULL column. The date travels as epoch milliseconds in an INTEGER column.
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
 * DAO for table "MATERIAL_SEARCH_BEAN".
*/
public class MaterialSearchBeanDao extends AbstractDao<MaterialSearchBean, Long> {

    public static final String TABLENAME = "MATERIAL_SEARCH_BEAN";

    /**
     * Properties of entity MaterialSearchBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the primary key property. Its column _id is declared INTEGER PRIMARY KEY, which
         * makes it the SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Search_name = new Property(1, String.class, "search_name", false, "SEARCH_NAME");
        /**
         * Stored as milliseconds since the epoch, so ordering by this column orders by time.
         */
        public final static Property SearchDate = new Property(2, java.util.Date.class, "searchDate", false, "SEARCH_DATE");
    }


    public MaterialSearchBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MaterialSearchBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table. With false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_SEARCH_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEARCH_NAME\" TEXT," + // 1: search_name
                "\"SEARCH_DATE\" INTEGER);"); // 2: searchDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_SEARCH_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialSearchBean entity) {
        // The statement may be bound again for another bean. Clearing first makes every parameter
        // skipped below go in as NULL rather than keep the previous bean's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String search_name = entity.getSearch_name();
        if (search_name != null) {
            stmt.bindString(2, search_name);
        }
 
        java.util.Date searchDate = entity.getSearchDate();
        if (searchDate != null) {
            // Parameter 3 is ordinal 2 plus one. The date is stored as its millisecond value,
            // which readEntity turns back into a Date.
            stmt.bindLong(3, searchDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialSearchBean entity) {
        // Binds the same columns as the DatabaseStatement overload. Both must be changed together,
        // or one statement type would write different columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String search_name = entity.getSearch_name();
        if (search_name != null) {
            stmt.bindString(2, search_name);
        }
 
        java.util.Date searchDate = entity.getSearchDate();
        if (searchDate != null) {
            stmt.bindLong(3, searchDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin, so offset + 0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MaterialSearchBean readEntity(Cursor cursor, int offset) {
        // Each isNull check turns a NULL column into a null field. A bean saved without a date
        // therefore reads back with a null date, not a Date built from a number.
        MaterialSearchBean entity = new MaterialSearchBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // search_name
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)) // searchDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MaterialSearchBean entity, int offset) {
        // Refills an existing bean in place with the same column-to-field mapping as the
        // constructor path above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearch_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MaterialSearchBean entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Because _id aliases the row id, it is also
        // the key, so it is copied into the bean and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MaterialSearchBean entity) {
        // Returns null both for a null bean and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MaterialSearchBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows from a bean.
        return true;
    }
    
}
