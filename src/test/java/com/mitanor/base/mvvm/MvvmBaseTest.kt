/*
 * Tests BaseRepo and BaseViewModel through minimal subclasses. Repo exposes launch, so a test can
 * run one request in a given scope with success and error callbacks. Requests run in runBlocking's
 * scope and are joined before assertions. Toasts reach ShadowToast only after the main looper
 * runs, so tests idle it before reading them.
 */
package com.mitanor.base.mvvm

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.mitanor.base.BaseApplication
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The MVVM base's request, error and paging rules that every screen's repository and view model rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MvvmBaseTest {

    /**
     * Both the scope and the errors LiveData may be null; the tests use a null scope and a null
     * errors holder.
     */
    private class Repo(scope: CoroutineScope?, errors: MutableLiveData<ApiException>?) : BaseRepo(scope, errors) {
        /**
         * Returns what launch returns; the tests join it to wait until the request and its
         * callbacks have run.
         */
        fun <T> request(block: suspend () -> T, success: suspend (T) -> Unit, error: (suspend (ApiException) -> Unit)? = null) =
            launch(block, success, error)
    }

    private class Vm : BaseViewModel()

    @Test
    fun requestSuccessReachesTheCaller() = runBlocking {
        var got: String? = null
        /**
         * runBlocking's own scope, so the request runs on this test's thread and join waits for
         * the success callback.
         */
        Repo(this, MutableLiveData()).request({ "ok" }, { got = it }).join()
        assertEquals("ok", got)
    }

    @Test
    fun failedRequestIsMappedToAnApiExceptionForTheScreenAndTheCallback() = runBlocking {
        val errors = MutableLiveData<ApiException>()
        var handled: ApiException? = null
        // A SocketTimeoutException becomes message "连接超时" with code -1. The same ApiException
        // object reaches both the errors LiveData and the error callback.
        Repo(this, errors).request<String>({ throw SocketTimeoutException() }, {}, { handled = it }).join()
        assertEquals("连接超时", errors.value!!.errorMessage)
        assertEquals(-1, errors.value!!.errorCode)
        assertEquals(errors.value, handled)
        // Runs pending main-looper tasks so a posted toast would show; with an error callback
        // given, none appears.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun failedRequestWithoutErrorCallbackShowsTheMessage() = runBlocking {
        // No errors LiveData and no error callback: an UnknownHostException ends as the toast
        // "网络异常".
        Repo(this, null).request<String>({ throw UnknownHostException() }, {}).join()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun repoWithoutScopeRunsNothing() {
        var ran = false
        // With a null scope the block never runs; the result is not joined, since nothing was
        // started.
        Repo(null, null).request({ ran = true }, {})
        assertFalse(ran)
    }

    @Test
    fun viewModelMarksTheLastPageAndReportsErrors() {
        val vm = Vm()
        // A list of 30 leaves result unset while a list of 12 sets TYPE_NO_DATA; sizes between
        // these two are not exercised.
        vm.handleNoData(List(30) { it })
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(vm.result.value)
        vm.handleNoData(List(12) { it })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BaseViewModel.TYPE_NO_DATA, vm.result.value)

        val own = MutableLiveData<ApiException>()
        // Given its own LiveData, handleError posts there and not to errorLiveData, and still
        // toasts the message.
        vm.handleError(ApiException("余额不足", 4001), own)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4001, own.value!!.errorCode)
        assertNull(vm.errorLiveData.value)
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
    }
}
