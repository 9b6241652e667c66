/*
 * Carries one comment id, which is 0 when the constructor gets no argument.
 */
package com.mitanor.shukebase.event

class DeleteCommentEvent(// id
    val commentId: Int = 0)
