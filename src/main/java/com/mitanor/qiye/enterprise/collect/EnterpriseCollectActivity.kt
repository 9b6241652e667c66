/*
 * Shows three collected lists (books, packs and classrooms) as pages of one ViewPager, with a tab
 * text for each page, plus a manage toggle whose state lives in EnterpriseCollectVM. Tapping a tab
 * moves the pager to its page, and every page change marks exactly one tab as selected, so the
 * tabs also follow swipes. The manage button flips a boolean in the view model, and the observer
 * set up in observe rewrites the button text from that value.
 */
package com.mitanor.qiye.enterprise.collect

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.collect.book.EnterpriseCollectBookFragment
import com.mitanor.qiye.enterprise.collect.classroom.EnterpriseCollectCrFragment
import com.mitanor.qiye.enterprise.collect.pack.EnterpriseCollectPackFragment
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.elevation
import com.mitanor.shukeui.utils.initFragment

class EnterpriseCollectActivity : ThemeBaseActivity() {

    /**
     * This is lateinit, so observe and initListener only work after initViewModel has assigned it.
     */
    private lateinit var historyVM: EnterpriseCollectVM

    override fun getLayoutId(): Int {
        return R.layout.activity_enterprise_collect
    }

    override fun initViewModel() {
        historyVM = getActivityViewModel(EnterpriseCollectVM::class.java)
    }

    override fun observe() {
        // Fires when first active with the false value set in the view model's init, so the button
        // starts in its non-manage text, and again after each toggle.
        historyVM.manageLiveData.observe(this, {
            val tvManage: TextView = findViewById(R.id.tvManage)
            tvManage.text = if (it) "取消" else "管理"
        })
    }

    override fun initView() {
        // Book is marked selected by hand because the pager starts on page 0 and onPageSelected is
        // not called for the initial page.
        findViewById<TextView>(R.id.tvBook).isSelected = true
        findViewById<TextView>(R.id.tvBook).elevation(5.0f)
        findViewById<TextView>(R.id.tvPack).elevation(5.0f)
        findViewById<TextView>(R.id.tvClassroom).elevation(5.0f)
        initFragment()
        vpBindTab()
    }

    override fun loadData() {

    }

    override fun initListener() {
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.clickNoRepeat {
            finish()
        }

        val tvManage = findViewById<TextView>(R.id.tvManage)
        tvManage.clickNoRepeat {
            historyVM.changeManage()
        }

        val tvTitle1: TextView = findViewById(R.id.tvBook)
        tvTitle1.clickNoRepeat {
            // Indices 0, 1 and 2 match the order in which initFragment adds the fragments.
            findViewById<ViewPager>(R.id.vpHistory).currentItem = 0
        }

        val tvTitle2: TextView = findViewById(R.id.tvPack)
        tvTitle2.clickNoRepeat {
            findViewById<ViewPager>(R.id.vpHistory).currentItem = 1
        }

        val tvTitle3: TextView = findViewById(R.id.tvClassroom)
        tvTitle3.clickNoRepeat {
            findViewById<ViewPager>(R.id.vpHistory).currentItem = 2
        }
    }

    private fun initFragment() {
        // The order of these adds fixes the page indices that the tab clicks and onPageSelected
        // rely on: 0 is book, 1 is pack and 2 is classroom.
        findViewById<ViewPager>(R.id.vpHistory).initFragment(supportFragmentManager, arrayListOf<Fragment>().apply {
            add(EnterpriseCollectBookFragment())
            add(EnterpriseCollectPackFragment())
            add(EnterpriseCollectCrFragment())
        })
    }

    private fun vpBindTab() {
        findViewById<ViewPager>(R.id.vpHistory).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            override fun onPageScrollStateChanged(p0: Int) {}

            override fun onPageSelected(p0: Int) {
                // Each branch sets all three tabs, so a new selection also clears the previous
                // one. A position outside 0 to 2 changes nothing, and with three pages no such
                // position arises.
                when (p0) {
                    0 -> {
                        findViewById<TextView>(R.id.tvBook).isSelected = true
                        findViewById<TextView>(R.id.tvPack).isSelected = false
                        findViewById<TextView>(R.id.tvClassroom).isSelected = false
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tvBook).isSelected = false
                        findViewById<TextView>(R.id.tvPack).isSelected = true
                        findViewById<TextView>(R.id.tvClassroom).isSelected = false
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tvBook).isSelected = false
                        findViewById<TextView>(R.id.tvPack).isSelected = false
                        findViewById<TextView>(R.id.tvClassroom).isSelected = true
                    }
                }
            }
        })
    }
}
