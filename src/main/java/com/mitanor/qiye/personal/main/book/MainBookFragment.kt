/*
 * Builds a tabbed book screen from the view model: a change in the recommend flag triggers a tag
 * request, and each tag list rebuilds one CategoryBookFragment per tag, putting a
 * RecommendBookFragment and a "推荐" tag first when the flag is checked. The same tag list drives
 * the tab strip, the PersonalBookTabPop drop-down and the ViewPager. Tab clicks, pop choices and
 * the recommend page's title clicks all go through setSelectFragment, and page changes update the
 * pop's highlight. RecommendFlagEvent and loadData both call loadRecommendFlag.
 */
package com.mitanor.qiye.personal.main.book

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.mitanor.base.event.RecommendFlagEvent
import com.mitanor.base.mvvm.BaseFragment
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.DensityUtil
import com.mitanor.qiye.R
import com.mitanor.qiye.bean.HomeModuleEnum
import com.mitanor.qiye.common.fragment.EmptyFragment
import com.mitanor.qiye.common.fragment.category.CategoryBookFragment
import com.mitanor.qiye.common.fragment.recommand.RecommendBookFragment
import com.mitanor.qiye.enterprise.main.library.bean.BookTagBean
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.MagicIndicatorUtils
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.getThemeColor
import com.mitanor.shukeui.utils.initFragment
import com.mitanor.shukeui.view.magicindicator.MagicIndicatorExt
import kotlinx.android.synthetic.main.fragment_main_book.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainBookFragment : BaseVmFragment() {
    private var vm: PersonalMainBookVM? = null

    /**
     * Real pages in tab order, while emptyViewList holds one placeholder per tab so that pager
     * indices match these indices.
     */
    private val fragmentList = mutableListOf<BaseFragment>()
    private val emptyViewList = mutableListOf<EmptyFragment>()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Finds the first CategoryBookFragment titled "全部" and selects it. It then posts a filter on
     * the main looper to run 300 ms later. If no such tab exists, allFragment stays null and the
     * posted block does nothing.
     */
    private val titleClick: (String) -> Unit = {
        var allFragment: CategoryBookFragment? = null
        for (index in fragmentList.indices) {
            val fragment = fragmentList[index]
            if (fragment is CategoryBookFragment && "全部" == fragment.tagTitle) {
                allFragment = fragment
                setSelectFragment(index)
                break
            }
        }
        handler.postDelayed({
            // valueOf throws IllegalArgumentException for a name that is not a HomeModuleEnum
            // constant. B12 maps to newFilter(0, 1), B14 to newFilter(0) and B16 to newFilter(1),
            // and any other constant is ignored.
            when (HomeModuleEnum.valueOf(it)) {
                HomeModuleEnum.B12 -> {
                    allFragment?.newFilter(0, 1)
                }
                HomeModuleEnum.B14 -> {
                    allFragment?.newFilter(0)
                }
                HomeModuleEnum.B16 -> {
                    allFragment?.newFilter(1)
                }
                else -> {}
            }
        }, 300L)
    }


    /**
     * Lazy, so requireContext runs only once the fragment is attached. It also means
     * setSelectFragment, which is initialized further down in declaration order, is read only
     * after its initializer has run.
     */
    private val pop: PersonalBookTabPop by lazy {
        PersonalBookTabPop(requireContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            tabSelector = setSelectFragment
        }
    }

    /**
     * Registers once, when the instance is constructed.
     */
    init {
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_main_book

    override fun initViewModel() {
        vm = getFragmentViewModel(PersonalMainBookVM::class.java)
    }

    override fun observe() {
        vm?.apply {
            recommendFlag?.observe(this@MainBookFragment) {
                vm?.getBookTags()
            }
            errorLiveData?.observe(this@MainBookFragment) {
                // A -1 error shows the internet error view only while no pages exist, so pages
                // that are already built stay visible.
                if (it.errorCode == -1 && fragmentList.isEmpty()) {
                    lvError.showInternetError()
                }
            }
            tagLiveData?.observe(this@MainBookFragment) {
                lvError.dismiss()
                // Every emission rebuilds both lists from scratch.
                fragmentList.clear()
                emptyViewList.clear()

                fragmentList.addAll(if (it.size > 0) {
                    it.map { bookFlTagBean ->
                        CategoryBookFragment().apply {
                            arguments = Bundle().apply {
                                putInt("tagId", bookFlTagBean.tagId)
                                putString("tagTitle", bookFlTagBean.tagTitle)
                            }

                            tagTitle = bookFlTagBean.tagTitle ?: ""
                        }
                    }
                } else {
                    listOf()
                })

                // One placeholder per tag, so three tags give three EmptyFragments.
                emptyViewList.addAll(if (it.size > 0) {
                    it.map { _ ->
                        EmptyFragment()
                    }
                } else {
                    listOf()
                })


                // This mutates the emitted list itself. For example, tags [A, B] become [推荐, A,
                // B], fragments become [Recommend, A, B], and there are three placeholders.
                if (vm?.recommendFlag?.value?.checked == true) {
                    emptyViewList.add(EmptyFragment())
                    val recommandBookFragment = RecommendBookFragment()
                    recommandBookFragment.titleClick = titleClick
                    fragmentList.add(0, recommandBookFragment)

                    val bookFlTagBean = BookTagBean().apply {
                        tagTitle = "推荐"
                    }
                    it.add(0, bookFlTagBean)
                }

                initTab(it)
                pop.tabList = it

                // Enterprise version shows the pages in flContainer; the ViewPager only drives the tabs.
                if (AppInfoUtil.isQiYeVersion()) {
                    // The pager keeps only placeholders and is shrunk to 1 px high, which leaves
                    // tab binding and paging indices working.
                    vp.initFragment(childFragmentManager, emptyViewList)
                    vp.layoutParams = vp.layoutParams.apply {
                        height = 1
                    }
                } else {
                    vp.initFragment(childFragmentManager, fragmentList)
                }
                vp.offscreenPageLimit = 2
                // Every rebuild starts on index 0.
                setSelectFragment(0)
            }
        }
    }

    override fun initListener() {
        ivMore.clickNoRepeat {
            pop.showAsDropDown(vPopHolder, 0, 0)
        }

        lvError.setReloadListener {
            loadData()
        }


        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the pop's highlighted item equal to the pager position.
                pop.selectItem = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    override fun dispose() {
        super.dispose()
        // After this, refresh and loadData do nothing because vm is null.
        vm = null
    }

    @Subscribe
    fun refresh(event: RecommendFlagEvent) {
        vm?.loadRecommendFlag()
    }

    override fun loadData() {
        vm?.loadRecommendFlag()
    }


    /**
     * A new navigator is created on every rebuild and bound to vp, so swiping moves the indicator.
     */
    private fun initTab(tags: MutableList<BookTagBean>) {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = getTagAdapter(tags)
        tabLayout.navigator = commonNavigator

        MagicIndicatorUtils.bindForViewPager(vp, tabLayout)
    }

    private fun getTagAdapter(tags: MutableList<BookTagBean>): CommonNavigatorAdapter {
        return object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tags.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // A null title becomes "", so run always gets a receiver.
                val title = tags[index].tagTitle ?: ""
                val commonPagerTitleView = title?.run {
                    MagicIndicatorExt.getTextIndicator(context, title, normalTextSize = 16f, selectorTextSize = 20f)
                }
                commonPagerTitleView?.selectedColor = requireActivity().getThemeColor(R.attr.colorAccent)
                commonPagerTitleView?.setOnClickListener {
                    setSelectFragment(index)
                }

                // A tag with a null title gets an empty title, so a view is always
                // created.
                return commonPagerTitleView!!
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return MagicIndicatorExt.getSliderIndicator(context).apply {
                    // Fixes the slider width at 20 dp, whatever the title width.
                    lineWidth = DensityUtil.dip2px(20f).toFloat()
                }
            }

        }
    }

    /**
     * In the enterprise build, the page at the index is swapped into flContainer and committed
     * immediately, and state loss is allowed. Otherwise the container is hidden and the pager
     * shows the page. Either way currentItem is set, which fires onPageSelected and syncs the pop.
     * The index must lie within fragmentList, or the list access throws.
     */
    private val setSelectFragment: (Int) -> Unit = { it: Int ->
        if (AppInfoUtil.isQiYeVersion()) {
            flContainer.visibility = View.VISIBLE
            childFragmentManager.beginTransaction().replace(R.id.flContainer, fragmentList[it]).commitNowAllowingStateLoss()
        } else {
            flContainer.visibility = View.GONE
        }
        vp.currentItem = it
    }
}
