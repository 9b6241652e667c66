/*
 * Groups a list of certificates under a single group title.
 */
package com.mitanor.shukehttp.bean

class CertificateGroup {
    var customerPackCertificates: List<CertificateData>? = null
    var groupTitle: String? = null
}
