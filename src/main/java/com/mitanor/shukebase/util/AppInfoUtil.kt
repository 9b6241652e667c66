/*
 * Keeps the signed-in account's token, client and customer state in PrefUtils under fixed string
 * keys, and reads app and device details from PackageManager, Build, DisplayMetrics and the
 * network interfaces. saveLoginInfo is the main write path: it stores the token, hands clientInfor
 * to saveClientInfo, then stores the customer fields and derives the app_version value.
 * saveCustomerInfo later refreshes the customer fields and notifies EventBus subscribers. The
 * getters read back the same keys and return their fallback value until a save has written them.
 * The only in-memory state is netTipState, which is lost when the process restarts.
 */
package com.mitanor.shukebase.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics

import com.mitanor.base.BaseApplication
import com.mitanor.base.utils.DateUtil
import com.mitanor.base.utils.PrefUtils
import com.mitanor.shukebase.bean.CustomerInfo
import com.mitanor.shukebase.bean.LoginBean
import com.mitanor.shukebase.bean.base.ClientInfo
import com.mitanor.shukebase.event.ChannelClientFlagChangeEvent
import com.mitanor.shukebase.event.CustomInfoEvent

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration

import org.greenrobot.eventbus.EventBus

object AppInfoUtil {
    /**
     * 是否显示黄/绿点去联网
     */
    private var netTipState = false

    /*
     * Property forms of getters that callers also read as properties (`AppInfoUtil.clientCustomId`).
     * Their JVM getters are renamed so they do not clash with the functions Java calls.
     */
    val appVersionName: String
        /**
         * Each read calls the matching function again, so the result reflects the current stored
         * preference rather than a value captured at first access.
         */
        @JvmName("appVersionNameValue") get() = getAppVersionName()

    val clientCustomId: Int
        @JvmName("clientCustomIdValue") get() = getClientCustomId()

    val clientId: Int
        @JvmName("clientIdValue") get() = getClientId()

    val pushRegistrationId: String
        @JvmName("pushRegistrationIdValue") get() = getPushRegistrationId()

    val statusHeight: Int
        @JvmName("statusHeightValue") get() = getStatusHeight()

    val isQiYeVersion: Boolean
        @JvmName("isQiYeVersionValue") get() = isQiYeVersion()



    /**
     * 获取token
     */
    fun takeToken(): String = PrefUtils.getString("token", "")


    /**
     * token
     */
    fun saveToken(token: String?) {
        PrefUtils.setString("token", token)
    }



    /**
     * 客户姓名
     */
    val customerName: String
        get() = PrefUtils.getString("customerName")





    /**
     * 状态栏高度
     */
    fun getStatusHeight(): Int = PrefUtils.getInt("statusHeight", 0)



    /**
     * 保存客户端信息
     */
    fun saveClientInfo(clientInfo: ClientInfo?) {
        // A null clientInfo writes nothing and keeps every stored client value.
        clientInfo?.let {
            // The string fields down to expiredTime are written only when non-empty, so an empty
            // incoming value keeps the previously stored one.
            if (!TextUtils.isEmpty(clientInfo.clientLogo)) {
                PrefUtils.setString("clientLogo", clientInfo.clientLogo)
            }
            if (!TextUtils.isEmpty(clientInfo.companyName)) {
                PrefUtils.setString("companyName", clientInfo.companyName)
            }
            if (!TextUtils.isEmpty(clientInfo.companyShort)) {
                PrefUtils.setString("simpleCompanyName", clientInfo.companyShort)
            }
            if (!TextUtils.isEmpty(clientInfo.expiredTime)) {
                PrefUtils.setString("qiye_expiredTime", clientInfo.expiredTime)
            }
            //开播场景,如果有播放地址，替换
            PrefUtils.setInt("clientSceneFlag", clientInfo.sceneFlag)
            // When the scene list is null or empty the key is removed, so getSceneMediaUrl falls
            // back to the PrefUtils default. Otherwise only the first entry's URL is kept.
            if (clientInfo.sceneList == null || clientInfo.sceneList.isNullOrEmpty()) {
                PrefUtils.removeKey("clientSceneMediaUrl")
            } else {
                PrefUtils.setString("clientSceneMediaUrl", clientInfo.sceneList!![0].sceneMediaUrl)
            }
            // Only a flag of exactly 1 turns the company name on; 0, 2 or any other value stores
            // false, which is what showCompanyName reads.
            PrefUtils.setBoolean("clientShowCompanyName", clientInfo.companyShortDisplayFlag == 1)
            // clientInfo.clientId is stored under "ID", not under the "clientId" key that
            // getClientId reads; that key is filled from the customer in saveLoginInfo.
            PrefUtils.setInt("ID", clientInfo.clientId)
            PrefUtils.setInt("accountType", clientInfo.accountType)
            PrefUtils.setBoolean("checkPortAmount", clientInfo.checkPortAmount)

            //企业定制化
            PrefUtils.setString("clientCustomerExtra", clientInfo.clientCustomerExtraData)
            // These customisation fields are written without the emptiness checks used above, so
            // the stored value always follows the incoming one.
            PrefUtils.setString("departmentTitle", clientInfo.departmentTitle)
            PrefUtils.setString("teamTitle", clientInfo.teamTitle)

            //删除之前的客户信息
            PrefUtils.removeKey("clientInfo")
        }
    }

    /**
     * 保存客户信息
     */
    fun saveLoginInfo(loginBean: LoginBean?) {
        // A null loginBean is ignored entirely; the token, client and customer keys all keep their
        // earlier values.
        loginBean?.let {
            if (!TextUtils.isEmpty(loginBean.token)) {
                // The `!!` is reached only after TextUtils.isEmpty has returned false, and isEmpty
                // treats null as empty, so the token is non-null here.
                saveToken(loginBean.token!!)
            }

            //保存客户端信息
            saveClientInfo(loginBean.clientInfor)

            //保存客户信息
            loginBean.customer?.let {
                PrefUtils.setString("customerAvatar", it.customerAvatar)
                PrefUtils.setString("customerName", it.customerName)
                // This is the value getClientId returns later.
                setClientId(it.clientId)
                saveClientCustomId(it.clientCustomerId)
                PrefUtils.setInt("customId", it.customerId)
                PrefUtils.setInt("learningPoint", it.learningPoint)
                //保存限免用户
                savePastVipState(it.beenVip)
                //保存客户类型
                PrefUtils.setString("customerType", it.customerType.toString())

                // The stored customer type decides the app_version value that isQiYeVersion reads.
                // Types 0, 1 and 4 give qiye_version, and 2, 3 and 5 give shequn_version. Any
                // other type, such as 6, leaves the previous app_version unchanged. For example,
                // type 4 makes isQiYeVersion true, and type 3 makes it false.
                when (it.customerType) {

                    0, 1, 4 -> {
                        //企业
                        PrefUtils.setString("app_version", "qiye_version")
                    }

                    2, 3 -> {
                        //社群版
                        PrefUtils.setString("app_version", "shequn_version")
                    }
                    5 -> {
                        PrefUtils.setString("app_version", "shequn_version")
                    }

                }
            }

        }
    }


    /**
     * 公司名称简称
     */
    fun getCompanyShortName(): String = PrefUtils.getString("simpleCompanyName", "")

    /**
     * The flag lives only in memory, so it is false again after a restart, and nothing here sets
     * it back to false once it is set.
     */
    fun saveNetTipState() {
        netTipState = true
    }

    fun getNetTipState(): Boolean = netTipState


    /**
     * 是否显示公司名称
     */
    fun showCompanyName(): Boolean = PrefUtils.getBoolean("clientShowCompanyName", false)

    /**
     * 版本名
     */
    fun getAppVersionName(): String {
        // If the package lookup throws NameNotFoundException, an empty string is returned instead
        // of a version name.
        val packageManager: PackageManager = BaseApplication.getApp().getPackageManager()
        return try {
            val packageInfo = packageManager.getPackageInfo(BaseApplication.getApp().getPackageName(), 0)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * 版本号
     */
    fun getAppVersionCode(): Int {
        // Unlike getAppVersionName, this method has no catch, so a failed package lookup
        // propagates to the caller.
        val packageManager: PackageManager = BaseApplication.getApp().getPackageManager()
        val packageInfo = packageManager.getPackageInfo(BaseApplication.getApp().getPackageName(), 0)
        // From API 28 the long code is used. toInt keeps its lower 32 bits, which hold
        // versionCode, and drops any versionCodeMajor. Older releases read the plain versionCode
        // field.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toInt()
        } else {
            packageInfo.versionCode
        }
    }

    /**
     * 包名
     */
    fun getAppPackageName(): String {

        return BaseApplication.getApp().getPackageName()
    }

    /**
     * 用户相关id 客户定制化
     *
     */
    fun getClientCustomId() = PrefUtils.getInt("clientCustomerId", 0)

    /**
     * saveLoginInfo calls this with the customer's clientCustomerId; getClientCustomId returns 0
     * until then.
     */
    fun saveClientCustomId(clientCustomerId: Int) {
        PrefUtils.setInt("clientCustomerId", clientCustomerId)
    }

    /**
     * 是否企业版
     *
     */
    fun isQiYeVersion(): Boolean = "qiye_version" == PrefUtils.getString("app_version")


    /**
     * 是否开启客户端 开播场景
     */
    fun isSceneFlag(): Boolean = PrefUtils.getInt("clientSceneFlag", 0) > 0

    /**
     * 客户端 开播场景播放地址
     */
    fun getSceneMediaUrl(): String = PrefUtils.getString("clientSceneMediaUrl")


    /**
     * 推送注册id
     */
    fun getPushRegistrationId(): String = PrefUtils.getString("PUSH_REGISTRATION_ID")

    /**
     * The stored id is what getPushRegistrationId and the pushRegistrationId property return.
     */
    fun savePushRegistrationId(id: String) {
        PrefUtils.setString("PUSH_REGISTRATION_ID", id)
    }






    /**
     * 保存限免顾客状态
     */
    fun savePastVipState(state: Int) {
        // Only a state of exactly 1 counts as a past VIP; 0, 2 or -1 all store false, which
        // isPastVip then reads.
        PrefUtils.setBoolean("pastVip", state == 1)
    }
    /**
     * 返回是否是限免顾客
     */
    fun isPastVip(): Boolean = PrefUtils.getBoolean("pastVip", false)

    /**
     * 保存禁言状态
     */
    private fun saveForbiddenState(state: Int) {
        // As with pastVip, only 1 maps to true for the isGag key.
        PrefUtils.setBoolean("isGag", state == 1)
    }

    /**
     * 保存禁言过期时间
     */
    private fun saveForbiddenTime(time: String) {
        // The time arrives already formatted by DateUtil.formatTime in saveCustomerInfo, so it is
        // stored as text.
        PrefUtils.setString("sp_gag_time", time)
    }

    /**
     * The result puts height first: a portrait screen 1080 px wide and 1920 px tall gives
     * "1920*1080".
     */
    fun getDeviceResolution(c: Context): String {
        val metrics: DisplayMetrics = c.getResources().getDisplayMetrics()
        val width = metrics.widthPixels //px
        val height = metrics.heightPixels
        return "$height*$width"
    }

    /**
     * The property walks every network interface in enumeration order and returns the first IPv4
     * address that is not loopback.
     */
    val ipAddressString: String
        get() {
            try {
                val enNetI: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
                while (enNetI.hasMoreElements()) {
                    val netI = enNetI.nextElement()
                    val enumIpAddress: Enumeration<InetAddress> = netI.inetAddresses
                    while (enumIpAddress.hasMoreElements()) {
                        val inetAddress = enumIpAddress.nextElement()
                        if (inetAddress is Inet4Address && !inetAddress.isLoopbackAddress()) {
                            return inetAddress.hostAddress
                        }
                    }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            // This is reached when no matching address exists or a SocketException was caught.
            return ""
        }

    val operateVersion: String
        get() {
            // Returns the Android release string, for example "13", not the API level.
            return Build.VERSION.RELEASE
        }

    /**
     * Despite its name, this returns the device brand; the model is in deviceModel.
     */
    val localPhoneModel: String
        get() {
            return Build.BRAND
        }

    val deviceModel: String
        get() {
            return Build.MODEL
        }

    val phoneName: String
        get() {
            return Build.DEVICE
        }

    /**
     * The value is written by saveCustomerInfo and is 0 until that runs.
     */
    val vipType: Int
        get() = PrefUtils.getInt("vipType", 0)

    /**
     * Reads the key that setClientId writes from the customer record, not the "ID" key that
     * saveClientInfo fills.
     */
    fun getClientId(): Int {
        return PrefUtils.getInt("clientId", 0)
    }

    fun setClientId(clientId: Int) {
        return PrefUtils.setInt("clientId", clientId)
    }

    /**
     * The value is set only through saveCustomerInfo, and only when the incoming mirrorId is
     * non-empty, so it stays "" until then.
     */
    val mirrorId: String
        get() {
            return PrefUtils.getString("mirrorId", "")
        }

    private fun setMirrorId(mirrorId: String) {
        PrefUtils.setString("mirrorId", mirrorId)
    }

    /**
     * Same rule as mirrorId: the value is written only from a non-empty unionMirrorId in
     * saveCustomerInfo.
     */
    val unionMirrorId: String
        get() {
            return PrefUtils.getString("unionMirrorId", "")
        }

    private fun setUnionMirrorId(unionMirrorId: String) {
        PrefUtils.setString("unionMirrorId", unionMirrorId)
    }

    /**
     * Reads the "companyName" key that saveClientInfo writes when it receives a non-empty company
     * name.
     */
    val clientName: String
        get() = PrefUtils.getString("companyName", "")

    /**
     * This method and the two title getters below read the keys that saveClientInfo writes
     * unconditionally.
     */
    fun getCustomerClientExtra(): String = PrefUtils.getString("clientCustomerExtra")

    fun getDepartmentTitle(): String = PrefUtils.getString("departmentTitle")

    fun getTeamTitle(): String = PrefUtils.getString("teamTitle")

    fun getCurrentTimeSecond(): Long = PrefUtils.getLong("timeSecond", 0L)

    fun saveCurrentTimeSecond(currentTimeSecond: Long) {
        PrefUtils.setLong("timeSecond", currentTimeSecond)
    }

    /**
     * The value is written only when saveCustomerInfo receives a non-null expiredTimeSecond; it is
     * 0 until then.
     */
    fun getExpiredTimeSecond(): Long = PrefUtils.getLong("expiredTimeSecond", 0L)

    private fun saveExpiredTimeSecond(expiredTimeSecond: Long) {
        PrefUtils.setLong("expiredTimeSecond", expiredTimeSecond)
    }

    /**
     * 保存用户详细信息，渠道标识变化时发送通知
     */
    fun saveCustomerInfo(customerInfo: CustomerInfo?) {
        // A null customerInfo writes nothing and posts no events.
        customerInfo?.let {
            PrefUtils.setInt("campaignActivity", customerInfo.campaignActivity)
            // goldCoin is stored as text through toString, so readers get a String back, not a
            // number.
            PrefUtils.setString("goldCoin", customerInfo.goldCoin.toString())
            // Null fields here and below leave the stored value unchanged instead of clearing it.
            if (customerInfo.cashInventory != null) {
                PrefUtils.setString("cashInventory", customerInfo.cashInventory)
            }
            if (customerInfo.customerAvatar != null) {
                PrefUtils.setString("customerAvatar", customerInfo.customerAvatar)
            }
            if (customerInfo.customerName != null) {
                PrefUtils.setString("customerName", customerInfo.customerName)
            }
            if (customerInfo.expiredTime != null) {
                PrefUtils.setString("expiredTime", customerInfo.expiredTime)
            }
            customerInfo.expiredTimeSecond?.let { expiredTimeSecond ->
                saveExpiredTimeSecond(expiredTimeSecond)
            }
            PrefUtils.setBoolean("customerClientVipFlag", customerInfo.clientVipFlag)
            if (!TextUtils.isEmpty(customerInfo.mirrorId)) {
                setMirrorId(customerInfo.mirrorId)
            }
            if (!TextUtils.isEmpty(customerInfo.unionMirrorId)) {
                setUnionMirrorId(customerInfo.unionMirrorId)
            }
            // The customer type is updated here, but app_version is not recomputed from it, so
            // isQiYeVersion still reflects the last login.
            PrefUtils.setString("customerType", customerInfo.customerType.toString())
            PrefUtils.setInt("isBuddy", customerInfo.isBuddy)
            PrefUtils.setInt("vipType", customerInfo.vipType)
            savePastVipState(customerInfo.beenVip)
            saveForbiddenState(customerInfo.forbiddenPost)
            customerInfo.forbiddenExpiredDate?.let { forbiddenExpiredDate ->
                val time = DateUtil.formatTime(forbiddenExpiredDate)
                saveForbiddenTime(time)
            }
            // An event is sent only when the stored flag, which defaults to false, differs from
            // the incoming one. For example, stored false and incoming true writes true and posts
            // ChannelClientFlagChangeEvent, while an unchanged flag does neither.
            if (PrefUtils.getBoolean("channelClientFlag", false) != customerInfo.channelClientFlag) {
                PrefUtils.setBoolean("channelClientFlag", customerInfo.channelClientFlag ?: false)
                // The subscriber check means the event is posted only when something is registered
                // for that event type.
                if (EventBus.getDefault().hasSubscriberForEvent(ChannelClientFlagChangeEvent::class.java)) {
                    EventBus.getDefault().post(ChannelClientFlagChangeEvent())
                }
            }
            // CustomInfoEvent is posted after every preference above has been written, so
            // subscribers that read AppInfoUtil see the new values.
            if (EventBus.getDefault().hasSubscriberForEvent(CustomInfoEvent::class.java)) {
                EventBus.getDefault().post(CustomInfoEvent())
            }
        }
    }




}
