/*
 * Wraps a list of CollegeBean entries; the list stays null until assigned.
 */
package com.mitanor.qiye.common.bean

class CollegeListBean {
    var academies : List<CollegeBean>? = null
}
