/*
 * Fetches enterprise posts and runs post actions over Retrofit, and publishes each result to a
 * LiveData that the caller passes in. Each public method gives BaseRepo's launch two lambdas: the
 * first calls the API and unwraps data, and the second receives that value. getList has the most
 * steps: it saves a first-comment marker, builds the shown list with accumulation, publishes any
 * updated posts, then signals the end of the list through foot. The commentObjectType and
 * lastCommentId entries of params steer all three helpers.
 */
package com.brivario.feelcircle.enterprise.list

import androidx.lifecycle.MutableLiveData
import com.mitanor.base.mvvm.ApiException
import com.mitanor.base.mvvm.BaseRepo
import com.mitanor.base.utils.isListEmpty
import com.mitanor.shukebase.bean.AddLikeBean
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukebase.db.helper.FeelCircleHelper
import com.mitanor.shukehttp.bean.CircleShareBean
import com.mitanor.shukehttp.bean.PostNewMessage
import com.mitanor.shukehttp.retrofit.RetrofitManager
import com.mitanor.shukeui.comment.CommentApi
import com.brivario.feelcircle.api.EnterpriseApi
import kotlinx.coroutines.CoroutineScope

class FCEnterpriseRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepo(coroutineScope, errorLiveData) {

    /**
     * 企业感想列表
     */
    fun getList(
        params: Map<String, String>,
        listLiveData: MutableLiveData<List<PostsBean>>,
        updateLiveData: MutableLiveData<List<PostsBean>>,
        footLiveData: MutableLiveData<Any>
    ) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).getList(params).data

        }, {

            // Runs before the list is published, so the saved marker reflects this response.
            updateFirstCommentId(params["commentObjectType"], params["lastCommentId"], it.firstCommentId)

            listLiveData.value = accumulation(it.posts, it.topPosts, it.hotPosts,
                params["commentObjectType"], params["lastCommentId"])

            if (!it.updatePosts.isListEmpty()){
                updateLiveData.value = it.updatePosts
            }

            foot(it.posts, params["lastCommentId"], footLiveData)

        })
    }

    /**
     * Both strings go through toInt, so a non-numeric value throws, and a null one leaves the
     * check false.
     */
    private fun updateFirstCommentId(type: String?, lastCommentId: String?, firstCommentId: Int){
        //类型为0且是首页数据时，更新首条内容保存点
        if (type?.toInt() == 0 && (lastCommentId?.toInt() == 0)){
            FeelCircleHelper.getInstance().updateFeelCircle(firstCommentId)
        }
    }

    /**
     * Signals the end when a page's size is not a multiple of 20 (13 posts), or when a later page,
     * with lastCommentId above 0, comes back empty; a null list never signals.
     */
    private fun foot(list: List<PostsBean>?, lastCommentId: String?, footLiveData: MutableLiveData<Any>){
        //刷新到底部了
        if (list != null && (list.size % 20 != 0 || (lastCommentId?.toInt()!! > 0 && list.size == 0))){
            footLiveData.value = 0
        }
    }

    private fun accumulation(
        list: List<PostsBean>?,
        topList: List<PostsBean>?,
        hotList: List<PostsBean>?,
        type: String?,
        lastCommentId: String?
    ): MutableList<PostsBean> {

        val newMessageList = mutableListOf<PostsBean>()
        // Type 0 or any later page keeps the server order; only a non-zero type on the first page
        // builds titled sections.
        if (type?.toInt() == 0 || lastCommentId?.toInt() != 0) {
            //正常分页数据
            if (list != null) newMessageList.addAll(list)
        } else {

            if (!list.isListEmpty()) {
                //最新感想
                list?.get(0)?.commentTypeTile = "最新感想"
                list?.let { newMessageList.addAll(it) }
            }

            if (!hotList.isListEmpty()) {
                //热门感想
                hotList?.get(0)?.commentTypeTile = "热门感想"
                // Inserting at index 0 puts hot posts ahead of the latest ones, so hot [h1,h2] and
                // latest [l1] give [h1,h2,l1].
                hotList?.let { newMessageList.addAll(0, it) }
            }

        }
        //有下拉刷新的置顶数据
        if ((lastCommentId?.toInt() == 0) && topList != null) {
            //置顶的数据
            topList.forEach { it.topFlag = 1 }
            // Top posts are prepended last, so on the first page they sit above everything, giving
            // [t1,h1,h2,l1].
            newMessageList.addAll(0, topList)
        }
        return newMessageList
    }

    /**
     * 点赞
     */
    fun thumbsUp(id: Int, likeLiveData: MutableLiveData<AddLikeBean>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).thumbsUp(id).data

        }, {
            // The published bean carries the id that was sent, set here over whatever the response
            // held.
            it.commentId = id
            likeLiveData.value = it

        })
    }

    /**
     * 取消点赞
     */
    fun cancelThumbsUp(id: Int, likeId: Int, likeLiveData: MutableLiveData<AddLikeBean>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).cancelThumbsUp(id, likeId).data

        }, {
            it.commentId = id
            likeLiveData.value = it

        })
    }

    /**
     * 删除评论
     */
    fun delete(id: Int, deleteLiveData: MutableLiveData<Int>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).delete(id).data

        }, {
            // Publishes the id that was sent, not the response value.
            deleteLiveData.value = id
        })
    }

    /**
     * 检查是否有新消息
     */
    fun getNewMessage(newMessageLiveData: MutableLiveData<PostNewMessage>) {
        launch({
            RetrofitManager.getApiService(CommentApi::class.java).newClientMessage().data

        }, {
            newMessageLiveData.value = it
        })
    }

    fun getShare(postId: Int, isAnonymity: Int, shareLiveData: MutableLiveData<CircleShareBean>) {
        launch({
            RetrofitManager.getApiService(EnterpriseApi::class.java).getShare(postId, isAnonymity).data

        }, {
            shareLiveData.value = it
        })
    }

}
