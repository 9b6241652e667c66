/*
 * Binds each PostsBean to one feed row of feel_circle_item_enterprise: a tag, avatar, name, pin
 * marker, delete button, a linked content block, body text with a full-text hint, a photo grid,
 * the date, and like and comment counts. Tapping a whole row opens the comment detail, but only
 * after setContentType has been called. Taps on the avatar, delete, share, like and comment views
 * go to the listener from setOnChildItemClickListener, together with the row position. Call
 * setActivity before binding so that each photo grid receives the activity. notifyLike, update and
 * delete change the backing data in place and then refresh the affected rows.
 */
package com.brivario.feelcircle.enterprise.list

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
import com.mitanor.shukebase.util.BrivaRioIntent
import com.mitanor.shukeui.comment.FCPicAdapter
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.view.OnChildItemClickListener
import com.brivario.feelcircle.R

/**
 * 企业内的feel圈adapter
 */
class FCEnterpriseListAdapter :
    BaseQuickAdapter<PostsBean, BaseViewHolder>(R.layout.feel_circle_item_enterprise) {

    /**
     * Handed to every nested FCPicAdapter; while it is null, those adapters get no activity.
     */
    private var activity: Activity? = null
    /**
     * A single pool shared by every nested photo grid, so photo item views can be reused across
     * rows; it is created on first use.
     */
    private val viewPool by lazy {
        RecyclerView.RecycledViewPool()
    }
    /**
     * While this is null, taps on the avatar, delete, share, like and comment views do nothing.
     */
    private var onItemClickListener: OnChildItemClickListener? = null

    /**
     * Stays null until setContentType is called. While it is null, row taps do nothing and the
     * content block is hidden. Only the value 0 lets setTheme show the block.
     */
    private var contentType: Int? = null

    init {
        // Registered once, at construction. contentType is read at tap time, so a value set later
        // still applies.
        this.setOnItemClickListener { adapter, view, position ->
            val type = contentType ?: return@setOnItemClickListener
            BrivaRioIntent.go2CommentDetail(mContext, data[position].commentId, contentType = type)
        }
    }

    fun setActivity(activity:Activity){
        this.activity = activity
    }

    fun setContentType(contentType: Int) {
        this.contentType = contentType
    }

    fun setOnChildItemClickListener(onItemClickListener: OnChildItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * A null item binds nothing, so a recycled row keeps whatever it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: PostsBean?) {

        item?.let {

            // 标签
            setCommentTypeTitle(helper, item)

            // 头像
            helper.getView<ImageView?>(R.id.ivHead)?.let {
                // The same default avatar resource is passed for both ImageOptions arguments.
                ImageUtils.loadImageCircle(
                        it,
                        item.customerAvatar,
                        ImageOptions(
                                R.mipmap.brivario_ui_user_default,
                                R.mipmap.brivario_ui_user_default
                        )
                )
                // adapterPosition is read when the view is tapped, not when the row is bound, so
                // it reflects any later inserts or removals.
                it.clickNoRepeat {
                    onItemClickListener?.onItemChildClick(this, it, helper.adapterPosition)
                }
            }

            // 名称
            helper.setText(
                    R.id.tvCustomerName,
                    item.customerName
            )

            // 是否置顶
            setTop(helper, item)

            // 删除
            delete(helper, item)

            // 主题
            setTheme(helper, item)

            // 文本内容
            if (TextUtils.isEmpty(item.commentBody)) {
                // With BaseViewHolder, setGone(id, false) sets the view to GONE and true sets it
                // to VISIBLE. An empty or null body hides both the text and the full-text hint.
                helper.setGone(R.id.tvFeelCircleContent, false)
                helper.setGone(R.id.tvShowFullText, false)
            } else {
                // The text must be set before checkEllipsis runs, because the ellipsis check
                // measures the laid-out text.
                helper.setGone(R.id.tvFeelCircleContent, true)
                helper.setText(R.id.tvFeelCircleContent, item.commentBody)

                // 显示展示全文
                checkEllipsis(helper)
            }

            // 图片
            setPic(helper, item)

            // 时间
            helper.setText(
                    R.id.tvDate,
                    DateUtil.format(DateUtil.stringToDate(item.createdAt?.replace("T", " "), "yyyy-MM-dd HH:mm:ss"))
            )

            // 点赞
            thumbs(helper, item)

            // 评论
            comment(helper, item)

            // 分享
            helper.getView<View>(R.id.clShare).clickNoRepeat {
                onItemClickListener?.onItemChildClick(this, it, helper.adapterPosition)
            }
        }
    }

    /**
     * 设置标签
     */
    private fun setCommentTypeTitle(helper: BaseViewHolder, item: PostsBean) {
        // The tag row is shown only when commentTypeTile has text; otherwise it takes no space.
        if (TextUtils.isEmpty(item.commentTypeTile))
            helper.setGone(R.id.tvCommentTypeTitle, false)
        else {
            helper.setText(R.id.tvCommentTypeTitle, item.commentTypeTile)
            helper.setGone(R.id.tvCommentTypeTitle, true)
        }
    }

    /**
     * 设置是否置顶
     */
    private fun setTop(
            helper: BaseViewHolder,
            item: PostsBean
    ) {

        // The pin icon shows only when topFlag is exactly 1; any other value hides it.
        helper.getView<View>(R.id.ivTopping).visibility =
                if (item.topFlag == 1)
                    View.VISIBLE
                else
                    View.GONE
    }

    /**
     * 删除
     */
    private fun delete(helper: BaseViewHolder, item: PostsBean) {

        // The delete icon and its click forwarding exist only on the user's own posts.
        if (item.myPost) {
            helper.setGone(R.id.ivDelete, true)

            helper.getView<View>(R.id.ivDelete).clickNoRepeat {
                onItemClickListener?.onItemChildClick(this, it, helper.adapterPosition)
            }
        } else {
            helper.setGone(R.id.ivDelete, false)
        }
    }


    /**
     * 设置主题
     */
    private fun setTheme(helper: BaseViewHolder, item: PostsBean) {

        // Example: if contentType is 0 and commentObjectType is 2, llContent is hidden, clPack is
        // shown, and a tap calls go2ContentByType(2, id). Types 1 and 3 instead show llContent
        // with contentTitle. Any other type, or a contentType that is not 0, hides both blocks.
        if (contentType == null || contentType != 0) {
            hideTheme(helper)
        } else {
            when (item.commentObjectType) {

                1 -> {

                    helper.setGone(R.id.llContent, true)
                    helper.setGone(R.id.clPack, false)

                    helper.getView<View>(R.id.llContent).clickNoRepeat {
                        // Only type 1 opens the book screen, and it passes lockStatus as a string.
                        BrivaRioIntent.go2Book(mContext, item.lockStatus.toString(), item.commentObjectId)
                    }

                    helper.setText(R.id.tvContentTitle, item.contentTitle)
                }

                2 -> {

                    helper.setGone(R.id.llContent, false)
                    helper.setGone(R.id.clPack, true)

                    helper.getView<View>(R.id.clPack).clickNoRepeat {
                        BrivaRioIntent.go2ContentByType(mContext, 2, item.commentObjectId)
                    }

                    helper.setText(R.id.tvPackTitle, item.packTitle)
                    // For packs, contentTitle fills the tvPackHour field, next to packTitle.
                    helper.setText(R.id.tvPackHour, item.contentTitle)
                }

                3 -> {

                    helper.setGone(R.id.llContent, true)
                    helper.setGone(R.id.clPack, false)

                    helper.getView<View>(R.id.llContent).clickNoRepeat {
                        BrivaRioIntent.go2ContentByType(mContext, 3, item.commentObjectId)
                    }
                    helper.setText(R.id.tvContentTitle, item.contentTitle)
                }
                else -> {
                    hideTheme(helper)
                }
            }
        }
    }

    /**
     * Both blocks are hidden explicitly so that a recycled row does not keep a block from an
     * earlier item.
     */
    private fun hideTheme(helper: BaseViewHolder) {
        helper.setGone(R.id.llContent, false)
        helper.setGone(R.id.clPack, false)
    }

    /**
     * 设置图片
     */
    private fun setPic(helper: BaseViewHolder, item: PostsBean) {


        // When isListEmpty reports the photo list as empty, the whole photo card is hidden.
        if (item.photoList.isListEmpty()) {

            helper.setGone(R.id.cvPicRoot, false)
        } else {

            helper.setGone(R.id.cvPicRoot, true)
            val recycleView = helper.getView<RecyclerView>(R.id.rvPic)
            // Returning false lets the grid still handle the touch itself. On every ACTION_UP with
            // a valid position, this also opens the comment detail, without passing a contentType.
            recycleView.setOnTouchListener { view, motionEvent ->

                if (view.id != 0 && motionEvent.action == MotionEvent.ACTION_UP && helper.adapterPosition != RecyclerView.NO_POSITION) {
                   BrivaRioIntent.go2CommentDetail(mContext, data[helper.adapterPosition].commentId)
                }
                return@setOnTouchListener false
            }
            recycleView.clickNoRepeat {

            }
            // Points each grid at the shared pool.
            recycleView.setRecycledViewPool(viewPool)
            // The column count follows the photo count: 1 photo gives 1 column, 2 photos give 2,
            // and 3 or more give 3. Example: 5 photos give 3 columns over two rows. A null size
            // also falls to 3.
            recycleView.layoutManager = when (item.photoList?.size) {

                1 -> GridLayoutManager(mContext, 1)
                2 -> GridLayoutManager(mContext, 2)
                else -> GridLayoutManager(mContext, 3)
            }
            // A new photo adapter is built on every bind. It receives the post through
            // setPostsBean before the photos are set with setNewData.
            val adapter = FCPicAdapter()
            activity?.let {
                adapter.setActivity(it)
            }
            adapter.setPostsBean(item)
            recycleView.adapter = adapter
            adapter.setNewData(item.photoList)
        }
    }

    private fun checkEllipsis(helper: BaseViewHolder) {
        helper.getView<TextView>(R.id.tvFeelCircleContent)
            .let {

                // post defers the check until the TextView has been laid out, when its layout
                // exists. If layout is still null, the hint's visibility is left unchanged.
                it.post {
                    val layout = it.layout
                    // 如果有省略的文字
                    layout?.let {
                        // The text counts as truncated when its last line has any ellipsized
                        // characters; only then is the full-text hint shown.
                        if (layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                            //文本有省略
                            helper.setGone(R.id.tvShowFullText, true)
                        } else {
                            //文本没有省略
                            helper.setGone(R.id.tvShowFullText, false)
                        }
                    }
                }

            }
    }

    /**
     * 点赞
     */
    private fun thumbs(helper: BaseViewHolder, item: PostsBean) {

        // The count shown is the size of likeList, not likesTotal. Example: 3 likes show "3",
        // while an empty list shows the fixed label.
        if (item.likeList.isListEmpty())
            helper.setText(R.id.tvThumbsUp, "点赞")
        else
            helper.setText(R.id.tvThumbsUp, item.likeList?.size.toString())

        // 判断是否点赞
        helper.getView<View>(R.id.ivThumbsUp).isSelected = item.myLike

        helper.getView<View>(R.id.clThumbsUp).clickNoRepeat {
            onItemClickListener?.onItemChildClick(this, it, helper.adapterPosition)
        }
    }


    /**
     * 评论
     */
    private fun comment(helper: BaseViewHolder, item: PostsBean) {

        // Uses the same scheme as likes: the size of reviewList, or the fixed label when the list
        // is empty.
        if (item.reviewList.isListEmpty())
            helper.setText(R.id.tvComment, "评论")
        else
            helper.setText(R.id.tvComment, item.reviewList?.size.toString())

        // 判断是否评论
        helper.getView<View>(R.id.ivComment).isSelected = item.myReview

        helper.getView<View>(R.id.clComment).clickNoRepeat {
            onItemClickListener?.onItemChildClick(this, it, helper.adapterPosition)
        }
    }

    /**
     * 通知点赞
     */
    fun notifyLike(likeBean: AddLikeBean) {

        // Every row whose commentId matches is updated and refreshed, not only the first.
        for (index in 0 until data.size) {

            data[index].let {

                if (it.commentId == likeBean.commentId) {

                    it.myLike = likeBean.myLike
                    it.likeId = likeBean.likeId
                    it.likesTotal = likeBean.likesTotal
                    // likeList is cleared and then refilled from likeBean.list. If that list is
                    // null, likeList is left empty; if likeList itself is null, nothing changes.
                    it.likeList?.clear()
                    likeBean.list?.let { list ->

                        it.likeList?.addAll(list)
                    }

                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Compares every row with every entry in updateList. Each match replaces the row through
     * setData, after copying the old commentTypeTile into the incoming bean so the tag survives
     * the swap. This writes into the caller's objects.
     */
    fun update(updateList: List<PostsBean>) {

        for (index1 in 0 until data.size) {

            for (index2 in 0 until updateList.size) {

                if (data[index1].commentId == updateList[index2].commentId) {

                    updateList[index2].commentTypeTile = data[index1].commentTypeTile
                    setData(index1, updateList[index2])
                }
            }
        }
    }

    /**
     * Removes every row with this commentId through the iterator, which avoids index shifts during
     * removal. The whole list is then refreshed, even if nothing matched.
     */
    fun delete(commentId: Int) {

        val iterator = data.iterator()
        while (iterator.hasNext()) {
            if (commentId == iterator.next().commentId) {
                iterator.remove()
            }
        }
        notifyDataSetChanged()
    }

}
