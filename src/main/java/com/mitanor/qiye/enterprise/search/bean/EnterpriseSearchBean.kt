/*
 * Holds search results as two nullable lists, books in contents and packs in packs.
 */
package com.mitanor.qiye.enterprise.search.bean

import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonBook
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonPack

class EnterpriseSearchBean {
    var contents: List<EnterpriseCommonBook>? = null
    var packs: List<EnterpriseCommonPack>? = null
}
