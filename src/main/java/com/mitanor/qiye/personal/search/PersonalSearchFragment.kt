/*
 * Hosts a two-tab search screen, courses then books, with each tab a child fragment in a
 * ViewPager2 under a MagicIndicator tab strip. A search stores the keyword and asks the view
 * model. Its pack, book and error LiveData are passed to the matching child, and each result
 * refreshes the tab strip so the titles pick up new counts. Children get a reload callback that
 * re-runs the last keyword, and a BuyEvent from the EventBus re-runs it too. initView builds the
 * tabs and pager before loadData selects the starting page.
 */
package com.mitanor.qiye.personal.search

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2
import com.mitanor.base.utils.UIUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.common.base.BaseSearchFragment
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.personal.moduleitem.bean.BaseModuleBean
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.utils.bindTabLayout
import com.mitanor.shukeui.utils.initFragment
import kotlinx.android.synthetic.main.fragment_personal_search.*
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PersonalSearchFragment : BaseSearchFragment() {

    private var vm: PersonalSearchVM? = null

    @CyParam
    private var selectCode = 1

    private var keyWord: String? = null

    /**
     * Reload callback given to both children: it re-queries the view model with the last keyword
     * without changing it, and does nothing before the first search while keyWord is still null.
     */
    private val research: () -> Unit = {
        keyWord?.let {
            vm?.search(it)
        }
    }

    /**
     * List order fixes the tab positions: index 0 is the course list and index 1 the book list.
     * observe, the page tracking and the tab titles all rely on these indexes.
     */
    private val fragments: List<PersonalBaseSearchItemFragment<out BaseModuleBean<out Any>>> by lazy {
        return@lazy mutableListOf<PersonalBaseSearchItemFragment<out BaseModuleBean<out Any>>>().apply {
            this.add(PersonalSearchPackFragment().apply {
                setReload(research)
            })
            this.add(PersonalSearchBookFragment().apply {
                setReload(research)
            })
        }
    }

    override fun initViewModel() {
        vm = getFragmentViewModel(PersonalSearchVM::class.java)
    }

    override fun dispose() {
        super.dispose()
        // Once cleared, later calls such as research or search do nothing, because every use here
        // goes through vm?.
        vm = null
    }

    override fun initView() {
        super.initView()
        // Registered here so that purchases reported while the view exists trigger a refresh
        // through event.
        EventBus.getDefault().register(this)
        initTab()
        initVp()
    }

    override fun getLayoutId(): Int = R.layout.fragment_personal_search

    @Subscribe
    fun event(event: BuyEvent) {
        // Skips the refresh before the view is loaded or before any keyword has been searched, so
        // no query runs with an empty term.
        if (isViewLoad() && !TextUtils.isEmpty(keyWord)) {
            keyWord?.let { search(it) }
        }
    }

    override fun search(keyWord: String) {
        this.keyWord = keyWord
        vm?.search(keyWord)
    }

    override fun observe() {
        vm?.packList?.observe(this) {
            (fragments[0] as? PersonalSearchPackFragment)?.setDataList(it)
            // Rebuilds the title views, which call getTabTitle again, so the course tab shows the
            // new count; for example, three packs give 课程(3).
            magicIndicator.navigator.notifyDataSetChanged()
        }
        vm?.bookList?.observe(this) {
            (fragments[1] as? PersonalSearchBookFragment)?.setDataList(it)
            magicIndicator.navigator.notifyDataSetChanged()
        }
        // One search feeds both tabs, so the same error goes to both children.
        vm?.errorLiveData?.observe(this) {
            (fragments[1] as PersonalSearchBookFragment).loadError(it)
            (fragments[0] as PersonalSearchPackFragment).loadError(it)
        }
    }

    override fun initListener() {
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 0 counts as the course tab, and any other position as the book tab.
                SkStaticsUtil.trackEvent(if (position == 0) "tap_content_search_tab_course" else "tap_content_search_tab_book")
            }
        })
    }

    override fun loadData() {
        // Runs after initVp has attached the fragments, so the index maps to an existing page.
        vp.currentItem = selectCode
    }

    private fun initTab() {
        magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(requireContext())
        // Adjust mode spreads the titles across the full width of the strip.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.textSize = 17f
                simplePagerTitleView.text = fragments[index].getTabTitle()
                simplePagerTitleView.setPadding(20, 0, 20, 0)
                simplePagerTitleView.normalColor = UIUtils.getColor(R.color.brivario_ui_text_3)
                simplePagerTitleView.selectedColor = UIUtils.getColor(R.color.brivario_ui_text_1)
                simplePagerTitleView.setOnClickListener {
                    // Tapping a title moves the pager, while bindTabLayout in initVp links pager
                    // movement back to the indicator.
                    vp.currentItem = index
                }
                simplePagerTitleView.paint.isFakeBoldText = false
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 17dp instead of matching
                // the title width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                linePagerIndicator.lineWidth = UIUtil.dip2px(context, 17.0).toFloat()
                linePagerIndicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.setColors(UIUtils.getColor(R.color.brivario_ui_text_1))
                return linePagerIndicator
            }
        }
        magicIndicator.navigator = commonNavigator
    }

    private fun initVp() {
        // A limit equal to the page count (2) keeps both child fragments created, so results for
        // the hidden tab reach a live page.
        vp.offscreenPageLimit = fragments.size
        vp.initFragment(this, fragments)
        vp.bindTabLayout(magicIndicator)
    }

}
