/*
 * Stand-in for CC (com.billy.cc.core.component.CCUtil), the component bus library that the Maven
 * registry does not serve. navigateTo(cc, activityClass) starts the Activity from the call's context
 * (adding FLAG_ACTIVITY_NEW_TASK when that context is not an Activity) with the call's keyed params
 * as Intent extras (primitives, strings, Parcelable, Serializable; other values are left out);
 * getNavigateParam reads one back in the started Activity.
 * Called by the project: navigateTo(CC, Class), getNavigateParam(Activity, key, default).
 */
package com.billy.cc.core.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

public class CCUtil {

    private CCUtil() {
    }

    public static void navigateTo(CC cc, Class<?> activityClass) {
        Context context = cc.getContext();
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        for (Map.Entry<String, Object> e : cc.getParams().entrySet()) {
            putExtra(intent, e.getKey(), e.getValue());
        }
        context.startActivity(intent);
    }

    /** The extra {@code key} of the Activity's intent, or {@code defaultValue} when it is missing. */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T> T getNavigateParam(Activity activity, String key, T defaultValue) {
        Intent intent = activity == null ? null : activity.getIntent();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(key)) {
            return defaultValue;
        }
        Object value = extras.get(key);
        return value == null ? defaultValue : (T) value;
    }

    private static void putExtra(Intent intent, String key, Object value) {
        if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Short) {
            intent.putExtra(key, (Short) value);
        } else if (value instanceof Byte) {
            intent.putExtra(key, (Byte) value);
        } else if (value instanceof Character) {
            intent.putExtra(key, (Character) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof CharSequence) {
            intent.putExtra(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
    }
}
