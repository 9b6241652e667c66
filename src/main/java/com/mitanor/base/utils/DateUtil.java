/*
 * Formats and parses times with SimpleDateFormat in the default time zone, turns elapsed time into
 * Chinese "ago" labels, and splits durations into day, hour, minute and second parts. The long,
 * String and Date converters chain into one another: longToString and longToDate pass through
 * dateToString and stringToDate, so a value keeps only the fields its pattern shows. Each call
 * builds its own formatter, so no formatter state is shared between calls or threads.
 */
package com.mitanor.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {
    /**
     * 24小时的毫秒值常量
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * 7天毫秒常量
     */
    private static final long ONE_WEEK = 7 * ONE_DAY;
    /**
     * 一小时的毫秒值常量
     */
    private static final long ONE_HOUR = 60 * 60 * 1000;
    /**
     * 一分钟的毫秒值常量
     */
    private static final long ONE_MINUTE = 60 * 1000;
    /**
     * These suffixes are appended to the count that format(Date) computes for the matching unit.
     */
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

    /**
     * 将某个时间装换成中文的表示 例如下午，上午等
     *
     * @param date 日期对象
     * @return 时间字符串
     */
    public static String convertNowHour2CN(Date date) {
        // "HH" gives the 24-hour hour in the default time zone: 0–5, 6–11, exactly 12, 13–18 and
        // 19–23 each map to one label.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String format = sdf.format(date);
        int hour = Integer.parseInt(format);
        if (hour < 6) {
            return "凌晨";
        } else if (hour < 12) {
            return "早上";
        } else if (hour == 12) {
            return "中午";
        } else if (hour <= 18) {
            return "下午";
        } else {
            return "晚上";
        }
    }

    /**
     * 将毫秒数转换成按天为单位，日时分秒的字符串
     *
     * @param seconds 毫秒数
     * @return
     */
    public static String convertSecond2Day(long seconds) {
        long hour, day, minute, second;
        // The input is milliseconds, not seconds; example 90061000 ms gives 1 day, then 3661000 ms
        // left gives 1 hour, 61000 gives 1 minute and 1000 gives 1 second.
        day = seconds / (24 * 60 * 60) / 1000;
        hour = (seconds - day * (24 * 60 * 60 * 1000)) / (60 * 60) / 1000;
        minute = (seconds - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / 60 / 1000;
        second = (seconds - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * 60 * 1000) / 1000;
        String timeStr = day + "天" + hour + "时" + minute + "分" + second + "秒";
        return timeStr;
    }

    /**
     * 将一个long类型数据转成日期字符串
     *
     * @param longf
     * @return
     */
    public static String format(long longf) {
        try {
            // Round-tripping through this pattern drops the milliseconds before the relative label
            // is computed; a ParseException falls through to the empty string.
            Date date = longToDate(longf, "yyyy-MM-dd HH:mm:ss");
            return format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将日期转换成中文的表示形式
     *
     * @param ldate
     * @return
     */
    public static String format(Date ldate) {

        // 计算出ldate和today距离了多长时间(大约)
        Date today = new Date();
        // Elapsed milliseconds since ldate; a future date gives a negative delta, lands in the
        // first branch and shows as 1 second because of the clamp.
        long delta = today.getTime() - ldate.getTime();

        // 计算出间隔的
        if (delta < 1L * ONE_MINUTE) {
            long seconds = toSeconds(delta);
            return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
        }
        if (delta < 45L * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
        }
        if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta);
            return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
        }
        if (delta < 48L * ONE_HOUR) {
            // Any delta from 24 up to 48 hours is labelled as yesterday, whatever the calendar
            // day.
            return "昨天";
        }
        if (delta < 30L * ONE_DAY) {
            long days = toDays(delta);
            return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
        }
        // 12 × 4 weeks is 336 days; below that, months are days / 30, so 335 days gives 11. From
        // 336 days on, years are days / 365, so 340 days gives 0, which is shown as 1 year.
        if (delta < 12L * 4 * ONE_WEEK) {
            long months = toMonths(delta);
            return (months <= 0 ? 1 : months) + ONE_MONTH_AGO;
        } else {
            long years = toYears(delta);
            return (years <= 0 ? 1 : years) + ONE_YEAR_AGO;
        }
    }

    /**
     * 将日期转成字符串
     *
     * @param date
     * @param format
     * @return
     */
    private static String dateToString(Date date, String format) {
        // SimpleDateFormat is not thread-safe, so a fresh instance per call keeps concurrent
        // callers from sharing one.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String time = formatter.format(date);
        return time;
    }

    /**
     * 将一个long类型的时间转换成 特定格式字符串
     *
     * @param time
     * @param format
     * @return
     * @throws ParseException
     */
    public static String longToString(long time, String format) throws ParseException {
        // Formatting, parsing and formatting again with the same pattern gives the same text as
        // formatting new Date(time) directly.
        Date date = longToDate(time, format); // long类型转成Date类型
        String strTime = dateToString(date, format); // date类型转成Str
        return strTime;
    }

    /**
     * 将日期字符串转成日期对象
     *
     * @param strDate
     * @param format
     * @return
     * @throws ParseException
     */
    public static Date stringToDate(String strDate, String format) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = formatter.parse(strDate);
        return date;
    }

    /**
     * 将一个long类型的时间转换成 特定格式date对象
     *
     * @param time
     * @param format
     * @return
     * @throws ParseException
     */
    public static Date longToDate(long time, String format) throws ParseException {
        Date dt = new Date(time);
        // Anything finer than the pattern is lost: with "yyyy-MM-dd" the result is local midnight
        // of that day.
        return stringToDate(dateToString(dt, format), format);
    }

    /**
     * 将日期字符串装换成毫秒数
     *
     * @param strTime
     * @param format
     * @return
     * @throws ParseException
     */
    public static long stringToLong(String strTime, String format) throws ParseException {
        Date date = stringToDate(strTime, format); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }

    /**
     * 将日期对象转换成毫秒数
     *
     * @param date
     * @return
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 毫秒转换成秒
     *
     * @param ldate 毫秒数
     * @return 秒数
     */
    private static long toSeconds(long ldate) {
        return ldate / 1000;
    }

    /**
     * 毫秒转化成分钟
     *
     * @param ldate 毫秒数
     * @return 分钟数
     */
    private static long toMinutes(long ldate) {
        return toSeconds(ldate) / 60;
    }

    /**
     * 毫秒转换成小时
     *
     * @param ldate
     * @return
     */
    private static long toHours(long ldate) {
        return toMinutes(ldate) / 60;
    }

    /**
     * 毫秒转换成天的
     *
     * @param ldate
     * @return
     */
    private static long toDays(long ldate) {
        return toHours(ldate) / 24;
    }

    /**
     * 毫秒转换成月
     *
     * @param ldate
     * @return
     */
    private static long toMonths(long ldate) {
        // Months are fixed 30-day blocks and years below are 365-day blocks; integer division
        // truncates each step.
        return toDays(ldate) / 30;
    }

    /**
     * 毫秒转换成年
     *
     * @param ldate
     * @return
     */
    private static long toYears(long ldate) {
        return toDays(ldate) / 365;
    }

    public static String getStrTime(long cc_time) {
        String re_StrTime;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // The full timestamp to the second in the default time zone, with no round trip through
        // parsing.
        re_StrTime = sdf.format(new Date(cc_time));

        return re_StrTime;
    }

    /**
     * 判断是否是当天的时间
     *
     * @param equal_time
     * @return
     * @throws ParseException
     */
    public static boolean isToday(String equal_time) throws ParseException {
        // Only the leading yyyy-MM-dd text is parsed; DateFormat.parse(String) ignores any
        // trailing time part, and malformed leading text throws ParseException.
        if (TextUtils.isEmpty(equal_time)) {
            return false;
        }
        Calendar nowCalendar = Calendar.getInstance();
        long nowTime = System.currentTimeMillis();
        nowCalendar.setTime(new Date(nowTime));
        Calendar timeCalendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date time = format.parse(equal_time);
        if (time != null) {
            timeCalendar.setTime(time);
        }
        // The match needs both the same year and the same day-of-year in the default time zone;
        // day-of-year alone would treat the same date in another year as today.
        int d = timeCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR);
        if (timeCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                && d == 0) {
            return true;
        }
        return false;
    }


    /**
     * 时间处理
     *
     * @return
     */
    public static String getPatchedTimeStr(String timeLength) {
        // The input is a count of seconds as text; Long.valueOf throws NumberFormatException for
        // null or non-numeric text. Example "3725": 3600 gives 1 hour, 125 left gives 2 minutes
        // and 5 seconds.
        long time = Long.valueOf(timeLength);
        long day = time / (24 * 3600);
        long remainder = time % (24 * 3600);
        long hour = remainder / 3600;
        remainder = remainder % 3600;
        long minute = remainder / 60;
        remainder = remainder % 60;
        long second = remainder;

        String timeStr = "";
        // Zero units are skipped, so "0" yields an empty string and "60" yields only the minute
        // part.
        if (day > 0) {
            timeStr += "" + day + "天";
        }
        if (hour > 0) {
            timeStr += "" + hour + "时";
        }
        if (minute > 0) {
            timeStr += "" + minute + "分";
        }
        if (second > 0) {
            timeStr += "" + second + "秒";
        }
        return timeStr;
    }

    /**
     * 将毫秒转换为指定格式的时间
     *
     * @param mSecond
     * @return
     */
    public static String convertMSecondToTime(long mSecond) {
        // Only minutes and seconds are printed, so whole hours are dropped: 3661000 ms formats as
        // "01:01".
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String m1 = sdf.format(new Date(mSecond));
        return m1;

    }

    /**
     * 格式化时间，将 T 替换为空格
     *
     * @param inputTime
     * @return
     */
    public static String formatTime(String inputTime) {
        if (TextUtils.isEmpty(inputTime)) {
            return "";
        }
        // Every "T" is replaced, turning an ISO-style date-time separator into a space.
        return inputTime.replace("T", " ");
    }

    /**
     * The current time corrected by the difference between the server clock and the device clock
     * (used for the expiry of STS credentials). The app has no server clock reading, so the
     * correction is zero and this is the device time in milliseconds.
     */
    public static long getFixedSkewedTimeMillis() {
        // The constant declared below is a compile-time constant, so it is usable here despite its
        // position.
        return System.currentTimeMillis() + SERVER_SKEW_MILLIS;
    }

    /** Server time minus device time, in milliseconds. */
    private static final long SERVER_SKEW_MILLIS = 0;
}
