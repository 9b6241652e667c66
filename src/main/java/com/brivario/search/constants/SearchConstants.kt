/*
 * Holds one shared string key, CHANNEL_SEARCH_TAG, in a companion object.
 */
package com.brivario.search.constants

class SearchConstants {
    companion object {
        const val CHANNEL_SEARCH_TAG = "channel_search_tag"
    }
}
