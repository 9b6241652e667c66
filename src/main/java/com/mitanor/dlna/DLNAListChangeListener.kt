/*
 * Receives updated device lists and search error descriptions from device discovery.
 */
package com.mitanor.dlna

interface DLNAListChangeListener {
    fun onDLNAListChange(devices: MutableList<DLNADevice>)

    fun onSearchError(errorDes: String)
}
