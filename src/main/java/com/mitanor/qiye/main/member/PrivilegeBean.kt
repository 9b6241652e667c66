/*
 * Holds one privilege row: a drawable resource id, a title and a description.
 */
package com.mitanor.qiye.main.member

class PrivilegeBean(val icon: Int, val title: String, val des: String)
