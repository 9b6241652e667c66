/*
 * Carries a certificate count alongside the titled certificate groups.
 */
package com.mitanor.shukehttp.bean

class CertificateGroupData {

    var certificateCount: Int? = null
    var certificateList: List<CertificateGroup>? = null

}
