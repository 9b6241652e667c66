/*
 * Wraps framework calls that differ by API level: colors and drawables through ContextCompat, HTML
 * parsing, and coloring each occurrence of a keyword in a string. A null context gives 0 or null
 * instead of an exception.
 */
package com.mitanor.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

public class DeprecatedUtil {

    public static int getColor(Context context, int id) {
        if (context == null) {
            return 0;
        }
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        if (context == null) {
            return null;
        }
        return ContextCompat.getDrawable(context, id);
    }


    public static Spanned fromHtml(String text) {
        // The two-argument form exists from API 24; FROM_HTML_MODE_LEGACY keeps the behavior of
        // the older one-argument call.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    public static SpannableStringBuilder fromSpannable(String target, String key, String color) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(target);
        // The empty-key guard matters: indexOf("") matches at fromIndex with zero length, so the
        // loop would never advance.
        if (!TextUtils.isEmpty(key)) {
            int textColor = ColorUtils.parseColor(color);
            int fromIndex = 0;
            // Matches are found left to right without overlap: key "aa" in "aaaa" colors 0–2 and
            // 2–4. An unparseable color gives 0, which is transparent text.
            while (fromIndex < target.length()) {
                int start = target.indexOf(key, fromIndex);
                if (start == -1) {
                    break;
                }
                int end = start + key.length();
                // EXCLUSIVE_INCLUSIVE means text later inserted right after a match takes the
                // color too, while text inserted before it does not.
                spannable.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                fromIndex = end;
            }
        }
        return spannable;
    }

    /**
     * view 设置背景
     */
    public static void setBackgroundDrawable(View view, int id) {
        // If the drawable comes back null, setBackground(null) removes the background.
        view.setBackground(getDrawable(view.getContext(), id));
    }
}
