/*
 * Lists the special area kinds, each with a numeric code and display name.
 */
package com.mitanor.qiye.enterprise.specialarea

enum class SpecialAreaType(val type: Int, val typeName: String) {

    FANDENG(1, "樊登读书专区")
}
