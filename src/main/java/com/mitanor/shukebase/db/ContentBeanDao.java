/*
 * Persists ContentBean objects in the CONTENT_BEAN SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long id stored in the _id column. Each of the fifty-four columns is
 * described four times in parallel: the Properties ordinals, the CREATE TABLE column list, the
 * bind indexes in both bindValues overloads, and the cursor positions in both readEntity
 * overloads. Column ordinal n is therefore bind index n+1 and cursor position offset+n everywhere.
 * The base class calls bindValues before running an insert or update, readEntity to turn a cursor
 * row into an object, and updateKeyAfterInsert to copy the new row id back. The only cached state
 * is one lazily built query that loads all rows sharing a pack id.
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
 * DAO for table "CONTENT_BEAN".
*/
public class ContentBeanDao extends AbstractDao<ContentBean, Long> {

    /**
     * Must match the quoted table name written literally in createTable and dropTable; renaming
     * one without the others would point the statements at different tables.
     */
    public static final String TABLENAME = "CONTENT_BEAN";

    /**
     * Properties of entity ContentBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor position relative to offset that readEntity uses, so it
         * must stay aligned with the column order in createTable. Id is the only entry flagged as
         * primary key, and its column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The String-typed properties from here through IsTrial (ordinals 1 to 26) map to nullable
         * TEXT columns; a null field is stored as SQL NULL and read back as null.
         */
        public final static Property PdfUrl = new Property(1, String.class, "pdfUrl", false, "PDF_URL");
        public final static Property ClassName = new Property(2, String.class, "className", false, "CLASS_NAME");
        public final static Property ContentImage = new Property(3, String.class, "contentImage", false, "CONTENT_IMAGE");
        public final static Property PackTitle = new Property(4, String.class, "packTitle", false, "PACK_TITLE");
        public final static Property VideoUrl = new Property(5, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property Author = new Property(6, String.class, "author", false, "AUTHOR");
        public final static Property PlayerCover = new Property(7, String.class, "playerCover", false, "PLAYER_COVER");
        public final static Property PublishDate = new Property(8, String.class, "publishDate", false, "PUBLISH_DATE");
        public final static Property Publisher = new Property(9, String.class, "publisher", false, "PUBLISHER");
        public final static Property Summary = new Property(10, String.class, "summary", false, "SUMMARY");
        public final static Property ContentTitle = new Property(11, String.class, "contentTitle", false, "CONTENT_TITLE");
        public final static Property Description = new Property(12, String.class, "description", false, "DESCRIPTION");
        public final static Property ContentCover = new Property(13, String.class, "contentCover", false, "CONTENT_COVER");
        public final static Property AudioUrl = new Property(14, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property EssentialContentHtml = new Property(15, String.class, "essentialContentHtml", false, "ESSENTIAL_CONTENT_HTML");
        public final static Property EssentialBreviaryDescription = new Property(16, String.class, "essentialBreviaryDescription", false, "ESSENTIAL_BREVIARY_DESCRIPTION");
        public final static Property EssentialBreviaryHtml = new Property(17, String.class, "essentialBreviaryHtml", false, "ESSENTIAL_BREVIARY_HTML");
        public final static Property EssentialBreviaryImage = new Property(18, String.class, "essentialBreviaryImage", false, "ESSENTIAL_BREVIARY_IMAGE");
        public final static Property EssentialBreviaryTitle = new Property(19, String.class, "essentialBreviaryTitle", false, "ESSENTIAL_BREVIARY_TITLE");
        public final static Property TrialAudioUrl = new Property(20, String.class, "trialAudioUrl", false, "TRIAL_AUDIO_URL");
        public final static Property TrialVideoUrl = new Property(21, String.class, "trialVideoUrl", false, "TRIAL_VIDEO_URL");
        public final static Property PublishTime = new Property(22, String.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property LockStatus = new Property(23, String.class, "lockStatus", false, "LOCK_STATUS");
        public final static Property ContentHtml = new Property(24, String.class, "contentHtml", false, "CONTENT_HTML");
        public final static Property AssignmentStatus = new Property(25, String.class, "assignmentStatus", false, "ASSIGNMENT_STATUS");
        /**
         * IsTrial is typed String rather than boolean, so its TEXT column can be NULL and keeps
         * whatever text the entity carries.
         */
        public final static Property IsTrial = new Property(26, String.class, "isTrial", false, "IS_TRIAL");
        /**
         * From here on the properties use primitive types and their columns are declared NOT NULL,
         * so these fields always hold a value and are read without a null check.
         */
        public final static Property EnableAssignmentLookback = new Property(27, int.class, "enableAssignmentLookback", false, "ENABLE_ASSIGNMENT_LOOKBACK");
        public final static Property EnableEssential = new Property(28, int.class, "enableEssential", false, "ENABLE_ESSENTIAL");
        public final static Property IsComeFromType = new Property(29, int.class, "isComeFromType", false, "IS_COME_FROM_TYPE");
        public final static Property CatoryType = new Property(30, int.class, "catoryType", false, "CATORY_TYPE");
        public final static Property IsPublished = new Property(31, int.class, "isPublished", false, "IS_PUBLISHED");
        public final static Property ReaderTotal = new Property(32, int.class, "readerTotal", false, "READER_TOTAL");
        public final static Property ContentPrice = new Property(33, int.class, "contentPrice", false, "CONTENT_PRICE");
        public final static Property AssignmentId = new Property(34, int.class, "assignmentId", false, "ASSIGNMENT_ID");
        public final static Property AudioDuration = new Property(35, int.class, "audioDuration", false, "AUDIO_DURATION");
        public final static Property CommentTotal = new Property(36, int.class, "commentTotal", false, "COMMENT_TOTAL");
        public final static Property ContentId = new Property(37, int.class, "contentId", false, "CONTENT_ID");
        public final static Property IsAudioFavorite = new Property(38, int.class, "isAudioFavorite", false, "IS_AUDIO_FAVORITE");
        public final static Property IsVideoFavorite = new Property(39, int.class, "isVideoFavorite", false, "IS_VIDEO_FAVORITE");
        public final static Property IsContentFavorite = new Property(40, int.class, "isContentFavorite", false, "IS_CONTENT_FAVORITE");
        public final static Property VideoDuration = new Property(41, int.class, "videoDuration", false, "VIDEO_DURATION");
        public final static Property ContentType = new Property(42, int.class, "contentType", false, "CONTENT_TYPE");
        public final static Property ListPlayTime = new Property(43, int.class, "listPlayTime", false, "LIST_PLAY_TIME");
        public final static Property ContentClass = new Property(44, int.class, "contentClass", false, "CONTENT_CLASS");
        public final static Property ReadingComplete = new Property(45, int.class, "readingComplete", false, "READING_COMPLETE");
        public final static Property IsMaterial = new Property(46, int.class, "isMaterial", false, "IS_MATERIAL");
        public final static Property IsTop = new Property(47, int.class, "isTop", false, "IS_TOP");
        public final static Property FavoriteNumber = new Property(48, int.class, "favoriteNumber", false, "FAVORITE_NUMBER");
        public final static Property CurrentContentType = new Property(49, int.class, "currentContentType", false, "CURRENT_CONTENT_TYPE");
        /**
         * The three boolean flags live in INTEGER columns holding 1 or 0, because SQLite has no
         * separate boolean column type.
         */
        public final static Property HasAssignment = new Property(50, boolean.class, "hasAssignment", false, "HAS_ASSIGNMENT");
        public final static Property HasAudio = new Property(51, boolean.class, "hasAudio", false, "HAS_AUDIO");
        public final static Property HasVideo = new Property(52, boolean.class, "hasVideo", false, "HAS_VIDEO");
        /**
         * PackId is the column that _queryPackBean_ContentList filters on. As a primitive long in
         * a NOT NULL column, it always holds a value.
         */
        public final static Property PackId = new Property(53, long.class, "packId", false, "PACK_ID");
    }

    /**
     * Built on the first call of _queryPackBean_ContentList and reused afterwards; it is created
     * while holding this DAO's monitor.
     */
    private Query<ContentBean> packBean_ContentListQuery;

    /**
     * Used when the DAO is made from a DaoConfig alone, without a session.
     */
    public ContentBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class along with the config.
     */
    public ContentBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table without failing. With false, an existing
        // table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list must keep the same order as the Properties ordinals, because bindValues
        // and readEntity address columns by position, not by name. INTEGER PRIMARY KEY makes _id
        // the row id, so an insert that leaves it unbound gets a fresh value from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PDF_URL\" TEXT," + // 1: pdfUrl
                "\"CLASS_NAME\" TEXT," + // 2: className
                "\"CONTENT_IMAGE\" TEXT," + // 3: contentImage
                "\"PACK_TITLE\" TEXT," + // 4: packTitle
                "\"VIDEO_URL\" TEXT," + // 5: videoUrl
                "\"AUTHOR\" TEXT," + // 6: author
                "\"PLAYER_COVER\" TEXT," + // 7: playerCover
                "\"PUBLISH_DATE\" TEXT," + // 8: publishDate
                "\"PUBLISHER\" TEXT," + // 9: publisher
                "\"SUMMARY\" TEXT," + // 10: summary
                "\"CONTENT_TITLE\" TEXT," + // 11: contentTitle
                "\"DESCRIPTION\" TEXT," + // 12: description
                "\"CONTENT_COVER\" TEXT," + // 13: contentCover
                "\"AUDIO_URL\" TEXT," + // 14: audioUrl
                "\"ESSENTIAL_CONTENT_HTML\" TEXT," + // 15: essentialContentHtml
                "\"ESSENTIAL_BREVIARY_DESCRIPTION\" TEXT," + // 16: essentialBreviaryDescription
                "\"ESSENTIAL_BREVIARY_HTML\" TEXT," + // 17: essentialBreviaryHtml
                "\"ESSENTIAL_BREVIARY_IMAGE\" TEXT," + // 18: essentialBreviaryImage
                "\"ESSENTIAL_BREVIARY_TITLE\" TEXT," + // 19: essentialBreviaryTitle
                "\"TRIAL_AUDIO_URL\" TEXT," + // 20: trialAudioUrl
                "\"TRIAL_VIDEO_URL\" TEXT," + // 21: trialVideoUrl
                "\"PUBLISH_TIME\" TEXT," + // 22: publishTime
                "\"LOCK_STATUS\" TEXT," + // 23: lockStatus
                "\"CONTENT_HTML\" TEXT," + // 24: contentHtml
                "\"ASSIGNMENT_STATUS\" TEXT," + // 25: assignmentStatus
                "\"IS_TRIAL\" TEXT," + // 26: isTrial
                "\"ENABLE_ASSIGNMENT_LOOKBACK\" INTEGER NOT NULL ," + // 27: enableAssignmentLookback
                "\"ENABLE_ESSENTIAL\" INTEGER NOT NULL ," + // 28: enableEssential
                "\"IS_COME_FROM_TYPE\" INTEGER NOT NULL ," + // 29: isComeFromType
                "\"CATORY_TYPE\" INTEGER NOT NULL ," + // 30: catoryType
                "\"IS_PUBLISHED\" INTEGER NOT NULL ," + // 31: isPublished
                "\"READER_TOTAL\" INTEGER NOT NULL ," + // 32: readerTotal
                "\"CONTENT_PRICE\" INTEGER NOT NULL ," + // 33: contentPrice
                "\"ASSIGNMENT_ID\" INTEGER NOT NULL ," + // 34: assignmentId
                "\"AUDIO_DURATION\" INTEGER NOT NULL ," + // 35: audioDuration
                "\"COMMENT_TOTAL\" INTEGER NOT NULL ," + // 36: commentTotal
                "\"CONTENT_ID\" INTEGER NOT NULL ," + // 37: contentId
                "\"IS_AUDIO_FAVORITE\" INTEGER NOT NULL ," + // 38: isAudioFavorite
                "\"IS_VIDEO_FAVORITE\" INTEGER NOT NULL ," + // 39: isVideoFavorite
                "\"IS_CONTENT_FAVORITE\" INTEGER NOT NULL ," + // 40: isContentFavorite
                "\"VIDEO_DURATION\" INTEGER NOT NULL ," + // 41: videoDuration
                "\"CONTENT_TYPE\" INTEGER NOT NULL ," + // 42: contentType
                "\"LIST_PLAY_TIME\" INTEGER NOT NULL ," + // 43: listPlayTime
                "\"CONTENT_CLASS\" INTEGER NOT NULL ," + // 44: contentClass
                "\"READING_COMPLETE\" INTEGER NOT NULL ," + // 45: readingComplete
                "\"IS_MATERIAL\" INTEGER NOT NULL ," + // 46: isMaterial
                "\"IS_TOP\" INTEGER NOT NULL ," + // 47: isTop
                "\"FAVORITE_NUMBER\" INTEGER NOT NULL ," + // 48: favoriteNumber
                "\"CURRENT_CONTENT_TYPE\" INTEGER NOT NULL ," + // 49: currentContentType
                "\"HAS_ASSIGNMENT\" INTEGER NOT NULL ," + // 50: hasAssignment
                "\"HAS_AUDIO\" INTEGER NOT NULL ," + // 51: hasAudio
                "\"HAS_VIDEO\" INTEGER NOT NULL ," + // 52: hasVideo
                "\"PACK_ID\" INTEGER NOT NULL );"); // 53: packId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Like createTable, ifExists adds a guard clause so that dropping an absent table is not
        // an error; every stored row is lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills the prepared statement's 54 parameters from one entity, with parameter n+1 holding the
     * column of ordinal n. The base class calls this before running an insert or update with that
     * statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentBean entity) {
        // Clearing first is what makes the null checks below work. A skipped parameter stays
        // unbound, which SQLite treats as NULL, instead of keeping a value bound for the previous
        // entity on this reused statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so on insert the INTEGER PRIMARY KEY gets a new
        // row id, which updateKeyAfterInsert later writes back. A set id is stored as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each String field follows the same pattern: bind only when non-null, otherwise the
        // column is written as NULL. For example, a ContentBean with pdfUrl null and className "x"
        // leaves parameter 2 unbound and binds "x" to parameter 3.
        String pdfUrl = entity.getPdfUrl();
        if (pdfUrl != null) {
            stmt.bindString(2, pdfUrl);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(3, className);
        }
 
        String contentImage = entity.getContentImage();
        if (contentImage != null) {
            stmt.bindString(4, contentImage);
        }
 
        String packTitle = entity.getPackTitle();
        if (packTitle != null) {
            stmt.bindString(5, packTitle);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(7, author);
        }
 
        String playerCover = entity.getPlayerCover();
        if (playerCover != null) {
            stmt.bindString(8, playerCover);
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(9, publishDate);
        }
 
        String publisher = entity.getPublisher();
        if (publisher != null) {
            stmt.bindString(10, publisher);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(11, summary);
        }
 
        String contentTitle = entity.getContentTitle();
        if (contentTitle != null) {
            stmt.bindString(12, contentTitle);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(13, description);
        }
 
        String contentCover = entity.getContentCover();
        if (contentCover != null) {
            stmt.bindString(14, contentCover);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(15, audioUrl);
        }
 
        String essentialContentHtml = entity.getEssentialContentHtml();
        if (essentialContentHtml != null) {
            stmt.bindString(16, essentialContentHtml);
        }
 
        String essentialBreviaryDescription = entity.getEssentialBreviaryDescription();
        if (essentialBreviaryDescription != null) {
            stmt.bindString(17, essentialBreviaryDescription);
        }
 
        String essentialBreviaryHtml = entity.getEssentialBreviaryHtml();
        if (essentialBreviaryHtml != null) {
            stmt.bindString(18, essentialBreviaryHtml);
        }
 
        String essentialBreviaryImage = entity.getEssentialBreviaryImage();
        if (essentialBreviaryImage != null) {
            stmt.bindString(19, essentialBreviaryImage);
        }
 
        String essentialBreviaryTitle = entity.getEssentialBreviaryTitle();
        if (essentialBreviaryTitle != null) {
            stmt.bindString(20, essentialBreviaryTitle);
        }
 
        String trialAudioUrl = entity.getTrialAudioUrl();
        if (trialAudioUrl != null) {
            stmt.bindString(21, trialAudioUrl);
        }
 
        String trialVideoUrl = entity.getTrialVideoUrl();
        if (trialVideoUrl != null) {
            stmt.bindString(22, trialVideoUrl);
        }
 
        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(23, publishTime);
        }
 
        String lockStatus = entity.getLockStatus();
        if (lockStatus != null) {
            stmt.bindString(24, lockStatus);
        }
 
        String contentHtml = entity.getContentHtml();
        if (contentHtml != null) {
            stmt.bindString(25, contentHtml);
        }
 
        String assignmentStatus = entity.getAssignmentStatus();
        if (assignmentStatus != null) {
            stmt.bindString(26, assignmentStatus);
        }
 
        // Last nullable parameter; parameters 28 to 54 below cover the NOT NULL columns.
        String isTrial = entity.getIsTrial();
        if (isTrial != null) {
            stmt.bindString(27, isTrial);
        }
        // Fields declared int in Properties are always bound, widened to long by bindLong, with no
        // null check, matching their NOT NULL columns.
        stmt.bindLong(28, entity.getEnableAssignmentLookback());
        stmt.bindLong(29, entity.getEnableEssential());
        stmt.bindLong(30, entity.getIsComeFromType());
        stmt.bindLong(31, entity.getCatoryType());
        stmt.bindLong(32, entity.getIsPublished());
        stmt.bindLong(33, entity.getReaderTotal());
        stmt.bindLong(34, entity.getContentPrice());
        stmt.bindLong(35, entity.getAssignmentId());
        stmt.bindLong(36, entity.getAudioDuration());
        stmt.bindLong(37, entity.getCommentTotal());
        stmt.bindLong(38, entity.getContentId());
        stmt.bindLong(39, entity.getIsAudioFavorite());
        stmt.bindLong(40, entity.getIsVideoFavorite());
        stmt.bindLong(41, entity.getIsContentFavorite());
        stmt.bindLong(42, entity.getVideoDuration());
        stmt.bindLong(43, entity.getContentType());
        stmt.bindLong(44, entity.getListPlayTime());
        stmt.bindLong(45, entity.getContentClass());
        stmt.bindLong(46, entity.getReadingComplete());
        stmt.bindLong(47, entity.getIsMaterial());
        stmt.bindLong(48, entity.getIsTop());
        stmt.bindLong(49, entity.getFavoriteNumber());
        stmt.bindLong(50, entity.getCurrentContentType());
        // Booleans are encoded as 1 or 0. readEntity decodes any non-zero value as true, so a
        // stored 2 would also read back as true.
        stmt.bindLong(51, entity.getHasAssignment() ? 1L: 0L);
        stmt.bindLong(52, entity.getHasAudio() ? 1L: 0L);
        stmt.bindLong(53, entity.getHasVideo() ? 1L: 0L);
        // packId is bound last at parameter 54, matching ordinal 53 and the final PACK_ID column.
        stmt.bindLong(54, entity.getPackId());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement. Any
     * change to one overload must be made identically in the other, or rows written through the
     * two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentBean entity) {
        // Cleared for the same reason as in the other overload: unbound parameters must mean NULL,
        // not leftovers from an earlier row.
        stmt.clearBindings();
 
        // A null id is left unbound so that SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pdfUrl = entity.getPdfUrl();
        if (pdfUrl != null) {
            stmt.bindString(2, pdfUrl);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(3, className);
        }
 
        String contentImage = entity.getContentImage();
        if (contentImage != null) {
            stmt.bindString(4, contentImage);
        }
 
        String packTitle = entity.getPackTitle();
        if (packTitle != null) {
            stmt.bindString(5, packTitle);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(7, author);
        }
 
        String playerCover = entity.getPlayerCover();
        if (playerCover != null) {
            stmt.bindString(8, playerCover);
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(9, publishDate);
        }
 
        String publisher = entity.getPublisher();
        if (publisher != null) {
            stmt.bindString(10, publisher);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(11, summary);
        }
 
        String contentTitle = entity.getContentTitle();
        if (contentTitle != null) {
            stmt.bindString(12, contentTitle);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(13, description);
        }
 
        String contentCover = entity.getContentCover();
        if (contentCover != null) {
            stmt.bindString(14, contentCover);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(15, audioUrl);
        }
 
        String essentialContentHtml = entity.getEssentialContentHtml();
        if (essentialContentHtml != null) {
            stmt.bindString(16, essentialContentHtml);
        }
 
        String essentialBreviaryDescription = entity.getEssentialBreviaryDescription();
        if (essentialBreviaryDescription != null) {
            stmt.bindString(17, essentialBreviaryDescription);
        }
 
        String essentialBreviaryHtml = entity.getEssentialBreviaryHtml();
        if (essentialBreviaryHtml != null) {
            stmt.bindString(18, essentialBreviaryHtml);
        }
 
        String essentialBreviaryImage = entity.getEssentialBreviaryImage();
        if (essentialBreviaryImage != null) {
            stmt.bindString(19, essentialBreviaryImage);
        }
 
        String essentialBreviaryTitle = entity.getEssentialBreviaryTitle();
        if (essentialBreviaryTitle != null) {
            stmt.bindString(20, essentialBreviaryTitle);
        }
 
        String trialAudioUrl = entity.getTrialAudioUrl();
        if (trialAudioUrl != null) {
            stmt.bindString(21, trialAudioUrl);
        }
 
        String trialVideoUrl = entity.getTrialVideoUrl();
        if (trialVideoUrl != null) {
            stmt.bindString(22, trialVideoUrl);
        }
 
        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(23, publishTime);
        }
 
        String lockStatus = entity.getLockStatus();
        if (lockStatus != null) {
            stmt.bindString(24, lockStatus);
        }
 
        String contentHtml = entity.getContentHtml();
        if (contentHtml != null) {
            stmt.bindString(25, contentHtml);
        }
 
        String assignmentStatus = entity.getAssignmentStatus();
        if (assignmentStatus != null) {
            stmt.bindString(26, assignmentStatus);
        }
 
        String isTrial = entity.getIsTrial();
        if (isTrial != null) {
            stmt.bindString(27, isTrial);
        }
        // From parameter 28 on, every value is bound unconditionally. Reordering these lines would
        // silently store fields in the wrong columns, because binding is positional.
        stmt.bindLong(28, entity.getEnableAssignmentLookback());
        stmt.bindLong(29, entity.getEnableEssential());
        stmt.bindLong(30, entity.getIsComeFromType());
        stmt.bindLong(31, entity.getCatoryType());
        stmt.bindLong(32, entity.getIsPublished());
        stmt.bindLong(33, entity.getReaderTotal());
        stmt.bindLong(34, entity.getContentPrice());
        stmt.bindLong(35, entity.getAssignmentId());
        stmt.bindLong(36, entity.getAudioDuration());
        stmt.bindLong(37, entity.getCommentTotal());
        stmt.bindLong(38, entity.getContentId());
        stmt.bindLong(39, entity.getIsAudioFavorite());
        stmt.bindLong(40, entity.getIsVideoFavorite());
        stmt.bindLong(41, entity.getIsContentFavorite());
        stmt.bindLong(42, entity.getVideoDuration());
        stmt.bindLong(43, entity.getContentType());
        stmt.bindLong(44, entity.getListPlayTime());
        stmt.bindLong(45, entity.getContentClass());
        stmt.bindLong(46, entity.getReadingComplete());
        stmt.bindLong(47, entity.getIsMaterial());
        stmt.bindLong(48, entity.getIsTop());
        stmt.bindLong(49, entity.getFavoriteNumber());
        stmt.bindLong(50, entity.getCurrentContentType());
        stmt.bindLong(51, entity.getHasAssignment() ? 1L: 0L);
        stmt.bindLong(52, entity.getHasAudio() ? 1L: 0L);
        stmt.bindLong(53, entity.getHasVideo() ? 1L: 0L);
        stmt.bindLong(54, entity.getPackId());
    }

    /**
     * Reads only the primary key at position offset, returning null when the _id column is NULL.
     * This gives the row's key without building the whole entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new ContentBean from one cursor row through its all-arguments constructor, whose
     * parameter order must match ordinals 0 to 53. The offset shifts every index, so the entity's
     * columns may start partway into a wider cursor: with offset 5, pdfUrl comes from cursor
     * column 6 and packId from column 58.
     */
    @Override
    public ContentBean readEntity(Cursor cursor, int offset) {
        // The id and TEXT columns are tested with isNull so that SQL NULL becomes Java null. The
        // NOT NULL integer columns are read directly, and the three flags become true for any
        // non-zero value.
        ContentBean entity = new ContentBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pdfUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // className
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contentImage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // packTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // author
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // playerCover
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // publishDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // publisher
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // summary
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contentTitle
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // description
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // contentCover
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // audioUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // essentialContentHtml
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // essentialBreviaryDescription
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // essentialBreviaryHtml
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // essentialBreviaryImage
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // essentialBreviaryTitle
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // trialAudioUrl
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // trialVideoUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // publishTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // lockStatus
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // contentHtml
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // assignmentStatus
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // isTrial
            cursor.getInt(offset + 27), // enableAssignmentLookback
            cursor.getInt(offset + 28), // enableEssential
            cursor.getInt(offset + 29), // isComeFromType
            cursor.getInt(offset + 30), // catoryType
            cursor.getInt(offset + 31), // isPublished
            cursor.getInt(offset + 32), // readerTotal
            cursor.getInt(offset + 33), // contentPrice
            cursor.getInt(offset + 34), // assignmentId
            cursor.getInt(offset + 35), // audioDuration
            cursor.getInt(offset + 36), // commentTotal
            cursor.getInt(offset + 37), // contentId
            cursor.getInt(offset + 38), // isAudioFavorite
            cursor.getInt(offset + 39), // isVideoFavorite
            cursor.getInt(offset + 40), // isContentFavorite
            cursor.getInt(offset + 41), // videoDuration
            cursor.getInt(offset + 42), // contentType
            cursor.getInt(offset + 43), // listPlayTime
            cursor.getInt(offset + 44), // contentClass
            cursor.getInt(offset + 45), // readingComplete
            cursor.getInt(offset + 46), // isMaterial
            cursor.getInt(offset + 47), // isTop
            cursor.getInt(offset + 48), // favoriteNumber
            cursor.getInt(offset + 49), // currentContentType
            cursor.getShort(offset + 50) != 0, // hasAssignment
            cursor.getShort(offset + 51) != 0, // hasAudio
            cursor.getShort(offset + 52) != 0, // hasVideo
            cursor.getLong(offset + 53) // packId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row instead of allocating a new one,
     * using the same offsets as the constructor form. No field is skipped, so a NULL text column
     * resets the matching field to null.
     */
    @Override
    public void readEntity(Cursor cursor, ContentBean entity, int offset) {
        // Sets the id from the row too, so the instance takes on the key of whatever row the
        // cursor is on.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPdfUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlayerCover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPublishDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPublisher(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSummary(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContentTitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setContentCover(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAudioUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEssentialContentHtml(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setEssentialBreviaryDescription(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEssentialBreviaryHtml(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setEssentialBreviaryImage(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEssentialBreviaryTitle(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTrialAudioUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTrialVideoUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPublishTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setLockStatus(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setContentHtml(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAssignmentStatus(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIsTrial(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // No null check from here on: these columns are NOT NULL, so each primitive setter always
        // receives a stored value.
        entity.setEnableAssignmentLookback(cursor.getInt(offset + 27));
        entity.setEnableEssential(cursor.getInt(offset + 28));
        entity.setIsComeFromType(cursor.getInt(offset + 29));
        entity.setCatoryType(cursor.getInt(offset + 30));
        entity.setIsPublished(cursor.getInt(offset + 31));
        entity.setReaderTotal(cursor.getInt(offset + 32));
        entity.setContentPrice(cursor.getInt(offset + 33));
        entity.setAssignmentId(cursor.getInt(offset + 34));
        entity.setAudioDuration(cursor.getInt(offset + 35));
        entity.setCommentTotal(cursor.getInt(offset + 36));
        entity.setContentId(cursor.getInt(offset + 37));
        entity.setIsAudioFavorite(cursor.getInt(offset + 38));
        entity.setIsVideoFavorite(cursor.getInt(offset + 39));
        entity.setIsContentFavorite(cursor.getInt(offset + 40));
        entity.setVideoDuration(cursor.getInt(offset + 41));
        entity.setContentType(cursor.getInt(offset + 42));
        entity.setListPlayTime(cursor.getInt(offset + 43));
        entity.setContentClass(cursor.getInt(offset + 44));
        entity.setReadingComplete(cursor.getInt(offset + 45));
        entity.setIsMaterial(cursor.getInt(offset + 46));
        entity.setIsTop(cursor.getInt(offset + 47));
        entity.setFavoriteNumber(cursor.getInt(offset + 48));
        entity.setCurrentContentType(cursor.getInt(offset + 49));
        // Reads each flag as a short and compares it with zero, matching the 1/0 encoding written
        // by bindValues.
        entity.setHasAssignment(cursor.getShort(offset + 50) != 0);
        entity.setHasAudio(cursor.getShort(offset + 51) != 0);
        entity.setHasVideo(cursor.getShort(offset + 52) != 0);
        // packId is read with getLong, unlike the int columns, so the full long range written by
        // bindLong comes back intact.
        entity.setPackId(cursor.getLong(offset + 53));
     }
    
    /**
     * Called by the base class after an insert, with the row id SQLite reported. Storing it in the
     * entity lets a later update or delete find the row: an entity inserted with a null id that
     * receives row id 12 returns 12 from getId() afterwards, and 12 is also returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ContentBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates null: a null entity gives a null key instead of an exception, and an unsaved
     * entity with no id also gives null.
     */
    @Override
    public Long getKey(ContentBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so the argument must be non-null. False
     * means the entity has no id yet.
     */
    @Override    
    public boolean hasKey(ContentBean entity) {
        return entity.getId() != null;
    }

    /**
     * Reports to the AbstractDao base that ContentBean entities can be updated. This fits
     * updateKeyAfterInsert and the in-place readEntity, which both write into existing instances.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "Content_List" to-many relationship of PackBean. */
    public List<ContentBean> _queryPackBean_ContentList(long packId) {
        // The lock ensures the lazy build happens once even when several threads call at the same
        // time; without it, two threads could each build and assign a query.
        synchronized (this) {
            if (packBean_ContentListQuery == null) {
                QueryBuilder<ContentBean> queryBuilder = queryBuilder();
                // eq(null) only reserves a positional parameter in the PACK_ID condition. The real
                // value is supplied on each call through setParameter, so the one built query can
                // be reused for every pack.
                queryBuilder.where(Properties.PackId.eq(null));
                packBean_ContentListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread. Setting its parameter
        // here therefore does not disturb another thread running the same cached query with a
        // different pack id.
        Query<ContentBean> query = packBean_ContentListQuery.forCurrentThread();
        // Parameter 0 is the placeholder created by eq above. For packId 7 the query returns every
        // ContentBean row whose PACK_ID is 7, and an empty list when none match.
        query.setParameter(0, packId);
        // list() reads all matching rows into memory at once through readEntity.
        return query.list();
    }

}
