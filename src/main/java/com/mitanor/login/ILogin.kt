/*
 * Declares the contract for starting a third-party login from an Activity and relaying its
 * activity result.
 */
package com.mitanor.login

import android.app.Activity
import android.content.Intent

interface ILogin {
    fun login(activity: Activity, thirdAppType: Int, callback: ILoginCallback)

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent)
}
