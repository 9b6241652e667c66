/*
 * String keys by which values are stored and read back. The writer and the reader must use exactly
 * the same key.
 */
package com.mitanor.qiye.en;

public class TypeKey {
    public static final String KEY_TAB = "keyTab";

    public static final String KEY_PLAY_FROM = "keyPlayFrom";

    public static final String KEY_SWITCH_TAB = "keySwitchTab";

    public static final String KEY_CONTENT_ID = "keyContentId";

    public static final String KEY_VALUE = "keyValue";

    public static final String KEY_PACK_ID = "keyPackId";

    public static final String KEY_CATEGORY_TYPE = "keyCategoryType";

    public static final String KEY_DB_UPDATE = "keyDBUpdate";

}
