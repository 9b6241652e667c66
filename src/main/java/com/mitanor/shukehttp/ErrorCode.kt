/*
 * Gathers the integer error codes for unavailable channels, activities, courses, packs, materials
 * and book lists. The codes mix three-digit and five-digit values, so no one code can be worked
 * out from another.
 */
package com.mitanor.shukehttp

object ErrorCode {

    // 渠道专属活动下架
    const val ERROR_SPECIAL_AREA_OUT_DATE = 20009

    // 渠道过期已下架
    const val ERROR_CHANNEL_OUT_DATE = 695

    // 课程在其他渠道专享，渠道内不可见
    const val ERROR_CONTENT_HIDE = 20006

    // 课程过期已下架
    const val ERROR_CONTENT_TAKEOFF = 696

    // 作业包下架
    const val ERROR_PACK_TAKEOFF = 697

    /**
     * 素材下架
     */
    const val ERROR_MATERIAL_TAKEOFF = 222

    /**
     * 书单下架
     */
    const val ERROR_BOOKLIST_TAKEOFF = 20010

}
