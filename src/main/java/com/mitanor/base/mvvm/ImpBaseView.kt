/*
 * Contract for screen setup steps: layout, views, listeners, data, loading and disposal.
 */
package com.mitanor.base.mvvm

import android.os.Bundle

interface ImpBaseView {
    fun getLayoutId(): Int
    fun initView()
    fun initListener()
    fun initData(savedInstanceState: Bundle?)
    fun loadData()
    fun stopLoadData()
    fun dispose()
}
