/*
 * Holds one event name, whose value starts "time_" rather than "tap_".
 */
package com.mitanor.shukebase.statistics

object StaticsLearn {
    const val PLAY_DURATION = "time_content_play" //;//教室播放 分钟数
}
