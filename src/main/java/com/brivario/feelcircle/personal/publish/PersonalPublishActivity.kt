/*
 * Activity screen for composing a personal mood post from text, picked media and an optional
 * theme, which it hands to PersonalPublishVM. selectList backs a three-column grid in which
 * picType 1 entries are chosen media and a picType 2 entry is the "add" tile that opens the
 * picker. Typing, picker results and tile deletions each call setPublishTheme, which recolours the
 * publish button according to isPublish. The theme comes from the launch intent in loadData and
 * can be replaced by the theme chooser's result in onActivityResult. A successful publish emitted
 * on addLiveData closes the screen.
 */
package com.brivario.feelcircle.personal.publish

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.UIUtils
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.bean.FCLocalMedia
import com.mitanor.shukebase.bean.ThemeContent
import com.mitanor.shukebase.util.picselector.pictureSelector
import com.mitanor.shukebase.util.picselector.transLocalMedia
import com.mitanor.shukeui.utils.setNoRepeatClick
import com.mitanor.shukeui.view.BrivaRioDialogUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.brivario.feelcircle.R
import com.brivario.feelcircle.common.FCPublishPicAdapter
import com.brivario.feelcircle.common.OnDeleteListener
import com.brivario.feelcircle.common.PicItemTouchHelper
import com.brivario.feelcircle.intent.FCIntentUtils
import kotlinx.android.synthetic.main.feel_circle_activity_publish_personal.*

/**
 *Description:个人心情发布模块
 */
@TaBrowse("page_comment_push")
class PersonalPublishActivity : ThemeBaseActivity(), OnDeleteListener {

    // Activity-scoped view model obtained through getActivityViewModel and created lazily on first
    // use.
    private val publicViewModel: PersonalPublishVM by lazy {
        getActivityViewModel(PersonalPublishVM::class.java)
    }

    // The grid's backing list, holding media entries (picType 1) and the add placeholder (picType
    // 2); onResult reassigns it, so the adapter is given the new list each time.
    private var selectList: MutableList<FCLocalMedia> = mutableListOf()

    //当前主题
    private var theme: ThemeContent? = null

    //图片编辑相关
    private var photoAdapter: FCPublishPicAdapter? = null
    // Built in initRv around PicItemTouchHelper; the long-click listener uses it to start dragging
    // media tiles.
    private var itemTouchHelper: ItemTouchHelper? = null

    // Success dismisses the loading dialog shown on publish and closes the screen; an error only
    // dismisses the dialog, so the draft stays on screen.
    override fun observe() {
        publicViewModel.addLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
            finish()
        }

        publicViewModel.errorLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
        }
    }

    override fun initListener() {
        setNoRepeatClick(ivBack, ivDelete, tvPublish, clSelectTheme, onClick = { v ->
            when (v.id) {
                R.id.ivBack -> {
                    finish()
                }
                R.id.ivDelete -> {
                    resetTheme()
                }

                // Only picType 1 entries are sent, which leaves out the placeholder tile; if theme
                // is null the let block is skipped, so no loading dialog appears and nothing is
                // published.
                R.id.tvPublish -> {
                    if (isPublish()) {
                        val video = mutableListOf<LocalMedia>()
                        if (selectList.isNotEmpty()) {
                            selectList.forEach {
                                if (it.picType == 1) {
                                    video.add(it)
                                }
                            }
                        }
                        theme?.let {
                            BrivaRioDialogUtils.showLoading(this, "正在发布")
                            publicViewModel.publishCircle(
                                video,
                                it,
                                etContent.text.toString()
                            )
                        }
                    } else {
                        UIUtils.showToast("请先输入发布内容")
                    }
                }

                R.id.clSelectTheme -> {
                    // The chosen theme comes back through onActivityResult under this same request
                    // code.
                    FCIntentUtils.go2FCTheme(this, REQUEST_CHOOSE_THEME_CODE)
                }
            }
        })
    }

    override fun initView() {
        initRv()
        initItemListener()
        initList()
        initEdit()
    }

    override fun loadData() {
        //校验是否是从外部进来的
        checkThemeIsExternal()
    }

    /**
     * 校验是否是从外部进来的
     */
    private fun checkThemeIsExternal() {
        // A missing extra gives an empty ThemeContent, and a ThemeContent extra is used as passed.
        // Any other Serializable type leaves theme null, which makes publish do nothing. A passed
        // theme whose contentType is not 0 has its title shown, and the theme chooser row is
        // hidden.
        when (val value = intent.getSerializableExtra("theme")) {
            null -> {//不存在
                theme = ThemeContent()
            }
            is ThemeContent -> {//外部
                theme = value
                if (value.contentType != 0) {
                    tvContentTitle.text = theme?.title
                    clSelectTheme.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 展示搜索过来的theme
     */
    private fun setSearchTheme() {
        // Fills the theme row and shows the delete icon so that resetTheme can clear the choice.
        theme?.let {
            tvTitle.text = it.title
            tvHour.text = it.subTitle
            ivDelete.visibility = View.VISIBLE
        }
    }

    private fun initRv() {
        rvPublish.layoutManager = GridLayoutManager(this, 3)
        photoAdapter = FCPublishPicAdapter()
        // The activity is the delete listener, so delete() re-checks the publish button after a
        // tile is removed.
        photoAdapter?.setDeleteListener(this)
        itemTouchHelper = ItemTouchHelper(PicItemTouchHelper(photoAdapter))
        itemTouchHelper?.attachToRecyclerView(rvPublish)
        rvPublish.adapter = photoAdapter
    }

    private fun initEdit() {
        with(etContent) {
            this.isFocusable = true
            this.isFocusableInTouchMode = true
            // While the text can scroll either way, the parent is told not to intercept touches so
            // that the text scrolls instead of the page, and ACTION_UP hands interception back.
            // Returning false keeps the EditText's own touch handling.
            this.setOnTouchListener { v, event ->
                if (etContent.canScrollVertically(1) || etContent.canScrollVertically(-1)) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if (MotionEvent.ACTION_UP == event.action) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                false
            }
            this.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Re-evaluates the publish button on every text change.
                    setPublishTheme()
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }

    private fun initItemListener() {
        //编辑与删除 + 添加元素
        photoAdapter?.setOnItemClickListener { adapter, view, position ->
            photoAdapter?.data?.get(position)?.also {
                when (it.picType) {
                    // Every placeholder is removed before the picker opens, so selectList passes
                    // only real media as the current selection. onResult or onCancel adds a
                    // placeholder back.
                    2 -> {//点击添加则先移除原来添加这个
                        val iterator = selectList.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next().picType == 2) {
                                iterator.remove()
                            }
                        }
                        pictureSelector(
                            0,
                            9,
                            false,
                            0,
                            0,
                            selectList,
                            onResultCallbackListener
                        )
                    }
                    // The preview gets only picType 1 entries, while position is counted in the
                    // adapter's data, which also holds the placeholder.
                    1 -> {//预览时可以传入全部元素--过滤
                        val video = mutableListOf<LocalMedia>()
                        selectList.forEach {
                            if (it.picType == 1) {
                                video.add(it)
                            }
                        }
                        PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .openExternalPreview(position, video)
                    }
                }
            }
        }

        photoAdapter?.setOnItemLongClickListener { adapter, view, position ->
            photoAdapter?.data?.get(position)?.also {
                when (it.picType) {
                    // Only media tiles start a drag, so the placeholder can't be dragged.
                    // Returning false reports the long click as not consumed.
                    1 -> {
                        itemTouchHelper?.startDrag(rvPublish.getChildViewHolder(view))
                    }
                }
            }
            false
        }
    }

    private fun initList() {
        //默认要加上 添加数据
        selectList.add(FCLocalMedia().apply {
            this.picType = 2
        })
        photoAdapter?.setNewData(selectList)
    }

    override fun getLayoutId(): Int = R.layout.feel_circle_activity_publish_personal

    /**
     * 选择返回
     */
    private val onResultCallbackListener: OnResultCallbackListener<LocalMedia> =
        object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: MutableList<LocalMedia>) {
                // A placeholder is appended to the current list only when checkAdd finds none.
                if (!checkAdd()) {
                    selectList.add(FCLocalMedia().apply {
                        this.picType = 2
                    })
                }
                // The converted picker result replaces the list, and the button and grid are then
                // refreshed from it.
                selectList = transLocalMedia(result)
                setPublishTheme()
                photoAdapter?.setNewData(selectList)
            }

            override fun onCancel() {
                // Restores the placeholder that was removed before the picker opened.
                selectList.add(FCLocalMedia().apply { this.picType = 2 })
            }
        }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the theme chooser is handled, and a missing "value" extra
        // keeps the current theme.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHOOSE_THEME_CODE) {
            data?.let {
                when (val value = it.getSerializableExtra("value")) {
                    null -> {//主要是为了空安全
                    }
                    is ThemeContent -> {
                        theme = value
                        setSearchTheme()
                    }
                }
            }
        }
    }

    private fun isPublish(): Boolean {
        // True when the trimmed text is non-empty or any media item is selected. For example, text
        // "  " with only the placeholder gives false, while blank text with one picType 1 item
        // gives true.
        return !TextUtils.isEmpty(etContent.text.toString().trim()) || selectList.any {
            it.picType == 1
        }
    }

    //设置发布按钮
    private fun setPublishTheme() {
        if (isPublish()) {//可发布
            tvPublish.setBackgroundResource(R.drawable.radius_15_gradient_personal)
        } else {//不可发布
            tvPublish.setBackgroundResource(R.drawable.brivario_ui_radius_15_gray2)
        }
    }

    private fun resetTheme() {
        // Replaces the theme with an empty ThemeContent rather than null, so publishing still goes
        // ahead without a theme.
        tvTitle.text = "添加主题"
        tvHour.text = ""
        ivDelete.visibility = View.GONE
        theme = ThemeContent()
    }

    // Called by the adapter after a tile is deleted.
    override fun delete() {
        //校验发布按钮
        setPublishTheme()
    }

    //选择完文件之后添加条默认选项
    private fun checkAdd(): Boolean {
        // Returns true at the first placeholder (picType 2) found, and false for a list with none.
        selectList.forEach {
            if (2 == it.picType) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Shared by the chooser launch in initListener and the check in onActivityResult.
         */
        const val REQUEST_CHOOSE_THEME_CODE: Int = 99
    }


}
