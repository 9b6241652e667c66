/*
 * Loads the learn detail and uploads locally stored study records, exposing the results through
 * LiveData. commit reads two record lists and uploads the one fetched with true first. It uploads
 * the other list only after that first upload succeeds or the list is empty. Each successful
 * upload deletes the sent records locally, and failures are reported to studyError.
 */
package com.mitanor.qiye.enterprise.main.learn

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseViewModel
import com.mitanor.qiye.db.StudyRecordDaoHelper
import com.mitanor.qiye.enterprise.main.learn.bean.LearnBean
import com.mitanor.shukebase.db.StudyRecord

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class EnterpriseLearnVM : BaseViewModel() {
    private val repo by lazy { EnterpriseLearnRepo() }
    private val studyRepo by lazy { StudyRepo() }

    private val _learnDetailLiveData = MutableLiveData<LearnBean>()
    val learnDetailLiveDate: LiveData<LearnBean> = _learnDetailLiveData

    /**
     * True while either record list has entries; the final stage of commit resets it to false.
     */
    val studyRecord = MutableLiveData<Boolean>()
    val studyError = MutableLiveData<ApiException>()

    //检查是否有record
    fun checkStudyRecord(){
        val materialRecord = StudyRecordDaoHelper.getInstance().getStudyRecord(true, 100)
        val record = StudyRecordDaoHelper.getInstance().getStudyRecord(false, 100)
        // Example: an empty material list and one normal record give !(true && false), which is
        // true.
        studyRecord.value = !(record.isNullOrEmpty()&&materialRecord.isNullOrEmpty())
    }

    fun commit(){
        val materialRecord = StudyRecordDaoHelper.getInstance().getStudyRecord(true, 100)
        val record = StudyRecordDaoHelper.getInstance().getStudyRecord(false, 100)
        // The normal upload runs inside this callback, so it starts only after the material
        // records are uploaded and deleted; if the material upload fails, the error goes to
        // studyError and the normal records stay stored.
        commitMaterialRecord(materialRecord){
            commitNormal(record)
        }
    }

    private fun commitMaterialRecord(
        list: MutableList<StudyRecord>,
        block: ()->Unit
    ){
        if (list.isNotEmpty()) {
            viewModelScope.launch {
                studyRepo.uploadMaterial(list)
                    .catch { handleError(it,studyError) }
                    .collect {
                        // Only the list that was sent is deleted, and only after the upload emits,
                        // so records read later stay stored for the next commit.
                        StudyRecordDaoHelper.getInstance().delete(list)
                        // Runs once for each value the upload flow emits.
                        block()
                    }
            }
        }else{
            block()
        }
    }

    private fun commitNormal(
        list: MutableList<StudyRecord>,
    ){
        if (list.isNotEmpty()) {
            viewModelScope.launch {
                studyRepo.upload(list)
                    .catch { handleError(it, studyError) }
                    .collect {
                        StudyRecordDaoHelper.getInstance().delete(list)
                        studyRecord.value = false
                    }
            }
        }else{
            studyRecord.value = false
        }
    }

    fun getDetail(){
        viewModelScope.launch {
            // Errors here go to handleError without studyError, so they do not reach studyError
            // observers.
            repo.getDetail().catch { handleError(it) }.collect{_learnDetailLiveData.postValue(it)}
        }
    }
}
