/*
 * Callbacks for the start, success and failure of an image load.
 */
package com.mitanor.base.factory.image

interface ImageLoadingListener {

    fun onStart()

    fun onSuccess()

    fun onFailed()
}
