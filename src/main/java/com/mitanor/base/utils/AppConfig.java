/*
 * Picks color resource ids for bars and titles by comparing the stored app_version preference with
 * one fixed string: a match gives the community color, anything else the company colors. The
 * results are resource ids, not ARGB values.
 */
package com.mitanor.base.utils;

import android.content.Context;

import com.mitanor.base.R;

/**
 * description 新社群配置
 */
public class AppConfig {

    public static int getDefaultBarColor(Context context) {
        return "shequn_version".equals(PrefUtils.getString("app_version")) ?
                R.color.bar_title_community : R.color.bar_title_company;
    }

    public static int getTitleColor(Context context) {
        return "shequn_version".equals(PrefUtils.getString("app_version")) ?
                R.color.bar_title_community : R.color.title_company_color;
    }
}
