/*
 * Publishes a circle post, uploading its pictures first when there are any. Each network step runs
 * through BaseRepo's launch, and the success block of one step starts the next: credential, then
 * uploadPic, then commitCircle. Because of this chain, the upload only starts once a credential
 * has arrived, and the commit only runs once the upload has returned its file info. getJson
 * serialises the theme, the text and any uploaded files into the request body. The created event
 * goes both to EventBus and to the caller's LiveData.
 */
package com.brivario.feelcircle.personal.publish

import androidx.lifecycle.MutableLiveData

import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isListEmpty
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.event.AddCommentEvent
import com.mitanor.shukehttp.bean.HttpFileBean
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.google.gson.Gson
import com.brivario.feelcircle.api.PersonalApi
import com.brivario.feelcircle.bean.CommitCommentJson
import com.brivario.feelcircle.bean.CommitPicJson

import com.mitanor.shukebase.util.picselector.createParamsBodyPart
import com.mitanor.shukehttp.retrofit.IApiService
import com.mitanor.shukehttp.util.transToFileBodyPartList

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope

import org.greenrobot.eventbus.EventBus

class PersonalPublishRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepo(coroutineScope, errorLiveData) {
    fun publishCircle(
        fileList: MutableList<File>,
        theme: ThemeContent,
        commentBody: String,
        addLiveData: MutableLiveData<AddCommentEvent?>
    ) {
        // Without pictures the post is committed directly; otherwise the files are uploaded first
        if (fileList.isListEmpty()) {
            // A null file bean makes getJson send an empty photo list.
            commitCircle(null, theme, commentBody, addLiveData)
        } else {
            credential(fileList, theme, commentBody, addLiveData)
        }
    }

    private fun credential(
        fileList: MutableList<File>,
        theme: ThemeContent,
        commentBody: String,
        addLiveData: MutableLiveData<AddCommentEvent?>
    ) {
        // The credential returned here is passed to uploadPic as a params part, which authorises
        // the picture upload.
        launch({ RetrofitManager.getApiService(IApiService::class.java).credential().data }, {
            uploadPic(
                it.credential,
                fileList,
                theme,
                commentBody,
                addLiveData
            )
        })
    }

    private fun uploadPic(
        credential: String,
        fileList: MutableList<File>,
        theme: ThemeContent,
        commentBody: String,
        addLiveData: MutableLiveData<AddCommentEvent?>
    ) {
        launch({
            // This upload goes to the resource service, not the regular API service, and sends
            // every file under the part name "files".
            RetrofitManager.getResApiService(
                IApiService::class.java
            ).uploadPic(
                createParamsBodyPart(credential),
                fileList.transToFileBodyPartList("files")
            ).data
        }, { commitCircle(it, theme, commentBody, addLiveData) })
    }


    private fun commitCircle(
        fileBean: HttpFileBean?,
        theme: ThemeContent,
        commentBody: String,
        addLiveData: MutableLiveData<AddCommentEvent?>
    ) {
        launch({
            RetrofitManager.getApiService(PersonalApi::class.java)
                .publishFC(getJson(fileBean, theme, commentBody))
                .data
        }, {
            // Other screens are notified through EventBus before the caller's LiveData gets the
            // same event.
            EventBus.getDefault().post(it)
            addLiveData.value = it
        })
    }

    /**
     * Each uploaded file becomes one photo entry. For example, two files produce two entries, and
     * a file without ext info gets a null thumbnail URL.
     */
    private fun getJson(fileBean: HttpFileBean?, theme: ThemeContent, commentBody: String): String {
        val json =
            CommitCommentJson()
        json.commentBody = commentBody
        json.commentObjectId = theme.id
        json.commentObjectType = theme.contentType
        val list: MutableList<CommitPicJson> =
            ArrayList<CommitPicJson>()
        // If either the bean or its file list is null, photoFiles is still set to an empty list
        // rather than null.
        if (fileBean != null) {
            fileBean.files?.forEach {
                val json1 = CommitPicJson()
                json1.fileUrl = it.url
                json1.thumbFileUrl = it.fileExtInfo?.thumbUrl
                list.add(json1)
            }
        }
        json.photoFiles = list
        return Gson().toJson(json)
    }
}
