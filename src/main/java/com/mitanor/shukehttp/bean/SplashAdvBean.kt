/*
 * Serializable wrapper carrying an optional SplashImageBean, which may be null.
 */
package com.mitanor.shukehttp.bean

import java.io.Serializable

class SplashAdvBean : Serializable {
    var splashImage: SplashImageBean? = null
}
