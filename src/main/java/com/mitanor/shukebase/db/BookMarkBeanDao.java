/*
 * Maps BookMarkBean objects to rows of the BOOK_MARK_BEAN SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues methods write an
 * entity's six fields into statement slots 1 to 6, and readKey and both readEntity methods read
 * them back from a cursor in the same column order. After an insert, updateKeyAfterInsert copies
 * the new row id into the entity so that later updates and deletes can find it.
 * _queryPdfBean_BooMarks builds one query on CONTENT_ID the first time it is called and then
 * reuses it, with a separate copy for each thread.
 */
package com.mitanor.shukebase.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "BOOK_MARK_BEAN".
*/
public class BookMarkBeanDao extends AbstractDao<BookMarkBean, Long> {

    public static final String TABLENAME = "BOOK_MARK_BEAN";

    /**
     * Properties of entity BookMarkBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which is the cursor offset readEntity adds
         * and, plus one, the slot bindValues uses; only Id is the primary key, stored as "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CurrentPage = new Property(1, int.class, "currentPage", false, "CURRENT_PAGE");
        public final static Property TotalPage = new Property(2, int.class, "totalPage", false, "TOTAL_PAGE");
        public final static Property BookMarkTime = new Property(3, String.class, "bookMarkTime", false, "BOOK_MARK_TIME");
        public final static Property BookMarkName = new Property(4, String.class, "bookMarkName", false, "BOOK_MARK_NAME");
        public final static Property ContentId = new Property(5, long.class, "contentId", false, "CONTENT_ID");
    }

    /**
     * Built on the first call to _queryPdfBean_BooMarks and shared after that; it is created while
     * holding this DAO's lock.
     */
    private Query<BookMarkBean> pdfBean_BooMarksQuery;

    public BookMarkBeanDao(DaoConfig config) {
        super(config);
    }
    
    public BookMarkBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so inserting
        // with no id assigns the next row id automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_MARK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CURRENT_PAGE\" INTEGER NOT NULL ," + // 1: currentPage
                "\"TOTAL_PAGE\" INTEGER NOT NULL ," + // 2: totalPage
                "\"BOOK_MARK_TIME\" TEXT," + // 3: bookMarkTime
                "\"BOOK_MARK_NAME\" TEXT," + // 4: bookMarkName
                "\"CONTENT_ID\" INTEGER NOT NULL );"); // 5: contentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_MARK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMarkBean entity) {
        // A statement may be reused for several entities, so without clearing, a slot skipped
        // below for a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so it is NULL and SQLite picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCurrentPage());
        stmt.bindLong(3, entity.getTotalPage());
 
        String bookMarkTime = entity.getBookMarkTime();
        if (bookMarkTime != null) {
            stmt.bindString(4, bookMarkTime);
        }
 
        String bookMarkName = entity.getBookMarkName();
        if (bookMarkName != null) {
            stmt.bindString(5, bookMarkName);
        }
        stmt.bindLong(6, entity.getContentId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMarkBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCurrentPage());
        stmt.bindLong(3, entity.getTotalPage());
 
        String bookMarkTime = entity.getBookMarkTime();
        if (bookMarkTime != null) {
            stmt.bindString(4, bookMarkTime);
        }
 
        String bookMarkName = entity.getBookMarkName();
        if (bookMarkName != null) {
            stmt.bindString(5, bookMarkName);
        }
        stmt.bindLong(6, entity.getContentId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's columns start in the row, so
        // offset 0 reads column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookMarkBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches column order: with offset 3, id
        // comes from column 3 and contentId from column 8.
        BookMarkBean entity = new BookMarkBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // currentPage
            cursor.getInt(offset + 2), // totalPage
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookMarkTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bookMarkName
            cursor.getLong(offset + 5) // contentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookMarkBean entity, int offset) {
        // Overwrites every field of an existing instance in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrentPage(cursor.getInt(offset + 1));
        entity.setTotalPage(cursor.getInt(offset + 2));
        entity.setBookMarkTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookMarkName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContentId(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookMarkBean entity, long rowId) {
        // Stores the row id that SQLite assigned, for example 17, in the entity and returns it as
        // the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookMarkBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookMarkBean entity) {
        // The entity must not be null here; an object that was never inserted has no id and
        // reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "booMarks" to-many relationship of PdfBean. */
    public List<BookMarkBean> _queryPdfBean_BooMarks(long contentId) {
        synchronized (this) {
            if (pdfBean_BooMarksQuery == null) {
                QueryBuilder<BookMarkBean> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; its real value is set on every call below.
                queryBuilder.where(Properties.ContentId.eq(null));
                pdfBean_BooMarksQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
        // change a query that another thread is running.
        Query<BookMarkBean> query = pdfBean_BooMarksQuery.forCurrentThread();
        query.setParameter(0, contentId);
        // Returns every bookmark with that CONTENT_ID, so contentId 42 gives WHERE CONTENT_ID =
        // 42; the list is empty when no row matches.
        return query.list();
    }

}
