/*
 * Holds a progressType LiveData that starts at ProgressType.PROGRESS_TYPE_ALL, which observers can
 * read and change.
 */
package com.mitanor.qiye.personal.main.study

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.constant.ProgressType

class StudyVm:BaseViewModel() {

    val progressType=MutableLiveData(ProgressType.PROGRESS_TYPE_ALL)
}
