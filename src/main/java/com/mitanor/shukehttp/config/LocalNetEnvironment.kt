/*
 * Supplies fixed settings for the local environment: the API host with its v9 path, resource and
 * H5 base URLs ending in a slash, a referer URL without one, the same sort code and test push
 * identifiers as the HW and TS environments, and crash reporting switched off.
 */
package com.mitanor.shukehttp.config

class LocalNetEnvironment : NetEnvironment{
    override fun getEnvironment(): EnvironmentType {
        return EnvironmentType.LOCAL
    }

    override fun getHostServerURL(): String {
        return "https://api-local.reader.example/v9"
    }

    override fun getResourceURL(): String {
        return "https://res-local.reader.example/"
    }

    override fun getH5BaseUrl(): String {
        return "https://h5-local.reader.example/"
    }

    override fun getReferUrl(): String {
        return "https://h5-local.reader.example"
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
