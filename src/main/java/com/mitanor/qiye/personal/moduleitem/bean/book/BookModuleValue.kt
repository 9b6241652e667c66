/*
 * Module value for book sections. transfer copies the header fields from a BookModuleBean and
 * stores the given code as both moduleCode and moduleType. It leaves uiList null.
 */
package com.mitanor.qiye.personal.moduleitem.bean.book

import com.mitanor.qiye.personal.bean.BookModuleBean
import com.mitanor.qiye.personal.moduleitem.bean.ModuleValue

class BookModuleValue<T> : ModuleValue<T>() {

    companion object {
        fun <T> transfer(data: BookModuleBean, code: String): BookModuleValue<T> {
            val bookModuleValue = BookModuleValue<T>()
            bookModuleValue.showAllFlag = data.showAllFlag
            bookModuleValue.moduleName = data.moduleName
            bookModuleValue.moduleCode = code
            //这里只有book类型，对这些数据的处理后，都是book相关的
            bookModuleValue.moduleType = code
            return bookModuleValue
        }
    }

    var uiList: List<Book<T>>? = null

    var moduleType: String? = null
}
