/*
 * Loading indicator that the view-model fragments show or dismiss from loadingShow.
 */
package com.mitanor.base.mvvm

interface ImpLoadingView {
    fun show()
    fun dismiss()
}
