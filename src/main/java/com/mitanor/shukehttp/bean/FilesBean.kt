/*
 * Pairs a file URL, empty by default, with optional extra file info.
 */
package com.mitanor.shukehttp.bean

class FilesBean {
    var url: String = ""
    var fileExtInfo: FileExtInfoBean? = null
}
