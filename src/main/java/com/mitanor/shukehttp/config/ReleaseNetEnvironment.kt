/*
 * Supplies production settings: hosts without an environment suffix and with the v9 API path, its
 * own sort code, and push identifiers without the test prefix. Unlike the CI, local and TS
 * environments, it switches crash reporting on.
 */
package com.mitanor.shukehttp.config

class ReleaseNetEnvironment : NetEnvironment{
    override fun getEnvironment(): EnvironmentType {
        return EnvironmentType.RELEASE
    }

    override fun getHostServerURL(): String {
        return "https://api.reader.example/v9"
    }

    override fun getResourceURL(): String {
        return "https://res.reader.example/"
    }

    override fun getH5BaseUrl(): String {
        return "https://h5.reader.example/"
    }

    override fun getReferUrl(): String {
        return "https://h5.reader.example"
    }

    override fun getSortCode(): String {
        return "CHKYUE"
    }

    override fun getPushClient(): String {
        return "client"
    }

    override fun getPushClientCustomer(): String {
        return "client_customer"
    }

    override fun getPushCustomer(): String {
        return "customer"
    }

    override fun isBuglyOpen(): Boolean {
        return true
    }

}
