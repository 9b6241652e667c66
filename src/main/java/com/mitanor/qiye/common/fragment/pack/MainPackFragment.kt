/*
 * Builds a course home screen from three data sources: a banner of slides, a category strip, and a
 * vertical stack of module views driven by a module list. loadData fires one request per view
 * model, and each result reaches the screen only through the LiveData observers registered in
 * observe. Each module-list emission clears the container ll and rebuilds it, so the screen always
 * mirrors the latest list. A scroll listener pauses playback when a DailyRecommendView's render
 * view leaves the scroll viewport, and posts play-bar visibility to an activity-scoped view model.
 * A BuyEvent from EventBus triggers a full reload.
 */
package com.mitanor.qiye.common.fragment.pack

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ScreenUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.aliplayer.player.PlayManager
import com.mitanor.qiye.bean.HomeModuleEnum
import com.mitanor.qiye.bean.HomeModuleItem
import com.mitanor.qiye.common.base.BaseMainViewModel
import com.mitanor.qiye.common.view.group.BestPacklistView
import com.mitanor.qiye.common.view.group.CampListView
import com.mitanor.qiye.common.view.group.DailyRecommendView
import com.mitanor.qiye.common.view.group.LastLearnView
import com.mitanor.qiye.common.view.group.PackGridView
import com.mitanor.qiye.common.view.group.PackLinearView
import com.mitanor.qiye.domain.main.community.adapter.CategoryAdapter
import com.mitanor.qiye.enterprise.main.EnterpriseMainVM
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.personal.category.PersonalCategoryPackVM
import com.mitanor.qiye.personal.common.VIPDialog
import com.mitanor.qiye.personal.main.MainModuleVM
import com.mitanor.qiye.personal.main.PersonalMainVM
import com.mitanor.qiye.personal.main.pack.MainPackVM
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.GroupTitleView
import kotlinx.android.synthetic.main.fragment_main_pack.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 大学模块
 */
class MainPackFragment : BaseVmFragment() {

    /**
     * Set in initViewModel and nulled in dispose. Every use goes through ?., so observers are
     * never registered, and loadData does nothing, while these are null.
     */
    private var vm: MainPackVM? = null
    private var categoryPackVM: PersonalCategoryPackVM? = null
    private var mainModuleVM: MainModuleVM? = null

    /**
     * Activity-scoped and always a PersonalMainVM, whatever the app version. The dialog observer
     * reads and writes its adDialogDismiss and vipDialogShow flags, so this state is shared with
     * the activity.
     */
    private val mainVm:PersonalMainVM by lazy {
        getActivityViewModel(PersonalMainVM::class.java)
    }

    /**
     * Resolved lazily on first use. It is an EnterpriseMainVM when isQiYeVersion() is true and a
     * PersonalMainVM otherwise. It is only used to publish playBarStatus from the scroll listener.
     */
    private val baseMain: BaseMainViewModel by lazy {
        getActivityViewModel(
            if (AppInfoUtil.isQiYeVersion()) {
                EnterpriseMainVM::class.java
            } else {
                PersonalMainVM::class.java
            }
        )
    }


    override fun getLayoutId() = R.layout.fragment_main_pack



    override fun onResume() {
        super.onResume()
        vipLayout.setStaticLocation("course_home")
    }

    override fun onPause() {
        super.onPause()
        // Any playback started from this page is paused whenever the fragment leaves the
        // foreground.
        PlayManager.pause(true)
    }

    override fun initViewModel() {
        vm = getFragmentViewModel(MainPackVM::class.java)
        categoryPackVM = getFragmentViewModel(PersonalCategoryPackVM::class.java)
        mainModuleVM = getFragmentViewModel(MainModuleVM::class.java)
    }

    /**
     * Clearing these makes later vm?/categoryPackVM?/mainModuleVM? calls, including reloads from
     * event(), silent no-ops.
     */
    override fun dispose() {
        super.dispose()
        vm = null
        categoryPackVM = null
        mainModuleVM = null

    }


    override fun initView() {
        super.initView()
        // Registers this instance so event() receives BuyEvent posts; registration happens every
        // time initView runs.
        EventBus.getDefault().register(this)

        vBanner.staticEvent = "tap_course_banner"

        // 处理轮播图高度
        val layoutParams: ViewGroup.LayoutParams = vBanner.layoutParams
        // The banner width passed in is the screen width minus 40dp converted to pixels. For
        // example, with 1080px width and dip2px(40f) returning 120, getCourseBannerHeight receives
        // 960. Its result is truncated to an Int height.
        layoutParams.height = ScreenUtils.getCourseBannerHeight(
            (ScreenUtils.getScreenWidth(requireContext())
                    - DensityUtil.dip2px(40f))
        ).toInt()
        // The params are assigned back so the banner picks up the new height.
        vBanner.layoutParams = layoutParams
        // 分类
        rvCategory.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )
    }

    override fun observe() {
        vm?.errorLiveData?.observe(this) {
            // A -1 error replaces the page with the internet-error state only when no module list
            // has loaded yet, so modules already shown stay visible after a failed refresh.
            if (it.errorCode == -1) {
                val isEmpty =
                    mainModuleVM?.list?.value.isNullOrEmpty()
                if (isEmpty) {
                    loadView.showInternetError()
                }
            }
            // Every error, whatever its code, stops the refresh indicator and hides vipLayout.
            smartDismiss(smartView)
            vipLayout.visibility = View.GONE
        }
        vm?.slideList?.observe(this) {
            vBanner.visibility = View.VISIBLE
            // The banner gets its own mutable copy of the emitted list.
            vBanner.bannerList = it.toMutableList()
            vBanner.setType("03")
            vipLayout.setData()
        }


        // The VIP dialog is shown only after the activity's ad dialog has been dismissed. Until
        // then, the incoming flag is parked in mainVm.vipDialogShow rather than shown. Once shown,
        // or when the flag is false, vipDialogShow is reset to false.
        mainModuleVM?.dialog?.observe(this){
            if (mainVm.adDialogDismiss) {
                if(it){
                    val dialog = VIPDialog()
                    dialog.show(
                        childFragmentManager,
                        VIPDialog::class.java.name
                    )
                }
                mainVm.vipDialogShow = false
            }else{
                mainVm.vipDialogShow = it
            }


        }

        categoryPackVM?.categoryList?.observe(this) {

            vipLayout.setData()

            // 如果大于6个使用recyclerView
            if (it.size > 6){
                rvCategory.visibility = View.VISIBLE
                categoryLayout.visibility = View.GONE
                val mAdapter = CategoryAdapter(R.layout.item_category_layout)
                mAdapter.setNewData(it)
                rvCategory.adapter = mAdapter

            }else{
                categoryLayout.visibility = View.VISIBLE
                rvCategory.visibility = View.GONE
                categoryLayout.setData(it)
                categoryLayout.setOnItemClickListener { i ->
                    val bean = it[i]
                    // A null academyCategoryId is sent as 0.
                    IntentUtil.go2CommunityLabel(requireContext(), bean.academyCategoryId ?: 0)
                }
            }
        }

        mainModuleVM?.list?.observe(this) {
            // The whole rebuild runs inside the block handed to PlayManager.stop, not directly in
            // the observer.
            PlayManager.stop {
                vipLayout.setData()
                // Views from the previous emission are dropped, so a refresh replaces modules
                // instead of appending them.
                ll.removeAllViews()
                for (item in it) {
                    var view: GroupTitleView? = null
                    // A moduleNo that matches no HomeModuleEnum constant is skipped, and the rest
                    // of the list is still built.
                    val homeModuleEnum = HomeModuleEnum.values().firstOrNull { e -> e.name == item.moduleNo }
                        ?: continue

                    // A header listener exists only when showAllFlag is 1; any other value passes
                    // null to setTitle. C09 and C11 open the same label screen with identical
                    // arguments, while C07 and C13 use different argument sets. Enum constants
                    // outside C06–C13 get a listener that does nothing.
                    val listener = if (item.showAllFlag == 1) {
                        View.OnClickListener {
                            when (homeModuleEnum) {
                                HomeModuleEnum.C06 -> {
                                    // 最近学习
                                    IntentUtil.go2MainMyStudy(requireContext())
                                }
                                HomeModuleEnum.C07 -> {
                                    // 标签列表
                                    IntentUtil.go2CommunityLabel(requireContext(), 0, 0)

                                }
                                HomeModuleEnum.C08 -> {
                                    // 每日一学
                                    IntentUtil.go2ShortPlayerList(requireContext())
                                }
                                HomeModuleEnum.C09 -> {
                                    // 课程列表
                                    IntentUtil.go2CommunityLabel(requireContext(), 0, 0, 1)
                                }
                                HomeModuleEnum.C10 -> {
                                    // 精品课程
                                    IntentUtil.go2PackList(requireContext())
                                }
                                HomeModuleEnum.C11 -> {
                                    // 最新课程
                                    IntentUtil.go2CommunityLabel(requireContext(), 0, 0, 1)
                                }
                                HomeModuleEnum.C12 -> {
                                    // 班级
                                    IntentUtil.go2Web(requireContext(), item.actionUrl ?: "", "", true)
                                }
                                HomeModuleEnum.C13 -> {
                                    // 热门课程
                                    IntentUtil.go2CommunityLabel(requireContext(), 0, 1)
                                }
                                else -> {
                                }
                            }
                        }
                    } else {
                        null
                    }

                    // C09, C11 and C13 all render as PackLinearView. C08 is the only view built
                    // without onItemClick. Any other enum constant leaves view null, so that
                    // module adds nothing to ll.
                    when (homeModuleEnum) {
                        HomeModuleEnum.C06 -> {
                            // 最近学习
                            view =
                                LastLearnView<HomeModuleItem>(requireContext()).also { v ->
                                    v.setValue(item.packList, onItemClick)
                                }
                        }
                        HomeModuleEnum.C07 -> {
                            // 标签列表
                            view =
                                PackGridView(requireContext()).also { v ->
                                    v.setValue(item.packList, onItemClick)
                                }
                        }
                        HomeModuleEnum.C08 -> {
                            // 每日一学
                            view =
                                DailyRecommendView(requireContext()).also { v ->
                                    v.setValue(item.packList)
                                }
                        }
                        HomeModuleEnum.C09 -> {
                            // 课程列表
                            view =
                                PackLinearView<HomeModuleItem>(requireContext()).also { v ->
                                    v.setValue(item.packList, onItemClick)
                                }
                        }
                        HomeModuleEnum.C10 -> {
                            // 精品课程
                            view =
                                BestPacklistView<HomeModuleItem>(requireContext()).also { v ->
                                    v.setValue(item.packList, onItemClick)
                                }
                        }
                        HomeModuleEnum.C11 -> {
                            // 最新课程
                            view =
                                PackLinearView<HomeModuleItem>(requireContext()).also { v ->
                                    v.setValue(item.packList, onItemClick)
                                }
                        }
                        HomeModuleEnum.C12 -> {
                            // 班级
                            view =
                                CampListView<HomeModuleItem>(requireContext()).also { v ->
                                    v.setValue(item.packList, onItemClick)
                                }
                        }
                        HomeModuleEnum.C13 -> {
                            // 热门课程
                            view =
                                PackLinearView<HomeModuleItem>(requireContext()).also { v ->
                                    v.setValue(item.packList, onItemClick)
                                }
                        }
                        else -> {
                        }


                    }

                    // Modules are added in list order, each full width and wrapping its content
                    // height.
                    view?.let { v ->
                        v.setTitle(item.moduleName, listener)
                        ll.addView(
                            v, LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        )
                    }

                }

                // The empty check counts views actually added, not list items. A list whose
                // entries all have unknown moduleNo values, or map to no view, still shows
                // loadView.
                if (ll.childCount == 0) {
                    ll.visibility = View.GONE
                    loadView.visibility = View.VISIBLE
                } else {
                    ll.visibility = View.VISIBLE
                    loadView.visibility = View.GONE
                }
                smartDismiss(smartView)
            }
        }
    }

    override fun initListener() {
        // Pull-to-refresh and the load view's reload button both rerun the same three requests.
        smartView.setOnRefreshListener {
            loadData()
        }

        loadView.setReloadListener {
            loadData()
        }

        // 列表滚动监听
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (PlayManager.isPlaying()) {
                // The scroll view's screen position is written into the shared nestedScrollViewXY
                // array on each scroll event while playing; index 1 holds its top y.
                nestedScrollView.getLocationOnScreen(nestedScrollViewXY)
                ll.children.forEach { view ->
                    if (view is DailyRecommendView) {
                        // Only DailyRecommendView children are checked, and only when their render
                        // view currently has a ViewGroup parent.
                        val protectedView = view.renderView?.getRenderView
                        val parent = protectedView?.parent
                        if (parent != null && parent is ViewGroup) {
                            val xy = IntArray(2)
                            protectedView.getLocationOnScreen(xy)
                            val ch = protectedView.measuredHeight
                            val mh = nestedScrollView.measuredHeight
                            // Playback pauses when the render view's vertical span no longer
                            // overlaps the scroll view's span. Example: the scroll view covers y
                            // 200–1200; a render view at top 1250 with height 300 gives 1250 >
                            // 1200, so there is no overlap and it pauses. A render view at top
                            // -150 with height 300 ends at 150, which is not past 200, so it also
                            // pauses.
                            if (!(xy[1] + ch > nestedScrollViewXY[1] && nestedScrollViewXY[1] + mh > xy[1])) {
                                PlayManager.pause()
                            }
                        }
                    }
                }
            }


            // A positive delta (scrolling down) hides the play bar by posting false. A zero or
            // negative delta posts true. postValue can be called from any thread.
            if (scrollY - oldScrollY > 0) {
                baseMain.playBarStatus.postValue(false)
            } else {
                baseMain.playBarStatus.postValue(true)
            }
        })
    }

    /**
     * The three requests are independent; each result is handled by its own observer in observe,
     * in whatever order they arrive.
     */
    override fun loadData() {
        vm?.getTopSlides()
        categoryPackVM?.loadCategoryList()
        mainModuleVM?.getMainModuleList(0)
    }

    /**
     * Routes a tap on a module item by its moduleContentType, with a null type replaced by ""
     * before matching. Types that match no listed code fall back to the pack detail screen.
     */
    private val onItemClick: (HomeModuleItem) -> Unit = { item ->

        when (item.moduleContentType ?: "") {
            HomeModuleEnum.LAST_LEARN.code -> {
                // 最近学习模块
                when (item.type) {
                    // Type 0 opens the book detail when lockStatus is 0, and otherwise opens the
                    // player with a PlayerParameter whose second value is 1 when isQiYeVersion()
                    // is true and 4 otherwise. Any other type opens the pack detail. Null ids are
                    // sent as 0 throughout.
                    0 -> {
                        // 课程详情
                        if (item.lockStatus == 0) {
                            // 加锁
                            IntentUtil.go2BookDetail(requireContext(), item.contentId ?: 0)
                        } else {
                            // 未加锁
                            IntentUtil.go2Player(
                                requireContext(),
                                PlayerParameter(
                                    item.contentId ?: 0,
                                    if (AppInfoUtil.isQiYeVersion()) {
                                        1
                                    } else {
                                        4
                                    }
                                )
                            )
                        }
                    }
                    else -> {
                        IntentUtil.go2PackDetail(requireContext(), item.packId ?: 0)
                    }
                }
            }
            HomeModuleEnum.PACK_LIST.code -> {
                // 列表
                IntentUtil.go2PackListDetail(requireContext(), item.id ?: 0)
            }

            // Camp items open a web page using the item's own url and title, with null values
            // replaced by "".
            HomeModuleEnum.CAMP.code->{
                // 班级
                IntentUtil.go2Web(requireContext(), item.url ?: "", item.title ?: "",true)
            }
            else -> {
                IntentUtil.go2PackDetail(requireContext(), item.packId ?: 0)
            }
        }

    }

    /**
     * A single array reused by every scroll event; only the scroll listener writes it.
     */
    private val nestedScrollViewXY = IntArray(2)

    /**
     * With EventBus's default thread mode, this runs on the thread that posted the event. The
     * reload happens only when isViewLoad() returns true.
     */
    @Subscribe
    fun event(event: BuyEvent) {
        if (isViewLoad()) loadData()
    }
}
