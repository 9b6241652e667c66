package com.mitanor.shukebase.bean

class PlayBean {
    var contentId: Int? = null
    var title: String? = null
    /**
     * Nullable, so an absent type stays null instead of 0.
     */
    var contentObjectType: Int? = null
    var durationLabel: String? = null
}
