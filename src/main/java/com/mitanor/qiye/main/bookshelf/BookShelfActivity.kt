/*
 * Shows the user's bookshelf list and an edit mode where entries can be dragged into a new order
 * and saved. init wires the click handlers and two RecyclerViews: a plain list, and an edit list
 * that supports dragging through ItemTouchHelper. It then asks the presenter for the shelf, and
 * the presenter answers through showBookShelf, editSuccess or error. bookshelfList is the shared
 * state behind the plain list, the title count and the empty or finish status. The edit list works
 * on a copy until a save succeeds, and a BuyEvent from EventBus triggers a full reload.
 */
package com.mitanor.qiye.main.bookshelf

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitanor.base.BaseActivity
import com.mitanor.base.mvp.IBasePresenter
import com.mitanor.base.statics.TaBrowse
import com.mitanor.base.utils.UIUtils
import com.mitanor.qiye.R
import com.mitanor.qiye.event.BuyEvent
import com.mitanor.qiye.main.bookshelf.BookShelfContract.IBookShelfView
import com.mitanor.qiye.main.bookshelf.adapter.BookshelfAdapter
import com.mitanor.qiye.main.bookshelf.adapter.EditBookshelfAdapter
import com.mitanor.qiye.main.bookshelf.presenter.BookShelfPresenter
import com.mitanor.qiye.utils.BookShelfItemTouchHelper
import com.mitanor.qiye.utils.DialogUtils
import com.mitanor.qiye.utils.IntentUtil
import com.mitanor.shukebase.db.MusicBean
import com.mitanor.shukebase.statistics.SkStaticsUtil
import com.mitanor.shukeui.view.LoadingTip

import kotlinx.android.synthetic.main.activity_book_shelf.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@TaBrowse("page_bookshelf_list")
class BookShelfActivity : BaseActivity<IBookShelfView>(), IBookShelfView, View.OnClickListener, BookShelfItemTouchHelper.OnStartDragListener {

    private lateinit var presenter: BookShelfPresenter
    /**
     * Null until the presenter first delivers data; every reader falls back to a size of 0, so the
     * title shows 0 and the empty status is used before loading completes.
     */
    private var bookshelfList: MutableList<MusicBean>? = null
    private lateinit var bookshelfAdapter: BookshelfAdapter
    private lateinit var editBookshelfAdapter: EditBookshelfAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper


    /**
     * The presenter is assigned before the click handlers are set, since they call it without a
     * check; the shelf request comes last so both adapters exist when showBookShelf arrives.
     */
    override fun init() {
        // Registered here and unregistered in onDestroy, so BuyEvent reloads only reach a live
        // activity.
        EventBus.getDefault().register(this)
        loadingTip.setEmpty(LoadingTip.LoadStatus.bookshelf)
        presenter = getPresenter() as BookShelfPresenter
        ivBack.setOnClickListener(this)
        tvEdit.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        tvComplete.setOnClickListener(this)
        llAddBooks.setOnClickListener(this)
        rvBookshelf.layoutManager = LinearLayoutManager(this)
        bookshelfAdapter = BookshelfAdapter(R.layout.item_bookshelf)
        rvBookshelf.adapter = bookshelfAdapter

        rvEdit.layoutManager = LinearLayoutManager(this)
        editBookshelfAdapter = EditBookshelfAdapter(R.layout.item_edit_bookshelf)
        editBookshelfAdapter.setDragListener(this)
        rvEdit.adapter = editBookshelfAdapter
        // The callback is built from the edit adapter and the helper is attached only to rvEdit,
        // so dragging happens only in edit mode.
        val callback = BookShelfItemTouchHelper(editBookshelfAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(rvEdit)

        presenter.getBookShelf()
    }

    /**
     * Any BuyEvent re-requests the whole shelf; the result flows back through showBookShelf.
     */
    @Subscribe
    fun event(event: BuyEvent) {
        presenter.getBookShelf()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Repeats freshUi's status and title logic on each return to the screen, but does not
        // replace the adapter data.
        if ((bookshelfList?.size ?: 0) == 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty)
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish)
        }
        bookshelfAdapter.notifyDataSetChanged()
        tvTitle.text = String.format("%s", "书架  (${bookshelfList?.size ?: 0})")
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // A null holder gives nothing to drag, so the call is ignored.
        viewHolder?:return
        itemTouchHelper.startDrag(viewHolder)
    }

    override fun onItemChange(type: Int) {
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_book_shelf
    }

    override fun getContext(): Context {
        return this
    }

    override fun getPresenter(): IBasePresenter<IBookShelfView> {
        return BookShelfPresenter(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvEdit -> {
                SkStaticsUtil.trackEvent("tap_bookshelf_trim")
                // Copying into a new list lets drags reorder the edit view without touching
                // bookshelfList; Cancel just hides the panel and the copy is dropped.
                if ((bookshelfList?.size ?: 0) > 0) {
                    val list: MutableList<MusicBean> = ArrayList()
                    bookshelfList?.forEach {
                        list.add(it)
                    }
                    editBookshelfAdapter.setNewData(list)
                    editBookshelfAdapter.notifyDataSetChanged()
                    llEdit.visibility = View.VISIBLE
                    rlNormal.visibility = View.GONE
                } else {
                    UIUtils.showToast("当前没有可调整内容")
                }
            }
            com.brivario.search.R.id.tvCancel -> {
                llEdit.visibility = View.GONE
                rlNormal.visibility = View.VISIBLE
            }
            R.id.tvComplete -> {
                commitIds()
            }
            R.id.llAddBooks -> {
                SkStaticsUtil.trackEvent("tap_bookshelf_add")
                IntentUtil.go2BookCategory(this)
            }
        }
    }


    /**
     * Joins content_id values in the current drag order, e.g. ids 5, 9 and 2 give "5,9,2", and an
     * empty list gives an empty string. The edit panel is hidden right away, before the presenter
     * reports back.
     */
    private fun commitIds() {
        val data = editBookshelfAdapter.data
        val sb = StringBuilder()
        for (i in data.indices) {
            sb.append(data[i].content_id)
            if (i < data.size - 1) {
                sb.append(",")
            }
        }
        DialogUtils.showLoading(this, "正在调整")
        presenter.editBookShelf(this, sb.toString())
        llEdit.visibility = View.GONE
        rlNormal.visibility = View.VISIBLE
    }


    /**
     * Only after the presenter reports success is bookshelfList overwritten in place with the edit
     * order; if it is still null, nothing is copied and the plain list stays empty.
     */
    override fun editSuccess() {
        DialogUtils.dismiss()
        bookshelfList?.clear()
        bookshelfList?.addAll(editBookshelfAdapter.data)
        freshUi()
        llEdit.visibility = View.GONE
        rlNormal.visibility = View.VISIBLE
    }

    /**
     * Closes the loading dialog and shows a generic toast; errorMsg is not displayed, and
     * bookshelfList keeps its old order.
     */
    override fun error(errorMsg: String?) {
        DialogUtils.dismiss()
        UIUtils.showToast("调整失败")
    }

    /**
     * Syncs the plain list, the count in the title and the empty or finish status with
     * bookshelfList.
     */
    private fun freshUi() {
        bookshelfAdapter.setNewData(bookshelfList)
        tvTitle.text = String.format("%s", "书架  (${bookshelfList?.size ?: 0})")
        if ((bookshelfList?.size ?: 0) == 0) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty)
        } else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish)
        }
    }

    /**
     * Stores the received list itself rather than a copy, so the in-place changes in editSuccess
     * apply to it.
     */
    override fun showBookShelf(list: MutableList<MusicBean>) {
        bookshelfList = list
        freshUi()
    }
}
