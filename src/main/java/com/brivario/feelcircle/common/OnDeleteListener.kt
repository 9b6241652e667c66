/*
 * Callback that FCPublishPicAdapter calls after it removes an image.
 */
package com.brivario.feelcircle.common

interface OnDeleteListener {

    fun delete()
}
