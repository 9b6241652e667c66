/*
 * Wraps one AchievementBean, which may be null.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class MedalPicBean : Serializable {

    var achievement: AchievementBean? = null

}
