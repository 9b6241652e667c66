/*
 * Holds one certificate's display data: labels, holder name, certificate number, pack details, QR
 * code URL and an optional Drawable, compared by value. equals and hashCode read the same fifteen
 * fields and both leave out drawable, so two certificates that differ only in their loaded image
 * compare and hash as equal.
 */
package com.mitanor.shukehttp.bean

import android.graphics.drawable.Drawable

class CertificateData {

    var autoShow = false
    var awardWords: String? = null
    var certificateMessage: String? = null
    var certificateNo: String? = null
    var createAtLabel: String? = null
    var createdAt: String? = null
    var customerName: String? = null
    var id: Int? = null
    var isRemind: Int? = null
    var packId: Int? = null
    var packSpeaker: String? = null
    var packTitle: String? = null
    var prefixLabel: String? = null
    var qrCodeURL: String? = null
    var suffixLabel: String? = null
    var drawable: Drawable? = null

    /**
     * Appends each field's text, with a null written as "null" and autoShow as "true" or "false",
     * then adds every character code plus 10086; with all fourteen nullable fields null and
     * autoShow false that is 14×443 + 523 + 10086 = 16811.
     */
    override fun hashCode(): Int {
        val buffer = StringBuffer().append(awardWords).append(certificateMessage).append(certificateNo)
        buffer.append(createAtLabel).append(createdAt).append(customerName).append(id)
        buffer.append(isRemind).append(packId).append(packSpeaker).append(packTitle)
        buffer.append(prefixLabel).append(qrCodeURL).append(suffixLabel).append(autoShow)
        val a = 10086
        var c = 0
        for (charts in buffer.toString().toCharArray()) c = c + charts.toInt()
        return a + c
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass turns away null and any other runtime class before the cast below.
        if (javaClass != other?.javaClass) return false

        other as CertificateData

        if (awardWords != other.awardWords) return false
        if (certificateMessage != other.certificateMessage) return false
        if (certificateNo != other.certificateNo) return false
        if (createAtLabel != other.createAtLabel) return false
        if (createdAt != other.createdAt) return false
        if (customerName != other.customerName) return false
        if (id != other.id) return false
        if (isRemind != other.isRemind) return false
        if (packId != other.packId) return false
        if (packSpeaker != other.packSpeaker) return false
        if (packTitle != other.packTitle) return false
        if (prefixLabel != other.prefixLabel) return false
        if (qrCodeURL != other.qrCodeURL) return false
        if (suffixLabel != other.suffixLabel) return false
        return autoShow == other.autoShow
    }
}
