/*
 * Stored by constant name, so renaming a constant makes a saved choice unreadable and
 * NetWorkConfig falls back to RELEASE.
 */
package com.mitanor.shukehttp.config

/**
 * Server environments the app can talk to. Each has its NetEnvironment: RELEASE -> ReleaseNetEnvironment,
 * TS -> TsNetEnvironment, HW -> CiNetEnvironment, LOCAL -> LocalNetEnvironment. The name is what
 * NetWorkConfig stores to remember the choice and what the debug code view shows.
 */
enum class EnvironmentType {
    RELEASE, TS, HW, LOCAL
}
