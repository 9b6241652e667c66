/*
 * Shows a paged list of books for one tag and loads each page through CategoryBookListVM. The
 * filter state lives in PersonalTagPop. The map getter reads that state on every request, so
 * refresh, reload, load-more, tag clicks, newFilter and BuyEvent all send the current filters with
 * the page counter. The list observer replaces the data on page 1 and appends it on later pages.
 * Two app-bar offset listeners run alongside: one toggles the compact filter bar, and the other
 * posts play-bar visibility to the activity-level main view model.
 */
package com.mitanor.qiye.common.fragment.category

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mitanor.base.mvvm.BaseVmFragment
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.common.base.BaseMainViewModel
import com.mitanor.qiye.enterprise.adapter.EnterpriseBookItemLinearAdapter
import com.mitanor.qiye.enterprise.main.EnterpriseMainVM
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.personal.adapter.PersonalBookItemLinearAdapter
import com.mitanor.qiye.personal.bean.BookSimpleBean
import com.mitanor.qiye.personal.common.PersonalTagPop
import com.mitanor.qiye.personal.main.PersonalMainVM
import com.mitanor.qiye.personal.moduleitem.bean.book.Book
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.view.AppBarStateChangeListener
import com.mitanor.shukebase.bean.PlayerParameter
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.fragment_personal_category_book.*
import org.greenrobot.eventbus.Subscribe

class CategoryBookFragment : BaseVmFragment() {

    @CyParam
    private var tagId = 0

    @CyParam
    var tagTitle = ""

    /**
     * Created on first use. It holds the three selected tags that map sends as sortType, freeFlag
     * and hideRead.
     */
    private val pop: PersonalTagPop by lazy { PersonalTagPop(requireContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 999) }

    private var vm: CategoryBookListVM? = null

    /**
     * 1-based page sent with every request. The list observer compares it with 1 to choose between
     * replacing and appending, so each filter change resets it to 1 before requesting.
     */
    private var page = 1

    private var loadingView: LoadingView? = null

    /**
     * The apply block also creates loadingView, so loadingView stays null until the adapter is
     * first accessed, which happens in initView.
     */
    private val adapter: BaseQuickAdapter<Book<BookSimpleBean>, BaseViewHolder> by lazy {
        if (AppInfoUtil.isQiYeVersion()) {
            EnterpriseBookItemLinearAdapter<BookSimpleBean>()
        } else {
            PersonalBookItemLinearAdapter<BookSimpleBean>()
        }.apply {
            loadingView = LoadingView(requireContext())
            // Starts in the loading state. The observer later switches the empty view to the
            // data-empty state.
            loadingView?.showEmpty(LoadingView.LoadType.NO_PIC)
            loadingView?.loading()
            setEmptyView(loadingView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_category_book
    }

    override fun initViewModel() {
        vm = getFragmentViewModel(CategoryBookListVM::class.java)
    }

    override fun dispose() {
        super.dispose()
        vm = null
    }

    override fun initView() {
        super.initView()
        rv.addItemDecoration(Decorate(0, 24))
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        initPop()
    }

    override fun observe() {
        vm?.list?.observe(this) {
            // Once any result arrives, an empty list shows the empty-data view instead of the
            // spinner.
            loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
            smart.smartDismiss()
            adapter.loadMoreComplete()
            it.list.let { dataList ->
                if (page == 1) adapter.setNewData(dataList) else adapter.addData(dataList)
                // A full page of 30 items leaves load-more enabled. A page of 29 or 0 items marks
                // the end.
                if (dataList.isEmpty() || dataList.size % 30 != 0) {
                    adapter.loadMoreEnd()
                }
            }
        }
        vm?.errorLiveData?.observe(this) {
            // Only errorCode -1 can show the network-error view, and only when no items have been
            // received yet. Other codes just stop the refresh and load-more spinners.
            if (it.errorCode == -1) {
                val haveData = vm?.list?.value?.list?.isNullOrEmpty() == false
                if (!haveData) loadingView?.showInternetError()
            }
            adapter.loadMoreComplete()
            smart.smartDismiss()
        }
    }

    /**
     * Which activity view model class is used depends on the app version. It is shared with the
     * host activity, so playBarStatus reaches whatever observes it there.
     */
    private val mainVm: BaseMainViewModel by lazy {
        val clazz = if (AppInfoUtil.isQiYeVersion()) EnterpriseMainVM::class.java
        else PersonalMainVM::class.java
        getActivityViewModel(clazz)
    }

    /**
     * The previous app-bar offset, used to tell the scroll direction.
     */
    private var lastAppBarLayoutOffset = 0

    override fun initListener() {
        smart.setOnRefreshListener {
            this.page = 1
            vm?.getRecommendModules(map, page)
        }
        // The safe call skips registration if the adapter, and with it loadingView, has not been
        // created yet.
        loadingView?.setReloadListener {
            page = 1
            vm?.getRecommendModules(map, page)
        }
        adapter.setOnLoadMoreListener({
            // The counter advances before the request, so the observer's page check treats the
            // result as an append.
            page++
            vm?.getRecommendModules(map, page)
        }, rv)
        adapter.setOnItemClickListener { _, _, position ->
            val book = adapter.data[position].extra
            // Items without extra ignore the click.
            book?.let { m ->
                SkStaticsUtil.trackIdName("tap_book_list_item", "${m.contentId}", m.contentTitle)
                // When lockStatus is 1, the player opens directly with a version-dependent
                // parameter. Any other value opens the book detail page.
                if (m.lockStatus == 1) {
                    IntentUtil.go2Player(requireContext(), PlayerParameter(m.contentId, if (AppInfoUtil.isQiYeVersion()) 1 else 4))
                } else {
                    IntentUtil.go2BookDetail(requireContext(), m.contentId)
                }
            }
        }
        tvDressing.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_book_list_filter")
            pop.showAsDropDown(vPopSpace, 0, 0)
        }
        clSelected.clickNoRepeat {
            pop.showAsDropDown(vPopSpace, 0, 0)
        }
        setAppBarListener()
        addPlayBarListener()
    }

    override fun loadData() {
        vm?.getRecommendModules(map, page)
    }

    private val map: Map<String, String>
        get() {
            val map = HashMap<String, String>()
            map["tagId"] = "${tagId}"
            map["sortType"] = "${pop.getSelectTag()[0]?.tagId}"
            map["freeFlag"] = "${pop.getSelectTag()[1]?.tagId}"
            map["hideRead"] = "${pop.getSelectTag()[2]?.tagId}"
            return map
        }

    private fun initPop() {
        pop.initData(sortTag)
        setSelectText()
        // A tag change restarts at page 1 and refreshes the label. It also re-expands the app bar
        // so the header is visible.
        pop.setTagClickListener {
            page = 1
            vm?.getRecommendModules(map, page)
            setSelectText()
            appBarLayout.setExpanded(true, true)
        }
    }

    private fun setSelectText() {
        // Produces labels such as "A·B·C", or "A·C" when the free row is hidden.
        val s = StringBuilder()
                .append(pop.getSelectTag()[0]?.tagTitle + "·")
        if (pop.isFreeVisible) s.append(pop.getSelectTag()[1]?.tagTitle + "·")
        s.append(pop.getSelectTag()[2]?.tagTitle)
        tvSelectTag.text = s.toString()
    }

    private fun setAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                // The compact selection bar shows only while the app bar is collapsed. EXPANDED
                // leaves its visibility unchanged, and intermediate states hide it.
                when (state) {
                    State.EXPANDED -> {
                    }
                    State.COLLAPSED -> {
                        clSelected.visibility = View.VISIBLE
                    }
                    else -> {
                        clSelected.visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun addPlayBarListener() {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            when {
                // The offset drops as the bar collapses, for example from -10 to -40, which posts
                // false to hide the play bar. A rising offset posts true.
                verticalOffset < lastAppBarLayoutOffset -> {
                    mainVm.playBarStatus.postValue(false)
                }
                verticalOffset > lastAppBarLayoutOffset -> {
                    mainVm.playBarStatus.postValue(true)
                }
                else -> {
                }
            }
            // 记录上一次的位置
            lastAppBarLayoutOffset = verticalOffset
        })
    }

    /**
     * 重新排序
     */
    fun newFilter(sortType: Int, freeType: Int = 0) {
        // Syncs the popup to the requested sort and free options, then reloads from page 1 so the
        // list matches the label.
        pop.sortType = sortType
        pop.freeType = freeType
        pop.refresh()
        setSelectText()
        page = 1
        vm?.getRecommendModules(map, page)
    }

    override fun onPause() {
        super.onPause()
        // Closes the dropdown so it does not remain shown while the fragment is paused.
        pop.dismiss()
    }

    @Subscribe
    fun event(event: BuyEvent) {
        // Re-requests the current page with the current filters, but only once the view has
        // loaded.
        if (isViewLoad) vm?.getRecommendModules(map, page)
    }
}
