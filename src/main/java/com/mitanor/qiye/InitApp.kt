/*
 * Starts the app's third-party SDKs, but only after the stored privacy_protocol flag is true;
 * otherwise initApp does nothing. The SDKs start in a fixed order: Umeng analytics, Bugly crash
 * reporting, DLNA casting settings, Umeng push with vendor channels, then the X5 web environment.
 * Bugly's upload setting depends on the current process name read from /proc. Push notification
 * clicks are routed on the main thread through a shared Handler.
 */
package com.mitanor.qiye

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import com.mitanor.base.bean.RouterMsg
import com.mitanor.base.utils.CloseUtils
import com.mitanor.base.utils.JsonUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.base.utils.logger.Logger
import com.mitanor.dlna.DLNAConstant
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukehttp.config.NetWorkConfig
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import java.io.BufferedReader
import java.io.FileReader
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar
import org.json.JSONObject

object InitApp {
    /**
     * Bound to the main looper, so routing posted from the push click handler runs on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    fun initApp(application: Application) {
        // Defaults to false, so no SDK starts until the flag has been saved as true.
        if (PrefUtils.getBoolean("privacy_protocol", false)) {
            initUM(application)
            initBugly(application)
            initDLNA()
            initPush(application)
            // Both callbacks are empty, so nothing here waits for X5 to finish or reacts to
            // failure.
            QbSdk.initX5Environment(application.applicationContext, object : QbSdk.PreInitCallback {
                override fun onViewInitFinished(isSuccess: Boolean) {}
                override fun onCoreInitFinished() {}
            })
        }
    }

    private fun initUM(application: Application) {
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    private fun initBugly(application: Application) {
        val packageName = application.packageName // 获取当前包名
        val processName = getProcessName(Process.myPid()) // 获取当前进程名
        val strategy = CrashReport.UserStrategy(application)
        // Reports are uploaded only from the main process, whose name equals the package name, or
        // when the name could not be read.
        strategy.setUploadProcess(processName == null || processName == packageName)
        CrashReport.setIsDevelopmentDevice(application, NetWorkConfig.getInstance().getNetEnvironment().isBuglyOpen())
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, strategy)
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline; any failure is printed and yields null.
     */
    private fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var name = reader.readLine()
            if (!TextUtils.isEmpty(name)) {
                // cmdline is padded with NUL characters
                name = name.trim { it <= ' ' }
            }
            return name
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        } finally {
            // Runs on success and on failure, including when the reader was never opened.
            CloseUtils.closeIO(reader)
        }
    }

    private fun initDLNA() {
        //#关闭debug模式
        DLNAConstant.debugAble = false
        //#乐播应用的APPID
        DLNAConstant.LELINK_APP_ID = "YOUR_LELINK_APP_ID"
        //#乐播应用的密钥
        DLNAConstant.LELINK_APP_SECRET = "YOUR_LELINK_APP_SECRET"
    }

    private fun initPush(application: Application) {
        // The default launch runs first; routing is then posted to the main thread.
        PushAgent.getInstance(application).notificationClickHandler = object : UmengNotificationClickHandler() {
            override fun launchApp(context: Context, msg: UMessage) {
                super.launchApp(context, msg)
                handler.post {
                    val json = JSONObject(msg.extra)
                    // If the extras do not parse into a RouterMsg, no routing happens.
                    JsonUtil.fromJson(json.toString(), RouterMsg::class.java)?.run {
                        parse()
                        IntentUtil.routeFromPush(context, this)
                    }
                }
            }
        }
        val mPushAgent = PushAgent.getInstance(application)
        mPushAgent.register(object : IUmengRegisterCallback {
            // The device token is saved so other parts of the app can read it later.
            override fun onSuccess(deviceToken: String) {
                Logger.v("PushAgent", "注册成功：deviceToken：-------->  " + deviceToken)
                AppInfoUtil.savePushRegistrationId(deviceToken)
            }

            override fun onFailure(s: String, s1: String) {
                Logger.e("PushAgent", "注册失败：-------->  " + "s:" + s + ",s1:" + s1)
            }
        })
        // With 0, the SDK's limit on how many notifications are shown is not applied.
        mPushAgent.displayNotificationNumber = 0
        // Registers vendor push channels for Xiaomi, Huawei, OPPO and vivo, in addition to the
        // Umeng channel.
        MiPushRegistar.register(application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
        HuaWeiRegister.register(application)
        OppoRegister.register(application, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
        VivoRegister.register(application)
    }
}
