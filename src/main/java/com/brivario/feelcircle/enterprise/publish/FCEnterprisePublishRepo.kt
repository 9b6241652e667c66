/*
 * Publishes a post to the enterprise feel circle, with or without pictures. When there are
 * pictures, three steps run in a chain: fetch an upload credential, upload the files with that
 * credential, then submit the post using the returned file URLs. When there are none, it goes
 * straight to the submit step. Each step starts the next one from its success callback, so the
 * nesting enforces the order. After a successful submit, an AddCommentEvent is posted and the
 * server's ExamineBean is delivered through the caller's LiveData.
 */
package com.brivario.feelcircle.enterprise.publish

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isListEmpty
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.event.AddCommentEvent
import com.mitanor.shukebase.util.picselector.createParamsBodyPart
import com.mitanor.shukehttp.bean.HttpFileBean
import com.mitanor.shukehttp.retrofit.IApiService
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.mitanor.shukehttp.util.transToFileBodyPartList
import com.google.gson.Gson
import com.brivario.feelcircle.api.EnterpriseApi
import com.brivario.feelcircle.bean.CommitCommentJson
import com.brivario.feelcircle.bean.CommitPicJson
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus
import java.io.File

class FCEnterprisePublishRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) :
    BaseRepo(coroutineScope, errorLiveData) {

    fun publishCircle(
        fileList: List<File>,
        theme: ThemeContent,
        commentBody: String,
        addLiveData: MutableLiveData<ExamineBean>
    ) {
       // An empty list skips both the credential fetch and the upload, so commitCircle receives
       // null and the JSON carries an empty photoFiles list.
       if(fileList.isListEmpty()){
           commitCircle(null,theme,commentBody,addLiveData)
       }else{
           credential(fileList,theme,commentBody,addLiveData)
       }
    }

    private fun credential(
        fileList: List<File>,
        theme: ThemeContent,
        commentBody: String,
        addLiveData: MutableLiveData<ExamineBean>
    ) {
        launch({
            RetrofitManager.getApiService(IApiService::class.java).credential().data
        }, {
            // The second lambda receives the first block's result, and its credential string
            // authorises the resource-service upload.
            uploadPic(it.credential,fileList,theme,commentBody,addLiveData)
        })
    }

    private fun uploadPic(
        credential: String,
        fileList: List<File>,
        theme: ThemeContent,
        commentBody: String,
        addLiveData: MutableLiveData<ExamineBean>
    ) {
        launch({
            RetrofitManager.getResApiService(IApiService::class.java)
                .uploadPic(createParamsBodyPart(credential),fileList.transToFileBodyPartList("files"))
                .data
        },{
            commitCircle(it,theme,commentBody,addLiveData)
        })
    }

    private fun commitCircle(
        fileBean: HttpFileBean?,
        theme: ThemeContent,
        commentBody: String,
        addLiveData: MutableLiveData<ExamineBean>
    ) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java)
                .publishFC(getJson(fileBean,theme,commentBody))
                .data
        },{
            // The event is posted before the LiveData is updated, so bus subscribers hear of the
            // new post at the same point the publishing screen gets its result.
            EventBus.getDefault().post(AddCommentEvent())
            addLiveData.value = it

        })
    }

    private fun getJson(
        fileBean: HttpFileBean?,
        theme: ThemeContent,
        commentBody: String
    ): String {
        val json = CommitCommentJson()
        json.commentBody = commentBody
        json.commentObjectId = theme.id
        json.commentObjectType = theme.contentType
        val mutableListOf = mutableListOf<CommitPicJson>()
        // A null fileBean or null files list leaves the list empty. Each uploaded file becomes one
        // CommitPicJson, whose thumbnail URL stays null when the file has no extra info.
        fileBean?.files?.let {
            it.forEach { file ->
                val bean = CommitPicJson()
                bean.fileUrl = file.url
                bean.thumbFileUrl = file.fileExtInfo?.thumbUrl
                mutableListOf.add(bean)
            }
        }
        // photoFiles is set on every call, either as an empty list or as the list of uploaded
        // files.
        json.photoFiles = mutableListOf
        return Gson().toJson(json)
    }
}
