/*
 * Serializable holder for one academy category; every field is nullable and stays null when a
 * value is missing.
 */
package com.mitanor.qiye.common.bean

import java.io.Serializable

class CollegeBean : Serializable{
    var academyCategoryId: Int? = null
    var academyCategoryTitle: String? = null
    var academyCategoryIconUrl: String? = null
    var detail: String? = null
    var introIcon: String? = null
}
