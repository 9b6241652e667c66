/*
 * Playback-speed steps, each with a multiplier, a label and a toast message. getEnum snaps any
 * float onto one of these steps.
 */
package com.mitanor.qiye.aliplayer.ui.fragment.dialog

enum class SpeedEnum(val value: Float, val des: String, val toastMsg: String) {
    SPEED_075(0.75f, "0.75X", "倍速已切换至 0.75X"),
    SPEED_1(1f, "1.0X", "倍速已切换至 1.0X"),
    SPEED_125(1.25f, "1.25X", "倍速已切换至 1.25X"),
    SPEED_150(1.5f, "1.5X", "倍速已切换至 1.5X"),
    SPEED_200(2f, "2.0X", "倍速已切换至 2.0X");

    companion object {
        /**
         * Checks the thresholds in ascending order, so a value rounds up to the next step. For
         * example, 1.1 gives SPEED_125, 0.5 gives SPEED_075 and 3.0 gives SPEED_200. NaN fails
         * every comparison and also ends at SPEED_200.
         */
        fun getEnum(value: Float): SpeedEnum {
            return when {
                value <= SPEED_075.value -> {
                    SPEED_075
                }
                value <= SPEED_1.value -> {
                    SPEED_1
                }
                value <= SPEED_125.value -> {
                    SPEED_125
                }
                value <= SPEED_150.value -> {
                    SPEED_150
                }
                else -> {
                    SPEED_200
                }
            }
        }
    }
}
