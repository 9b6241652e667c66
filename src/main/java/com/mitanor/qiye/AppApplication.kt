/*
 * Runs the process-wide setup in onCreate in a fixed order: the base class first, then the
 * activity stack, the local database, the component bus with its registrations, the player state
 * and finally InitApp. The companion members only forward to BaseApplication, so callers in this
 * module reach the same application object and the same user info version.
 */
package com.mitanor.qiye

import com.billy.cc.core.component.CC
import com.brivario.feelcircle.cc.ComponentFC
import com.brivario.homework.cc.HomeWordComponent
import com.brivario.search.cc.ComponentSearch
import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.AppManager
import com.mitanor.qiye.aliplayer.player.PlayInstance
import com.mitanor.qiye.cc.AppComponent
import com.mitanor.qiye.cc.LoginComponent
import com.mitanor.shukebase.db.THDatabaseLoader

/**
 * The app's Application: sets up at process start what the code expects to be ready (the context
 * behind UIUtils and PrefUtils comes from BaseApplication, the activity stack, the greenDAO
 * database, the player's PlayInstance and the CC components of the app and its feature modules). The SDKs that may only start
 * after the privacy agreement are left to InitApp, which checks the agreement itself.
 */
class AppApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        AppManager.getAppManager()
        THDatabaseLoader.init(this)
        // The bus is initialised before any component is registered, and all registrations finish
        // before InitApp runs.
        CC.init(this)
        CC.registerComponent(AppComponent())
        CC.registerComponent(LoginComponent())
        CC.registerComponent(ComponentFC())
        CC.registerComponent(HomeWordComponent())
        CC.registerComponent(ComponentSearch())
        // the player's state holder: PlayInstance.get() (play bar, PlayerDispatch) needs it from the first screen on
        PlayInstance.init()
        InitApp.initApp(this)
    }

    companion object {
        @JvmStatic
        fun getApp(): BaseApplication = BaseApplication.getApp()

        /**
         * Reads and writes go straight to BaseApplication's field; nothing is stored in this
         * class.
         */
        var userInfoVersion: String
            get() = BaseApplication.userInfoVersion
            set(value) {
                BaseApplication.userInfoVersion = value
            }
    }
}
