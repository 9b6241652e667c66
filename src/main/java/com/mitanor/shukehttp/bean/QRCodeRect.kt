/*
 * Four integer bounds of the QR code, all starting at 0 until parsed.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

/**
 * Where the QR code is drawn on a share background, in pixels of that background.
 */
class QRCodeRect : Serializable {
    var x: Int = 0
    var y: Int = 0
    var width: Int = 0
    var height: Int = 0
}
