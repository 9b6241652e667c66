/*
 * Serializable holder for a preview's cover and message, plus a flag saying whether preview is
 * available.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * 描述：阅读页预览绘本
 */
class PreviewPackBean : Serializable {
    var hasPreview //是否拥有预览功能
            = false
    var previewPackImage //预览绘本封面
            : String? = null
    var previewPackMessage //预览文案信息
            : String? = null

    companion object {
        /**
         * A fixed version id means Java deserialization checks stored data against this value
         * rather than a computed one.
         */
        private const val serialVersionUID = 8799867629507327145L
    }
}
