/*
 * Immutable pairing of a check type with its title and description.
 */
package com.mitanor.qiye.enterprise.bean

data class VerifyState(
    val checkType : Int,
    val title : String,
    val des: String)
