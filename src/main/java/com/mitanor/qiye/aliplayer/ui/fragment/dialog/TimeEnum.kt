/*
 * Timer options: positive values are minutes, while -2 and -1 mark no timer and finishing the
 * current section.
 */
package com.mitanor.qiye.aliplayer.ui.fragment.dialog

enum class TimeEnum(val value: Int, val des: String, val toastMsg: String) {
    CLOSE(-2, "不开启", "不开启定时关闭"),
    CLOSE_WHEN_OVER(-1, "播放本节", "已设置 播完本节 后关闭"),
    TIME_15(15, "15分钟", "已设置 15分钟 后关闭"),
    TIME_30(30, "30分钟", "已设置 30分钟 后关闭"),
    TIME_60(60, "60分钟", "已设置 60分钟 后关闭"),
    TIME_90(90, "90分钟", "已设置 90分钟 后关闭");
}
