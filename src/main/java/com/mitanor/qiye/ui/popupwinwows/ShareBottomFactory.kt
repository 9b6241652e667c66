/*
 * Declares a single contract whose implementers provide toSave, which returns a String.
 */
package com.mitanor.qiye.ui.popupwinwows

interface ShareBottomFactory {

    fun toSave():String
}
