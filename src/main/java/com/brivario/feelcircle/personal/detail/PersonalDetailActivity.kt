/*
 * Shows one feed post in detail: its author, text, photos, linked content card, like names and a
 * comment list with a reply box at the bottom. loadData asks PersonalDetailVM for the post, and
 * each postDetailLiveData emission is stored in detailBean and redrawn through setUi, which fans
 * out to the set* helpers. Taps call VM actions for like, delete, share and comment, and their
 * results come back through the observed LiveData. Reply state is kept in referClientCustomerId
 * between a comment-item tap and tvSend, and resetEdit clears it. The keyboard listener lifts the
 * input bar by the keyboard height and shows a tap-to-close overlay.
 */
package com.brivario.feelcircle.personal.detail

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
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.DateUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.KeyBoardUtil
import com.mitanor.base.utils.SoftKeyBoardListener
import com.mitanor.base.utils.UIUtils
import com.mitanor.base.utils.isListEmpty
import com.mitanor.cyannotation.CyParam
import com.mitanor.shukebase.bean.PostsBean
import com.mitanor.shukebase.bean.ReviewBean
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.comment.FCPicAdapter
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.copy
import com.mitanor.shukeui.utils.getClickSpannableString
import com.mitanor.shukeui.utils.getDrawableSpannable
import com.mitanor.shukeui.utils.getNormalDialog
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.flyco.dialog.widget.NormalDialog
import com.brivario.feelcircle.R
import com.brivario.feelcircle.common.CommentAdapter
import com.brivario.feelcircle.intent.FCIntentUtils

import kotlinx.android.synthetic.main.feel_circle_activity_personal_detail.*

import org.greenrobot.eventbus.EventBus

@TaBrowse("page_comment_detail")
class PersonalDetailActivity: BaseVmActivity(){
    /**
     * Obtained lazily from the activity scope, so observe, loadData and the click handlers all
     * share one VM and read the same postDetailLiveData.
     */
    private val detailVM by lazy { getActivityViewModel(PersonalDetailVM::class.java) }
    @CyParam
    private var commentId = 0
    @CyParam
    private var contentType = 0
    /**
     * Last post received from the VM; the avatar, delete and share clicks do nothing while it is
     * still null.
     */
    private var detailBean :PostsBean? = null
    /**
     * Created the first time a non-empty review list arrives, so item click listeners are attached
     * only once.
     */
    private var commentAdapter: CommentAdapter? = null
    /**
     * Id sent with a new comment; 0 means a top-level comment, and a tap on someone else's review
     * sets it until resetEdit clears it.
     */
    private var referClientCustomerId = 0//回复谁的评论
    private var referCustomerId = 0//回复
    @CyParam
    private var isComment = false

    override fun observe() {
        // Each detail is first posted on EventBus so other screens can pick up the new like and
        // comment state, then redrawn here.
        detailVM.postDetailLiveData.observe(this){
            EventBus.getDefault().post(it)
            detailBean = it
            setUi(it)
        }
        // A deleted post leaves nothing to show, so the page closes.
        detailVM.deleteLiveData.observe(this){ finish() }
        detailVM.shareLiveData.observe(this){
            // The share payload's id is replaced with this page's commentId before it is handed to
            // shareFC.
            it.id = commentId
            FCIntentUtils.shareFC(this,it)
        }
        detailVM.errorLiveData.observe(this){ }
    }

    private fun setUi(postBean: PostsBean) {
        ImageUtils.loadImageCircle(ivHead,postBean.customerAvatar,ImageOptions(R.mipmap.brivario_ui_user_default, R.mipmap.brivario_ui_user_default))
        tvCustomerName.text = postBean.customerName
        // Only customerType 3 sets the VIP icon; for any other type the image is left as it was.
        if(postBean.customerType == 3){
            ivVip.setImageResource(R.mipmap.fc_vip)
        }
        ivDelete.visibility = if (postBean.myPost) View.VISIBLE else View.GONE
        setTheme(postBean)
        if(TextUtils.isEmpty(postBean.commentBody)) tvFeelCircleContent.visibility = View.GONE
        else{
            tvFeelCircleContent.visibility = View.VISIBLE
            tvFeelCircleContent.text = postBean.commentBody
        }
        setPic(postBean)
        // The created time has its "T" replaced by a space to match the pattern, so
        // yyyy-MM-ddTHH:mm:ss parses as yyyy-MM-dd HH:mm:ss before DateUtil.format renders it.
        tvDate.text = DateUtil.format(DateUtil.stringToDate(postBean.createdAt?.replace("T", " "), "yyyy-MM-dd HH:mm:ss"))
        setThumbs(postBean)
        setComment(postBean)
        setThumbsList(postBean)
        setCommentList(postBean.reviewList)
    }

    /**
     * Picks the linked-content card from commentObjectType: 1 shows the content row (a toast if
     * contentEnableFlag is 0, else open the book), 2 shows the pack card, and anything else hides
     * both.
     */
    private fun setTheme(postBean: PostsBean) {
        if(contentType != 0){
            hideTheme()
            return
        }
        when(postBean.commentObjectType){
            1->{
                llContent.visibility = View.VISIBLE
                clPack.visibility = View.GONE
                llContent.clickNoRepeat {
                    if (postBean.contentEnableFlag == 0){
                        UIUtils.showToast(UIUtils.getString(R.string.feel_circle_content_lower))
                    }else{
                        FCIntentUtils.go2Book(this,postBean.lockStatus.toString(),postBean.commentObjectId)
                    }
                }
                tvContentTitle.text = postBean.contentTitle
            }
            2->{
                llContent.visibility = View.GONE
                clPack.visibility = View.VISIBLE
                clPack.clickNoRepeat { FCIntentUtils.go2ContentByType(this,2,postBean.commentObjectId)  }
                tvPackTitle.text = postBean.packTitle
                tvPackHour.text = postBean.contentTitle

            }else->{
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
        if(postsBean.photoList.isListEmpty()) cvPicRoot.visibility = View.GONE
        else{
            cvPicRoot.visibility = View.VISIBLE
            // Column count follows the photo count: 1 photo gives one column, 2 give two, and 3 or
            // more give three (for example, 5 photos fill a 3-column grid).
            rvPic.layoutManager = when(postsBean.photoList?.size){
                1-> GridLayoutManager(this,1)
                2-> GridLayoutManager(this,2)
                else-> GridLayoutManager(this,3)
            }
            // A new adapter is built on every redraw and given the activity and the whole post as
            // well as the photo list.
            val fcPicAdapter = FCPicAdapter()
            fcPicAdapter.setActivity(this)
            fcPicAdapter.setPostsBean(postsBean)
            rvPic.adapter = fcPicAdapter
            fcPicAdapter.setNewData(postsBean.photoList)
        }
    }

    private fun setThumbs(postsBean: PostsBean) {
        // Shows the plain label when nobody has liked the post, otherwise the count; for example,
        // 4 likes shows "4".
        tvThumbsUp.text = if(postsBean.likeList.isListEmpty()) "点赞" else postsBean.likeList!!.size.toString()
        ivThumbsUp.isSelected = postsBean.myLike
    }

    private fun setComment(postsBean: PostsBean) {
        // Same rule as the like counter: the label when there are no reviews, else the review
        // count.
        tvComment.text = if(postsBean.reviewList.isListEmpty()) "评论" else postsBean.reviewList!!.size.toString()
        ivComment.isSelected = postsBean.myReview
    }

    private fun setThumbsList(postsBean: PostsBean) {
        if(postsBean.likeList.isListEmpty())  tvThumbsUpList.visibility = View.GONE
        else{
            tvThumbsUpList.visibility = View.VISIBLE
            val ssb = SpannableStringBuilder()
            // Starts the line with the like icon drawn over three spaces, then appends one
            // clickable span per liker that opens that person's homepage.
            ssb.append(getDrawableSpannable(this,"   ",R.mipmap.brivario_ui_fc_personal_like_normal))
            postsBean.likeList?.let { likeList ->
                likeList.forEachIndexed { index, bean ->
                    if(!TextUtils.isEmpty(bean.customerName))
                    // Every name except the last gets a trailing comma and spaces; for example, A,
                    // B, C renders as "A,  B,  C". Likers with empty names are skipped.
                    ssb.append(getClickSpannableString(if(index < likeList.size -1){
                        "${bean.customerName},  "
                    }else{
                        bean.customerName.toString()
                    },R.color.black){
                        FCIntentUtils.go2FCHomepage(this,likeList[index].clientCustomerId)
                    })
                }
            }
            // Without LinkMovementMethod the clickable spans would draw but not respond to taps.
            tvThumbsUpList.movementMethod = LinkMovementMethod.getInstance()
            tvThumbsUpList.text = ssb
        }
    }

    private fun setCommentList(commentReviewList: MutableList<ReviewBean>?) {
        // An empty list only clears the count text; the list visibility is not changed here.
        if(commentReviewList.isListEmpty()) tvCommentCount.text = ""
        else{
            tvCommentCount.visibility = View.VISIBLE
            rvComment.visibility = View.VISIBLE
            tvCommentCount.text = "%s".format("${commentReviewList?.size}条评论")
            if (commentAdapter == null){
                commentAdapter = CommentAdapter()
                rvComment.layoutManager = LinearLayoutManager(this)
                rvComment.adapter = commentAdapter
                initItemClick()
            }
        }
        // Runs for empty lists too, so a list that drops to zero after a delete clears the
        // adapter, provided it was created earlier.
        commentReviewList?.let { commentAdapter?.setNewData(it) }
    }

    private fun initItemClick() {
        commentAdapter?.let {adapter->
            adapter.setOnItemLongClickListener { _, _, i ->
                adapter.data[i].reviewBody?.let { copy(this,it) }
                true
            }
            adapter.setOnItemClickListener { _, _, i ->
                if(adapter.data[i].myReview){// 删除自己的评论
                    val dialog = getNormalDialog(this)
                        .content("是否删除该条评论?")
                        .btnText("取消", "删除") as NormalDialog
                    dialog.setOnBtnClickL(
                        {
                            dialog.dismiss()
                        },
                        {
                            // Sends both the post's commentId and the review's own reviewId.
                            detailVM.deleteMyComment(adapter.data[i].commentId,adapter.data[i].reviewId)
                            dialog.dismiss()
                        }
                    )
                    dialog.show()
                }else{
                    KeyBoardUtil.openKeyboard(etComment)
                    etComment.hint = "回复" + adapter.data[i].customerName
                    etComment.requestFocus()
                    referClientCustomerId = adapter.data[i].clientCustomerId
                    referCustomerId = adapter.data[i].customerId
                }
            }
        }
    }

    override fun initView() {
        // Stops the comment list from taking focus.
        rvComment.isFocusable = false
        setMarginTop()
    }

    private fun setMarginTop() {
        val params = ivBack.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the back button below the status bar by that bar's height.
        params.topMargin = AppInfoUtil.getStatusHeight()
        ivBack.layoutParams = params

    }

    override fun initListener() {
        if(isComment){
            etComment.requestFocus()
        }
        initEditListener()
        // All listed views share one debounced handler that branches on the view id.
        setNoRepeatClick(ivBack, ivHead,ivDelete,clPack,llContent, clThumbsUp, clComment,clShare,vCommentBg,tvSend) {
            when(it.id){
                R.id.ivBack -> finish()
                // Opens the post author's homepage.
                R.id.ivHead -> detailBean?.let { FCIntentUtils.go2FCHomepage(this,it.clientCustomerId) }
                R.id.ivDelete-> detailBean?.let {
                    val dialog = getNormalDialog(this)
                        .content("你确定要删除吗？")
                        .btnText("取消", "确定") as NormalDialog
                    dialog.setOnBtnClickL(
                        {
                            dialog.dismiss()
                        },
                        {
                            detailVM.delete(it.commentId)
                            dialog.dismiss()
                        }
                    )
                    dialog.show()
                }
                // These read the VM's current value instead of detailBean; both are null until the
                // first detail arrives.
                R.id.clPack-> detailVM.postDetailLiveData.value?.let { FCIntentUtils.go2ContentByType(this,2, it.commentObjectId) }
                R.id.llContent->detailVM.postDetailLiveData.value?.let {
                    FCIntentUtils.go2ContentByType(this,1,it.commentObjectId)
                }
                // Toggles by current state: an existing like is cancelled with its likeId,
                // otherwise a new like is sent.
                R.id.clThumbsUp-> detailVM.postDetailLiveData.value?.let { detailPostBean ->
                    if(detailPostBean.myLike) detailVM.cancelThumbsUp(detailPostBean.commentId,detailPostBean.likeId)
                    else detailVM.thumbsUp(detailPostBean.commentId)
                }
                R.id.clComment-> {
                    KeyBoardUtil.openKeyboard(etComment)
                    etComment.requestFocus()
                }
                R.id.clShare-> detailBean?.let {
                    val dialog = getNormalDialog(this)
                        .content("您是否需要匿名?")
                        .btnText("不匿名", "匿名") as NormalDialog
                    // The left button, "不匿名", requests the share with 2, and the right one, "匿名",
                    // with 1.
                    dialog.setOnBtnClickL(
                        {
                            detailVM.getShare(it.commentId,2)
                            dialog.dismiss()
                        },
                        {
                            detailVM.getShare(it.commentId,1)
                            dialog.dismiss()
                        }
                    )
                    dialog.show()
                }
                // The overlay is shown only while the keyboard is up, so tapping outside the input
                // closes it.
                R.id.vCommentBg-> KeyBoardUtil.closeKeyboard(etComment)
                R.id.tvSend-> {
                    // Whitespace-only input is trimmed to empty and rejected with a toast.
                    val content = etComment.text.toString().trim()
                    if(TextUtils.isEmpty(content)) UIUtils.showToast("请输入内容")
                    else{
                        // Sends the reply target (0 for a top-level comment), then closes the
                        // keyboard and resets the box.
                        detailVM.comment(referClientCustomerId,content)
                        KeyBoardUtil.closeKeyboard(etComment)
                        resetEdit()
                    }
                }
            }
        }
        initKeyboardListener()
    }

    private fun initKeyboardListener() {
        SoftKeyBoardListener.setListener(this,object :SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {
                // The keyboard height becomes the input bar's bottom margin, so the bar stays just
                // above the keyboard.
                editPosition(height)
                vCommentBg.visibility = View.VISIBLE
            }
            override fun keyBoardHide(height: Int) {
                // Only an empty box drops the reply target when the keyboard closes; typed text
                // and its target are kept.
                if(TextUtils.isEmpty(etComment.text.toString())) resetEdit()
                editPosition(0)
                vCommentBg.visibility = View.GONE
            }
        })
    }

    /**
     * Returns the input to a plain top-level comment: no target, no text, default hint, no focus.
     */
    private fun resetEdit() {
        referClientCustomerId = 0
        referCustomerId = 0
        etComment.setText("")
        etComment.hint = "评论"
        etComment.clearFocus()
    }

    /**
     * Sets the input bar's bottom margin in px: the keyboard height while it is shown, 0 when it
     * is hidden.
     */
    private fun editPosition(btm: Int) {
        val params = clEdit.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = btm
        clEdit.layoutParams = params
    }

    private fun initEditListener() {
        etComment.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Restyles the send button on every edit so it always matches whether the box is
                // empty.
                setSendTheme()
            }
            override fun afterTextChanged(p0: Editable?) {}

        })
    }

    private fun setSendTheme() {
        // An empty box gets grey text on a grey outline, while any text gets white text on the
        // gradient background.
        if(TextUtils.isEmpty(etComment.text.toString())){
            tvSend.setTextColor(UIUtils.getColor(R.color.brivario_ui_text_3))
            tvSend.setBackgroundResource(R.drawable.brivario_ui_radius_15_stroke_gray)
        }else{
            tvSend.setTextColor(UIUtils.getColor(R.color.white))
            tvSend.setBackgroundResource(R.drawable.radius_15_gradient_personal)
        }
    }

    override fun loadData() {
        // Called with the values received as page parameters; the result arrives through
        // postDetailLiveData in observe.
        detailVM.getDetail(commentId,contentType)
    }

    override fun getLayoutId(): Int = R.layout.feel_circle_activity_personal_detail

}
