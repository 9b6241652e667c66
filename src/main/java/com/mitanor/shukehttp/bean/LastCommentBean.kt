package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * The last comment in DiscoverTipBean. No screen reads its fields yet.
 */
class LastCommentBean : Serializable
