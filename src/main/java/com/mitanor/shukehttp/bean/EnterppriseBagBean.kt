/*
 * Holds nullable lists of bag packs and bag contents together.
 */
package com.mitanor.shukehttp.bean

class EnterppriseBagBean {
    var packs: List<BagPackBean>? = null
    var contents: List<BagContents>? = null
}
