/*
 * Binds each PostsBean into one list row: avatar, name, VIP badge, a delete or shield button, an
 * optional theme block, body text with a full-text toggle, a photo grid, the date, and like and
 * comment counts. Every tap goes to the single CommentItemClickListener with the row's adapter
 * position, and the listener does the actual work. Call setActivity and setContentType before rows
 * bind, because convert reads both. Photo grids share one view pool, and their adapters are cached
 * per commentId. notifyLike, update, delete(Int) and deleteShield change data in place and then
 * notify the list.
 */
package com.mitanor.shukeui.comment

import android.app.Activity
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.utils.DateUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.isListEmpty
import com.mitanor.shukebase.bean.AddLikeBean
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukeui.R
import com.mitanor.shukeui.utils.clickNoRepeat

class CommentItemAdapter :
    BaseQuickAdapter<PostsBean, BaseViewHolder>(R.layout.brivario_ui_fc_item_personal) {
    /**
     * Every call goes through ?., so while no listener is set, taps do nothing.
     */
    private var commentItemClickListener: CommentItemClickListener? = null

    fun setCommentItemClickListener(listener: CommentItemClickListener?) {
        commentItemClickListener = listener
    }
    private var activity: Activity? = null

    /**
     * Stays null until setContentType is called; null skips the early hide in setThemeDetail, so
     * each item's commentObjectType decides.
     */
    private var contentType: Int? = null

    /**
     * One pool is shared by every row's photo RecyclerView, so photo item views can be reused from
     * one row to the next.
     */
    private val viewPool by lazy {
        RecyclerView.RecycledViewPool()
    }
    /**
     * Keyed by commentId. Photos are handed to an adapter only when it is created; later binds
     * reuse it and refresh only its activity and PostsBean.
     */
    private val picMap = hashMapOf<Int, FCPicAdapter>()

    init {
        // A tap anywhere on the row that no inner view handles opens the detail for that position.
        setOnItemClickListener { _, _, position ->
            commentItemClickListener?.clickDetail(position)
        }
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun setContentType(contentType: Int) {
        this.contentType = contentType
    }

    override fun convert(helper: BaseViewHolder, item: PostsBean?) {
        item ?: return
        setCommentTypeTitle(helper, item)
        helper.getView<ImageView>(R.id.ivHead)?.let {
            ImageUtils.loadImageCircle(
                it, item.customerAvatar,
                ImageOptions(R.mipmap.brivario_ui_user_default, R.mipmap.brivario_ui_user_default)
            )
            it.clickNoRepeat {
                // The position is read when the tap happens, not at bind time, so it follows the
                // row if it has moved since binding.
                commentItemClickListener?.clickFCHome(helper.absoluteAdapterPosition)
            }
        }
        helper.setText(R.id.tvCustomerName, item.customerName)
        setVip(helper, item)
        delete(helper, item)
        shield(helper, item)
        setThemeDetail(helper, item)
        // A null or empty body hides both the text and the toggle. Otherwise checkEllipsis decides
        // the toggle after layout.
        if (TextUtils.isEmpty(item.commentBody)) {
            helper.setGone(R.id.tvShowFullText, false)
            helper.setGone(R.id.tvFeelCircleContent, false)
        } else {
            checkEllipsis(helper)
            helper.setGone(R.id.tvFeelCircleContent, true)
            helper.setText(R.id.tvFeelCircleContent, item.commentBody)
        }
        setPic(helper, item)
        // The 'T' separator is replaced by a space so the text matches the "yyyy-MM-dd HH:mm:ss"
        // pattern passed to stringToDate.
        helper.setText(
            R.id.tvDate,
            DateUtil.format(
                DateUtil.stringToDate(item.createdAt?.replace("T", " "), "yyyy-MM-dd HH:mm:ss")
            )
        )
        like(helper, item)
        comment(helper, item)
        helper.getView<View>(R.id.clShare).clickNoRepeat {
            commentItemClickListener?.clickShare(helper.absoluteAdapterPosition)
        }
    }

    private fun setCommentTypeTitle(
        helper: BaseViewHolder,
        item: PostsBean
    ) {
        if (TextUtils.isEmpty(item.commentTypeTile)) {
            helper.setGone(R.id.tvCommentTypeTitle, false)
        } else {
            helper.setText(R.id.tvCommentTypeTitle, item.commentTypeTile)
            helper.setGone(R.id.tvCommentTypeTitle, true)
        }
    }

    private fun setVip(helper: BaseViewHolder, item: PostsBean) {
        // Only customerType 3 shows the badge; any other value, including null, hides it.
        if (item.customerType == 3) {
            helper.setGone(R.id.ivVip, true)
            helper.setImageResource(R.id.ivVip, R.mipmap.brivario_ui_fc_vip)
        } else {
            helper.setGone(R.id.ivVip, false)
        }
    }

    private fun delete(helper: BaseViewHolder, item: PostsBean) {
        // Delete and shield are never shown together: the user's own post gets delete, and any
        // other post, including myPost null, gets shield.
        if (item.myPost == true) {
            helper.setGone(R.id.ivDelete, true)
            helper.getView<View>(R.id.ivDelete).clickNoRepeat {
                commentItemClickListener?.clickDelete(helper.absoluteAdapterPosition)
            }
        } else {
            helper.setGone(R.id.ivDelete, false)
        }
    }

    private fun shield(helper: BaseViewHolder, item: PostsBean) {
        if (item.myPost == true) {
            helper.setGone(R.id.ivShield, false)
        } else {
            helper.setGone(R.id.ivShield, true)
            helper.getView<View>(R.id.ivShield).clickNoRepeat {
                commentItemClickListener?.clickShield(helper.absoluteAdapterPosition)
            }
        }
    }

    private fun setThemeDetail(helper: BaseViewHolder, item: PostsBean) {
        // 内容类型为 1、2、3 时不展示主题
        when (contentType) {
            1, 2, 3 -> {
                hideTheme(helper)
                return
            }
        }
        // Types 1 and 4 show the one-line llContent block. Type 2 shows the pack block, with
        // contentTitle as its second line. Any other value, including null, hides both. Each shown
        // block sends its taps to clickTheme.
        when (item.commentObjectType) {
            1 -> {
                helper.setGone(R.id.llContent, true)
                helper.setGone(R.id.clPack, false)
                helper.setText(R.id.tvContentTitle, item.contentTitle)
                helper.getView<View>(R.id.llContent).clickNoRepeat {
                    commentItemClickListener?.clickTheme(helper.absoluteAdapterPosition)
                }
            }
            2 -> {
                helper.setGone(R.id.llContent, false)
                helper.setGone(R.id.clPack, true)
                helper.setText(R.id.tvPackTitle, item.packTitle)
                helper.setText(R.id.tvPackHour, item.contentTitle)
                helper.getView<View>(R.id.clPack).clickNoRepeat {
                    commentItemClickListener?.clickTheme(helper.absoluteAdapterPosition)
                }
            }
            4 -> {
                helper.setGone(R.id.llContent, true)
                helper.setGone(R.id.clPack, false)
                helper.setText(R.id.tvContentTitle, item.contentTitle)
                helper.getView<View>(R.id.llContent).clickNoRepeat {
                    commentItemClickListener?.clickTheme(helper.absoluteAdapterPosition)
                }
            }
            else -> {
                hideTheme(helper)
            }
        }
    }

    private fun hideTheme(helper: BaseViewHolder) {
        helper.setGone(R.id.llContent, false)
        helper.setGone(R.id.clPack, false)
    }

    private fun setPic(helper: BaseViewHolder, item: PostsBean) {
        // When the list is empty the whole grid container is hidden, and no adapter is created or
        // cached.
        if (item.photoList.isListEmpty()) {
            helper.setGone(R.id.cvPicRoot, false)
        } else {
            helper.setGone(R.id.cvPicRoot, true)
            helper.getView<RecyclerView>(R.id.rvPic).apply {
                // 手指抬起时回调详情点击，不消费事件
                setOnTouchListener { v, event ->
                    if (v.id != 0) {
                        if (event.action == MotionEvent.ACTION_UP) {
                            commentItemClickListener?.clickDetail(helper.absoluteAdapterPosition)
                        }
                    }
                    false
                }
                clickNoRepeat {
                }
                setRecycledViewPool(viewPool)
                // The column count follows the photo count. For example, 1 photo gives 1 column, 2
                // give 2, and 5 give 3 columns laid out as 3 + 2. A new GridLayoutManager is set
                // on every bind.
                val spanCount = when (item.photoList?.size) {
                    1 -> 1
                    2 -> 2
                    else -> 3
                }
                layoutManager = GridLayoutManager(mContext, spanCount)
                // A cache miss needs a non-null commentId, since commentId!! throws on null when
                // the adapter is stored.
                val adapter = picMap[item.commentId] ?: FCPicAdapter().also {
                    picMap[item.commentId!!] = it
                    it.setNewData(item.photoList)
                }
                // Skipped when setActivity was never called, so the photo adapter then gets no
                // activity.
                activity?.let {
                    adapter.setActivity(it)
                }
                adapter.setPostsBean(item)
                setAdapter(adapter)
            }
        }
    }


    private fun checkEllipsis(helper: BaseViewHolder) {
        val content = helper.getView<TextView>(R.id.tvFeelCircleContent)
        // Line and ellipsis counts exist only after layout, so the check is posted. If there is
        // still no layout, it returns and leaves the toggle as it was.
        content.post {
            (content.layout ?: return@post).let {
                val count = it.lineCount
                // Only the last line is checked. If maxLines cuts the text, that line reports
                // ellipsized characters and the toggle is shown.
                if (count > 0 && it.getEllipsisCount(count - 1) > 0) { // 是否有...
                    helper.setGone(R.id.tvShowFullText, true)
                } else {
                    helper.setGone(R.id.tvShowFullText, false)
                }
            }
        }
    }

    private fun like(helper: BaseViewHolder, item: PostsBean) {
        // The label is the size of likeList, not likesTotal. For example, 3 entries show "3", and
        // an empty list shows the default label.
        if (item.likeList.isListEmpty()) {
            helper.setText(R.id.tvThumbsUp, "点赞")
        } else {
            helper.setText(
                R.id.tvThumbsUp,
                item.likeList?.size.toString()
            )
        }
        // A null myLike counts as not liked, so the icon is unselected.
        helper.getView<View>(R.id.ivThumbsUp).isSelected = item.myLike ?: false
        helper.getView<View>(R.id.clThumbsUp).clickNoRepeat {
            commentItemClickListener?.clickGood(helper.absoluteAdapterPosition)
        }
    }

    private fun comment(helper: BaseViewHolder, item: PostsBean) {
        // Follows the same rule as likes: an empty reviewList shows the default label, otherwise
        // its size.
        if (item.reviewList.isListEmpty()) {
            helper.setText(R.id.tvComment, "评论")
        } else {
            helper.setText(
                R.id.tvComment,
                item.reviewList?.size.toString()
            )
        }
        helper.getView<View>(R.id.ivComment).isSelected = item.myReview ?: false
        helper.getView<View>(R.id.clComment).clickNoRepeat {
            commentItemClickListener?.clickComment(helper.absoluteAdapterPosition)
        }
    }

    fun notifyLike(likeBean: AddLikeBean) {
        // Every row whose commentId matches is updated, not only the first. The like list is
        // cleared and refilled in place, so if likeList is null, the new entries are not stored.
        data.forEachIndexed { index, p ->
            if (p.commentId == likeBean.commentId) {
                data[index].apply {
                    myLike = likeBean.myLike
                    likeId = likeBean.likeId
                    likesTotal = likeBean.likesTotal
                    likeList?.clear()
                    likeBean.list?.let {
                        likeList?.addAll(it)
                    }
                }
                notifyItemChanged(index)
            }
        }
    }

    fun update(updateList: List<PostsBean>) {
        // Compares every row with every update entry, so the cost is rows × updates. If several
        // entries share a commentId, the last one wins, because each match calls setData again.
        this.data.indices.forEach { index ->
            updateList.indices.forEach { updateIndex ->
                if (data[index].commentId == updateList[updateIndex].commentId) {
                    setData(index, updateList[updateIndex])
                }
            }
        }
    }

    fun delete(i: Int) {
        // Removes only the first row whose commentId equals i. The loop returns at once because
        // removeAt shifts the later indices.
        data.indices.forEach {
            if (data[it].commentId == i && it < data.size) {
                data.removeAt(it)
                notifyItemRemoved(it)
                return
            }
        }
    }

    fun deleteShield(clientCustomId: Int) {
        // Removes through the iterator so rows can go while the list is walked. Every post from
        // that customer is dropped.
        val iterator: MutableIterator<PostsBean> = data.iterator()
        while (iterator.hasNext()) {
            val postsBean = iterator.next()
            if (clientCustomId == postsBean.clientCustomerId) {
                iterator.remove()
            }
        }
        // A full refresh is used because any number of rows, or none, may have gone; it runs even
        // when nothing matched.
        notifyDataSetChanged()
    }
}
