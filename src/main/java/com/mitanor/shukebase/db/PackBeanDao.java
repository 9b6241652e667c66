/*
 * Maps PackBean objects to and from rows of the PACK_BEAN SQLite table, with greenDAO's
 * AbstractDao deciding when each method runs. Writes go through bindValues, which copies each
 * entity field into a numbered statement parameter; reads go through readKey and readEntity, which
 * take columns from a Cursor starting at a given offset; after an insert, updateKeyAfterInsert
 * copies the new row id back into the entity. The column order in createTable, the Properties
 * ordinals, the bind indices (ordinal + 1) and the cursor positions (offset + ordinal) must all
 * agree, or every later field shifts. The tag list passes through a StringConverter in both
 * directions, and attachEntity hands entities the DAO session.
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

/**
 * DAO for table "PACK_BEAN".
 */
public class PackBeanDao extends AbstractDao<PackBean, Long> {

    /**
     * Table name used by greenDAO when it builds SQL for this DAO; it must match the quoted name
     * written by createTable and dropTable.
     */
    public static final String TABLENAME = "PACK_BEAN";

    /**
     * Properties of entity PackBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the ordinal, which is the column's position in createTable and in
         * cursor reads; the boolean marks the primary key, which is true only for _id. The last
         * string is the column name used in queries built from these properties.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * PACK_ID is an ordinary nullable INTEGER column, separate from the _id key; nothing here
         * makes it unique or indexed.
         */
        public final static Property PackId = new Property(1, Long.class, "packId", false, "PACK_ID");
        public final static Property Id = new Property(2, Integer.class, "id", false, "ID");
        public final static Property PackAmount = new Property(3, Integer.class, "packAmount", false, "PACK_AMOUNT");
        public final static Property PackType = new Property(4, Integer.class, "packType", false, "PACK_TYPE");
        public final static Property IsPublished = new Property(5, Integer.class, "isPublished", false, "IS_PUBLISHED");
        public final static Property IsAccelerated = new Property(6, Integer.class, "isAccelerated", false, "IS_ACCELERATED");
        /**
         * Flag-like fields such as isPublished, isAccelerated and isNewPack are declared as
         * Integer rather than Boolean, so they round-trip as whole numbers and are not reduced to
         * true or false.
         */
        public final static Property IsNewPack = new Property(7, Integer.class, "isNewPack", false, "IS_NEW_PACK");
        public final static Property UnPublishAmount = new Property(8, Integer.class, "unPublishAmount", false, "UN_PUBLISH_AMOUNT");
        public final static Property PackStatus = new Property(9, Integer.class, "packStatus", false, "PACK_STATUS");
        public final static Property CurrentContentId = new Property(10, Integer.class, "currentContentId", false, "CURRENT_CONTENT_ID");
        public final static Property CurrentContentType = new Property(11, Integer.class, "currentContentType", false, "CURRENT_CONTENT_TYPE");
        public final static Property PackPreviewImage = new Property(12, String.class, "packPreviewImage", false, "PACK_PREVIEW_IMAGE");
        /**
         * From ordinal 12 onward the String fields are stored as TEXT exactly as the entity holds
         * them, with no parsing; values that read like dates, prices, sizes or flags stay strings
         * in both directions.
         */
        public final static Property UpdatedAt = new Property(13, String.class, "updatedAt", false, "UPDATED_AT");
        public final static Property PackDescriptionHtml = new Property(14, String.class, "packDescriptionHtml", false, "PACK_DESCRIPTION_HTML");
        public final static Property CustomerShareBg = new Property(15, String.class, "customerShareBg", false, "CUSTOMER_SHARE_BG");
        public final static Property PackContentUpdateMessage = new Property(16, String.class, "packContentUpdateMessage", false, "PACK_CONTENT_UPDATE_MESSAGE");
        public final static Property PackCover = new Property(17, String.class, "packCover", false, "PACK_COVER");
        public final static Property PackImage = new Property(18, String.class, "packImage", false, "PACK_IMAGE");
        public final static Property PackSpeaker = new Property(19, String.class, "packSpeaker", false, "PACK_SPEAKER");
        public final static Property PackSummary = new Property(20, String.class, "packSummary", false, "PACK_SUMMARY");
        public final static Property PackTitle = new Property(21, String.class, "packTitle", false, "PACK_TITLE");
        public final static Property PublishDate = new Property(22, String.class, "publishDate", false, "PUBLISH_DATE");
        public final static Property SpeakerTitle = new Property(23, String.class, "speakerTitle", false, "SPEAKER_TITLE");
        public final static Property TrailLockedContentSize = new Property(24, String.class, "trailLockedContentSize", false, "TRAIL_LOCKED_CONTENT_SIZE");
        public final static Property IsTrial = new Property(25, String.class, "isTrial", false, "IS_TRIAL");
        public final static Property UnlockTime = new Property(26, String.class, "unlockTime", false, "UNLOCK_TIME");
        public final static Property TrialVideoDuration = new Property(27, String.class, "trialVideoDuration", false, "TRIAL_VIDEO_DURATION");
        public final static Property TrialVideoUrl = new Property(28, String.class, "trialVideoUrl", false, "TRIAL_VIDEO_URL");
        public final static Property LockStatus = new Property(29, String.class, "lockStatus", false, "LOCK_STATUS");
        public final static Property PackPrice = new Property(30, String.class, "packPrice", false, "PACK_PRICE");
        public final static Property AllLockedContentSize = new Property(31, String.class, "allLockedContentSize", false, "ALL_LOCKED_CONTENT_SIZE");
        public final static Property TrialAudioUrl = new Property(32, String.class, "trialAudioUrl", false, "TRIAL_AUDIO_URL");
        public final static Property PackTagsString = new Property(33, String.class, "packTagsString", false, "PACK_TAGS_STRING");
        /**
         * HAS_AUDIO and HAS_VIDEO are Boolean in Java but INTEGER in SQL; bindValues writes 1 or 0
         * and the read methods turn any non-zero value back into true.
         */
        public final static Property HasAudio = new Property(34, Boolean.class, "hasAudio", false, "HAS_AUDIO");
        public final static Property HasVideo = new Property(35, Boolean.class, "hasVideo", false, "HAS_VIDEO");
        /**
         * PACK_TAGS holds a List<String> on the entity but a single TEXT value in the table,
         * produced and parsed by packTagsConverter; it is stored apart from PACK_TAGS_STRING,
         * which is written as given.
         */
        public final static Property PackTags = new Property(36, String.class, "packTags", false, "PACK_TAGS");
    }

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity gives
     * entities a null session.
     */
    private DaoSession daoSession;

    /**
     * One converter serves every bind and read call of this DAO, for the PACK_TAGS column only.
     */
    private final StringConverter packTagsConverter = new StringConverter();

    /**
     * Builds the DAO without a session, so entities it loads or inserts are not linked to a
     * DaoSession.
     */
    public PackBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity passes it to every entity this
     * DAO attaches.
     */
    public PackBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The 37 columns must stay in the same order as the Properties ordinals, because the read
        // methods address columns by position; _id is INTEGER PRIMARY KEY, which in SQLite is the
        // rowid, so an insert with no _id gets a new id from the database.
        db.execSQL("CREATE TABLE " + constraint + "\"PACK_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"PACK_ID\" INTEGER," + // 1: packId
                "\"ID\" INTEGER," + // 2: id
                "\"PACK_AMOUNT\" INTEGER," + // 3: packAmount
                "\"PACK_TYPE\" INTEGER," + // 4: packType
                "\"IS_PUBLISHED\" INTEGER," + // 5: isPublished
                "\"IS_ACCELERATED\" INTEGER," + // 6: isAccelerated
                "\"IS_NEW_PACK\" INTEGER," + // 7: isNewPack
                "\"UN_PUBLISH_AMOUNT\" INTEGER," + // 8: unPublishAmount
                "\"PACK_STATUS\" INTEGER," + // 9: packStatus
                "\"CURRENT_CONTENT_ID\" INTEGER," + // 10: currentContentId
                "\"CURRENT_CONTENT_TYPE\" INTEGER," + // 11: currentContentType
                "\"PACK_PREVIEW_IMAGE\" TEXT," + // 12: packPreviewImage
                "\"UPDATED_AT\" TEXT," + // 13: updatedAt
                "\"PACK_DESCRIPTION_HTML\" TEXT," + // 14: packDescriptionHtml
                "\"CUSTOMER_SHARE_BG\" TEXT," + // 15: customerShareBg
                "\"PACK_CONTENT_UPDATE_MESSAGE\" TEXT," + // 16: packContentUpdateMessage
                "\"PACK_COVER\" TEXT," + // 17: packCover
                "\"PACK_IMAGE\" TEXT," + // 18: packImage
                "\"PACK_SPEAKER\" TEXT," + // 19: packSpeaker
                "\"PACK_SUMMARY\" TEXT," + // 20: packSummary
                "\"PACK_TITLE\" TEXT," + // 21: packTitle
                "\"PUBLISH_DATE\" TEXT," + // 22: publishDate
                "\"SPEAKER_TITLE\" TEXT," + // 23: speakerTitle
                "\"TRAIL_LOCKED_CONTENT_SIZE\" TEXT," + // 24: trailLockedContentSize
                "\"IS_TRIAL\" TEXT," + // 25: isTrial
                "\"UNLOCK_TIME\" TEXT," + // 26: unlockTime
                "\"TRIAL_VIDEO_DURATION\" TEXT," + // 27: trialVideoDuration
                "\"TRIAL_VIDEO_URL\" TEXT," + // 28: trialVideoUrl
                "\"LOCK_STATUS\" TEXT," + // 29: lockStatus
                "\"PACK_PRICE\" TEXT," + // 30: packPrice
                "\"ALL_LOCKED_CONTENT_SIZE\" TEXT," + // 31: allLockedContentSize
                "\"TRIAL_AUDIO_URL\" TEXT," + // 32: trialAudioUrl
                "\"PACK_TAGS_STRING\" TEXT," + // 33: packTagsString
                "\"HAS_AUDIO\" INTEGER," + // 34: hasAudio
                "\"HAS_VIDEO\" INTEGER," + // 35: hasVideo
                "\"PACK_TAGS\" TEXT);"); // 36: packTags
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the DROP fails when the table is absent; all rows are lost either
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PACK_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Called by greenDAO to fill an insert or update statement from one entity through greenDAO's
     * DatabaseStatement wrapper; it must stay step for step the same as the SQLiteStatement
     * version below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PackBean entity) {
        // Statements are reused across entities, and null fields are skipped rather than bound, so
        // without clearing, a null field would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // When _id is null the first parameter stays unbound and is written as NULL, which lets
        // SQLite choose the rowid on insert; updateKeyAfterInsert then copies it back.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(2, packId);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            // Bind positions start at 1 while ordinals start at 0, so each field binds at its
            // ordinal plus one; id has ordinal 2 and binds at 3, and an Integer widens to long for
            // bindLong.
            stmt.bindLong(3, id);
        }
 
        Integer packAmount = entity.getPackAmount();
        if (packAmount != null) {
            stmt.bindLong(4, packAmount);
        }
 
        Integer packType = entity.getPackType();
        if (packType != null) {
            stmt.bindLong(5, packType);
        }
 
        Integer isPublished = entity.getIsPublished();
        if (isPublished != null) {
            stmt.bindLong(6, isPublished);
        }
 
        Integer isAccelerated = entity.getIsAccelerated();
        if (isAccelerated != null) {
            stmt.bindLong(7, isAccelerated);
        }
 
        Integer isNewPack = entity.getIsNewPack();
        if (isNewPack != null) {
            stmt.bindLong(8, isNewPack);
        }
 
        Integer unPublishAmount = entity.getUnPublishAmount();
        if (unPublishAmount != null) {
            stmt.bindLong(9, unPublishAmount);
        }
 
        Integer packStatus = entity.getPackStatus();
        if (packStatus != null) {
            stmt.bindLong(10, packStatus);
        }
 
        Integer currentContentId = entity.getCurrentContentId();
        if (currentContentId != null) {
            stmt.bindLong(11, currentContentId);
        }
 
        Integer currentContentType = entity.getCurrentContentType();
        if (currentContentType != null) {
            stmt.bindLong(12, currentContentType);
        }
 
        // From here the String fields bind as text at ordinal plus one; packPreviewImage, ordinal
        // 12, binds at 13.
        String packPreviewImage = entity.getPackPreviewImage();
        if (packPreviewImage != null) {
            stmt.bindString(13, packPreviewImage);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(14, updatedAt);
        }
 
        String packDescriptionHtml = entity.getPackDescriptionHtml();
        if (packDescriptionHtml != null) {
            stmt.bindString(15, packDescriptionHtml);
        }
 
        String customerShareBg = entity.getCustomerShareBg();
        if (customerShareBg != null) {
            stmt.bindString(16, customerShareBg);
        }
 
        String packContentUpdateMessage = entity.getPackContentUpdateMessage();
        if (packContentUpdateMessage != null) {
            stmt.bindString(17, packContentUpdateMessage);
        }
 
        String packCover = entity.getPackCover();
        if (packCover != null) {
            stmt.bindString(18, packCover);
        }
 
        String packImage = entity.getPackImage();
        if (packImage != null) {
            stmt.bindString(19, packImage);
        }
 
        String packSpeaker = entity.getPackSpeaker();
        if (packSpeaker != null) {
            stmt.bindString(20, packSpeaker);
        }
 
        String packSummary = entity.getPackSummary();
        if (packSummary != null) {
            stmt.bindString(21, packSummary);
        }
 
        String packTitle = entity.getPackTitle();
        if (packTitle != null) {
            stmt.bindString(22, packTitle);
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(23, publishDate);
        }
 
        String speakerTitle = entity.getSpeakerTitle();
        if (speakerTitle != null) {
            stmt.bindString(24, speakerTitle);
        }
 
        String trailLockedContentSize = entity.getTrailLockedContentSize();
        if (trailLockedContentSize != null) {
            stmt.bindString(25, trailLockedContentSize);
        }
 
        String isTrial = entity.getIsTrial();
        if (isTrial != null) {
            stmt.bindString(26, isTrial);
        }
 
        String unlockTime = entity.getUnlockTime();
        if (unlockTime != null) {
            stmt.bindString(27, unlockTime);
        }
 
        String trialVideoDuration = entity.getTrialVideoDuration();
        if (trialVideoDuration != null) {
            stmt.bindString(28, trialVideoDuration);
        }
 
        String trialVideoUrl = entity.getTrialVideoUrl();
        if (trialVideoUrl != null) {
            stmt.bindString(29, trialVideoUrl);
        }
 
        String lockStatus = entity.getLockStatus();
        if (lockStatus != null) {
            stmt.bindString(30, lockStatus);
        }
 
        String packPrice = entity.getPackPrice();
        if (packPrice != null) {
            stmt.bindString(31, packPrice);
        }
 
        String allLockedContentSize = entity.getAllLockedContentSize();
        if (allLockedContentSize != null) {
            stmt.bindString(32, allLockedContentSize);
        }
 
        String trialAudioUrl = entity.getTrialAudioUrl();
        if (trialAudioUrl != null) {
            stmt.bindString(33, trialAudioUrl);
        }
 
        String packTagsString = entity.getPackTagsString();
        if (packTagsString != null) {
            stmt.bindString(34, packTagsString);
        }
 
        // A Boolean is stored as a number: true binds 1 and false binds 0 at position 35, while
        // null leaves it unbound so the column gets NULL, keeping three distinct states.
        Boolean hasAudio = entity.getHasAudio();
        if (hasAudio != null) {
            stmt.bindLong(35, hasAudio ? 1L: 0L);
        }
 
        Boolean hasVideo = entity.getHasVideo();
        if (hasVideo != null) {
            stmt.bindLong(36, hasVideo ? 1L: 0L);
        }
 
        // The tag list is turned into one string by the converter before binding at 37, the last
        // position; a null list stays unbound and reads back as null, and the converter is never
        // called with null from here.
        List<String> packTags = entity.getPackTags();
        if (packTags != null) {
            stmt.bindString(37, packTagsConverter.convertToDatabaseValue(packTags));
        }
    }

    /**
     * Same binding as the DatabaseStatement version but on Android's SQLiteStatement; positions,
     * null handling and the 1 or 0 encoding of booleans must match that version exactly, or
     * entities written by one path would read back differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PackBean entity) {
        // Clears values left from the previous entity, since every null field below is skipped and
        // would otherwise inherit them.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long packId = entity.getPackId();
        if (packId != null) {
            stmt.bindLong(2, packId);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Integer packAmount = entity.getPackAmount();
        if (packAmount != null) {
            stmt.bindLong(4, packAmount);
        }
 
        Integer packType = entity.getPackType();
        if (packType != null) {
            stmt.bindLong(5, packType);
        }
 
        Integer isPublished = entity.getIsPublished();
        if (isPublished != null) {
            stmt.bindLong(6, isPublished);
        }
 
        Integer isAccelerated = entity.getIsAccelerated();
        if (isAccelerated != null) {
            stmt.bindLong(7, isAccelerated);
        }
 
        Integer isNewPack = entity.getIsNewPack();
        if (isNewPack != null) {
            stmt.bindLong(8, isNewPack);
        }
 
        Integer unPublishAmount = entity.getUnPublishAmount();
        if (unPublishAmount != null) {
            stmt.bindLong(9, unPublishAmount);
        }
 
        Integer packStatus = entity.getPackStatus();
        if (packStatus != null) {
            stmt.bindLong(10, packStatus);
        }
 
        Integer currentContentId = entity.getCurrentContentId();
        if (currentContentId != null) {
            stmt.bindLong(11, currentContentId);
        }
 
        Integer currentContentType = entity.getCurrentContentType();
        if (currentContentType != null) {
            stmt.bindLong(12, currentContentType);
        }
 
        String packPreviewImage = entity.getPackPreviewImage();
        if (packPreviewImage != null) {
            stmt.bindString(13, packPreviewImage);
        }
 
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(14, updatedAt);
        }
 
        String packDescriptionHtml = entity.getPackDescriptionHtml();
        if (packDescriptionHtml != null) {
            stmt.bindString(15, packDescriptionHtml);
        }
 
        String customerShareBg = entity.getCustomerShareBg();
        if (customerShareBg != null) {
            stmt.bindString(16, customerShareBg);
        }
 
        String packContentUpdateMessage = entity.getPackContentUpdateMessage();
        if (packContentUpdateMessage != null) {
            stmt.bindString(17, packContentUpdateMessage);
        }
 
        String packCover = entity.getPackCover();
        if (packCover != null) {
            stmt.bindString(18, packCover);
        }
 
        String packImage = entity.getPackImage();
        if (packImage != null) {
            stmt.bindString(19, packImage);
        }
 
        String packSpeaker = entity.getPackSpeaker();
        if (packSpeaker != null) {
            stmt.bindString(20, packSpeaker);
        }
 
        String packSummary = entity.getPackSummary();
        if (packSummary != null) {
            stmt.bindString(21, packSummary);
        }
 
        String packTitle = entity.getPackTitle();
        if (packTitle != null) {
            stmt.bindString(22, packTitle);
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(23, publishDate);
        }
 
        String speakerTitle = entity.getSpeakerTitle();
        if (speakerTitle != null) {
            stmt.bindString(24, speakerTitle);
        }
 
        String trailLockedContentSize = entity.getTrailLockedContentSize();
        if (trailLockedContentSize != null) {
            stmt.bindString(25, trailLockedContentSize);
        }
 
        String isTrial = entity.getIsTrial();
        if (isTrial != null) {
            stmt.bindString(26, isTrial);
        }
 
        String unlockTime = entity.getUnlockTime();
        if (unlockTime != null) {
            stmt.bindString(27, unlockTime);
        }
 
        String trialVideoDuration = entity.getTrialVideoDuration();
        if (trialVideoDuration != null) {
            stmt.bindString(28, trialVideoDuration);
        }
 
        String trialVideoUrl = entity.getTrialVideoUrl();
        if (trialVideoUrl != null) {
            stmt.bindString(29, trialVideoUrl);
        }
 
        String lockStatus = entity.getLockStatus();
        if (lockStatus != null) {
            stmt.bindString(30, lockStatus);
        }
 
        String packPrice = entity.getPackPrice();
        if (packPrice != null) {
            stmt.bindString(31, packPrice);
        }
 
        String allLockedContentSize = entity.getAllLockedContentSize();
        if (allLockedContentSize != null) {
            stmt.bindString(32, allLockedContentSize);
        }
 
        String trialAudioUrl = entity.getTrialAudioUrl();
        if (trialAudioUrl != null) {
            stmt.bindString(33, trialAudioUrl);
        }
 
        String packTagsString = entity.getPackTagsString();
        if (packTagsString != null) {
            stmt.bindString(34, packTagsString);
        }
 
        Boolean hasAudio = entity.getHasAudio();
        if (hasAudio != null) {
            // hasAudio true binds 1 and false binds 0; a null hasAudio leaves position 35 as NULL.
            stmt.bindLong(35, hasAudio ? 1L: 0L);
        }
 
        Boolean hasVideo = entity.getHasVideo();
        if (hasVideo != null) {
            stmt.bindLong(36, hasVideo ? 1L: 0L);
        }
 
        List<String> packTags = entity.getPackTags();
        if (packTags != null) {
            // Same conversion of the tag list to a single string as in the other bindValues; a
            // null list writes NULL.
            stmt.bindString(37, packTagsConverter.convertToDatabaseValue(packTags));
        }
    }

    /**
     * Runs when greenDAO attaches an entity to this DAO; the superclass step comes first, then the
     * entity receives the session held by this DAO.
     */
    @Override
    protected final void attachEntity(PackBean entity) {
        super.attachEntity(entity);
        // Hands the entity the session given to the two-argument constructor, or null when the
        // one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads only the key column, which sits at the offset itself because _id has ordinal 0; a NULL
     * there yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check matters because getLong returns 0 for NULL, which would look like a
        // real key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row, reading column offset + ordinal for each field; the
     * offset lets this row's columns start partway through a wider cursor, such as one whose
     * earlier columns belong to another table.
     */
    @Override
    public PackBean readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order 0 to 36, so the PackBean constructor must take its
        // parameters in the same order; each NULL column becomes a null field instead of the 0 or
        // empty value the Cursor getter would return. For example, with offset 5 packTitle is read
        // from column 26, and a stored HAS_VIDEO of 1 gives true while NULL gives null.
        PackBean entity = new PackBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // packId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // packAmount
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // packType
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // isPublished
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // isAccelerated
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isNewPack
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // unPublishAmount
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // packStatus
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // currentContentId
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // currentContentType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // packPreviewImage
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // updatedAt
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // packDescriptionHtml
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // customerShareBg
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // packContentUpdateMessage
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // packCover
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // packImage
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // packSpeaker
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // packSummary
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // packTitle
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // publishDate
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // speakerTitle
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // trailLockedContentSize
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // isTrial
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // unlockTime
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // trialVideoDuration
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // trialVideoUrl
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // lockStatus
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // packPrice
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // allLockedContentSize
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // trialAudioUrl
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // packTagsString
            cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0, // hasAudio
            cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0, // hasVideo
            cursor.isNull(offset + 36) ? null : packTagsConverter.convertToEntityProperty(cursor.getString(offset + 36)) // packTags
        );
        // The entity is returned without attaching; greenDAO's load path calls attachEntity when
        // it needs the session set.
        return entity;
    }
     
    /**
     * Refills an existing entity from a cursor row rather than creating one, using the same offset
     * + ordinal positions and null handling as the constructor-based readEntity; every field is
     * overwritten, so a NULL column clears a value the entity held before.
     */
    @Override
    public void readEntity(Cursor cursor, PackBean entity, int offset) {
        // _id is set first from the key column, so the entity takes the row's identity even if it
        // held another id.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPackAmount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPackType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsPublished(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsAccelerated(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsNewPack(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUnPublishAmount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setPackStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCurrentContentId(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCurrentContentType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPackPreviewImage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdatedAt(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPackDescriptionHtml(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCustomerShareBg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPackContentUpdateMessage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPackCover(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPackImage(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPackSpeaker(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPackSummary(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPackTitle(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPublishDate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSpeakerTitle(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTrailLockedContentSize(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsTrial(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUnlockTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTrialVideoDuration(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTrialVideoUrl(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLockStatus(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setPackPrice(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setAllLockedContentSize(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTrialAudioUrl(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setPackTagsString(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // getShort(...) != 0 maps 1 to true and 0 to false, and any other non-zero number also
        // becomes true; NULL stays null.
        entity.setHasAudio(cursor.isNull(offset + 34) ? null : cursor.getShort(offset + 34) != 0);
        entity.setHasVideo(cursor.isNull(offset + 35) ? null : cursor.getShort(offset + 35) != 0);
        // The stored tag text is turned back into a List<String> by the same converter that wrote
        // it; NULL gives a null list.
        entity.setPackTags(cursor.isNull(offset + 36) ? null : packTagsConverter.convertToEntityProperty(cursor.getString(offset + 36)));
     }
    
    /**
     * Called after an insert with the rowid SQLite assigned; because _id is INTEGER PRIMARY KEY,
     * that rowid is the key, so it is stored in the entity and returned as the key for greenDAO's
     * bookkeeping.
     */
    @Override
    protected final Long updateKeyAfterInsert(PackBean entity, long rowId) {
        // Overwrites any _id the entity already had; when the entity supplied its own _id, SQLite
        // keeps it as the rowid, so the value written back is the same.
        entity.set_id(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's _id as its key, or null both for a null entity and for an entity that
     * has not been inserted yet.
     */
    @Override
    public Long getKey(PackBean entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity already has a primary key, which is true once _id is set by the
     * caller, by readEntity or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(PackBean entity) {
        // Unlike getKey, this dereferences the entity directly, so callers pass a non-null entity.
        return entity.get_id() != null;
    }

    /**
     * Returning true tells greenDAO that existing rows may be changed through update calls; this
     * DAO's statements bind every column, including _id, for that purpose.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
