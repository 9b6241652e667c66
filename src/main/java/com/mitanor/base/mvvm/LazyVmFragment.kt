/*
 * Runs lazyLoadData only once, on the first onResume that finds the lifecycle in STARTED. isFirst
 * is cleared only after that call runs.
 */
package com.mitanor.base.mvvm

import androidx.lifecycle.Lifecycle

abstract class LazyVmFragment : BaseVmFragment() {
    private var isFirst = true

    override fun loadData() {}

    override fun onResume() {
        super.onResume()
        if (lifecycle.currentState == Lifecycle.State.STARTED && isFirst) {
            lazyLoadData()
            isFirst = false
        }
    }

    abstract fun lazyLoadData()
}
