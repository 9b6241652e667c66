/*
 * Search response body whose book list may be null.
 */
package com.mitanor.qiye.enterprise.main.library.search

import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonBook

class FDSearchBean {
    var list: MutableList<EnterpriseCommonBook>? = null
}
