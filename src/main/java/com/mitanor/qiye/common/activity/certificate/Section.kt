/*
 * Wraps either a group title as a header row or one certificate as an item row.
 */
package com.mitanor.qiye.common.activity.certificate

import com.chad.library.adapter.base.entity.SectionEntity
import com.mitanor.shukehttp.bean.CertificateData

class Section : SectionEntity<CertificateData> {
    constructor(header: String) : super(true, header)
    constructor(t: CertificateData) : super(t)
}
