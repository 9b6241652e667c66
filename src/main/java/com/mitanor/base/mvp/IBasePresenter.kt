/*
 * Contract every presenter meets. The annotated methods run on lifecycle events of whatever owner
 * the presenter was added to, in the order create, resume, pause, destroy. onActivityCreate has no
 * event and runs only when called directly.
 */
package com.mitanor.base.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Root MVP presenter. It observes the lifecycle of its Activity or Fragment (the base screens call
 * lifecycle.addObserver(presenter)); onActivityCreate is called by the MVP base fragment itself.
 */
interface IBasePresenter<V : IBaseView> : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate()

    fun onActivityCreate()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy()
}
