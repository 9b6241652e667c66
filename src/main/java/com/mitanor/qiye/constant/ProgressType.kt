/*
 * Progress filter options, each pairing a display label with an integer value.
 */
package com.mitanor.qiye.constant

enum class ProgressType(val showName : String, val showValue: Int){
    PROGRESS_TYPE_ALL("全部进度", 0),
    PROGRESS_TYPE_LEARNING("学习中", 1),
    PROGRESS_TYPE_LEARNED("已学完", 2),
}
