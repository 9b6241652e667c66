/*
 * Supplies fixed settings for the TS environment: the API host with its v9 path, resource and H5
 * base URLs ending in a slash, a referer URL without one, a sort code, test push identifiers, and
 * crash reporting switched off.
 */
package com.mitanor.shukehttp.config

class TsNetEnvironment: NetEnvironment {
    /**
     * Matches the TS type that NetConfigActivity sets for its ts option.
     */
    override fun getEnvironment(): EnvironmentType {
        return EnvironmentType.TS
    }

    override fun getHostServerURL(): String {
        return "https://api-ts.reader.example/v9"

    }

    override fun getResourceURL(): String {
        return "https://res-ts.reader.example/"
    }

    override fun getH5BaseUrl(): String {
        return "https://h5-ts.reader.example/"
    }

    override fun getReferUrl(): String {
        return "https://h5-ts.reader.example"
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
