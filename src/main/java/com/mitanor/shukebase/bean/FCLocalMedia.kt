/*
 * Picture selector media item extended with an Int picType that defaults to 0.
 */
package com.mitanor.shukebase.bean

import com.luck.picture.lib.entity.LocalMedia

class FCLocalMedia : LocalMedia() {
    /**
     * 是已选
     */
    var picType = 0
}
