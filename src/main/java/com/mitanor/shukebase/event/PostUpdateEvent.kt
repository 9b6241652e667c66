/*
 * Wraps one PostsBean reference, fixed at construction, for the event's receivers.
 */
package com.mitanor.shukebase.event

import com.mitanor.shukebase.bean.PostsBean

class PostUpdateEvent(val postsBean: PostsBean)
