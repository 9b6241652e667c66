/*
 * Builds the recommendation feed by clearing and refilling the vertical layout ll each time the
 * module view model publishes its list. Each module whose moduleNo matches a HomeModuleEnum name
 * becomes a group view, and item taps go through the shared onItemClick handler to the book list,
 * player or book detail screens. Pull-to-refresh, the reload button and the BuyEvent and
 * ChannelStateChangeEvent subscribers all lead to loadData, which asks the view model for the list
 * again. Scrolling also tells the activity-scoped view model whether to show the play bar.
 * mainModuleVM is only reached through safe calls, so observe and loadData do nothing unless
 * initViewModel has created it and dispose has not cleared it.
 */
package com.mitanor.qiye.common.fragment.recommand

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.qiye.R
import com.mitanor.qiye.bean.HomeModuleEnum
import com.mitanor.qiye.bean.HomeModuleItem
import com.mitanor.qiye.common.base.BaseMainViewModel
import com.mitanor.qiye.common.view.group.BestBooklistView
import com.mitanor.qiye.common.view.group.BookHView
import com.mitanor.qiye.common.view.group.CommonBookListView
import com.mitanor.qiye.common.view.group.GridBookView
import com.mitanor.qiye.enterprise.main.EnterpriseMainVM
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.event.ChannelStateChangeEvent
import com.mitanor.qiye.personal.common.VIPLayoutHome
import com.mitanor.qiye.personal.main.MainModuleVM
import com.mitanor.qiye.personal.main.PersonalMainVM
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.GroupTitleView
import com.mitanor.shukeui.view.LoadingView

import kotlinx.android.synthetic.main.fragment_recommend.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RecommendBookFragment: BaseVmFragment() {
    /**
     * Set by the host and called with the module's moduleNo when the title of a B12, B13, B14 or
     * B16 module that has showAllFlag 1 is tapped; if left null, those taps do nothing.
     */
    var titleClick: ((String) -> Unit)? = null
    private var mainModuleVM: MainModuleVM? = null
    /**
     * Activity-scoped, with the class picked by version, so playBarStatus is shared with the
     * activity and not owned by this fragment.
     */
    private val mainVm: BaseMainViewModel by lazy {
        getActivityViewModel(if(AppInfoUtil.isQiYeVersion()) EnterpriseMainVM::class.java else PersonalMainVM::class.java)
    }
    private val vipLayout:VIPLayoutHome by lazy{VIPLayoutHome(requireContext())}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The guard avoids registering the same subscriber twice if onAttach runs again, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    override fun initViewModel() {
        mainModuleVM = getFragmentViewModel(MainModuleVM::class.java)
        // Shows the empty state until the first list or error arrives.
        loadView?.showEmpty(LoadingView.LoadType.NO_PIC)
    }

    override fun dispose() {
        super.dispose()
        // After this, loadData and the event-driven refreshes no longer reach a view model.
        mainModuleVM = null
    }

    override fun observe() {
        mainModuleVM?.list?.observe(this) {
            // Clearing first means each emission rebuilds the whole feed, so repeated refreshes
            // never stack duplicate sections.
            ll.removeAllViews()

            //添加定制版页面
            if(!AppInfoUtil.isQiYeVersion()){
                ll.addView(vipLayout.apply { (parent as? ViewGroup)?.removeView(this); setData() })
            }

            //添加专区
            mainModuleVM?.fdZoneModule?.apply {
                // The zone entry is added only when fdShowFlag is 1. A tap opens the content list
                // when zoneStatus is 1 and the channel detail page for any other value.
                if (fdShowFlag == 1) {
                    ll.addView(ChannelView(requireContext()).apply {
                        setOnClickListener {
                            if (zoneStatus == 1) {
                                IntentUtil.go2ContentList(requireContext(), zoneId, title)
                            } else {
                                IntentUtil.go2ChannelItemDetail(requireContext(), zoneId)
                            }
                        }
                    }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                }
            }

            //添加首页模块
            it.forEach { info ->
                val hme = HomeModuleEnum.values().firstOrNull { e -> e.name == info.moduleNo } ?: return@forEach
                // Modules with an unknown moduleNo were already skipped above. The title stays
                // without a listener unless showAllFlag is 1.
                var listenerTitle: View.OnClickListener? = null
                if (info.showAllFlag == 1) {
                    listenerTitle = View.OnClickListener {
                        when (hme) {
                            HomeModuleEnum.B12, HomeModuleEnum.B13, HomeModuleEnum.B14, HomeModuleEnum.B16 -> {
                               titleClick?.invoke(info.moduleNo)
                            }
                            HomeModuleEnum.B15 -> {
                                IntentUtil.go2BookList(requireContext())
                            }
                            else -> {
                                //do nothing
                            }
                        }
                    }
                }

                var view: GroupTitleView? = null
                when (hme) {
                    HomeModuleEnum.B12 -> {
                        view = BookHView<HomeModuleItem>(requireContext()).apply { setValue(info.bookList, onItemClick) }
                    }
                    // B13 and B16 share one view class, and only B13 turns on isEdit.
                    HomeModuleEnum.B13, HomeModuleEnum.B16 -> {
                        view = CommonBookListView<HomeModuleItem>(requireContext()).apply {
                            isEdit = hme == HomeModuleEnum.B13
                            setValue(info.bookList, onItemClick)
                        }
                    }
                    HomeModuleEnum.B14 -> {
                        view = GridBookView(requireContext()).apply { setValue(info.bookList, onItemClick) }
                    }
                    HomeModuleEnum.B15 -> {
                        view = BestBooklistView<HomeModuleItem>(requireContext()).apply { setValue(info.bookList, onItemClick) }
                    }
                    else -> {
                        //do nothing
                    }
                }

                // Enum values with no view branch leave view null, so that module adds nothing.
                view?:return@forEach
                view.setTitle(info.moduleName,listenerTitle)
                ll?.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            }

            // The empty state appears only if nothing was added. In the non-QiYe version the VIP
            // layout is always added, so childCount is at least 1 there and the empty state never
            // shows.
            if (ll.childCount == 0) {
                ll?.visibility = View.GONE
                loadView?.visibility = View.VISIBLE
            } else {
                ll?.visibility = View.VISIBLE
                loadView?.visibility = View.GONE
            }

            // Ends the pull-to-refresh animation whether or not any modules were built.
            smart.smartDismiss()
        }

        mainModuleVM?.errorLiveData?.observe(this) {
            // Existing content is cleared for every error, but loadView changes only for errorCode
            // -1. Any other code leaves loadView in its previous state.
            ll.removeAllViews()
            // -1 marks a network failure
            if (it.errorCode == -1) {
                loadView.showInternetError()
            }
            smart.smartDismiss()
        }
    }

    override fun initListener() {

        smart.setOnRefreshListener {
            loadData()
        }

        loadView.setReloadListener {
            loadData()
        }

        // For example, scrollY 120 after 80 means scrolling down, so the play bar is hidden.
        // Scrolling back up, or any change where scrollY is not greater, shows it again.
        nsv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY > oldScrollY) {
                mainVm.playBarStatus.postValue(false)
            } else {
                mainVm.playBarStatus.postValue(true)
            }
        })
    }

    /**
     * A null moduleContentType becomes an empty string and matches neither code, so the tap is
     * ignored. Null ids are sent as 0. A book with lockStatus 1 opens the player, with the second
     * argument 1 in the QiYe version and 4 otherwise, and any other book opens its detail page.
     */
    private val onItemClick = { info: HomeModuleItem ->
        when (info.moduleContentType ?: "") {
            HomeModuleEnum.BOOK_LIST.code -> {
                IntentUtil.go2BookListDetail(requireContext(), info.booklistId ?: 0)
            }

            HomeModuleEnum.BOOK.code -> {
                if (info.lockStatus == 1) {
                    IntentUtil.go2Player(requireContext(), PlayerParameter(info.contentId ?: 0, if (AppInfoUtil.isQiYeVersion()) 1 else 4))
                } else {
                    IntentUtil.go2BookDetail(requireContext(), info.contentId ?: 0)
                }
            }
        }
    }

    @Subscribe
    fun event(event: BuyEvent) {
        // Refreshes only while the view is loaded, because smart belongs to the fragment's layout.
        if (isViewLoad()) {
            smart.autoRefresh()
        }
    }

    @Subscribe
    fun event(event: ChannelStateChangeEvent) {
        if (isViewLoad()) {
            smart.autoRefresh()
        }
    }

    override fun loadData() {
        // Results arrive through the list and errorLiveData observers set up in observe, not
        // through a return value.
        mainModuleVM?.getMainModuleList(1)
    }
}
