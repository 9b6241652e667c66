/*
 * Time helpers for the player: formatMs turns a millisecond duration into a clock string, and
 * getExpirationInGMTFormat turns a UTC timestamp string into epoch seconds, falling back to a
 * short window when parsing fails.
 */
package com.mitanor.qiye.aliplayer.util;

import com.mitanor.base.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormater {

    /**
     * 格式化形如：00:00:00的时间字符串
     * @param msec 时间（毫秒）
     * @return
     */
    public static String formatMs(long msec) {
        int ss = 1000;

        // 转换为秒
        int sec = (int) (msec / ss);

        int second = sec % 60;
        int minute = sec / 60 % 60;
        int hour = sec / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        // The hour part appears only when non-zero and is zero-padded below 10, so 59999 ms gives
        // "00:59" and 36000000 ms gives "10:00:00".
        if (hour > 9) {
            mFormatBuilder.append(hour);
            mFormatBuilder.append(":");
        } else if (hour > 0) {
            mFormatBuilder.append("0");
            mFormatBuilder.append(hour);
            mFormatBuilder.append(":");
        }

        if (minute > 9) {
            mFormatBuilder.append(minute);
            mFormatBuilder.append(":");
        } else if (minute > 0) {
            mFormatBuilder.append("0");
            mFormatBuilder.append(minute);
            mFormatBuilder.append(":");
        } else {
            mFormatBuilder.append("00");
            mFormatBuilder.append(":");
        }

        if (second > 9) {
            mFormatBuilder.append(second);
        } else if (second > 0) {
            mFormatBuilder.append("0");
            mFormatBuilder.append(second);
        } else {
            mFormatBuilder.append("00");
        }

        return mFormatBuilder.toString();
    }

    /**
     * 获取STS临时密钥在格林威治标准时间的过期时间，若获取失败，则默认有效时间设为从当前开始的半分钟。
     * @param gmtDate   STS临时密钥在格林威治标准时间的过期时间
     * @return
     */
    public static long getExpirationInGMTFormat(String gmtDate) {
        try {
            // The pattern has no zone or fraction. parse reads from the start of the string, so
            // text after the seconds need not match, and the UTC zone makes the digits count as
            // UTC. The result is in seconds, not milliseconds.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date expiration = formatter.parse(gmtDate);
            return expiration.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing throws: the result is DateUtil.getFixedSkewedTimeMillis()
        // converted to seconds, plus 30.
        return DateUtil.getFixedSkewedTimeMillis()/1000+30;
    }
}
