/*
 * Device whose equality and hash depend only on key; name is ignored.
 */
package com.mitanor.dlna

class DLNADevice(var name: String = "", var key: String = "") {

    override fun equals(other: Any?): Boolean {
        return if (other != null && other is DLNADevice) key == other.key else super.equals(other)
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }
}
