package com.mitanor.shukebase.bean

class PlayBean {
    var contentId: Int? = null
    var title: String? = null
    /**
     * Nullable, so an absent type stays null instead of 0.
     */
    var contentObjectType: Int? = null
    var durationLabel: String? = null
        @JvmName("setDurationLabelValue") set

    /**
     * Setter in call form, for callers that write `bean.setDurationLabel(label)`.
     */
    fun setDurationLabel(durationLabel: String?) {
        this.durationLabel = durationLabel
    }
}
