/*
 * Holds the home-page pack modules and a Boolean that defaults to false.
 */
package com.mitanor.qiye.personal.bean

/**
 * 首页整书
 */
class PackModuleBeanList {
    var communityNewCustomer: Boolean = false

    var moduleList: MutableList<PersonalPackModule>? = null
}
