/*
 * Describes one server environment: its type, base URLs, sort code, push identifiers and whether
 * crash reporting is on.
 */
package com.mitanor.shukehttp.config

interface NetEnvironment {

    fun getEnvironment(): EnvironmentType

    fun getHostServerURL(): String

    fun getResourceURL(): String

    fun getH5BaseUrl(): String

    fun getReferUrl(): String

    fun getSortCode(): String

    fun getPushClient(): String

    fun getPushClientCustomer(): String

    fun getPushCustomer(): String

    fun isBuglyOpen(): Boolean
}
