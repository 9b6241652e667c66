/*
 * Holds a thumbnail URL string, empty rather than null by default.
 */
package com.mitanor.shukehttp.bean

class FileExtInfoBean {
    var thumbUrl: String = ""
}
