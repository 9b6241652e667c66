/*
 * Wraps a PersonalPackModule as a module value, copying its header fields and keeping the whole
 * source object in extra. uiList starts null and has to be filled elsewhere.
 */
package com.mitanor.qiye.personal.moduleitem.bean.pack

import com.mitanor.qiye.personal.bean.PersonalPackModule
import com.mitanor.qiye.personal.moduleitem.bean.ModuleValue

class PackModuleValue<T> : ModuleValue<T> {
    var uiList: MutableList<Pack<T>>? = null
    var actionFlag: Int? = null

    constructor() : super()
    companion object {
        fun <T> transfer(data: PersonalPackModule) = PackModuleValue<T>().apply {
            showAllFlag = data.showAllFlag
            moduleName = data.moduleName
            actionFlag = data.actionFlag
            moduleCode = data.moduleCode
            extra = data
        }
    }

}
