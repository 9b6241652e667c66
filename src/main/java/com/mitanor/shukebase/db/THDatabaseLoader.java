/*
 * Holds one process-wide greenDAO DaoSession in a static field and builds it lazily, so every DAO
 * helper shares the same open database. Both entry points end in init, which checks the field
 * twice: once without a lock and once inside it. That way, concurrent first callers open the
 * database file only once.
 */
package com.mitanor.shukebase.db;

import android.content.Context;
import android.util.Log;

import com.mitanor.base.BaseApplication;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's greenDAO database once and hands out the shared session. The app calls
 * init(Context) at start; getDaoSession() opens the database itself with the application context
 * if nothing did so yet.
 */
public class THDatabaseLoader {

    private static final String DATABASE_NAME = "shuke.db";

    /**
     * Volatile so that a thread taking the lock-free fast path sees a fully built session rather
     * than a half-published reference.
     */
    private static volatile DaoSession daoSession;

    private THDatabaseLoader() {
    }

    /**
     * Opens the database (creating its tables on first use). Later calls keep the open session.
     */
    public static void init(Context context) {
        // Fast path once the session exists; the second null check inside the lock stops two
        // racing first callers from each opening the database.
        if (daoSession != null) {
            return;
        }
        synchronized (THDatabaseLoader.class) {
            if (daoSession == null) {
                // Only the application context goes to the helper, so an Activity passed by a
                // caller is not kept alive by the database.
                UpgradeOpenHelper helper = new UpgradeOpenHelper(context.getApplicationContext(), DATABASE_NAME);
                // Opening the writable database runs table creation or onUpgrade before the
                // session is built, so no DAO is handed out before an upgrade has finished.
                Database db = helper.getWritableDb();
                daoSession = new DaoMaster(db).newSession();
            }
        }
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            init(BaseApplication.getApp());
        }
        return daoSession;
    }

    /**
     * Keeps the user's rows on a schema upgrade: tables that are new in this version are added,
     * existing ones stay untouched (DaoMaster.DevOpenHelper would drop them all).
     */
    private static class UpgradeOpenHelper extends DaoMaster.OpenHelper {

        UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by adding missing tables");
            // True is the ifNotExists flag of greenDAO's generated createAllTables, so tables
            // already present are skipped instead of making the upgrade fail.
            DaoMaster.createAllTables(db, true);
        }
    }
}
