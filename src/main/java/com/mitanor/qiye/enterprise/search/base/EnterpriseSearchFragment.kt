/*
 * Runs an enterprise search and shows its results on two paged tabs, one for packs and one for
 * contents, each titled with its result count. A query goes to search(), which stores the key and
 * asks the shared view model. The model's result LiveData rewrites tabList and refreshes the
 * navigator adapter, so the titles redraw with the new counts. The last key is reused by the
 * reload button and by each BuyEvent. initView builds the pager before initIndicator binds the tab
 * strip to it.
 */
package com.mitanor.qiye.enterprise.search.base

import android.content.Context
import android.text.TextUtils
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.common.base.BaseSearchFragment
import com.mitanor.qiye.enterprise.search.EnterpriseSearchBookFragment
import com.mitanor.qiye.enterprise.search.EnterpriseSearchPackFragment
import com.mitanor.qiye.enterprise.search.EnterpriseSearchVM
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.shukeui.utils.initFragment
import kotlinx.android.synthetic.main.fragment_enterprise_search.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EnterpriseSearchFragment : BaseSearchFragment() {
    /**
     * lateinit, so any use before initViewModel assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchVM: EnterpriseSearchVM
    private lateinit var adapter: CommonNavigatorAdapter
    /**
     * Holds the last query so a reload or a BuyEvent can repeat it; it stays empty until search()
     * first runs.
     */
    private var curKey = ""

    /**
     * Index 0 titles the pack page and index 1 the book page, matching the pager order set in
     * initView; observe rewrites both entries.
     */
    private val tabList = arrayListOf(
        "课程 (0)", "书籍 (0)"
    )
    /**
     * lazy keeps one instance of each page for the life of this fragment.
     */
    private val bookFragment by lazy {
        EnterpriseSearchBookFragment()
    }
    private val packFragment by lazy {
        EnterpriseSearchPackFragment()
    }

    override fun search(keyWord: String) {
        curKey = keyWord
        loadingView.loading()
        searchVM.search(curKey)
    }

    /**
     * For a result with 3 packs and null contents, the titles become "课程 (3)" and "书籍 (0)";
     * notifyDataSetChanged then makes the navigator read tabList again.
     */
    override fun observe() {
        searchVM.searchLiveData.observe(this) {
            loadingView.dismiss()
            tabList[0] = "课程 (${it.packs.orEmpty().size})"
            tabList[1] = "书籍 (${it.contents?.size ?: 0})"
            adapter.notifyDataSetChanged()
        }
        // Any error swaps the loading view to its network-error state; the reload listener retries
        // with curKey.
        searchVM.errorLiveData.observe(this) {
            loadingView.showInternetError()
        }
    }

    override fun initViewModel() {
        searchVM = getActivityViewModel(EnterpriseSearchVM::class.java)
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        // Packs come first, so page 0 lines up with tabList[0].
        vpSearch.initFragment(
            childFragmentManager, arrayListOf(packFragment, bookFragment)
        )
        initIndicator()
    }

    /**
     * Left empty because nothing is fetched until a keyword reaches search().
     */
    override fun loadData() {
    }

    override fun initListener() {
        loadingView.setReloadListener {
            loadingView.loading()
            searchVM.search(curKey)
        }
    }

    @Subscribe
    fun event(event: BuyEvent) {
        // Refreshes the counts only when the view exists and a query has already run, so an early
        // event triggers no empty search.
        if (isViewLoad() && !TextUtils.isEmpty(curKey)) {
            searchVM.search(curKey)
        }
    }

    private fun initTabAdapter() {
        adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor =
                    UIUtils.getColor(R.color.brivario_ui_text_3)
                simplePagerTitleView.selectedColor =
                    UIUtils.getColor(R.color.brivario_ui_text_1)
                simplePagerTitleView.text = tabList[index]
                simplePagerTitleView.textSize = 18f
                // Tapping a title moves the pager to that index; ViewPagerHelper keeps the
                // indicator in step.
                simplePagerTitleView.setOnClickListener { vpSearch.currentItem = index }
                val paint = simplePagerTitleView.paint
                paint.isFakeBoldText = true
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 18dp lineWidth rather than the title
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtil.dip2px(4f).toFloat()
                indicator.lineWidth = DensityUtil.dip2px(18f).toFloat()
                indicator.roundRadius = DensityUtil.dip2px(2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2f)
                indicator.setColors(UIUtils.getColor(R.color.brivario_ui_enterprise_text_1))
                return indicator
            }
        }
    }

    private fun initIndicator() {
        initTabAdapter()
        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.adapter = adapter
        // Adjust mode spreads the two titles evenly across the strip instead of letting it scroll.
        commonNavigator.isAdjustMode = true
        tabLayout.navigator = commonNavigator
        ViewPagerHelper.bind(tabLayout, vpSearch)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_enterprise_search
    }
}
