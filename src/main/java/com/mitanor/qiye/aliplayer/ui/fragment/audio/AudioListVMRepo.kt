/*
 * Sends the bookshelf delete request through BaseRepo's launch, which uses the coroutine scope and
 * error LiveData handed in by the view model, and reports the outcome on the deleteState the
 * caller passes in.
 */
package com.mitanor.qiye.aliplayer.ui.fragment.audio

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.qiye.api.CommonApi
import com.mitanor.shukehttp.retrofit.RetrofitManager
import kotlinx.coroutines.CoroutineScope

class AudioListVMRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

    fun deleteFromBookshelf(id: Int, deleteState: MutableLiveData<Boolean>) {
        // The second block posts true and the third posts false; the fragment reloads the play
        // list only when it sees true.
        launch(
            {
                return@launch RetrofitManager.getApiService(CommonApi::class.java)
                    .deleteFromBookshelf(id).data
            },
            {
                deleteState.value = true
            },
            {
                deleteState.value = false
            }
        )
    }
}
