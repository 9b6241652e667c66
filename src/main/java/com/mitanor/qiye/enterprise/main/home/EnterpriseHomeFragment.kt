/*
 * Drives the enterprise home screen: an auto-rotating ad banner, a featured book list card, a row
 * of tab items and a paged list of recommended packs. The fragment-scoped home view model supplies
 * the content and paging results, and the activity-scoped main view model carries the message
 * badge state and play bar visibility. initViewModel must run before observe, which sends each
 * LiveData into the views. lazyLoadData starts the first load, pull-to-refresh reloads everything,
 * and load-more asks for further packs. Scrolling the content posts play bar visibility back to
 * the shared main view model.
 */
package com.mitanor.qiye.enterprise.main.home

import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvvm.LazyVmFragment
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.base.utils.PrefUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.enterprise.common.bean.EnterpriseCommonPack
import com.mitanor.qiye.enterprise.main.EnterpriseMainVM
import com.mitanor.qiye.enterprise.main.home.adapter.RecommendPackAdapter
import com.mitanor.qiye.enterprise.main.home.bean.AdBean
import com.mitanor.qiye.enterprise.main.home.bean.ClientHomeBookListBean
import com.mitanor.qiye.enterprise.main.home.bean.HomeTabBean
import com.mitanor.qiye.enterprise.main.library.BannerAdapter
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.util.AppInfoUtil
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.dismissFoot
import com.mitanor.shukeui.utils.getImageOption_339_153
import com.mitanor.shukeui.utils.showFoot
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import kotlinx.android.synthetic.main.fragment_enterprise_home.*

class EnterpriseHomeFragment : LazyVmFragment() {

   private lateinit var homeVM: EnterpriseHomeVM
   // Obtained from the activity, so the message count and play bar state are shared with the
   // hosting screen and its other fragments.
   private lateinit var mainVm: EnterpriseMainVM

    override fun initViewModel() {
        homeVM = getFragmentViewModel(EnterpriseHomeVM::class.java)
        mainVm = getActivityViewModel(EnterpriseMainVM::class.java)
    }

    override fun observe() {

        homeVM.adLiveData.observe(this) {
            setBanner(it)
        }

        homeVM.infoLiveData.observe(this) {
            // A null booklist or tabList leaves the existing card or tabs unchanged instead of
            // clearing them.
            it.booklist?.let { list ->
               setBookList(list)
            }

            it.tabList?.let { list ->
                setTabs(list)
            }
        }

        homeVM.infoLiveData.observe(this) {
            it.booklist?.let { list ->
                setBookList(list)
            }

            it.tabList?.let { list ->
                setTabs(list)
            }
        }

        homeVM.packsLiveData.observe(this) {
            // Replaces the list contents, then ends whichever refresh or load-more animation is
            // running.
            adapter.setNewData(it)
            smartView.smartDismiss()
        }

        mainVm.msgLiveData.observe(this) {
            // Shows the circle badge only when the count is positive, so zero or negative counts
            // clear it.
            mLayout.setFeelCircleMsg(it.messageNumber > 0)
        }

        homeVM.result.observe(this) {
            // Only a result of exactly 200 shows the footer and turns off load-more, so no further
            // page requests can fire; any other value leaves paging enabled.
            if (it == 200) {
                adapter.showFoot()
                smartView.setEnableLoadMore(false)
            }
        }

        homeVM.errorLiveData.observe(this) {
            // Errors only stop the refresh or load-more spinner; the current content stays on
            // screen.
            smartView.smartDismiss()
        }
    }


    private fun setBanner(slides:List<AdBean>) {

        // Pages turn every 5000 ms, and each turn animates over 1000 ms.
        vpBanner.setAutoTurningTime(5000)
            .setAutoPlay(true)
            .setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
            .setPagerScrollDuration(1000)
            .startTurning();

        vpBanner.setAdapter(BannerAdapter().apply { setNewData(slides) })
        indicator.bindViewPager2(vpBanner)
        // With zero or one slide there is nothing to page through, so the indicator is hidden; two
        // or more slides show it.
        indicator.visibility = if (slides.size <= 1) View.GONE else View.VISIBLE

    }

    private fun setBookList(bookList: ClientHomeBookListBean) {
        ImageUtils.loadImageRadius(ivBookList, bookList.booklistImage, getImageOption_339_153())
        tvBookListTitle.text = bookList.booklistTitle
        tvBookListDes.text = bookList.booklistSummary
        // Both flags must equal exactly 1 to show their view; any other value hides it.
        tvAllBookList.visibility = if (bookList.showAllFlag == 1) View.VISIBLE else View.GONE
        clBookList.visibility = if (bookList.showFlag == 1) View.VISIBLE else View.GONE
    }

    private fun setTabs(tabs: List<HomeTabBean>) {
        mLayout.setItems(tabs)
    }

    // Built on first access, which initView triggers. It needs an attached context, and it is also
    // what assigns the lateinit loadingView below.
    private val adapter: RecommendPackAdapter by lazy {
        RecommendPackAdapter().apply {
            loadingView = LoadingView(requireContext()).apply {
                showEmpty(LoadingView.LoadType.ENTERPRISE_RECOMMEND_PACK)
            }
            setEmptyView(loadingView)
        }
    }


    private lateinit var loadingView: LoadingView
    override fun initView() {
        super.initView()
        vStatus.layoutParams = (vStatus.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Falls back to 25 dp when the reported status bar height is zero or negative.
            height = AppInfoUtil.getStatusHeight().takeIf { it > 0 } ?: DensityUtil.dip2px(25f)
        }

        val url = PrefUtils.getString("clientLogo", "")
        tvEnterpriseName.text = AppInfoUtil.getCompanyShortName()
        ImageUtils.loadImageCircle(ivEnterpriseLogo, url, ImageOptions(0, R.mipmap.brivario_ui_img_default_132_132))

        rvPacks.adapter = adapter

        rvPacks.addItemDecoration(Decorate(0, 20))
    }

    override fun initListener() {
        smartView.setOnRefreshListener { adapter.dismissFoot(smartView);homeVM.loadData() }
        smartView.setOnLoadMoreListener { homeVM.loadMorePacks() }
        ivBookList.clickNoRepeat {
            // Uses id 0 when no book list has loaded yet.
            IntentUtil.go2BookListDetail(requireContext(), homeVM.infoLiveData.value?.booklist?.booklistId ?: 0,true)
        }

        tvAllBookList.clickNoRepeat {
            IntentUtil.go2BookList(requireContext(),true)
        }

        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position] as EnterpriseCommonPack
            // The cast expects every adapter item to be an EnterpriseCommonPack; a null packId
            // becomes 0.
            IntentUtil.go2PackDetail(requireContext(),bean.packId ?: 0)
        }

        // Hide the play bar while scrolling down, show it otherwise
        sv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            val isUp = scrollY - oldScrollY > 0
            // Equal old and new positions count as not scrolling down, so the bar is shown.
            if (isUp) {
                mainVm.playBarStatus.postValue(false)
            } else {
                mainVm.playBarStatus.postValue(true)
            }
        })
    }

    override fun lazyLoadData() {
        // Runs the same full load that pull-to-refresh triggers.
        homeVM.loadData()
    }

    override fun getLayoutId() = R.layout.fragment_enterprise_home

}
