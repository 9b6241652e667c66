/*
 * Pairs optional unlock details with optional customer details in one serializable object.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class UnLock : Serializable {

    var unlockInfoVO: UnlockInfoVOBean? = null
    var customerInfoDO: CustomerInfoDOBean? = null
}
