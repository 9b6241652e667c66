/*
 * Base for repositories that run a suspending request on the IO dispatcher inside a scope the
 * caller supplies and hand its value to a success callback. Failures go through ApiUtil into an
 * ApiException, which is pushed to the shared error LiveData and then either passed to an error
 * callback or shown as a toast.
 */
package com.mitanor.base.mvvm

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.utils.ApiUtil
import com.mitanor.base.utils.UIUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseRepo() {

    protected var coroutineScope: CoroutineScope? = null
    protected var errorLiveData: MutableLiveData<ApiException>? = null

    constructor(coroutineScope: CoroutineScope?, errorLiveData: MutableLiveData<ApiException>?) : this() {
        this.coroutineScope = coroutineScope
        this.errorLiveData = errorLiveData
    }

    /** Lets callers pass success as a trailing lambda: `launch({ request() }) { result -> ... }`. */
    protected fun <T> launch(block: suspend () -> T, success: suspend (T) -> Unit): Job = launch(block, success, null)

    protected fun <T> launch(block: suspend () -> T, success: suspend (T) -> Unit, error: (suspend (ApiException) -> Unit)? = null): Job {
        // With no scope, nothing runs and a new Job is returned, so callers still get a handle.
        return coroutineScope?.let {
            it.launch {
                kotlin.runCatching {
                    withContext(Dispatchers.IO) {
                        block()
                    }
                }.onSuccess {
                    success(it)
                }.onFailure {
                    // Cancellation is rethrown so the coroutine ends as cancelled instead of being
                    // reported as an API error.
                    if (it is CancellationException) throw it
                    it.printStackTrace()
                    val exception = ApiUtil.getApiException(it)
                    exception.printStackTrace()
                    // setValue needs the main thread, so the scope must dispatch on it. The
                    // LiveData is notified even when an error callback is given.
                    errorLiveData?.setValue(exception)
                    if (error != null) {
                        error(exception)
                    } else {
                        UIUtils.showToast(exception.errorMessage)
                    }
                }
            }
        } ?: Job()
    }
}
