/*
 * Gives shared code a static route to the running Application and to two version counters.
 * onCreate stores this in the companion's lateinit field, so getApp and app throw until an
 * Application subclass has passed through onCreate. The counters are plain static fields with no
 * locking.
 */
package com.mitanor.base

import android.app.Application

/**
 * Base Application of the shared modules: records the running instance so code without a Context
 * can reach the application context, and holds two app-wide version counters used in API calls.
 * The app's own Application extends this class.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: BaseApplication

        /**
         * Version of the bookshelf last synced with the server; 0 until a sync or after logout.
         */
        @JvmField
        var bookshelfVersion: Long = 0L

        /**
         * Version of the user info sent with requests; "0" when logged out or not yet known.
         */
        @JvmField
        var userInfoVersion: String = "0"

        /**
         * The running application; only valid after Application.onCreate.
         */
        @JvmStatic
        fun getApp(): BaseApplication = instance

        /**
         * Property form of getApp() for Kotlin callers.
         */
        val app: BaseApplication
            @JvmName("app") get() = instance
    }
}
