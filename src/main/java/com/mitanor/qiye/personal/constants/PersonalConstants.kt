/*
 * Holds one string constant key for the personal module.
 */
package com.mitanor.qiye.personal.constants

object PersonalConstants {

    const val PERSONAL_SEARCH_KEY = "personal_search_key"

}
