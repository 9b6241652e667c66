/*
 * Wraps a nullable files list; this class does not implement Serializable.
 */
package com.mitanor.shukehttp.bean

class HttpFileBean {
    var files: List<FilesBean>? = null

}
