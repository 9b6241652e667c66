/*
 * Screen for one enterprise classroom course: it asks ClassroomDetailPresenter for the detail,
 * fills the header and the material list, and toggles the favorite. The presenter answers through
 * showDetail, collectSuccess, cancelCollectSuccess and error. detailLoaded decides whether an
 * error means the page never loaded, which shows the reload state, or a favorite request failed,
 * which re-enables the button. Material taps go to the player or the document viewer through
 * IntentUtil, chosen by material type.
 */
package com.mitanor.qiye.enterprise.classroom

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.BaseActivity
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.utils.ImageUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.classroom.adapter.ClassHourItemClickListener
import com.mitanor.qiye.enterprise.classroom.adapter.ClassroomDetailAdapter
import com.mitanor.qiye.enterprise.classroom.presenter.ClassroomDetailPresenter
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.bean.PlayerQueue
import com.mitanor.shukehttp.bean.ClassroomDetailBean
import com.mitanor.shukehttp.bean.ClientMaterialSampleVO
import com.mitanor.shukeui.view.LoadingTip
import kotlinx.android.synthetic.main.activity_classroom_detail.*

/**
 * 企业课堂详情: the course header and its materials. Video and audio materials open the player,
 * PDF, Word and PPT open the document viewer. Started by IntentUtil.go2ClassroomDetail with the
 * course id under "packId".
 */
class ClassroomDetailActivity : BaseActivity<ClassroomDetailContract.View>(), ClassroomDetailContract.View,
    View.OnClickListener, ClassHourItemClickListener {

    // The course (clientCourseId) shown here.
    private var packId = 0
    // Mirrors the server's favorite state; changed only through setCollect, and read on a tap to
    // choose collect or cancel.
    private var isCollect = false
    // Set once the first detail arrives; until then an error shows the reload state.
    private var detailLoaded = false
    // Passed to the adapter in init and refilled in place by showDetail rather than replaced.
    private val materialList = mutableListOf<ClientMaterialSampleVO>()
    private var materialAdapter: ClassroomDetailAdapter? = null

    /**
     * One presenter for the screen: onCreate registers it as lifecycle observer through
     * getPresenter, and the requests below go through the same instance.
     */
    private val detailPresenter: ClassroomDetailContract.Presenter by lazy { ClassroomDetailPresenter(this) }

    // Built on the first cover load; both drawables are the same default image, with corner radius
    // 4.
    private val coverOption by lazy {
        ImageOptions(R.mipmap.brivario_ui_img_default_339_153, R.mipmap.brivario_ui_img_default_339_153).apply {
            setRadius(4)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_classroom_detail

    override fun init() {
        // A missing extra leaves packId at 0, which is still sent as the course id.
        packId = intent.getIntExtra("packId", 0)
        rvMaterial.layoutManager = LinearLayoutManager(this)
        // The material list sits inside the scrolling page, so it does not scroll on its own.
        rvMaterial.isNestedScrollingEnabled = false
        materialAdapter = ClassroomDetailAdapter(R.layout.item_classroom_detail_material, materialList).apply {
            setClassHourItemClickListener(this@ClassroomDetailActivity)
        }
        rvMaterial.adapter = materialAdapter
        ivBack.setOnClickListener(this)
        ivCollect.setOnClickListener(this)
        // Collecting is offered only once the current state is known.
        ivCollect.isEnabled = false
        // Reload from the error state runs the same request as the first load.
        loadingTip.setOnReloadListener(object : LoadingTip.onReloadListener {
            override fun reload() {
                loadDetail()
            }
        })
        loadDetail()
    }

    private fun loadDetail() {
        // Every load, first or reload, passes through the loading state before the request goes
        // out.
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading)
        // This screen always passes 0 as the materialId.
        detailPresenter.loadClassroomDetail(packId, 0)
    }

    override fun showDetail(classroomDetailBean: ClassroomDetailBean) {
        val course = classroomDetailBean.clientCourseMaterial
        // A detail without a course shows the empty state; detailLoaded stays false and the
        // favorite button stays disabled, so a later error still shows the reload state.
        if (course == null) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty)
            return
        }
        detailLoaded = true
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish)
        ImageUtils.loadImageRadius(ivCover, course.courseCover, coverOption)
        tvCourseTitle.text = course.courseTitle
        if (TextUtils.isEmpty(course.courseTag)) {
            tvTag.visibility = View.GONE
        } else {
            tvTag.visibility = View.VISIBLE
            tvTag.text = course.courseTag
        }
        // An empty publishTime leaves the date blank instead of showing " 发布" on its own.
        tvDate.text = if (TextUtils.isEmpty(course.publishTime)) "" else "${course.publishTime} 发布"
        tvSummary.text = course.courseSummary
        // The long description is optional; an empty one hides its block.
        tvDescription.text = course.description
        llDescription.visibility = if (TextUtils.isEmpty(course.description)) View.GONE else View.VISIBLE
        // Example: commentsTotal 12 shows "12条评论".
        tvCommentCount.text = "${course.commentsTotal}条评论"

        // The button becomes usable only here, once the real favorite state is known; a tap before
        // that could send the wrong request.
        setCollect(course.checkFavorite)
        ivCollect.isEnabled = true

        materialList.clear()
        // A null material list leaves the list empty; example: three materials show "共3个资料", none
        // shows "共0个资料".
        course.clientMaterials?.also { materialList.addAll(it) }
        tvMaterialCount.text = "共${materialList.size}个资料"
        materialAdapter?.notifyDataSetChanged()
    }

    // Keeps the flag and the button's selected look in step; every state change goes through here.
    private fun setCollect(collect: Boolean) {
        isCollect = collect
        ivCollect.isSelected = collect
    }

    override fun collectSuccess() {
        // The state flips only once the server confirms, not at tap time.
        ivCollect.isEnabled = true
        setCollect(true)
        showToast("收藏成功")
    }

    override fun cancelCollectSuccess() {
        ivCollect.isEnabled = true
        setCollect(false)
        showToast("已取消收藏")
    }

    /**
     * Shared by the detail, collect and cancel requests: the collect button is re-enabled in any
     * case, and before the first detail the reload state is shown.
     */
    override fun error(errorCode: Int, errorMsg: String) {
        showToast(errorMsg)
        // Once a detail is shown, a failed favorite request leaves isCollect unchanged and only
        // re-enables the button; before that, the page shows the reload state and the button stays
        // disabled.
        if (detailLoaded) {
            ivCollect.isEnabled = true
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.error)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> finish()
            R.id.ivCollect -> {
                // Disabled until the request answers, so a double tap sends one request.
                ivCollect.isEnabled = false
                if (isCollect) {
                    // Cancel takes a comma-separated id list; one id is such a list on its own, so
                    // packId's text is sent.
                    detailPresenter.cancelCollect(packId.toString())
                } else {
                    detailPresenter.collect(packId)
                }
            }
        }
    }

    /**
     * Types 1 (video) and 2 (audio) play in the classroom queue; 3 to 5 (PDF, Word, PPT) open the
     * document viewer. Other types do nothing.
     */
    override fun onItemClick(view: View, position: Int) {
        // A position outside the current list is ignored.
        val material = materialList.getOrNull(position) ?: return
        when (material.materialType) {
            1, 2 -> IntentUtil.go2Player(
                this,
                PlayerParameter(material.clientCourseMaterialId, PlayerQueue.QUEUE_TYPE_MATERIAL).also {
                    // Video (type 1) sets showPlayerView to 2, and audio (type 2) sets it to 1.
                    it.showPlayerView = if (material.materialType == 1) 2 else 1
                }
            )
            3, 4, 5 -> IntentUtil.go2Office(this, material.clientCourseMaterialId, material.materialType)
        }
    }

    // Returns the same lazy instance that sends the requests, so the base class and this screen
    // share one presenter.
    override fun getPresenter(): IBasePresenter<ClassroomDetailContract.View> = detailPresenter

    override fun getContext(): Context = this
}
