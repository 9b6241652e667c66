/*
 * Fetches ad campaign data from "/adsense/campaigns", caches it in preferences under "adModel",
 * starts downloads of the splash images and posts a CampaignEvent. The query methods read that
 * cache or a given AdBean and filter its entries by position code, by app version
 * ("shequn_version" picks C codes, "qiye_version" picks E codes, A codes are common), by customer
 * type and by time window. A popup is shown again only after a per-key interval in seconds.
 * upadteAdInfo uses SYNC_LOCK and a flag so only one request runs at a time.
 */
package com.mitanor.qiye.campaign;

import android.text.TextUtils;

import com.mitanor.base.utils.PrefUtils;
import com.mitanor.qiye.base.BaseRepository;
import com.mitanor.qiye.campaign.widget.CampaignEvent;
import com.mitanor.qiye.ui.dialog.AdDialogFragment;
import com.mitanor.qiye.utils.AdDownManager;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.shukehttp.bean.AdBean;
import com.mitanor.shukehttp.bean.AdSiteModel;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CampaignHelper {

    public static final String TAG = "CampaignHelper";

    /**
     * A null bean returns at once and posts no event; otherwise the cache is written before the
     * event is posted, so subscribers that read "adModel" see the new data.
     */
    public static void adDataHandle(AdBean adBean) {
        if(adBean == null) {
            return;
        }

        // 缓存广告信息
        saveSplashAdImg(adBean);

        EventBus.getDefault().post(new CampaignEvent());
    }

    /**
     * 下载广告图片资源用于启动
     */
    private static synchronized void saveSplashAdImg(AdBean adBean) {
        // Must run before "adModel" is overwritten below, because it compares the previously
        // cached model with the new one.
        updateWindowTime(adBean);

        // 广告页信息
        PrefUtils.setObject("adModel", adBean);
        // The two-argument overload passes isSplash false, so every A01, E01 and C01 entry is
        // downloaded whatever the version or customer type.
        List<AdSiteModel> adModels = getAdSiteModel(adBean, AdSiteType.SPLASH);
        if (adModels == null || adModels.isEmpty()) return;
        for (AdSiteModel adSiteModel : adModels) {
            if (adSiteModel != null) {
                String displayContent = adSiteModel.getDisplayContent();
                // Entries with empty display content are skipped and start no download.
                if (!TextUtils.isEmpty(displayContent)) {
                    AdDownManager.getInstance().startDownAdImg(displayContent);
                }
            }
        }
    }

    /**
     * C02,E02中任一个的弹窗开始时间修改时，此2窗口记录的已弹时间要重置
     */
    private static void updateWindowTime(AdBean adBean) {
        // With nothing cached yet, or a cached object of another type, there is nothing to compare
        // and no timestamp is reset.
        Object obj = PrefUtils.getObject("adModel");
        if (obj != null && obj instanceof AdBean) {
            AdSiteModel c02_old = null;
            AdSiteModel e02_old = null;
            List<AdSiteModel> adsenseList = ((AdBean) obj).getAdsenseList();
            if (adsenseList != null) {
                // 遍历 存储的本地弹窗 集合
                for (AdSiteModel adSiteModel : adsenseList) {
                    // If several entries share a position, the last one in the list wins.
                    if (AdSiteCode.C02.equals(adSiteModel.getPosition())) {
                        c02_old = adSiteModel;
                    }
                    if (AdSiteCode.E02.equals(adSiteModel.getPosition())) {
                        e02_old = adSiteModel;
                    }
                }

            }


            AdSiteModel c02_new = null;
            AdSiteModel e02_new = null;
            // 遍历本次新加载的 集合
            List<AdSiteModel> newAdSiteGroup = adBean.getAdsenseList();
            if (newAdSiteGroup != null) {
                for (AdSiteModel adSiteModel : newAdSiteGroup) {
                    if (AdSiteCode.C02.equals(adSiteModel.getPosition())) {
                        c02_new = adSiteModel;
                    }
                    if (AdSiteCode.E02.equals(adSiteModel.getPosition())) {
                        e02_new = adSiteModel;
                    }
                }

            }

            // C02 有变化
            if (c02_new != null && c02_old != null) {
                // 新的此弹窗的 开始时间 和 本地存的 开始时间  不一样，说明有变化
                if (c02_old.getStartTime() != c02_new.getStartTime()) {
                    // C02 and E02 share this one key, so a changed start time on either clears the
                    // shared last-shown time. Example: old C02 start 1000, new 2000; the key is
                    // removed, and getAdDialog with this key then reads 0 and shows at once. A
                    // position missing from the old or the new list never causes a reset.
                    PrefUtils.removeKey("ad_pop_window_last_time");
                }
            }

            // E02 有变化
            if (e02_new != null && e02_old != null) {
                // 新的此弹窗的 开始时间 和 本地存的 开始时间  不一样，说明有变化
                if (e02_old.getStartTime() != e02_new.getStartTime()) {
                    PrefUtils.removeKey("ad_pop_window_last_time");
                }
            }

        }
    }

    /**
     * 获取不同类型的推广，过滤推广时间内的配置
     */
    public static List<AdSiteModel> getCampaignByType(String type) {
        // An empty type or an empty cache returns this empty list, never null.
        ArrayList<AdSiteModel> campaigns = new ArrayList<>();
        if (TextUtils.isEmpty(type)) {
            return campaigns;
        }

        Object obj = PrefUtils.getObject("adModel");
        if (obj == null) {
            return campaigns;
        }

        List<AdSiteModel> adsenseList = ((AdBean) obj).getAdsenseList();
        if (adsenseList == null || adsenseList.isEmpty()) {
            return campaigns;
        }

        // The customer type here comes from AppUtils, while filterAdSite reads the "customerType"
        // preference.
        String customerType = AppUtils.getCustomerType();
        String appVersion = PrefUtils.getString("app_version");
        // Maps the app version to the version-specific position letter; any other version falls
        // back to "A".
        String head = "shequn_version".equals(appVersion) ? "C"
                : "qiye_version".equals(appVersion) ?
                "E" : "A";


        // 公共位置 A 与当前版本对应的位置
        String[] typeArr = {"A" + type, head + type};
        // Example: type "02" with "qiye_version" checks "A02" and "E02"; with any other version
        // both codes are "A02", and the break below keeps a match from being added twice.
        for (AdSiteModel adSiteModel : adsenseList) {
            for (String body : typeArr) {
                // The int customer type is turned into a String by concatenation, so 1 is compared
                // as "1".
                if (body.equals(adSiteModel.getPosition()) && (adSiteModel.getCustomerType() + "").equals(customerType)) {
                    // Stored times are in seconds and are scaled to milliseconds to compare with
                    // the clock.
                    long startTime = adSiteModel.getStartTime() * 1000L;
                    long endTime = adSiteModel.getEndTime() * 1000L;
                    long currentTimeMillis = System.currentTimeMillis();

                    // 若没有时间，或者有符合条件的时间，就放入
                    boolean inRange = (startTime == 0 && endTime == 0)
                            || (startTime == 0 ? endTime > currentTimeMillis
                            : (endTime == 0 ? startTime < currentTimeMillis
                            : (startTime <= currentTimeMillis && endTime >= currentTimeMillis)));

                    // Both times 0 always match; only start 0 means before the end (exclusive);
                    // only end 0 means after the start (exclusive); both set means inclusive on
                    // both ends. Example: start 100 s, end 0, now 150000 ms gives 100000 < 150000,
                    // so the entry is added.
                    if (inRange) {
                        campaigns.add(adSiteModel);
                    }

                    // Stops at the first matching code whether or not the entry is in range, so
                    // each entry is added at most once.
                    break;
                }
            }
        }


        return campaigns;
    }

    /**
     * Guards isRequestUpdateing across the caller thread and the callbacks.
     */
    public static final Object SYNC_LOCK = new Object();
    private static boolean isRequestUpdateing;
    /**
     * The same tags list is handed to every request made here.
     */
    private static List<String> tags = new ArrayList<>();

    /**
     * While a request is pending, later calls return at once without queueing; the flag is cleared
     * only in onSuccess or onError.
     */
    public static void upadteAdInfo() {
        synchronized (SYNC_LOCK) {
            if (isRequestUpdateing) return;

            isRequestUpdateing = true;
            HashMap<String, String> params = new HashMap<>();
            new BaseRepository().get("/adsense/campaigns", params, tags, new BaseHttpCallback<AdBean>() {
                @Override
                public void onSuccess(AdBean adBean) {
                    // adDataHandle runs while the lock is held, so a new upadteAdInfo call waits
                    // until the cache has been written.
                    synchronized (SYNC_LOCK) {
                        isRequestUpdateing = false;
                        CampaignHelper.adDataHandle(adBean);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    synchronized (SYNC_LOCK) {
                        isRequestUpdateing = false;
                    }
                }
            });
        }
    }

    /**
     * The letter matches the head chosen in getCampaignByType (A common, C and E
     * version-specific); the digits give the slot.
     */
    public final static class AdSiteCode {
        //启动广告
        public static final String A01 = "A01";
        public static final String E01 = "E01";
        public static final String C01 = "C01";
        //首页
        public static final String A02 = "A02";
        public static final String E02 = "E02";
        public static final String C02 = "C02";
        //课程
        public static final String A03 = "A03";
        public static final String E03 = "E03";
        public static final String C03 = "C03";
        //我的
        public static final String A04 = "A04";
        public static final String E04 = "E04";
        public static final String C04 = "C04";

    }

    /**
     * Turns a null bean into an empty list, but the three-argument version still returns null for
     * HOME, COURSE or MINE when the app version is neither known value.
     */
    public static List<AdSiteModel> getAdSiteModel(AdBean adBean, AdSiteType adSiteType) {
        List<AdSiteModel> adSiteModels = new ArrayList<>();
        if (adBean == null) {
            return adSiteModels;
        }
        return getAdSiteModel(adBean, adSiteType, false);
    }

    /**
     * Selects the slot digit: SPLASH 01, HOME 02, COURSE 03, MINE 04.
     */
    public enum AdSiteType {
        SPLASH, HOME, COURSE, MINE
    }

    /**
     * 按当前版本筛选广告位
     *
     * @param isSplash 为 false 时闪屏广告位不区分版本和客户类型
     */
    public static List<AdSiteModel> getAdSiteModel(AdBean adBean, AdSiteType adSiteType, boolean isSplash) {
        // Stays null for null inputs or an unknown version, so callers must check for null and not
        // just for empty.
        List<AdSiteModel> adBeans = null;
        if (adBean == null || adSiteType == null) {
            return adBeans;
        }
        List<AdSiteModel> adSiteModels = adBean.getAdsenseList();
        String sourceType = PrefUtils.getString("app_version");


        switch (adSiteType) {
            case SPLASH:
                // With isSplash true, only A01 plus the version's splash code is taken and
                // filtered by customer type, and an unknown version gives null.
                if (isSplash) {
                    if ("shequn_version".equals(sourceType)) {
                        adBeans = filterAdSite(adSiteModels, AdSiteCode.A01, AdSiteCode.C01);
                    } else if ("qiye_version".equals(sourceType)) {
                        adBeans = filterAdSite(adSiteModels, AdSiteCode.A01, AdSiteCode.E01);
                    }
                } else {
                    // Takes all three splash codes with no customer-type filter, so every
                    // version's splash entries are kept.
                    adBeans = filterAdSite(adSiteModels, false, AdSiteCode.A01, AdSiteCode.E01, AdSiteCode.C01);
                }

                break;
            case HOME:
                if ("shequn_version".equals(sourceType)) {
                    adBeans = filterAdSite(adSiteModels, AdSiteCode.A02, AdSiteCode.C02);
                } else if ("qiye_version".equals(sourceType)) {
                    adBeans = filterAdSite(adSiteModels, AdSiteCode.A02, AdSiteCode.E02);
                }
                break;
            case COURSE:
                if ("shequn_version".equals(sourceType)) {
                    adBeans = filterAdSite(adSiteModels, AdSiteCode.A03, AdSiteCode.C03);
                } else if ("qiye_version".equals(sourceType)) {
                    adBeans = filterAdSite(adSiteModels, AdSiteCode.A03, AdSiteCode.E03);
                }
                break;
            case MINE:
                if ("shequn_version".equals(sourceType)) {
                    adBeans = filterAdSite(adSiteModels, AdSiteCode.A04, AdSiteCode.C04);
                } else if ("qiye_version".equals(sourceType)) {
                    adBeans = filterAdSite(adSiteModels, AdSiteCode.A04, AdSiteCode.E04);
                }
                break;
        }
        return adBeans;
    }

    /**
     * Filters by customer type as well as position.
     */
    private static List<AdSiteModel> filterAdSite(List<AdSiteModel> sources, String... adSiteCode) {
        return filterAdSite(sources, true, adSiteCode);
    }

    // false 使用主体不做区分
    private static List<AdSiteModel> filterAdSite(List<AdSiteModel> sources, boolean filterCompanyCustomerType, String... adSiteCode) {
        // Empty or null inputs return an empty list, not null.
        List<AdSiteModel> adSiteModels = new ArrayList<>();
        if (sources == null || sources.isEmpty() || adSiteCode == null || adSiteCode.length == 0) {
            return adSiteModels;
        }

        // Compared against String.valueOf of each entry's int customer type.
        String type = PrefUtils.getString("customerType");
        for (AdSiteModel adSiteModel : sources) {
            if (adSiteModel == null) continue;
            for (int m = 0; m < adSiteCode.length; m++) {
                // An empty code never matches and is skipped.
                if (TextUtils.isEmpty(adSiteCode[m])) continue;
                if (adSiteCode[m].equals(adSiteModel.getPosition())) {
                    // Stops at the first matching code, so an entry is added at most once even if
                    // codes repeat.
                    if (!filterCompanyCustomerType) {
                        adSiteModels.add(adSiteModel);
                        break;
                    }

                    // 取对应主体的数据
                    if (String.valueOf(adSiteModel.getCustomerType()).equals(type)) {
                        adSiteModels.add(adSiteModel);
                    }
                    break;
                }

            }
        }
        return adSiteModels;
    }

    /**
     * Works in seconds and is inclusive on both ends. Unlike getCampaignByType, a zero end time is
     * not open-ended: start 0 and end 0 give false once the clock is past 0.
     */
    public static boolean isAdDisplay(AdSiteModel adSiteModel) {
        if (adSiteModel == null) {
            return false;
        }
        long mStartTime = adSiteModel.getStartTime();
        long mEndTime = adSiteModel.getEndTime();
        long mCurrentTime = System.currentTimeMillis() / 1000L;
        return mStartTime <= mCurrentTime && mCurrentTime <= mEndTime;
    }


    /**
     * Returns seconds since the epoch, despite the name.
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Converts hours to seconds; 2 gives 7200.
     */
    public static long getIntervalTimeMillis(long hour) {
        return hour * 60 * 60;
    }

    /**
     * 获取弹窗，控制弹窗显示时间
     */
    public static AdDialogFragment getAdDialog(AdSiteModel adSiteModel, String key) {
        // Defaults to 0, so a key never stored lets the first call show the dialog.
        long mLastTime = PrefUtils.getLong(key, 0L);
        long mCurrentTime = CampaignHelper.getCurrentTimeMillis();
        // 距上次弹出超过间隔时间才再次弹出
        if (mCurrentTime - mLastTime >= CampaignHelper.getIntervalTimeMillis(adSiteModel.getIntervalTime())) {
            // The time is saved when the fragment is built, before any caller shows it.
            PrefUtils.setLong(key, mCurrentTime);
            AdDialogFragment adDialogFragment = new AdDialogFragment();
            adDialogFragment.setImgUrl(adSiteModel.getDisplayContent());
            return adDialogFragment;
        }
        return null;
    }

    /**
     * Url match Replace
     */
    public static String urlMatchReplace(String url, String[] regex, String[] replacement) {
        // Pairs are applied in order with String.replaceAll, so later patterns see earlier output,
        // and "$" and backslashes in a replacement follow regex replacement rules. Example: "a/b"
        // with regex {"/"} and replacement {"-"} gives "a-b".
        if (TextUtils.isEmpty(url)) return url;
        if (regex == null || replacement == null || regex.length != replacement.length) {
            return url;
        }

        String reUrl = url;
        try {
            for (int i = 0; i < regex.length; i++) {
                String re = regex[i];
                String replace = replacement[i];
                // A pair with an empty pattern or an empty replacement is skipped, so no pair can
                // delete text.
                if (TextUtils.isEmpty(re) || TextUtils.isEmpty(replace)) continue;
                reUrl = reUrl.replaceAll(re, replace);
            }
        } catch (Exception e) {
        }
        // If a pattern throws, the URL is returned with only the replacements made before that
        // pattern.
        return reUrl;
    }
}
