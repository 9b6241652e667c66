/*
 * Supplies fixed settings for the HW environment: the API host with its v9 path, resource and H5
 * base URLs ending in a slash, a referer URL without one, a sort code, test push identifiers, and
 * crash reporting switched off.
 */
package com.mitanor.shukehttp.config

class CiNetEnvironment : NetEnvironment{
    /**
     * Reports HW, which is the type NetConfigActivity sets for its ci option.
     */
    override fun getEnvironment(): EnvironmentType {
        return EnvironmentType.HW
    }

    override fun getHostServerURL(): String {
        return "https://api-hw.reader.example/v9"
    }

    override fun getResourceURL(): String {
        return "https://res-hw.reader.example/"
    }

    override fun getH5BaseUrl(): String {
        return "https://h5-hw.reader.example/"
    }

    override fun getReferUrl(): String {
        return "https://h5-hw.reader.example"
    }

    override fun getSortCode(): String {
        return "FUCKAD"
    }

    override fun getPushClient(): String {
        return "test_x_client"
    }

    override fun getPushClientCustomer(): String {
        return "test_x_client_customer"
    }

    override fun getPushCustomer(): String {
        return "test_x_customer"
    }

    override fun isBuglyOpen(): Boolean {
        return false
    }

}
