/*
 * Converts the picked media into files and passes them, with the theme and the text, to the
 * repository. The result appears on addLiveData. The repository is created lazily on
 * viewModelScope, so its requests are tied to this ViewModel, and failures go to errorLiveData.
 */
package com.brivario.feelcircle.enterprise.publish

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.shukebase.bean.ThemeContent
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class FCEnterprisePublishVM : BaseViewModel() {

    private val repository by lazy { FCEnterprisePublishRepo(viewModelScope,errorLiveData) }
    var addLiveData:MutableLiveData<ExamineBean> = MutableLiveData()


    fun publishCircle(list: List<LocalMedia>, theme: ThemeContent, commentBody: String) {
        repository.publishCircle(transToFile(list),theme,commentBody,addLiveData)
    }

    private fun transToFile(list: List<LocalMedia>): List<File> {
        val mutableListOf = mutableListOf<File>()
        list.forEach {
            mutableListOf.add(
                when {
                    it.isCut -> File(it.cutPath)
                    it.isCompressed -> File(it.compressPath)
                    else -> File(it.path)
                }
            )
        }
        return mutableListOf
    }

}
