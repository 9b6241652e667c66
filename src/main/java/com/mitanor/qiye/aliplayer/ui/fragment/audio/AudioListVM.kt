/*
 * Turns a bookshelf delete into a repository call whose outcome lands in deleteState; a null id
 * returns early, so no request is made and deleteState is not posted.
 */
package com.mitanor.qiye.aliplayer.ui.fragment.audio

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel

class AudioListVM : BaseViewModel() {
    private val repo = AudioListVMRepo(viewModelScope, errorLiveData)

    val deleteState = MutableLiveData<Boolean>()

    fun deleteFromBookshelf(contentId: Int?) {
        val id = contentId ?: return
        repo.deleteFromBookshelf(id, deleteState)
    }
}
