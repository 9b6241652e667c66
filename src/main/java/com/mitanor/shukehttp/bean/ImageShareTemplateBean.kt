/*
 * Wraps one InviteTemplateBean under imageTemplateVO, which may be null.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class ImageShareTemplateBean : Serializable {

    var imageTemplateVO: InviteTemplateBean? = null

}
