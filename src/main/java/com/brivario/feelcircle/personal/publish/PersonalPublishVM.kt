/*
 * Turns the media chosen in the picker into files and hands them, with the theme and text, to the
 * repository. The published event comes back through addLiveData.
 */
package com.brivario.feelcircle.personal.publish

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.event.AddCommentEvent
import com.luck.picture.lib.entity.LocalMedia

import java.io.File
import java.util.ArrayList

class PersonalPublishVM : BaseViewModel() {

    /**
     * The repository is bound to viewModelScope, so its requests are cancelled when the ViewModel
     * is cleared.
     */
    private val repository by lazy {
        PersonalPublishRepo(viewModelScope, errorLiveData)
    }

    var addLiveData = MutableLiveData<AddCommentEvent?>()

    fun publishCircle(list: MutableList<LocalMedia>, theme: ThemeContent, commentBody: String) {
        repository.publishCircle(list.transToFile(), theme, commentBody, addLiveData)
    }

    // Prefers the cropped file, then the compressed one, then the original
    private fun MutableList<LocalMedia>.transToFile(): MutableList<File> {
        // Files keep the order of the picked media.
        val list = ArrayList<File>(this.size)
        forEach {
            // A cropped path wins even when the media is also compressed, and the original path is
            // used only when neither flag is set.
            list.add(
                if (it.isCut) File(it.cutPath)
                else if (it.isCompressed) File(it.compressPath)
                else File(it.path))
        }
        return list
    }

}
