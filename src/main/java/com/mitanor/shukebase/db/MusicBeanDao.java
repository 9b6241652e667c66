/*
 * Maps MusicBean objects to rows of the SQLite table playlist_table through greenDAO's
 * AbstractDao, which drives the methods here. The base class calls createTable or dropTable for
 * the schema, bindValues to fill a statement from an entity, readEntity or readKey to turn cursor
 * rows back into entities, and updateKeyAfterInsert to write the new row id into the entity. All
 * of them share one column order, fixed by the ordinals in Properties: ordinal n is cursor column
 * offset + n and SQL parameter n + 1, and the CREATE TABLE statement lists the columns in that
 * same order. Adding, removing or reordering a field therefore means changing Properties,
 * createTable, both bindValues overloads and both readEntity methods together.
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
* DAO for table "playlist_table".
*/
public class MusicBeanDao extends AbstractDao<MusicBean, Long> {

    /**
     * Must equal the table name written literally in createTable and dropTable, since those build
     * their SQL from their own string rather than from this constant; a rename has to touch all
     * three places.
     */
    public static final String TABLENAME = "playlist_table";

    /**
     * Properties of entity MusicBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property is built from ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is both the cursor offset used in readEntity and, plus one, the
         * parameter index used in bindValues. Id is the only property flagged as primary key, and
         * it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Content_id is a TEXT column separate from the numeric Id key, so finding a row by it
         * needs a query on CONTENT_ID; readKey, getKey and hasKey work only with _id.
         */
        public final static Property Content_id = new Property(1, String.class, "content_id", false, "CONTENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Last_play_time = new Property(3, String.class, "last_play_time", false, "LAST_PLAY_TIME");
        public final static Property Song_uri = new Property(4, String.class, "song_uri", false, "SONG_URI");
        public final static Property LockStatus = new Property(5, Integer.class, "lockStatus", false, "LOCK_STATUS");
        public final static Property Album_uri = new Property(6, String.class, "album_uri", false, "ALBUM_URI");
        public final static Property Duration = new Property(7, String.class, "duration", false, "DURATION");
        public final static Property IsDownload = new Property(8, Integer.class, "isDownload", false, "IS_DOWNLOAD");
        /**
         * FileSize and, further down, PackId are Long rather than Integer, so they are written
         * with bindLong and read with getLong without narrowing to int.
         */
        public final static Property FileSize = new Property(9, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property DownLoadStatus = new Property(10, Integer.class, "downLoadStatus", false, "DOWN_LOAD_STATUS");
        public final static Property Is_courese_trial = new Property(11, Integer.class, "is_courese_trial", false, "IS_COURESE_TRIAL");
        public final static Property IsContentTrial = new Property(12, Integer.class, "isContentTrial", false, "IS_CONTENT_TRIAL");
        public final static Property Content_type = new Property(13, String.class, "content_type", false, "CONTENT_TYPE");
        public final static Property CourseSummary = new Property(14, String.class, "courseSummary", false, "COURSE_SUMMARY");
        /**
         * IsAudio_favorite and IsContentFavorite are Strings stored in TEXT columns, unlike the
         * Boolean flags HasAudio and HasVideo; whatever text the entity holds is written and read
         * back as text.
         */
        public final static Property IsAudio_favorite = new Property(15, String.class, "isAudio_favorite", false, "IS_AUDIO_FAVORITE");
        public final static Property IsContentFavorite = new Property(16, String.class, "isContentFavorite", false, "IS_CONTENT_FAVORITE");
        public final static Property Comment_count = new Property(17, String.class, "comment_count", false, "COMMENT_COUNT");
        public final static Property Author_name = new Property(18, String.class, "author_name", false, "AUTHOR_NAME");
        public final static Property ComeFromType = new Property(19, String.class, "comeFromType", false, "COME_FROM_TYPE");
        public final static Property PackTitle = new Property(20, String.class, "packTitle", false, "PACK_TITLE");
        public final static Property PackId = new Property(21, Long.class, "packId", false, "PACK_ID");
        public final static Property ContentClass = new Property(22, String.class, "contentClass", false, "CONTENT_CLASS");
        public final static Property ContentImage = new Property(23, String.class, "contentImage", false, "CONTENT_IMAGE");
        public final static Property ContentTitle = new Property(24, String.class, "contentTitle", false, "CONTENT_TITLE");
        public final static Property Summary = new Property(25, String.class, "summary", false, "SUMMARY");
        public final static Property IsTrial = new Property(26, Integer.class, "isTrial", false, "IS_TRIAL");
        public final static Property ContentPrice = new Property(27, Integer.class, "contentPrice", false, "CONTENT_PRICE");
        public final static Property IdAndIsMaterial = new Property(28, String.class, "idAndIsMaterial", false, "ID_AND_IS_MATERIAL");
        public final static Property IsMaterial = new Property(29, Integer.class, "isMaterial", false, "IS_MATERIAL");
        public final static Property PublishTime = new Property(30, String.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property ReaderTotal = new Property(31, Integer.class, "readerTotal", false, "READER_TOTAL");
        public final static Property ReadingComplete = new Property(32, Integer.class, "readingComplete", false, "READING_COMPLETE");
        public final static Property ContentCover = new Property(33, String.class, "contentCover", false, "CONTENT_COVER");
        public final static Property CatoryType = new Property(34, Integer.class, "catoryType", false, "CATORY_TYPE");
        public final static Property EssentialContentHtml = new Property(35, String.class, "essentialContentHtml", false, "ESSENTIAL_CONTENT_HTML");
        public final static Property EnableEssential = new Property(36, Integer.class, "enableEssential", false, "ENABLE_ESSENTIAL");
        public final static Property AudioDuration = new Property(37, String.class, "audioDuration", false, "AUDIO_DURATION");
        public final static Property VideoDuration = new Property(38, String.class, "videoDuration", false, "VIDEO_DURATION");
        public final static Property Url = new Property(39, String.class, "url", false, "URL");
        /**
         * HasAudio and HasVideo are the two Boolean properties; their columns are INTEGER, written
         * as 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property HasAudio = new Property(40, Boolean.class, "hasAudio", false, "HAS_AUDIO");
        public final static Property HasVideo = new Property(41, Boolean.class, "hasVideo", false, "HAS_VIDEO");
        public final static Property AudioUrl = new Property(42, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property TrialAudioUrl = new Property(43, String.class, "trialAudioUrl", false, "TRIAL_AUDIO_URL");
        /**
         * The last ordinal is 44, so a row has 45 columns and bindValues uses parameters 1 through
         * 45.
         */
        public final static Property ClientCustomId = new Property(44, Integer.class, "clientCustomId", false, "CLIENT_CUSTOM_ID");
    }


    /**
     * Builds a DAO without a session; the DaoConfig carries the table metadata and statements the
     * base class works with.
     */
    public MusicBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the constructor above, but also hands the DaoSession to the base class, which keeps
     * it for this DAO.
     */
    public MusicBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "playlist_table"
        // and does nothing when the table is already there, even if its columns differ from the
        // list below; with false, an existing table makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order, each tagged with its ordinal. _id is INTEGER PRIMARY
        // KEY, which in SQLite makes it an alias of the row id, so inserting a NULL id lets SQLite
        // choose the next row id. Boolean, Integer and Long fields get INTEGER columns and the
        // rest TEXT; no column is NOT NULL, so every field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"playlist_table\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT_ID\" TEXT," + // 1: content_id
                "\"NAME\" TEXT," + // 2: name
                "\"LAST_PLAY_TIME\" TEXT," + // 3: last_play_time
                "\"SONG_URI\" TEXT," + // 4: song_uri
                "\"LOCK_STATUS\" INTEGER," + // 5: lockStatus
                "\"ALBUM_URI\" TEXT," + // 6: album_uri
                "\"DURATION\" TEXT," + // 7: duration
                "\"IS_DOWNLOAD\" INTEGER," + // 8: isDownload
                "\"FILE_SIZE\" INTEGER," + // 9: fileSize
                "\"DOWN_LOAD_STATUS\" INTEGER," + // 10: downLoadStatus
                "\"IS_COURESE_TRIAL\" INTEGER," + // 11: is_courese_trial
                "\"IS_CONTENT_TRIAL\" INTEGER," + // 12: isContentTrial
                "\"CONTENT_TYPE\" TEXT," + // 13: content_type
                "\"COURSE_SUMMARY\" TEXT," + // 14: courseSummary
                "\"IS_AUDIO_FAVORITE\" TEXT," + // 15: isAudio_favorite
                "\"IS_CONTENT_FAVORITE\" TEXT," + // 16: isContentFavorite
                "\"COMMENT_COUNT\" TEXT," + // 17: comment_count
                "\"AUTHOR_NAME\" TEXT," + // 18: author_name
                "\"COME_FROM_TYPE\" TEXT," + // 19: comeFromType
                "\"PACK_TITLE\" TEXT," + // 20: packTitle
                "\"PACK_ID\" INTEGER," + // 21: packId
                "\"CONTENT_CLASS\" TEXT," + // 22: contentClass
                "\"CONTENT_IMAGE\" TEXT," + // 23: contentImage
                "\"CONTENT_TITLE\" TEXT," + // 24: contentTitle
                "\"SUMMARY\" TEXT," + // 25: summary
                "\"IS_TRIAL\" INTEGER," + // 26: isTrial
                "\"CONTENT_PRICE\" INTEGER," + // 27: contentPrice
                "\"ID_AND_IS_MATERIAL\" TEXT," + // 28: idAndIsMaterial
                "\"IS_MATERIAL\" INTEGER," + // 29: isMaterial
                "\"PUBLISH_TIME\" TEXT," + // 30: publishTime
                "\"READER_TOTAL\" INTEGER," + // 31: readerTotal
                "\"READING_COMPLETE\" INTEGER," + // 32: readingComplete
                "\"CONTENT_COVER\" TEXT," + // 33: contentCover
                "\"CATORY_TYPE\" INTEGER," + // 34: catoryType
                "\"ESSENTIAL_CONTENT_HTML\" TEXT," + // 35: essentialContentHtml
                "\"ENABLE_ESSENTIAL\" INTEGER," + // 36: enableEssential
                "\"AUDIO_DURATION\" TEXT," + // 37: audioDuration
                "\"VIDEO_DURATION\" TEXT," + // 38: videoDuration
                "\"URL\" TEXT," + // 39: url
                "\"HAS_AUDIO\" INTEGER," + // 40: hasAudio
                "\"HAS_VIDEO\" INTEGER," + // 41: hasVideo
                "\"AUDIO_URL\" TEXT," + // 42: audioUrl
                "\"TRIAL_AUDIO_URL\" TEXT," + // 43: trialAudioUrl
                "\"CLIENT_CUSTOM_ID\" INTEGER);"); // 44: clientCustomId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists false this yields DROP TABLE "playlist_table", which fails if the table is
        // absent; with true it yields DROP TABLE IF EXISTS "playlist_table", and a missing table
        // is not an error. All stored rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"playlist_table\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity through greenDAO's DatabaseStatement wrapper,
     * after which the base class executes it. Parameter n + 1 receives the field with ordinal n,
     * matching the column list in createTable. This body must stay identical to the
     * SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicBean entity) {
        // Statements are reused across calls, and SQLite keeps earlier bindings until they are
        // cleared; without this, a field that is null now would silently keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Every field follows the same pattern: a null value is simply not bound, so after
        // clearBindings the parameter is NULL. For a new entity with id null, parameter 1 stays
        // NULL and SQLite assigns the row id, which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content_id = entity.getContent_id();
        if (content_id != null) {
            stmt.bindString(2, content_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String last_play_time = entity.getLast_play_time();
        if (last_play_time != null) {
            stmt.bindString(4, last_play_time);
        }
 
        String song_uri = entity.getSong_uri();
        if (song_uri != null) {
            stmt.bindString(5, song_uri);
        }
 
        // Integer fields reach bindLong by unboxing and widening to long; for example lockStatus 3
        // binds 3L at parameter 6.
        Integer lockStatus = entity.getLockStatus();
        if (lockStatus != null) {
            stmt.bindLong(6, lockStatus);
        }
 
        String album_uri = entity.getAlbum_uri();
        if (album_uri != null) {
            stmt.bindString(7, album_uri);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(8, duration);
        }
 
        Integer isDownload = entity.getIsDownload();
        if (isDownload != null) {
            stmt.bindLong(9, isDownload);
        }
 
        // fileSize is already a Long, so values beyond the int range are stored exactly and come
        // back unchanged through getLong in readEntity.
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(10, fileSize);
        }
 
        Integer downLoadStatus = entity.getDownLoadStatus();
        if (downLoadStatus != null) {
            stmt.bindLong(11, downLoadStatus);
        }
 
        Integer is_courese_trial = entity.getIs_courese_trial();
        if (is_courese_trial != null) {
            stmt.bindLong(12, is_courese_trial);
        }
 
        Integer isContentTrial = entity.getIsContentTrial();
        if (isContentTrial != null) {
            stmt.bindLong(13, isContentTrial);
        }
 
        String content_type = entity.getContent_type();
        if (content_type != null) {
            stmt.bindString(14, content_type);
        }
 
        String courseSummary = entity.getCourseSummary();
        if (courseSummary != null) {
            stmt.bindString(15, courseSummary);
        }
 
        String isAudio_favorite = entity.getIsAudio_favorite();
        if (isAudio_favorite != null) {
            stmt.bindString(16, isAudio_favorite);
        }
 
        String isContentFavorite = entity.getIsContentFavorite();
        if (isContentFavorite != null) {
            stmt.bindString(17, isContentFavorite);
        }
 
        String comment_count = entity.getComment_count();
        if (comment_count != null) {
            stmt.bindString(18, comment_count);
        }
 
        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(19, author_name);
        }
 
        String comeFromType = entity.getComeFromType();
        if (comeFromType != null) {
            stmt.bindString(20, comeFromType);
        }
 
        String packTitle = entity.getPackTitle();
        if (packTitle != null) {
            stmt.bindString(21, packTitle);
        }
 
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(22, packId);
        }
 
        String contentClass = entity.getContentClass();
        if (contentClass != null) {
            stmt.bindString(23, contentClass);
        }
 
        String contentImage = entity.getContentImage();
        if (contentImage != null) {
            stmt.bindString(24, contentImage);
        }
 
        String contentTitle = entity.getContentTitle();
        if (contentTitle != null) {
            stmt.bindString(25, contentTitle);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(26, summary);
        }
 
        Integer isTrial = entity.getIsTrial();
        if (isTrial != null) {
            stmt.bindLong(27, isTrial);
        }
 
        Integer contentPrice = entity.getContentPrice();
        if (contentPrice != null) {
            stmt.bindLong(28, contentPrice);
        }
 
        String idAndIsMaterial = entity.getIdAndIsMaterial();
        if (idAndIsMaterial != null) {
            stmt.bindString(29, idAndIsMaterial);
        }
 
        Integer isMaterial = entity.getIsMaterial();
        if (isMaterial != null) {
            stmt.bindLong(30, isMaterial);
        }
 
        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(31, publishTime);
        }
 
        Integer readerTotal = entity.getReaderTotal();
        if (readerTotal != null) {
            stmt.bindLong(32, readerTotal);
        }
 
        Integer readingComplete = entity.getReadingComplete();
        if (readingComplete != null) {
            stmt.bindLong(33, readingComplete);
        }
 
        String contentCover = entity.getContentCover();
        if (contentCover != null) {
            stmt.bindString(34, contentCover);
        }
 
        Integer catoryType = entity.getCatoryType();
        if (catoryType != null) {
            stmt.bindLong(35, catoryType);
        }
 
        String essentialContentHtml = entity.getEssentialContentHtml();
        if (essentialContentHtml != null) {
            stmt.bindString(36, essentialContentHtml);
        }
 
        Integer enableEssential = entity.getEnableEssential();
        if (enableEssential != null) {
            stmt.bindLong(37, enableEssential);
        }
 
        String audioDuration = entity.getAudioDuration();
        if (audioDuration != null) {
            stmt.bindString(38, audioDuration);
        }
 
        String videoDuration = entity.getVideoDuration();
        if (videoDuration != null) {
            stmt.bindString(39, videoDuration);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(40, url);
        }
 
        // Boolean becomes 1L for true and 0L for false at parameter 41; null leaves the parameter
        // NULL, which readEntity turns back into null rather than false.
        Boolean hasAudio = entity.getHasAudio();
        if (hasAudio != null) {
            stmt.bindLong(41, hasAudio ? 1L: 0L);
        }
 
        Boolean hasVideo = entity.getHasVideo();
        if (hasVideo != null) {
            stmt.bindLong(42, hasVideo ? 1L: 0L);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(43, audioUrl);
        }
 
        String trialAudioUrl = entity.getTrialAudioUrl();
        if (trialAudioUrl != null) {
            stmt.bindString(44, trialAudioUrl);
        }
 
        // Parameter 45 is the last one: ordinal 44 plus one, which must equal the number of
        // columns the statement has.
        Integer clientCustomId = entity.getClientCustomId();
        if (clientCustomId != null) {
            stmt.bindLong(45, clientCustomId);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for when the base class works directly on
     * the platform SQLiteStatement. A change to one overload has to be made to the other, or the
     * two paths would store different rows for the same entity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicBean entity) {
        // Cleared for the same reason as in the other overload: leftover bindings would otherwise
        // fill the parameters of fields that are null now.
        stmt.clearBindings();
 
        // id goes to parameter 1; a null id is left unbound so SQLite assigns the row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content_id = entity.getContent_id();
        if (content_id != null) {
            stmt.bindString(2, content_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String last_play_time = entity.getLast_play_time();
        if (last_play_time != null) {
            stmt.bindString(4, last_play_time);
        }
 
        String song_uri = entity.getSong_uri();
        if (song_uri != null) {
            stmt.bindString(5, song_uri);
        }
 
        Integer lockStatus = entity.getLockStatus();
        if (lockStatus != null) {
            stmt.bindLong(6, lockStatus);
        }
 
        String album_uri = entity.getAlbum_uri();
        if (album_uri != null) {
            stmt.bindString(7, album_uri);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(8, duration);
        }
 
        // isDownload is an Integer widened to long for parameter 9; reading it back uses getInt.
        Integer isDownload = entity.getIsDownload();
        if (isDownload != null) {
            stmt.bindLong(9, isDownload);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(10, fileSize);
        }
 
        Integer downLoadStatus = entity.getDownLoadStatus();
        if (downLoadStatus != null) {
            stmt.bindLong(11, downLoadStatus);
        }
 
        Integer is_courese_trial = entity.getIs_courese_trial();
        if (is_courese_trial != null) {
            stmt.bindLong(12, is_courese_trial);
        }
 
        Integer isContentTrial = entity.getIsContentTrial();
        if (isContentTrial != null) {
            stmt.bindLong(13, isContentTrial);
        }
 
        String content_type = entity.getContent_type();
        if (content_type != null) {
            stmt.bindString(14, content_type);
        }
 
        String courseSummary = entity.getCourseSummary();
        if (courseSummary != null) {
            stmt.bindString(15, courseSummary);
        }
 
        String isAudio_favorite = entity.getIsAudio_favorite();
        if (isAudio_favorite != null) {
            stmt.bindString(16, isAudio_favorite);
        }
 
        String isContentFavorite = entity.getIsContentFavorite();
        if (isContentFavorite != null) {
            stmt.bindString(17, isContentFavorite);
        }
 
        String comment_count = entity.getComment_count();
        if (comment_count != null) {
            stmt.bindString(18, comment_count);
        }
 
        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(19, author_name);
        }
 
        String comeFromType = entity.getComeFromType();
        if (comeFromType != null) {
            stmt.bindString(20, comeFromType);
        }
 
        String packTitle = entity.getPackTitle();
        if (packTitle != null) {
            stmt.bindString(21, packTitle);
        }
 
        // packId, like fileSize, is a Long written with bindLong at parameter 22 without
        // narrowing.
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(22, packId);
        }
 
        String contentClass = entity.getContentClass();
        if (contentClass != null) {
            stmt.bindString(23, contentClass);
        }
 
        String contentImage = entity.getContentImage();
        if (contentImage != null) {
            stmt.bindString(24, contentImage);
        }
 
        String contentTitle = entity.getContentTitle();
        if (contentTitle != null) {
            stmt.bindString(25, contentTitle);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(26, summary);
        }
 
        Integer isTrial = entity.getIsTrial();
        if (isTrial != null) {
            stmt.bindLong(27, isTrial);
        }
 
        Integer contentPrice = entity.getContentPrice();
        if (contentPrice != null) {
            stmt.bindLong(28, contentPrice);
        }
 
        String idAndIsMaterial = entity.getIdAndIsMaterial();
        if (idAndIsMaterial != null) {
            stmt.bindString(29, idAndIsMaterial);
        }
 
        Integer isMaterial = entity.getIsMaterial();
        if (isMaterial != null) {
            stmt.bindLong(30, isMaterial);
        }
 
        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(31, publishTime);
        }
 
        Integer readerTotal = entity.getReaderTotal();
        if (readerTotal != null) {
            stmt.bindLong(32, readerTotal);
        }
 
        Integer readingComplete = entity.getReadingComplete();
        if (readingComplete != null) {
            stmt.bindLong(33, readingComplete);
        }
 
        String contentCover = entity.getContentCover();
        if (contentCover != null) {
            stmt.bindString(34, contentCover);
        }
 
        Integer catoryType = entity.getCatoryType();
        if (catoryType != null) {
            stmt.bindLong(35, catoryType);
        }
 
        String essentialContentHtml = entity.getEssentialContentHtml();
        if (essentialContentHtml != null) {
            stmt.bindString(36, essentialContentHtml);
        }
 
        Integer enableEssential = entity.getEnableEssential();
        if (enableEssential != null) {
            stmt.bindLong(37, enableEssential);
        }
 
        String audioDuration = entity.getAudioDuration();
        if (audioDuration != null) {
            stmt.bindString(38, audioDuration);
        }
 
        String videoDuration = entity.getVideoDuration();
        if (videoDuration != null) {
            stmt.bindString(39, videoDuration);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(40, url);
        }
 
        // hasAudio and hasVideo are stored as 1 or 0 at parameters 41 and 42; a null flag leaves
        // its parameter unbound.
        Boolean hasAudio = entity.getHasAudio();
        if (hasAudio != null) {
            stmt.bindLong(41, hasAudio ? 1L: 0L);
        }
 
        Boolean hasVideo = entity.getHasVideo();
        if (hasVideo != null) {
            stmt.bindLong(42, hasVideo ? 1L: 0L);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(43, audioUrl);
        }
 
        String trialAudioUrl = entity.getTrialAudioUrl();
        if (trialAudioUrl != null) {
            stmt.bindString(44, trialAudioUrl);
        }
 
        // clientCustomId at parameter 45 closes the list, matching the final column
        // CLIENT_CUSTOM_ID.
        Integer clientCustomId = entity.getClientCustomId();
        if (clientCustomId != null) {
            stmt.bindLong(45, clientCustomId);
        }
    }

    /**
     * Reads only the primary key, from the first column of this entity's block in the row, without
     * building an entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check comes first because the Cursor getters return primitives and cannot
        // express NULL; this way a NULL _id yields null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MusicBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, reading column offset + n for ordinal n; offset is the
        // index of this entity's first column, so the same code works when its columns do not
        // start at 0. The arguments must follow MusicBean's constructor parameter order, which
        // here is ordinal order, and each NULL column gives a null field. Booleans are read with
        // getShort and are true for any nonzero value, so a stored 2 would read as true.
        MusicBean entity = new MusicBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // last_play_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // song_uri
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // lockStatus
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // album_uri
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // duration
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isDownload
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // fileSize
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // downLoadStatus
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // is_courese_trial
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // isContentTrial
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // content_type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // courseSummary
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // isAudio_favorite
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // isContentFavorite
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // comment_count
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // author_name
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // comeFromType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // packTitle
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // packId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // contentClass
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // contentImage
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // contentTitle
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // summary
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // isTrial
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // contentPrice
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // idAndIsMaterial
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // isMaterial
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // publishTime
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // readerTotal
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // readingComplete
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // contentCover
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // catoryType
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // essentialContentHtml
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // enableEssential
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // audioDuration
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // videoDuration
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // url
            cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0, // hasAudio
            cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0, // hasVideo
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // audioUrl
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // trialAudioUrl
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44) // clientCustomId
        );
        // All 45 columns have been read into the constructor, so no field of the returned entity
        // is left at a default.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MusicBean entity, int offset) {
        // Refills an existing entity in place from the row, with the same offsets and conversions
        // as the constructor-based readEntity. Every setter is called, so a NULL column overwrites
        // any earlier value with null rather than leaving it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLast_play_time(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSong_uri(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Integer fields are read with getInt; rows written by this DAO hold only values that came
        // from Integer fields, so they fit in an int.
        entity.setLockStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAlbum_uri(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsDownload(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFileSize(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDownLoadStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIs_courese_trial(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsContentTrial(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setContent_type(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCourseSummary(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsAudio_favorite(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsContentFavorite(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setComment_count(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAuthor_name(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setComeFromType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPackTitle(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // packId is read with getLong, keeping the full 64-bit value written by bindLong.
        entity.setPackId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setContentClass(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setContentImage(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setContentTitle(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSummary(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIsTrial(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setContentPrice(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setIdAndIsMaterial(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setIsMaterial(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setPublishTime(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setReaderTotal(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setReadingComplete(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setContentCover(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setCatoryType(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setEssentialContentHtml(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setEnableEssential(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setAudioDuration(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setVideoDuration(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setUrl(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        // getShort(...) != 0 turns 1 into true and 0 into false, matching the 1L and 0L written in
        // bindValues; a NULL column stays null.
        entity.setHasAudio(cursor.isNull(offset + 40) ? null : cursor.getShort(offset + 40) != 0);
        entity.setHasVideo(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0);
        entity.setAudioUrl(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setTrialAudioUrl(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        // The last column is offset + 44, so a cursor read here must have at least offset + 45
        // columns.
        entity.setClientCustomId(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MusicBean entity, long rowId) {
        // Called after an insert with the row id SQLite reported. For example, an entity inserted
        // with id null that receives row id 7 ends up with id 7, and 7L is returned as its key;
        // because _id aliases the row id, the two are the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MusicBean entity) {
        // Returns null for a null entity instead of throwing, and also null for an entity whose id
        // has not been set yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MusicBean entity) {
        // True once an id is set, whether by the caller or by updateKeyAfterInsert; unlike getKey
        // this does not check entity for null, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Always true: MusicBean has setters, which updateKeyAfterInsert and the in-place
        // readEntity both use to change an existing instance.
        return true;
    }
    
}
