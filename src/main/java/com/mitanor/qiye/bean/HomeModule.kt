/*
 * Turns a home-page module into a HomeModuleTransform holding either a pack list or a book list,
 * chosen by the first letter of moduleNo. Each content item is stamped with the module's fields,
 * converted by a Pack or Book factory chosen by moduleContentType, and kept on the result as
 * extra.
 */
package com.mitanor.qiye.bean

import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.personal.moduleitem.bean.pack.Pack

/**
 * Description:  首页模块
 */
data class HomeModule(
    val displayMax: Int,
    val moduleContentType: String,
    val moduleContents: List<HomeModuleItem>,
    val moduleName: String,
    val moduleNo: String,
    val moduleType: Int,
    val showAllFlag: Int,
    var actionUrl: String?  = null
) {
    /**
     * Sets the header fields first, then fills one list by moduleNo prefix, modifying the source
     * items along the way.
     */
    fun transfer() : HomeModuleTransform<HomeModuleItem> {
        val transform = HomeModuleTransform<HomeModuleItem>(moduleName, moduleNo, moduleType, showAllFlag, actionUrl)

        // There is no else branch, so a moduleNo starting with neither C nor B leaves both lists
        // unassigned here.
        when {
            this.moduleNo.startsWith("C")  -> {
                val packList = mutableListOf<Pack<HomeModuleItem>>()
                this.moduleContents.forEach {
                    // These writes change the HomeModuleItem objects inside moduleContents, so
                    // each item carries its module's context.
                    it.moduleNo = this.moduleNo
                    it.moduleType = this.moduleType
                    it.moduleName = this.moduleName
                    it.moduleContentType = this.moduleContentType

                    // For example, "PACK_LIST" picks transferPacklist, LAST_LEARN needs the
                    // literal "BOOK|PACK", and unknown types fall back to a plain pack.
                    val pack: Pack<HomeModuleItem> = when {
                        this.moduleContentType == HomeModuleEnum.PACK.code -> Pack.transferPack(it, false)
                        this.moduleContentType == HomeModuleEnum.PACK_LIST.code -> Pack.transferPacklist(it)
                        this.moduleContentType == HomeModuleEnum.SHORT_VIDEO.code -> Pack.transferShortVideo(it)
                        this.moduleContentType == HomeModuleEnum.CAMP.code -> Pack.transferByCamp(it)
                        this.moduleContentType == HomeModuleEnum.LAST_LEARN.code -> Pack.transferLastLearn(it)
                        else -> Pack.transferPack(it, false)
                    }

                    pack.extra = it
                    packList.add(pack)
                }

                // toMutableList gives the transform a new list instead of the local builder.
                transform.packList = packList.toMutableList()
            }
            this.moduleNo.startsWith("B") -> {
                val bookList = mutableListOf<Book<HomeModuleItem>>()
                this.moduleContents.forEach {
                    it.moduleNo = this.moduleNo
                    it.moduleName = this.moduleName
                    it.moduleType = this.moduleType
                    it.moduleContentType = this.moduleContentType


                    // Matches on the constant name, not the code. Any other value falls back to a
                    // plain book.
                    val book: Book<HomeModuleItem> = when {
                        // The name and code of BOOK_LIST are both "BOOK_LIST", so this compares
                        // the same string.
                        this.moduleContentType == HomeModuleEnum.BOOK_LIST.name -> Book.transferBooklist(it)
                            else -> Book.transferBook(it)
                    }

                    book.extra = it
                    bookList.add(book)
                }

                transform.bookList = bookList.toMutableList()
            }
        }

        return transform
    }
}
