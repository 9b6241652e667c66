/*
 * Wraps a nullable TagBean list; this class is not Serializable.
 */
package com.mitanor.shukehttp.bean

class LabelBean {


    var tags: List<TagBean>? = null


}
