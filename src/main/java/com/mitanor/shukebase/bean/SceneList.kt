/*
 * Serializable holder of one scene code, media type and media URL.
 */
package com.mitanor.shukebase.bean

class SceneList : java.io.Serializable {
    var sceneCode = 0
    var mediaType = 0
    var sceneMediaUrl: String? = null
}
