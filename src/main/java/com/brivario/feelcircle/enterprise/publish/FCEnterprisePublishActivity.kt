/*
 * Runs a publish screen where the user writes text, picks and reorders pictures in a three-column
 * grid and sets a theme, then hands pictures, theme and text to FCEnterprisePublishVM. selectList
 * feeds the grid adapter: items with picType 1 are pictures and one picType 2 entry is the tile
 * that opens the picture selector. Typing, deleting and selector results all call setPublishTheme,
 * which recolours the publish button from isPublish. The view model's addLiveData and
 * errorLiveData close the loading dialog that the publish click opened, then finish the screen or
 * show a toast.
 */
package com.brivario.feelcircle.enterprise.publish

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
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
import com.brivario.feelcircle.common.IMoveListener
import com.brivario.feelcircle.common.OnDeleteListener
import com.brivario.feelcircle.common.PicItemTouchHelper
import com.brivario.feelcircle.intent.FCIntentUtils

/**
 * Registered as the adapter's delete listener in initRv, so removing a grid item re-checks whether
 * publishing is allowed.
 */
class FCEnterprisePublishActivity : ThemeBaseActivity(), OnDeleteListener {

    companion object {
        /**
         * Passed to FCIntentUtils.go2FCTheme and matched in onActivityResult to read the chosen
         * theme.
         */
        const val REQUEST_CHOOSE_THEME_CODE = 99
    }

    private val publicViewModel by lazy { getActivityViewModel(FCEnterprisePublishVM::class.java) }
    /**
     * Stays null only when the intent carries a "theme" extra that is not a ThemeContent; in that
     * case the publish click does nothing.
     */
    private var theme: ThemeContent? = null
    private var photoAdapter: FCPublishPicAdapter? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Shared with the adapter through setNewData and reassigned when the selector returns, so the
     * adapter sees the new list only after setNewData is called again.
     */
    private var selectList: MutableList<FCLocalMedia> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.feel_circle_activity_enterprise_publish
    }

    override fun observe() {
        publicViewModel.addLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
            // With needCheck set, the screen stays open behind FCPublishDialog and closes two
            // seconds later instead of at once.
            if (it.needCheck) {
                showPublishDialog()
                return@observe
            }
            finish()
        }
        publicViewModel.errorLiveData.observe(this) {
            BrivaRioDialogUtils.dismiss()
            UIUtils.showToast("上传失败")
        }
    }

    private fun showPublishDialog() {
        FCPublishDialog(this).apply {
            show()
            // 2000 ms after showing, the dialog is dismissed and the activity finished together.
            Handler(Looper.getMainLooper()).postDelayed({
                dismiss()
                finish()
            }, 2000)
        }
    }

    override fun initListener() {
        setNoRepeatClick(
            findViewById<ImageView>(R.id.ivBack),
            findViewById<ImageView>(R.id.ivDelete),
            findViewById<TextView>(R.id.tvPublish),
            findViewById<ConstraintLayout>(R.id.clSelectTheme)
        ) { v ->
            when (v.id) {
                R.id.ivBack -> finish()
                R.id.ivDelete -> resetTheme()
                R.id.tvPublish -> {
                    // Blocked only when the trimmed text is empty and no picture is selected;
                    // isPublish has the worked cases.
                    if (!isPublish()) {
                        UIUtils.showToast("请先输入发布内容")
                        return@setNoRepeatClick
                    }
                    // Only picType 1 items are sent, so the selector tile never reaches
                    // publishCircle.
                    val pictures = mutableListOf<LocalMedia>()
                    for (item in selectList) {
                        if (item.picType == 1) pictures.add(item)
                    }
                    // The loading dialog opens only when a theme exists, so a null theme leaves no
                    // dialog for the observers to dismiss.
                    theme?.let {
                        BrivaRioDialogUtils.showLoading(this, "正在发布")
                        publicViewModel.publishCircle(pictures, it, findViewById<EditText>(R.id.etContent).text.toString())
                    }
                }
                R.id.clSelectTheme -> FCIntentUtils.go2FCTheme(this, REQUEST_CHOOSE_THEME_CODE)
            }
        }
    }

    /**
     * initRv must run first, because initItemListener and initList call methods on the adapter it
     * creates and do nothing while photoAdapter is null.
     */
    override fun initView() {
        initRv()
        initItemListener()
        initList()
        initEdit()
    }

    override fun loadData() {
        checkThemeIsExternal()
    }

    private fun checkThemeIsExternal() {
        // A ThemeContent extra is always stored as theme; the title is shown and the theme picker
        // hidden only when its contentType is not 0.
        intent.getSerializableExtra("theme")?.apply {
            if (this is ThemeContent && this.also { theme = it }.contentType != 0) {
                findViewById<TextView>(R.id.tvContentTitle).text = theme?.title
                findViewById<ConstraintLayout>(R.id.clSelectTheme).visibility = View.GONE
            }
        } ?: kotlin.run {
            theme = ThemeContent()
        }
    }

    private fun setSearchTheme() {
        theme?.let {
            findViewById<TextView>(R.id.tvTitle).text = it.title
            findViewById<TextView>(R.id.tvHour).text = it.subTitle
            findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
        }
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rvPublish).layoutManager = GridLayoutManager(this, 3)
        photoAdapter = FCPublishPicAdapter().apply { setDeleteListener(this@FCEnterprisePublishActivity) }
        // Dragging is started by hand from the long-click listener; the touch helper moves items
        // through the adapter's IMoveListener.
        itemTouchHelper = ItemTouchHelper(PicItemTouchHelper(photoAdapter as IMoveListener)).apply {
            attachToRecyclerView(findViewById(R.id.rvPublish))
        }
        findViewById<RecyclerView>(R.id.rvPublish).adapter = photoAdapter
    }

    private fun initEdit(){
        val etContent = findViewById<EditText>(R.id.etContent)
        etContent.isFocusable = true
        etContent.isFocusableInTouchMode = true
        // While the text can scroll, keep the parent from taking the touch events
        etContent.setOnTouchListener { view, motionEvent ->
            if (findViewById<EditText>(R.id.etContent).canScrollVertically(1) ||
                findViewById<EditText>(R.id.etContent).canScrollVertically(-1))
            {
                view.parent.requestDisallowInterceptTouchEvent(true)
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
        etContent.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Recolouring on every change keeps the button in step with the text, e.g.
                // deleting the last character greys it when no picture is selected.
                setPublishTheme()
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
    }

    private fun initItemListener() {
        photoAdapter?.setOnItemClickListener { _, _, position ->
            photoAdapter?.data?.get(position)?.also {
                // Before the selector opens, every picType 2 entry is removed, so the list handed
                // to it holds pictures only.
                if (it.picType == 2) {
                    val iterator = selectList.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        if (item.picType == 2) {
                            iterator.remove()
                        }
                    }
                    this@FCEnterprisePublishActivity.pictureSelector(0, 9, selectList = selectList, onResultCallbackListener = onResultCallbackListener)
                } else if (it.picType == 1) {
                    // The adapter position is used as the preview index into the list that holds
                    // only picture items.
                    val selectedPictures = selectList
                        .filter { it.picType == 1 }
                        .toList()
                    PictureSelector.create(this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectedPictures)
                }
            }
        }
        photoAdapter?.setOnItemLongClickListener { _, view, position ->
            photoAdapter?.data?.get(position)?.let {
                // Only picture tiles can be dragged; a long click on the selector tile is ignored.
                if (it.picType == 1) {
                    itemTouchHelper?.startDrag(findViewById<RecyclerView>(R.id.rvPublish).getChildViewHolder(view))
                }
            }
            // Returning false leaves the long click unconsumed.
            false
        }
    }

    private fun initList() {
        // An empty list always starts with the selector tile, so the grid shows one entry before
        // anything is picked.
        selectList.add(FCLocalMedia().apply { picType = 2 })
        photoAdapter?.setNewData(selectList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CHOOSE_THEME_CODE) {
                // A cancelled result or a different request code leaves the current theme as it
                // was.
                if (data == null) return
                val themeContent: Any? = data.getSerializableExtra("value")
                if (themeContent != null && themeContent is ThemeContent) {
                    theme = themeContent
                    setSearchTheme()
                }
            }
        }
    }

    /**
     * On success selectList is replaced by the converted result, which drops the list built before
     * it, and the adapter is refreshed. On cancel the selector tile removed before opening is put
     * back.
     */
    private val onResultCallbackListener = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: MutableList<LocalMedia>) {
            if (!checkAdd()) {
                selectList.add(FCLocalMedia().apply {
                    picType = 2
                })
            }
            // This new list is what the adapter shows from here on, since setNewData is called
            // with it two lines below.
            selectList = result.transLocalMedia()
            setPublishTheme()
            photoAdapter?.setNewData(selectList)
        }
        override fun onCancel() {
            selectList.add(FCLocalMedia().apply { picType = 2 })
        }
    }

    private fun isPublish(): Boolean {
        var withPic = false
        // A name that suggests no pictures, but it is true when the trimmed text is empty.
        var withoutPics = TextUtils.isEmpty(findViewById<EditText>(R.id.etContent).text.toString().trim())
        for (item in selectList) {
            if (item.picType == 1) withPic = true
        }
        // True if either text or a picture is present. Blank text with one picture gives !(true &&
        // false) = true; blank text with only the tile gives !(true && true) = false.
        return !(withoutPics && !withPic)
    }

    private fun setPublishTheme() {
        if (isPublish()) {
            findViewById<TextView>(R.id.tvPublish).setBackgroundResource(R.drawable.radius_15_gradient_enterprise)
        } else {
            findViewById<TextView>(R.id.tvPublish).setBackgroundResource(R.drawable.brivario_ui_radius_15_gray2)
        }
    }

    override fun delete() {
        setPublishTheme()
    }

    private fun resetTheme() {
        // Clears the chosen theme and puts back the default title; theme becomes an empty
        // ThemeContent, not null, so publishing still works.
        findViewById<TextView>(R.id.tvTitle).text = "添加主题"
        findViewById<TextView>(R.id.tvHour).text = ""
        findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
        theme = ThemeContent()
    }

    /**
     * True if any entry is the selector tile (picType 2); an empty list gives false.
     */
    private fun checkAdd(): Boolean {
        for (item in selectList) {
            if (item.picType == 2) return true
        }
        return false
    }
}
