/*
 * Holds a fixed total and a duration that can be changed later.
 */
package com.mitanor.qiye.aliplayer.ui

data class ShortVideoDuration(val total: Int, var duration: Int) {

}
