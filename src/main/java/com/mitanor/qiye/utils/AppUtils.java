/*
 * Static helpers shared across the app, most of them reading or clearing values kept under
 * PrefUtils string keys. Membership checks, logout cleanup, version tracking and the splash
 * download all stay consistent only because they use the same key names. Other helpers build APK
 * install intents and file URIs, hash files with MD5, filter EditText input, and format durations.
 * Two helpers remove content that failed to play: each clears a matching last-play record, takes
 * the content offline through TakeOffContentUtil and posts HideAudioBarEvent.
 */
package com.mitanor.qiye.utils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.mitanor.base.BaseApplication;
import com.mitanor.base.statics.StatisticsUtil;
import com.mitanor.base.utils.CloseUtils;
import com.mitanor.base.utils.FileUtils;
import com.mitanor.base.utils.PrefUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.utils.logger.Logger;
import com.mitanor.qiye.AppApplication;
import com.mitanor.qiye.aliplayer.player.PlayerDispatch;
import com.mitanor.qiye.bean.LastPlayBean;
import com.mitanor.qiye.db.BookMarkBeanDaoHelper;
import com.mitanor.qiye.db.PDFBeanDaoHelper;
import com.mitanor.qiye.event.HideAudioBarEvent;
import com.mitanor.share.ShareProxy;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukebase.util.TakeOffContentUtil;
import com.mitanor.shukehttp.util.SkDownloadListener;
import com.mitanor.shukehttp.util.SkDownloadUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class AppUtils {
    /**
     * Customer type codes; CUSTOMER_C_VIP matches the "3" that isCVipMember compares against the
     * stored customerType string.
     */
    public static final int CUSTOMER_E = 0;
    public static final int CUSTOMER_C_NOT_VIP = 2;//普通
    public static final int CUSTOMER_C_VIP = 3;//VIP

    /**
     * True only when the stored customerType is exactly "3"; "2" or a missing key gives false.
     */
    public static boolean isCVipMember() {
        return "3".equals(PrefUtils.getString("customerType"));
    }

    public static String getCustomerType() {
        return PrefUtils.getString("customerType");
    }

    /**
     * Returns 0 when no vipType has been stored.
     */
    public static int getVipType() {
        return PrefUtils.getInt("vipType", 0);
    }

    /**
     * vipType 1 and 2 count as VIP; 0, the default when the key is unset, and any other value do
     * not.
     */
    public static boolean isVip() {
        int vipType = PrefUtils.getInt("vipType", 0);
        return vipType == 1 || vipType == 2;
    }

    /**
     * Only a stored isBuddy of 1 returns true; 0, a missing key or any other value returns false.
     */
    public static boolean isBuddy() {
        int vipType = PrefUtils.getInt("isBuddy", 0);
        if (vipType == 0) {
            return false;
        }
        if (vipType == 1){
            return true;
        }
        return false;
    }

    public static boolean isPastVip() {
        return AppInfoUtil.INSTANCE.isPastVip();
    }

    /**
     * Creates the shared UMShareAPI from this activity if none is set yet, then asks it whether
     * the target app is installed. When it is not, the method shows an install prompt for the
     * three targets handled below and returns false. For any other target it returns false with no
     * prompt.
     */
    static boolean shareAppStatus(Activity activity, SHARE_MEDIA shareMedia) {
        //QQ、微信、微博分享
        if (ShareProxy.Companion.getMShareAPI() == null) {
            ShareProxy.Companion.setMShareAPI(UMShareAPI.get(activity));
        }
        boolean install = ShareProxy.Companion.getMShareAPI().isInstall(activity, shareMedia);
        if (!install) {
            switch (shareMedia) {
                case WEIXIN:
                    UIUtils.showToast("请安装微信");
                    break;
                case QQ:
                    UIUtils.showToast("请安装QQ");
                    break;
                case SINA:
                    UIUtils.showToast("请安装新浪微博");
                    break;
            }
        }
        return install;
    }



    /**
     * canRequestPackageInstalls was added in API 26 and is called with no version check, so
     * callers must run on that level or above. When permission is missing, the method opens the
     * system unknown-sources screen for this package and still returns false.
     */
    public static boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }
        boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
        if (!hasInstallPermission) {
            //跳转至“安装未知应用”权限界面，引导用户开启权限
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            // Required because context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse("package:" + context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);

        }
        return hasInstallPermission;
    }

    /**
     * Builds a VIEW intent typed as an APK archive; from API 24 the content URI needs the read
     * grant added here so the installer can open it.
     */
    public static Intent getInstallIntent(File file) {
        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = AppUtils.getParseFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        return installIntent;
    }

    /**
     * From API 24 a content URI is made through the FileProvider authority
     * "com.mitanor.qiye.provider", which must match the provider declared in the manifest. Earlier
     * versions return a plain file URI.
     */
    public static Uri getParseFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判读版本是否在7.0以上
            Uri uri = FileProvider.getUriForFile(UIUtils.getContext(), "com.mitanor.qiye.provider", file);
            return uri;

        }
        return Uri.fromFile(file);
    }

    /**
     * Cancels the OkGo requests tagged with each string, then empties the caller's list in place;
     * a null or empty list is left untouched.
     */
    public static void cancel(List<String> urlList) {
        if (urlList != null && urlList.size() >= 1) {
            for (String message : urlList) {
                OkGo.getInstance().cancelTag(message);
            }
            Logger.d("UUID", "---AppUtils---cancel---->:" + System.currentTimeMillis());
            urlList.clear();
        }
    }

    /**
     * Streams the file through MD5 in 1024-byte chunks and returns the 16-byte digest. If opening
     * or reading fails, the exception is printed and null is returned; the stream is closed in
     * either case.
     */
    private static byte[] createChecksum(File file) {
        InputStream fis = null;
        byte[] buffer = new byte[1024];
        MessageDigest complete;
        int numRead;
        byte[] sum;
        try {
            fis = new FileInputStream(file);

            complete = MessageDigest.getInstance("MD5");
            // read returns -1 at end of stream; a read that returns 0 bytes adds nothing and the
            // loop continues.
            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } while (numRead != -1);

            sum = complete.digest();

            return sum;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(fis);
        }
        return null;
    }

    /**
     * Replaces all existing filters on etName. Only a source exactly equal to " " is dropped, so
     * pasted text that contains spaces still gets through.
     */
    public static void setEditTextInhibitInputSpace(EditText etName) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            if (" ".equals(source)) {
                return "";
            }
            return null;
        };
        etName.setFilters(new InputFilter[]{filter});
    }

    /**
     * Reports the action as consumed only when the triggering key event has code keyCode; editor
     * actions with no key event return false and get default handling.
     */
    public static void setOnEditorActionListener(EditText mPwdView, int keyCode) {
        mPwdView.setOnEditorActionListener((view, i, lastKeyEvent) -> lastKeyEvent != null && lastKeyEvent.getKeyCode() == keyCode);
    }

    /**
     * Hex-encodes each byte by adding 0x100 to force three hex digits and keeping the last two.
     * For example, 0x0a becomes "10a" and then "0a". The result is 32 lowercase characters, or ""
     * when hashing fails.
     */
    public static String getMD5Checksum(File file) {
        byte[] b = createChecksum(file);
        String result = "";
        if (b == null) {
            return result;
        }

        b = createChecksum(file);
        if (b == null) {
            return result;
        }

        for (byte aB : b) {
            result += Integer.toString((aB & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    /**
     * Cancels all notifications this app has shown, then deletes stored push messages through
     * PushUtil.
     */
    public static void clearPush() {
        NotificationManager systemService = (NotificationManager) BaseApplication.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        //取消所有通知
        systemService.cancelAll();
        //删除消息
        PushUtil.INSTANCE.deletePush();
    }

    /**
     * Besides removing the account, coupon, coin and profile keys, it resets userInfoVersion to
     * "0" and bookshelfVersion to 0. It also clears the token, the last-played item and the
     * past-VIP state, and wipes the PDF and bookmark tables.
     */
    public static void clearUserInfo() {
        PrefUtils.removeKey("unionMirrorId");
        PrefUtils.removeKey("clientShowCompanyName");
        PrefUtils.removeKey("mirrorId");
        StatisticsUtil.Companion.get().logout();
        PrefUtils.removeKey("require_pack_id");
        PrefUtils.removeKey("require_year");
        AppApplication.userInfoVersion = "0";
        BaseApplication.bookshelfVersion = 0;
        MusicDataUtil.removeLastPlay();
        AppInfoUtil.INSTANCE.saveToken("");
        PrefUtils.removeKey("packContentCoupon");
        PrefUtils.removeKey("trialContentCoupon");
        PrefUtils.removeKey("trialPackContentCoupon");
        PrefUtils.removeKey("trialPackCoupon");
        PrefUtils.removeKey("goldCoin");
        PrefUtils.removeKey("cashInventory");
        PrefUtils.removeKey("customerAvatar");
        PrefUtils.removeKey("customerName");
        PrefUtils.removeKey("expiredTime");
        PrefUtils.removeKey("customerType");
        PrefUtils.removeKey("customerClientExtra");
        AppInfoUtil.INSTANCE.savePastVipState(0);
        PrefUtils.removeKey("invite_expression");
        PDFBeanDaoHelper.getInstance().deleteData();
        BookMarkBeanDaoHelper.getInstance().deleteAll();
    }

    public static void closeCurrentService() {
        PlayerDispatch.INSTANCE.release();
    }

    /**
     * 获取上次的版本号
     */
    public static int getLastVersionCode() {
        // Returns 0 when saveLastVersionCode has never run.
        return PrefUtils.getInt("versionCode", 0);
    }

    /**
     * 保存现在的版本号
     */
    public static void saveLastVersionCode() {
        // Writes the constant 289, so getLastVersionCode returns 289 from then on until the key is
        // rewritten.
        PrefUtils.setInt("versionCode", 289);
    }

    /**
     * Both flavour checks read the same app_version key, so at most one of them can be true at a
     * time.
     */
    public static boolean isQiYeVersion() {
        return "qiye_version".equals(PrefUtils.getString("app_version"));
    }

    public static boolean isSheQunVersion() {
        return "shequn_version".equals(PrefUtils.getString("app_version"));
    }

    /**
     * Requests storage permission before downloading; on denial it shows a toast and starts
     * nothing.
     */
    public static void downSplashImage(FragmentActivity activity) {
        String localSplash = PrefUtils.getString("inside_storage_solar_terms");
        String solarTermsUrl = PrefUtils.getString("splash_image_server_url");
        // Equal values mean the download listener below has already stored this server URL, so the
        // image is not fetched again.
        if (localSplash.equals(solarTermsUrl)) {
            return;
        }
        new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (!aBoolean) {
                UIUtils.showToastPermission("存储空间权限");
                return;
            }
            //下载文件主函数
            final DownloadTask task = SkDownloadUtil.INSTANCE.downloadImage(solarTermsUrl, new SkDownloadListener(solarTermsUrl) {
                @Override
                public void onError(Progress progress) {
                    PrefUtils.removeKey("inside_storage_solar_terms");
                }

                @Override
                public void onFinish(File t, Progress progress) {
                    super.onFinish(t, progress);
                    PrefUtils.setString("inside_storage_solar_terms", solarTermsUrl);
                }
            });
            // downloadImage may return null; then nothing is downloaded and the key stays
            // unchanged.
            if (task != null) {
                task.start();
            }
        });
    }

    /**
     * Builds the same path that the download checks use, from the store root and a name taken from
     * the URL; the file may not exist yet.
     */
    public static File getCacheImageByUrl(String img) {
        String name = FileUtils.getNameByUrl(img);
        File file = new File(FileUtils.getFileStoreRoot(1, true), name);
        return file;
    }

    /**
     * Clears the saved last-play record only when both queue type and content id match, and
     * returns whether it did. Ids are compared as text, so contentId "12" matches a stored 12.
     */
    public static boolean removeLastPlay(String contentId, int queueType) {
        LastPlayBean lastPlay = MusicDataUtil.getLastPlay();
        if (null != lastPlay && lastPlay.getQueueType() == queueType && contentId.equals("" + lastPlay.getContentId())) {
            MusicDataUtil.removeLastPlay();
            return true;
        }
        return false;

    }

    /**
     * Matches only records whose queueType is 2 and whose packId equals the argument.
     */
    public static boolean removeLastPlayByPack(int packId) {
        LastPlayBean lastPlay = MusicDataUtil.getLastPlay();
        if (null != lastPlay && lastPlay.getQueueType() == 2 && packId == lastPlay.getPackId()) {
            MusicDataUtil.removeLastPlay();
            return true;
        }
        return false;

    }

    /**
     * Formats milliseconds as mm:ss with zero padding. Minutes are not capped at 60, so 3,725,000
     * ms becomes 3725 s, which is 62 minutes and 5 seconds, giving "62:05".
     */
    public static String duration2Time(int duration) {
        duration = duration / 1000;
        int minute = duration / 60;
        int second = duration % 60;
        String mm;
        String ss;
        if (minute < 10) {
            mm = "0" + minute;
        } else {
            mm = minute + "";
        }
        if (second < 10) {
            ss = "0" + second;
        } else {
            ss = second + "";
        }
        return mm + ":" + ss;
    }

    /**
     * context is not used; the same literal is always returned.
     */
    public static String getRegisterId(Context context) {
        String getRegisterId = "";
        return getRegisterId;
    }

    /**
     * Builds an id from build properties only. A fixed prefix is followed by one digit per Build
     * field, that field's length modulo 10. The hash of that string becomes the UUID's high 64
     * bits and the hash of Build.SERIAL the low 64 bits, each int widened to long. Devices with
     * identical build strings and serial get the same id.
     */
    public static String getUniquePsudoID()
    {
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);
        String m_szAndroidID = Build.SERIAL;
        UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), m_szAndroidID.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Order: clear a matching last-play record, take the pack offline, then post HideAudioBarEvent
     * on the default EventBus.
     */
    public static void deleteErrorForPack(int packId) {
        AppUtils.removeLastPlayByPack(packId);
        TakeOffContentUtil.INSTANCE.takeOffByPackId(packId);
        EventBus.getDefault().post(new HideAudioBarEvent());
    }

    public static void deleteErrorForContent(int contentId, int queueType) {
        AppUtils.removeLastPlay(contentId + "", queueType);
        // Queue type 2 is passed as 2; every other queue type becomes 1.
        TakeOffContentUtil.INSTANCE.takeOff(contentId, queueType == 2 ? 2 : 1);
        EventBus.getDefault().post(new HideAudioBarEvent());
    }
}
