/*
 * Shared int codes and argument keys for the homework lists; the two code pairs overlap in value,
 * 0 and 1.
 */
package com.brivario.homework.ui.list

class HWListConstants {
    companion object {
        //分册作业
        const val HW_TYPE_BOOK = 0

        //学习包作业
        const val HW_TYPE_PACK = 1

        //待通过
        const val HW_TYPE_WAIT_PASS = 0

        //已通过
        const val HW_TYPE_PASSED = 1


        //列表vm 获取参数key
        const val HW_KEY_LIST = "list_key"

        //fragment 获取参数key
        const val HW_KEY_FRAGMENT = "fragment_key"

    }
}
