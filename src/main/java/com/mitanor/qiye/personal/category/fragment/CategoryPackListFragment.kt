/*
 * Shows the packs of one college category as a paged list that a tag popup filters. lazyLoadData
 * asks the view model for the tags. When they arrive, the popup is built and the first page of
 * packs is requested. Pull-to-refresh, load-more, tag clicks, reload and BuyEvent all query again
 * with the map from getMap. That map reads the popup's selected tags at indexes 0, 1 and 2, so it
 * only works once initPop has run.
 */
package com.mitanor.qiye.personal.category.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.mitanor.base.factory.image.ImageOptions
import com.mitanor.base.mvvm.LazyVmFragment
import com.mitanor.base.utils.DensityUtil
import com.mitanor.base.utils.ImageUtils
import com.mitanor.cyannotation.CyParam
import com.mitanor.qiye.R
import com.mitanor.qiye.common.bean.CollegeBean
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.personal.adapter.PersonalPackItemLinearAdapter
import com.mitanor.qiye.personal.common.PersonalTagPop
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.qiye.view.AppBarStateChangeListener
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukehttp.bean.PackSimpleIBean
import com.mitanor.shukehttp.bean.TagBean
import com.mitanor.shukeui.utils.clickNoRepeat
import com.mitanor.shukeui.utils.smartDismiss
import com.mitanor.shukeui.view.Decorate
import com.mitanor.shukeui.view.LoadingView
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.fragment_category_pack_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CategoryPackListFragment : LazyVmFragment() {

    /**
     * The argument keys written in get() match these three field names; sortType and freeType
     * become the popup's starting selections in initPop.
     */
    @CyParam
    private var collegeBean: CollegeBean? = null
    @CyParam
    private var sortType: Int = 0
    @CyParam
    private var freeType: Int = 0

    /**
     * Assigned only as a side effect of the lazy adapter's first access, so it stays null until
     * the adapter is touched.
     */
    private var loadingView: LoadingView? = null


    companion object {
        fun get(
            collegeBean: CollegeBean,
            sortType: Int,
            freeType: Int
        ): CategoryPackListFragment {
            val fragment = CategoryPackListFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("collegeBean", collegeBean)
                putInt("sortType", sortType)
                putInt("freeType", freeType)
            }
            return fragment
        }
    }

    private val pop by lazy { PersonalTagPop(requireContext(), -1, -2, 888) }

    /**
     * The empty view starts as a loading spinner. The pack list observer switches it to the empty
     * state, so an empty result shows the empty message instead of spinning forever.
     */
    private val adapter by lazy {
        PersonalPackItemLinearAdapter<PackSimpleIBean>().apply {
            loadingView = LoadingView(requireContext())
            loadingView?.loading()
            setEmptyView(loadingView)
        }
    }

    private var vm: CategoryPackListVM? = null

    override fun getLayoutId(): Int = R.layout.fragment_category_pack_list

    override fun openCyParamUtilLog(): Boolean = true

    override fun initViewModel() {
        vm = getFragmentViewModel(CategoryPackListVM::class.java)
    }

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
        rv.addItemDecoration(Decorate(0, 24))
        // The header is added only when introIcon is non-empty. Removing old headers first keeps a
        // second initView from stacking duplicates.
        if (!TextUtils.isEmpty(collegeBean?.introIcon)) {
            adapter.removeAllHeaderView()
            val imageView = ImageView(requireContext())
            imageView.layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(48f))
            ImageUtils.loadImage(
                imageView,
                collegeBean?.introIcon,
                ImageOptions().apply { radius = 4 })

            imageView.clickNoRepeat {
                // A null detail URL is passed as an empty string rather than skipping the call.
                IntentUtil.go2Web(requireContext(), collegeBean?.detail ?: "", "")
            }
            // This keeps the header visible while the loading or empty view is shown.
            adapter.setHeaderAndEmpty(true)
            adapter.addHeaderView(imageView)
        }
        rv.adapter = adapter
    }

    @Subscribe
    fun event(event: BuyEvent) {
        // Reloading the tags also refreshes the pack list, because the tag observer requests packs
        // whenever tags arrive.
        if (isViewLoad()) {
            vm?.getTagList(collegeBean?.academyCategoryId ?: 0)
        }
    }

    override fun observe() {
        // Tags must arrive before packs: getMap reads selections that exist only after initPop.
        vm?.tagList?.observe(this, { list ->
            initPop(list)
            vm?.getPackList(false, getMap())
        })
        vm?.packList?.observe(this, { list ->
            adapter.loadMoreComplete()
            // The empty state is set on every result but is only visible when the list is empty.
            loadingView?.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT)
            smart.smartDismiss()
            adapter.setNewData(list)
        })
        vm?.result?.observe(this, {
            // Only a result of exactly 200 ends paging; any other value leaves load-more enabled.
            if (it == 200) {
                adapter.loadMoreEnd()
            }
        })
        vm?.errorLiveData?.observe(this) {
            // Only error code -1 switches the empty view to the network error; every error stops
            // the refresh spinner.
            if (it.errorCode == -1) {
                loadingView?.showInternetError()
            }
            smart.smartDismiss()
        }
    }

    override fun lazyLoadData() {
        vm?.getTagList(collegeBean?.academyCategoryId ?: 0)
    }

    override fun initListener() {
        tvDressing.clickNoRepeat {
            SkStaticsUtil.trackEvent("tap_course_category_filter")
            pop.showAsDropDown(vPopSpace, 0, 0)
        }
        clSelected.clickNoRepeat {
            pop.showAsDropDown(vPopSpace, 0, 0)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val pack = adapter.data[position].extra
            pack?.let {
                SkStaticsUtil.trackIdName("tap_course_category_item",it.packId?.toString(),it.packTitle)
                IntentUtil.go2PackDetail(requireContext(), it.packId ?: 0)
            }
        }
        smart.setOnRefreshListener {
            vm?.getPackList(false, getMap())
        }

        adapter.setOnLoadMoreListener({
            vm?.getPackList(true, getMap())
        }, rv)
        // Reload the tags first if none have been loaded yet, otherwise only the pack list
        loadingView?.setReloadListener {
            // A null value, meaning tags never loaded, also goes to the tag reload branch.
            if (vm?.tagList?.value?.isEmpty() == false) {
                vm?.getPackList(false, getMap())
            } else {
                vm?.getTagList(collegeBean?.academyCategoryId ?: 0)
            }
        }
        setAppBarListener()
    }

    private fun initPop(list: List<TagBean>) {
        // The sort and free types are set before initData. setSelectText runs after it because it
        // reads the popup's current selections.
        pop.setSortType(sortType)
        pop.setFreeType(freeType)
        pop.initData(list.toMutableList(), sortTag)
        setSelectText()
        pop.setTagClickListener {
            vm?.getPackList(false, getMap())
            setSelectText()
            // The app bar is expanded after a new filter so the list is seen from its top.
            appBarLayout.setExpanded(true, true)
        }
    }

    /**
     * For example, titles "Hot", "Free" and "All" give "Hot·Free·All"; with the free row hidden,
     * index 1 is skipped and the result is "Hot·All".
     */
    private fun setSelectText() {
        StringBuilder().apply {
            append(pop.getSelectTag().get(0)?.tagTitle)
            append("·")
            if (pop.isFreeVisible()){
                append(pop.getSelectTag().get(1)?.tagTitle)
                append("·")
            }
            append(pop.getSelectTag().get(2)?.tagTitle)
        }.let {
            tvSelectTag.text = it.toString()
        }
    }

    private fun setAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                when (state) {
                    // The expanded state leaves the summary bar as it is. Collapsing shows it, and
                    // any in-between state hides it.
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

    override fun onDetach() {
        // The popup is dismissed before the fragment leaves its host.
        pop.dismiss()
        super.onDetach()
    }


    /**
     * For category 12 with selected tag ids 1, 0 and 5, this gives academyCategoryId=12,
     * sortType=1, freeFlag=0 and tagId=5. freeFlag is sent even when the free row is hidden, and a
     * null tag id becomes the text "null".
     */
    private fun getMap(): Map<String, String> {
        return hashMapOf<String, String>().apply {
            put("academyCategoryId", "${collegeBean?.academyCategoryId ?: 0}")
            put("sortType", "${pop.getSelectTag().get(0)?.tagId}")
            put("freeFlag", "${pop.getSelectTag().get(1)?.tagId}")
            put("tagId", "${pop.getSelectTag().get(2)?.tagId}")
        }
    }


}
