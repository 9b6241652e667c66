/*
 * Shows one enterprise pack category as a pager of label fragments that is switched by tag buttons
 * instead of swipes. loadData asks the view model for the labels of categoryId, and each list
 * emitted by labelMutableLiveData rebuilds the pager, the four-column tag grid and the popup's tag
 * list together. A tag's position in that list is also its page index. Tapping a tag in either the
 * grid or the popup moves the pager to that page and passes the same index to the other list's
 * notifyTag.
 */
package com.mitanor.qiye.enterprise.category

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.mitanor.base.utils.isListEmpty
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukehttp.bean.TagBean
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.initFragment
import com.mitanor.shukeui.view.GridDecorate

/**
 * 企业包的分类界面
 */
class EnterprisePackCategoryActivity : ThemeBaseActivity() {
    @CyParam
    private var categoryId: Int = 0

    @CyParam
    private var categoryTitle: String = "0"
    private val adapter by lazy { EnterpriseTagAdapter() }
    private lateinit var categoryVM: EnterprisePackCategoryVM
    override fun initViewModel() {
        categoryVM = getActivityViewModel(EnterprisePackCategoryVM::class.java)
    }

    private val pop by lazy { EnterpriseTagPop(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }

    override fun observe() {
        categoryVM.labelMutableLiveData.observe(this) {
            initLabelFragment(it)
            initTag(it)
            pop.setTagData(it)
        }
    }


    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = categoryTitle
        // Pages change only through tag clicks, so the pager and both tag lists stay on the same
        // index.
        findViewById<ViewPager2>(R.id.vpCategory).isUserInputEnabled = false
    }

    private fun initLabelFragment(data: List<TagBean>) {
        findViewById<ViewPager2>(R.id.vpCategory).run {
            // Builds one fragment per tag in list order, and each fragment is given the categoryId
            // and its own tagId.
            initFragment(this@EnterprisePackCategoryActivity, data.map {
                EnterprisePackLabelFragment().apply {
                    arguments = Bundle().apply {
                        putInt("categoryId", categoryId)
                        putInt("tagId", it.tagId)
                    }
                }
            }).apply {
                // Keeps every label page alive. The step is skipped on an empty list because
                // ViewPager2 rejects a limit of 0.
                if (!isListEmpty(data)) {
                    this.offscreenPageLimit = data.size
                }
            }
        }
    }

    private fun initTag(data: List<TagBean>) {
        findViewById<RecyclerView>(R.id.rvTag).addItemDecoration(GridDecorate(0, 15, 4))
        findViewById<RecyclerView>(R.id.rvTag).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rvTag).adapter = adapter.apply {
            setTagData(data)
        }
        // With four columns, 8 tags fill two rows, and 9 or more tags show the button that opens
        // the full popup.
        findViewById<TextView>(R.id.tvOpenTag).visibility = if (data.size > 8) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).clickNoRepeat {
            finish()
        }
        findViewById<TextView>(R.id.tvOpenTag).clickNoRepeat {
            pop.showAsDropDown(findViewById<ImageView>(R.id.ivBack), 0, 0)
        }
        // A popup tap closes the popup, jumps to the page without animation, then mirrors the
        // selection in the grid.
        pop.adapter.setOnTagClickListener {
            if (pop.isShowing) {
                pop.dismiss()
            }
            findViewById<ViewPager2>(R.id.vpCategory).setCurrentItem(it, false)
            adapter.notifyTag(it)
        }
        adapter.setOnTagClickListener {
            findViewById<ViewPager2>(R.id.vpCategory).setCurrentItem(it, false)
            pop.adapter.notifyTag(it)
        }
    }

    override fun loadData() {
        categoryVM.getLabelByCategory(categoryId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_enterprise_pack_category
    }
}
