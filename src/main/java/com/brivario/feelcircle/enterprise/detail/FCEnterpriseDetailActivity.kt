/*
 * Shows one feel-circle post in full and lets the user like it, comment or reply, share it or
 * delete it. loadData asks detailVM for the post by commentId. postDetailLiveData delivers the
 * post: it is stored in detailBean, broadcast as a PostUpdateEvent and drawn by setUi, which fills
 * the header, topic card, pictures, counters, liker names and review list. User actions call
 * methods on detailVM; deleteLiveData closes the screen and shareLiveData passes its result to
 * FCIntentUtils.shareFC. The reply target lives in referClientCustomerId and referCustomerId,
 * which are set when another user's review is tapped and cleared by resetEdit.
 */
package com.brivario.feelcircle.enterprise.detail

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvvm.BaseVmActivity
import com.mitanor.base.utils.DateUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.KeyBoardUtil
import com.mitanor.base.utils.SoftKeyBoardListener
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.isListEmpty
import com.mitanor.cyannotation.CyParam
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukebase.bean.ReviewBean
import com.mitanor.shukebase.event.PostUpdateEvent
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.comment.FCPicAdapter
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.copy
import com.mitanor.shukeui.utils.getClickSpannableString
import com.mitanor.shukeui.utils.getDrawableSpannable
import com.mitanor.shukeui.utils.getNormalDialog
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.brivario.feelcircle.R
import com.brivario.feelcircle.common.CommentAdapter
import com.brivario.feelcircle.intent.FCIntentUtils
import kotlinx.android.synthetic.main.feel_circle_activity_enterprise_detail.*

import org.greenrobot.eventbus.EventBus

class FCEnterpriseDetailActivity : BaseVmActivity() {
    /**
     * Post id passed in through CyParam; loadData sends it to getDetail to fetch the post.
     */
    @CyParam
    private var commentId = 0

    /**
     * Any nonzero value makes setTheme hide both topic cards, whatever the post's object type.
     */
    @CyParam
    private var contentType = 0

    /**
     * When true, initListener focuses the comment field as soon as the screen is set up.
     */
    @CyParam
    private var isComment = false // 是否是评论

    private val detailVM by lazy { getActivityViewModel(FCEnterpriseDetailVM::class.java) }

    /**
     * Latest post received from postDetailLiveData; it stays null until the first one arrives, so
     * the head, delete and share taps do nothing before then.
     */
    private var detailBean: PostsBean? = null
    /**
     * Client customer id of the review being replied to, 0 for a plain comment; tvSend passes it
     * to detailVM.comment, and resetEdit sets it back to 0.
     */
    private var referClientCustomerId = 0
    private var referCustomerId = 0

    /**
     * Created the first time a non-empty review list arrives, then reused so later refreshes only
     * swap its data.
     */
    private var commentAdapter: CommentAdapter? = null

    override fun observe() {
        // The event is posted before the UI is redrawn, so any EventBus subscriber gets the same
        // bean this screen shows.
        detailVM.postDetailLiveData.observe(this) {
            EventBus.getDefault().post(PostUpdateEvent(it))
            detailBean = it
            setUi(it)
        }

        detailVM.deleteLiveData.observe(this) {
            finish()
        }

        detailVM.shareLiveData.observe(this) {
            FCIntentUtils.shareFC(this, it)
        }

        detailVM.errorLiveData.observe(this) {
        }
    }

    /**
     * Rebuilds every part of the screen from one bean, so any re-emission of the post (for example
     * after a like or delete) refreshes counters and lists together.
     */
    private fun setUi(postBean: PostsBean) {
        ImageUtils.loadImageCircle(
            ivHead,
            postBean.customerAvatar,
            ImageOptions(
                R.mipmap.brivario_ui_user_default,
                R.mipmap.brivario_ui_user_default
            )
        )
        tvCustomerName.text = postBean.customerName
        ivDelete.visibility = if (postBean.myPost) View.VISIBLE else View.GONE
        setTheme(postBean)
        if (TextUtils.isEmpty(postBean.commentBody)) {
            tvFeelCircleContent.visibility = View.GONE
        } else {
            tvFeelCircleContent.visibility = View.VISIBLE
            tvFeelCircleContent.text = postBean.commentBody
        }
        setPic(postBean)
        // createdAt has its "T" separator swapped for a space so that a value shaped like
        // yyyy-MM-ddTHH:mm:ss parses with the "yyyy-MM-dd HH:mm:ss" pattern.
        tvDate.text = DateUtil.format(
            DateUtil.stringToDate(
                postBean.createdAt?.replace("T", " "),
                "yyyy-MM-dd HH:mm:ss"
            )
        )
        setThumbs(postBean)
        setComment(postBean)
        setThumbsList(postBean)
        setCommentList(postBean.reviewList)
    }

    private fun setTheme(postBean: PostsBean) {
        // A nonzero contentType skips the object-type switch entirely.
        if (contentType != 0) {
            hideTheme()
            return
        }
        // Type 1 shows the content row and opens the book page with lockStatus as a string; type 2
        // shows the pack card, with contentTitle used as its second line; type 3 shows the content
        // row and opens content of type 3; any other value hides both cards.
        when (postBean.commentObjectType) {
            1 -> {//书籍
                llContent.visibility = View.VISIBLE
                clPack.visibility = View.GONE
                llContent.clickNoRepeat {
                    FCIntentUtils.go2Book(
                        this@FCEnterpriseDetailActivity,
                        postBean.lockStatus.toString(), postBean.commentObjectId
                    )
                }
                //内容名称
                tvContentTitle.text = postBean.contentTitle
            }

            2 -> {
                llContent.visibility = View.GONE
                clPack.visibility = View.VISIBLE
                clPack.clickNoRepeat {
                    FCIntentUtils.go2ContentByType(
                        this@FCEnterpriseDetailActivity,
                        2,
                        postBean.commentObjectId
                    )
                }
                tvPackTitle.text = postBean.packTitle

                tvPackHour.text = postBean.contentTitle
            }

            3 -> {
                llContent.visibility = View.VISIBLE
                clPack.visibility = View.GONE
                llContent.clickNoRepeat {
                    FCIntentUtils.go2ContentByType(
                        this@FCEnterpriseDetailActivity,
                        3, postBean.commentObjectId
                    )
                }
                //内容名称
                tvContentTitle.text = postBean.contentTitle
            }

            else -> {
                llContent.visibility = View.GONE
                clPack.visibility = View.GONE
            }
        }
    }

    private fun hideTheme() {
        llContent.visibility = View.GONE
        clPack.visibility = View.GONE
    }

    private fun setPic(postsBean: PostsBean) {
        if (postsBean.photoList.isListEmpty()) {
            cvPicRoot.visibility = View.GONE
        } else {
            cvPicRoot.visibility = View.VISIBLE
            val layoutManager: GridLayoutManager
            // Column count follows the photo count: 1 photo gives 1 column, 2 give 2, and 3 or
            // more give 3, so 4 photos form two rows of 3 and 1.
            layoutManager = when (postsBean.photoList?.size) {
                1 -> {
                    GridLayoutManager(this, 1)
                }

                2 -> {
                    GridLayoutManager(this, 2)
                }

                else -> {
                    GridLayoutManager(this, 3)
                }
            }
            // A new adapter is built on every call and given the activity and the post along with
            // the photo list.
            val picAdapter = FCPicAdapter()
            picAdapter.setActivity(this)
            picAdapter.setPostsBean(postsBean)
            rvPic.layoutManager = layoutManager
            rvPic.adapter = picAdapter
            picAdapter.setNewData(postsBean.photoList)
        }
    }

    private fun setThumbs(postsBean: PostsBean) {
        if (postsBean.likeList.isListEmpty()) {
            // Shows the label text when nobody has liked the post, otherwise the count, so 5 likes
            // shows "5".
            tvThumbsUp.text = "点赞"
        } else {
            // The !! holds because isListEmpty has just returned false for this list.
            tvThumbsUp.text = postsBean.likeList?.size!!.toString()
        }
        ivThumbsUp.isSelected = postsBean.myLike
    }

    private fun setComment(postsBean: PostsBean) {
        // The comment icon is highlighted when the current user has reviewed the post; the counter
        // works like the like counter.
        ivComment.isSelected = postsBean.myReview
        if (postsBean.reviewList.isListEmpty()) {
            tvComment.text = "评论"
        } else {
            tvComment.text = postsBean.reviewList?.size!!.toString()
        }
    }

    //点了赞的列表
    private fun setThumbsList(postsBean: PostsBean) {
        // With no likes the names row is hidden and nothing else is built.
        if (postsBean.likeList.isListEmpty()) {
            tvThumbsUpList.visibility = View.GONE
            return
        } else {
            tvThumbsUpList.visibility = View.VISIBLE
        }
        val builder = SpannableStringBuilder()
        // The like icon is drawn as an image span over three spaces at the front of the row.
        builder.append(getDrawableSpannable(this, "   ", R.mipmap.fc_enterprise_cancel_thumbs))
        // Names are joined with ",  " after all but the last index, so A, B and C become "A,  B,
        // C"; entries with an empty name are skipped, and tapping a name opens that liker's
        // homepage by its index.
        postsBean.likeList?.forEachIndexed { index, likeBeanX ->
            if (!TextUtils.isEmpty(likeBeanX.customerName)) {
                builder.append(
                    getClickSpannableString(
                        if (index < postsBean.likeList!!.size - 1) likeBeanX.customerName + ",  " else likeBeanX.customerName!!,
                        R.color.black
                    ) {
                        FCIntentUtils.go2FCHomepage(this@FCEnterpriseDetailActivity, postsBean.likeList!![index].clientCustomerId)
                    }
                )
            }
        }
        // LinkMovementMethod is what lets the clickable spans receive taps; without it the names
        // are plain text.
        tvThumbsUpList.movementMethod = LinkMovementMethod.getInstance()
        tvThumbsUpList.text = builder
    }

    private fun setCommentList(commentReviewList: List<ReviewBean>?) {
        // On an empty list only the count text is cleared; the code below still passes a non-null
        // empty list to an existing adapter, which removes reviews shown earlier.
        if (commentReviewList.isListEmpty()) {
            tvCommentCount.text = ""
        } else {
            tvCommentCount.visibility = View.VISIBLE
            rvComment.visibility = View.VISIBLE
            // Three reviews, for example, give "3条评论".
            tvCommentCount.text = kotlin.String.format("%s", "${commentReviewList?.size}条评论")
            // Layout manager, adapter and item listeners are attached only once, on the first
            // non-empty list.
            if (commentAdapter == null) {
                commentAdapter = CommentAdapter()
                rvComment.layoutManager = LinearLayoutManager(this)
                rvComment.adapter = commentAdapter
                initItemClick()
            }
        }
        commentReviewList?.let {
            commentAdapter?.setNewData(it)
        }
    }

    private fun initItemClick() {
        commentAdapter?.run {
            // A long press copies the review text and returns true, so the press is consumed.
            setOnItemLongClickListener { _, _, position ->
                data[position].reviewBody?.let {
                    copy(this@FCEnterpriseDetailActivity, it)
                }
                true
            }
            setOnItemClickListener { _, _, position ->
                if (data[position].myReview) {
                    val dialog = getNormalDialog(this@FCEnterpriseDetailActivity)
                        .content("是否删除该条评论?")
                        .btnText("取消", "删除")
                    dialog.setOnBtnClickL(
                        {
                            dialog.dismiss()
                        },
                        {
                            detailVM.deleteMyComment(
                                data[position].commentId,
                                data[position].reviewId
                            )
                            dialog.dismiss()
                        })
                    dialog.show()
                } else {
                    KeyBoardUtil.openKeyboard(etComment)
                    etComment.hint = "回复" + data[position].customerName
                    etComment.requestFocus()
                    referClientCustomerId = data[position].clientCustomerId
                    referCustomerId = data[position].customerId
                }
            }
        }
    }

    override fun initView() {
        // The review list is kept from taking focus.
        rvComment.isFocusable = false
        setMarginTop()
    }

    private fun setMarginTop() {
        // The back button is pushed down by the status bar height so it sits below the status bar.
        ivBack.layoutParams =
            (ivBack.layoutParams as ConstraintLayout.LayoutParams).apply { topMargin = AppInfoUtil.getStatusHeight() }
    }


    override fun initListener() {
        if (isComment) {
            etComment.requestFocus()
        }
        initEditListener()

        // One no-repeat click handler covers all these views and branches on the view id.
        setNoRepeatClick(
            ivBack,
            ivHead,
            ivDelete,
            clPack,
            llContent,
            clThumbsUp,
            clComment,
            clShare,
            vCommentBg,
            tvSend
        ) {
            when (it.id) {
                R.id.ivBack -> {
                    finish()
                }

                R.id.ivHead -> {
                    detailBean?.let {
                        FCIntentUtils.go2FCHomepage(this, it.clientCustomerId)
                    }
                }

                R.id.ivDelete -> {
                    // Inside apply, commentId resolves to the post bean's own commentId, not the
                    // activity's CyParam field.
                    detailBean?.apply {
                        val dialog = getNormalDialog(this@FCEnterpriseDetailActivity)
                            .content("你确定要删除吗？")
                            .btnText("取消", "确定")
                        dialog.setOnBtnClickL(
                            {
                                dialog.dismiss()
                            },
                            {
                                detailVM.delete(commentId)
                                dialog.dismiss()
                            })
                        dialog.show()
                    }
                }

                R.id.clPack -> {
                    // Uses the value held by the LiveData, so the tap does nothing until the post
                    // has loaded.
                    detailVM.postDetailLiveData.value?.let{
                        FCIntentUtils.go2ContentByType(this, 2, it.commentObjectId)
                    }
                }

                R.id.llContent -> {
                    detailVM.postDetailLiveData.value?.let{
                        FCIntentUtils.go2ContentByType(this, 1, it.commentObjectId)
                    }
                }

                R.id.clThumbsUp -> {
                    detailVM.postDetailLiveData.value?.let{
                        // Toggles the like: an existing like is cancelled with its likeId,
                        // otherwise a new like is added.
                        if (it.myLike) {
                            detailVM.cancelThumbsUp(it.commentId, it.likeId)
                        } else {
                            detailVM.thumbsUp(it.commentId)
                        }
                    }
                }

                R.id.clComment -> {
                    KeyBoardUtil.openKeyboard(etComment)
                    etComment.requestFocus()
                }

                R.id.clShare -> {
                    detailBean?.apply {
                        val dialog = getNormalDialog(this@FCEnterpriseDetailActivity)
                            .content("您是否需要匿名?")
                            .btnText("不匿名", "匿名")
                        dialog.setOnBtnClickL(
                            //不匿名
                            {
                                // The left button shares without anonymity (code 2) and the right
                                // button shares anonymously (code 1); inside apply, commentId
                                // again comes from the post bean.
                                detailVM.getShare(commentId, 2)
                                dialog.dismiss()
                            },
                            //匿名
                            {
                                detailVM.getShare(commentId, 1)
                                dialog.dismiss()
                            })
                        dialog.show()
                    }

                }

                R.id.vCommentBg -> {
                    KeyBoardUtil.closeKeyboard(etComment)
                }

                R.id.tvSend -> {
                    // Text is trimmed first, so input made only of spaces gets the "please enter
                    // content" toast instead of being sent.
                    val s = etComment.text.toString().trim()
                    if (TextUtils.isEmpty(s)) {
                        UIUtils.showToast("请输入内容")
                    } else {
                        // referClientCustomerId is 0 unless a review was tapped for a reply; after
                        // sending, the keyboard closes and resetEdit clears the text and the reply
                        // target.
                        detailVM.comment(
                            referClientCustomerId,
                            s
                        )
                        KeyBoardUtil.closeKeyboard(etComment)
                        resetEdit()
                    }
                }

            }
        }
        initKeyboardListener()

    }

    private fun initKeyboardListener() {
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            // The input bar is lifted by the keyboard height, and the vCommentBg overlay is shown
            // so that tapping it closes the keyboard.
            override fun keyBoardShow(height: Int) {
                editPosition(height)
                vCommentBg.visibility = View.VISIBLE
            }

            override fun keyBoardHide(height: Int) {
                // Closing the keyboard on an empty field drops the reply target; a typed draft
                // keeps both its text and its target.
                if (TextUtils.isEmpty(etComment.text.toString())) {
                    resetEdit()
                }
                editPosition(0)
                vCommentBg.visibility = View.GONE
            }
        })
    }

    private fun resetEdit() {
        referClientCustomerId = 0
        referCustomerId = 0
        etComment.setText("")
        etComment.hint = "评论"
        etComment.clearFocus()
    }

    /**
     * btm is applied directly as the bottom margin in pixels, and 0 returns the bar to the bottom
     * edge.
     */
    private fun editPosition(btm: Int) {
        clEdit.layoutParams =
            (clEdit.layoutParams as ConstraintLayout.LayoutParams).apply { bottomMargin = btm }
    }

    private fun initEditListener() {
        etComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The send button style is refreshed on every text change, including the
                // setText("") in resetEdit.
                setSendTheme()

            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    private fun setSendTheme() {
        // An empty field gives gray text on a gray outline; any text gives white text on the
        // gradient background.
        if (TextUtils.isEmpty(etComment.text.toString())) {
            tvSend.setTextColor(UIUtils.getColor(R.color.brivario_ui_text_3))
            tvSend.setBackgroundResource(R.drawable.brivario_ui_radius_15_stroke_gray)
        } else {
            tvSend.setTextColor(UIUtils.getColor(R.color.white))
            tvSend.setBackgroundResource(R.drawable.radius_15_gradient_enterprise)
        }
    }

    override fun loadData() {
        // Only starts the request; the screen fills in when postDetailLiveData emits in observe.
        detailVM.getDetail(commentId)
    }

    override fun getLayoutId(): Int {
        return R.layout.feel_circle_activity_enterprise_detail
    }
}
