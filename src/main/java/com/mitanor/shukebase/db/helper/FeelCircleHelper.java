/*
 * Stores one int per signed-in user in preferences, under a key made of a fixed prefix plus the
 * client custom id, so each account reads its own saved point. Neither method caches the key; both
 * rebuild it on every call, so they follow whichever user is current at that moment.
 */
package com.mitanor.shukebase.db.helper;

import com.mitanor.base.utils.PrefUtils;
import com.mitanor.shukebase.util.AppInfoUtil;

/**
 * Remembers, per signed-in user, the first post id of the feel circle's first page the user has
 * seen. The main screens send it to the server to learn whether newer posts or messages exist.
 */
public class FeelCircleHelper {

    private static final String KEY_FIRST_COMMENT_ID = "feelCircleFirstCommentId_";

    private static FeelCircleHelper instance;

    private FeelCircleHelper() {
    }

    public static synchronized FeelCircleHelper getInstance() {
        if (instance == null) {
            instance = new FeelCircleHelper();
        }
        return instance;
    }

    /**
     * Built on each call, so a sign-in change between a save and a read is picked up; the key is
     * the prefix immediately followed by the custom id's text.
     */
    private String key() {
        return KEY_FIRST_COMMENT_ID + AppInfoUtil.INSTANCE.getClientCustomId();
    }

    /**
     * The saved point of the current user, or null if the circle's first page was never loaded.
     */
    public FeelCircle getFeelCircle() {
        // 0 is the default for a missing key, and this class only ever writes positive ids, so a
        // result of 0 or below means nothing was saved for this user.
        int id = PrefUtils.getInt(key(), 0);
        return id > 0 ? new FeelCircle(id) : null;
    }

    /**
     * Saves the first post id of a freshly loaded first page; 0 (no post) keeps the old point.
     */
    public void updateFeelCircle(int firstCommentId) {
        if (firstCommentId > 0) {
            PrefUtils.setInt(key(), firstCommentId);
        }
    }

    /**
     * The saved point of the feel circle.
     */
    public static class FeelCircle {
        private final int feelCircleId;

        public FeelCircle(int feelCircleId) {
            this.feelCircleId = feelCircleId;
        }

        /** First post id of the first page last loaded. */
        public int getFeelCircleId() {
            return feelCircleId;
        }
    }
}
