/*
 * Shows one course list per category as pager tabs, with a title strip and indicator above them.
 * loadData shows the loading view and asks PersonalCategoryPackVM for categories. When the list
 * arrives, observe drops any "全部课程" entry, puts a "全部" entry with id 0 first, and passes the
 * result to initFragment. initFragment builds one fragment and one tab title per entry, in the
 * same order, then selects the tab whose id equals categoryId. An error with code -1 shows the
 * network error view, and its reload button runs loadData again.
 */
package com.mitanor.qiye.personal.category

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.common.bean.CollegeBean
import com.mitanor.qiye.personal.category.fragment.CategoryPackListFragment
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.ThemeBaseActivity
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.bindTabLayout
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.initFragment
import com.mitanor.shukeui.view.magicindicator.CySimplePagerTitleView

import kotlinx.android.synthetic.main.activity_personal_category_pack.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * @property categoryId  类目id，会预选中当前类目id对应的tab
 * @property sortType 传给各分类列表页的排序参数
 * @property freeType 传给各分类列表页的免费参数
 */
@TaBrowse("page_course_category_list")
class PersonalCategoryPackActivity : ThemeBaseActivity() {

    /**
     * Matched against academyCategoryId in initFragment. Since "全部" is inserted first with id 0, a
     * value of 0 always selects tab 0.
     */
    @CyParam
    private var categoryId = 0

    /**
     * freeType and sortType are passed unchanged to every tab's fragment, so all tabs share the
     * same filter and sort.
     */
    @CyParam
    private var freeType = 0

    @CyParam
    private var sortType = 0

    private val vm by lazy { getActivityViewModel(PersonalCategoryPackVM::class.java) }

    override fun initView() {
        // Keeps up to five pages on each side of the current one alive, so nearby tabs do not
        // rebuild their lists when revisited.
        vp.offscreenPageLimit = 5
    }

    override fun initListener() {
        ivBack.clickNoRepeat { finish() }
        ivSearch.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_course_category_search")
            IntentUtil.go2Search(this, 0)
        }

        vp.bindTabLayout(tabLayout)

        // A retry runs the same path as the first load: show loading, then fetch again.
        loadView.setReloadListener {
            loadData()
        }
    }

    override fun observe() {
        vm.errorLiveData.observe(this) {
            // Only code -1 changes the view; other error codes leave the loading view unchanged.
            if (it.errorCode == -1) {
                loadView.showInternetError()
            }
        }
        vm.categoryList.observe(this) {
            loadView.dismiss()
            // This entry is not from the server; its id 0 is what preselects it when categoryId is
            // 0.
            val all = CollegeBean().apply {
                academyCategoryTitle = "全部"
                academyCategoryId = 0
            }
            // For example, a server list [全部课程, A, B] becomes [全部, A, B], giving three tabs. An
            // empty server list still yields the single "全部" tab.
            val list = it.filter { bean ->
                bean.academyCategoryTitle != "全部课程"
            }.toMutableList().apply { add(0, all) }

            // Each new emission rebuilds all fragments and the title strip from scratch.
            initFragment(list)
        }
    }

    override fun loadData() {
        loadView.loading()
        vm.loadCategoryList()
    }

    private fun initFragment(list: MutableList<CollegeBean>) {
        // indexOfFirst returns -1 when no entry matches, so an unknown categoryId falls back to
        // tab 0.
        val index = list.indexOfFirst {
            it.academyCategoryId == categoryId
        }.coerceAtLeast(0)
        // Fragment positions line up with list positions, which getTitleView and onSelect rely on
        // to read list[index].
        val fragments = list.map {
            CategoryPackListFragment.get(it, sortType, freeType)
        }.toMutableList()
        vp.initFragment(this, fragments)


        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CySimplePagerTitleView(context)
                simplePagerTitleView.text = list[index].academyCategoryTitle
                simplePagerTitleView.setTextSize(16f)
                simplePagerTitleView.setPadding(20, 0, 20, 0)
                simplePagerTitleView.setNormalColor(Color.parseColor("#FF999999"))
                val typedValue = TypedValue()
                // The selected colour comes from the current theme's attribute, while the normal
                // colour is a fixed grey.
                theme.resolveAttribute(R.attr.colorTxtPrimary, typedValue, true)
                val typedValueData = typedValue.data
                simplePagerTitleView.setSelectedColor(typedValueData)
                // A tap only moves the pager; bolding and tracking happen in the selection
                // callbacks below.
                simplePagerTitleView.setOnClickListener { vp.currentItem = index }
                simplePagerTitleView.setSelectListener(object : CySimplePagerTitleView.SelectListener {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        simplePagerTitleView.paint.isFakeBoldText = false
                    }

                    override fun onSelect(index: Int, totalCount: Int) {
                        simplePagerTitleView.paint.isFakeBoldText = true
                        val bean = list[index]
                        // The event reports the id and title of the selected entry, so the
                        // synthetic tab reports id 0 and "全部".
                        SkStaticsUtil.trackIdName("tap_course_category_tab", bean.academyCategoryId.toString(), bean.academyCategoryTitle)
                    }
                })

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth, 20dp converted to pixels,
                // rather than at the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtil.dip2px(2f).toFloat()
                indicator.lineWidth = DensityUtil.dip2px(20f).toFloat()
                indicator.roundRadius = DensityUtil.dip2px(3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(UIUtils.getColor(R.color.brivario_ui_left_style_color))
                return indicator
            }
        }
        tabLayout.navigator = commonNavigator
        // This runs after fragments and navigator are installed, so index is a valid position;
        // false jumps without a scroll animation.
        vp.setCurrentItem(index, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_category_pack
    }
}
