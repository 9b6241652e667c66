/*
 * Gives PictureSelector a Glide-backed image engine and a default result listener.
 */
package com.mitanor.shukebase.util.picselector

import android.util.Log

import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.engine.PictureSelectorEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

class PictureSelectorEngineImp : PictureSelectorEngine {
    override fun createEngine(): ImageEngine? {
        // The !! throws NullPointerException if createGlideEngine returns null, instead of passing
        // the null on.
        return GlideEngine.createGlideEngine()!!
    }

    /**
     * This listener only logs the number of results or a cancel, and hands no media to anyone.
     */
    override fun getResultCallbackListener(): OnResultCallbackListener<LocalMedia?>? {
        return object : OnResultCallbackListener<LocalMedia?> {
            override fun onResult(result: List<LocalMedia?>) {
                Log.i(TAG, "onResult:" + result.size)
            }

            override fun onCancel() {
                Log.i(TAG, "PictureSelector onCancel")
            }
        }
    }

    companion object {
        private const val TAG = "PictureSelectorEngineImp"
    }
}
