/*
 * Shows the user's favorited reading items in a three-column grid, loaded page by page through
 * CollectReadBookPresenter and removable in bulk while in manage mode. init() builds the adapter
 * over bookBeanList and requests page 1. The presenter answers with showList() or error(), and
 * refresh and load-more reset or advance the page counter before asking again. In manage mode a
 * tap toggles selection, deleteClick() confirms and sends the selected favorite ids joined by "|",
 * and deleteResult() removes the items kept in selectList. An optional Handler receives message 1
 * whenever a load finishes or fails.
 */
package com.mitanor.qiye.domain.collect.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.collect.CollectContract;
import com.mitanor.qiye.domain.collect.adapter.ReadBookAdapter;
import com.mitanor.qiye.domain.collect.presenter.CollectReadBookPresenter;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.qiye.utils.PageManager;
import com.mitanor.shukebase.bean.PlayerParameter;
import com.mitanor.shukehttp.bean.FavoriteReadBookBean;
import com.mitanor.shukehttp.bean.RecordListBean;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectReadBookFragment extends BaseDeleteListFragment implements CollectContract.CollectView, BaseQuickAdapter.OnItemClickListener {

    private ReadBookAdapter bookAdapter;

    /**
     * Page number of the last request. It starts at 1, is raised before a load-more, and is
     * lowered again if that load fails.
     */
    private int page;
    /**
     * Items chosen in the last confirmed delete, kept until deleteResult() so exactly those are
     * removed from bookBeanList.
     */
    private List<RecordListBean> selectList;
    /**
     * Backing list handed to the adapter. Every change here must be followed by
     * notifyDataSetChanged() for the grid to match.
     */
    private List<RecordListBean> bookBeanList;
    private CollectReadBookPresenter presenter;
    private Context context;
    /**
     * Set only through the one-argument constructor. When it is null, no load-finished message is
     * sent.
     */
    private Handler handler;

    private DeleteResultCallback deleteResultCallback;
    /**
     * True while a load-more request is pending, so error() knows whether to roll page back.
     */
    private boolean loadingMore;

    public CollectReadBookFragment() {
    }

    public CollectReadBookFragment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void setDeleteResultCallback(DeleteResultCallback deleteResultCallback) {
        this.deleteResultCallback = deleteResultCallback;
    }

    @Override
    public IBasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new CollectReadBookPresenter(this);
        }

        return presenter;
    }

    @Override
    public String getTvDelete() {
        return "移出";
    }

    @Override
    public void init() {
        super.init();
        // Starts from the first page; onLoadMore() counts up from here.
        page = 1;

        selectList = new ArrayList<>();
        bookBeanList = new ArrayList<>();
        isAllSelect = false;

        loadingTip.setEmpty(LoadingTip.LoadStatus.collect);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(UIUtils.getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is built over bookBeanList itself, so later additions and removals go
        // through that same list.
        bookAdapter = new ReadBookAdapter(R.layout.item_collect_read, bookBeanList);
        bookAdapter.setOnItemClickListener(this);
        bookAdapter.setAllSelectCallback(this);
        recyclerView.setAdapter(bookAdapter);

        presenter.loadList(getActivity(), page);
    }

    @Override
    public void manage(boolean isManage) {
        if (bookAdapter != null) {
            bookAdapter.deleteStatus(isManage);
        }
    }

    @Override
    public void allSelectClick() {
        if (bookBeanList == null || bookBeanList.size() == 0) {
            UIUtils.showToast("暂无数据");
            return;
        }

        if (bookAdapter == null) {
            return;
        }

        if (isAllSelect) {
            tvAllSelect.setText("全选");
            bookAdapter.allSelect(false);
            isAllSelect = false;
        } else {
            tvAllSelect.setText("取消全选");
            bookAdapter.allSelect(true);
            isAllSelect = true;
        }
    }

    @Override
    public void deleteClick() {
        if (bookAdapter == null) {
            return;
        }
        if (bookAdapter.getSelectCount() == 0) {
            UIUtils.showToast("请选中数据");
            return;
        }

        // The "all records" wording stays only if no item is unselected. For example, three items
        // with two selected switch to the "selected records" wording.
        String title = "您确定要清除所有记录吗?";
        for (RecordListBean bookBean : bookBeanList) {
            if (!bookBean.isSelect()) {
                title = "您确定要清除选中的记录吗?";
            }
        }
        DialogUtils.whether((Activity) context, title, () -> {
            // selectList is rebuilt on confirmation so deleteResult() removes exactly what was
            // sent.
            selectList.clear();
            StringBuilder id = new StringBuilder();
            for (RecordListBean bookBean : bookBeanList) {
                if (bookBean.isSelect()) {
                    selectList.add(bookBean);
                    id.append(bookBean.getFavoriteId()).append("|");
                }
            }
            String stringId = id.toString();

            // Drops the trailing separator: ids 5 and 9 give "5|9|" and become "5|9".
            if (stringId.length() > 0) {
                stringId = stringId.substring(0, stringId.length() - 1);
            }
            presenter.delete(getActivity(), stringId);
        });
    }

    @Override
    public void showLoading(String message) {
        DialogUtils.showLoading(context, message);
    }

    @Override
    public void dismiss() {
        DialogUtils.dismiss();
    }

    @Override
    public void showList(Object object) {
        // Each finished load clears the refresh and load-more state and notifies the handler
        // before the new page is merged.
        dismissRefresh();
        loadingMore = false;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }

        resetDelete();
        FavoriteReadBookBean bookBean = (FavoriteReadBookBean) object;
        // Items are appended only when PageManager.handleLoading returns true for this page and
        // its favorites.
        boolean handle = PageManager.handleLoading(bookAdapter, loadingTip, page, bookBean.getFavorites());
        if (handle) {
            bookBeanList.addAll(bookBean.getFavorites());
            // Newly loaded items are flagged too, so a page fetched during manage mode shows
            // selection controls like the rest.
            if (isManage) {
                for (RecordListBean list : bookBeanList) {
                    list.setManage(true);
                }
            }
            bookAdapter.notifyDataSetChanged();
            PageManager.showFooter(bookBean.getFavorites(), bookAdapter, refreshLayout);
        }
    }

    @Override
    public void deleteResult(boolean isSuccess) {
        // manage() on the callback runs before the result is checked, so it fires on success and
        // on failure alike.
        if (deleteResultCallback != null) {
            deleteResultCallback.manage();
        }
        if (isSuccess) {
            for (RecordListBean recordListBean : selectList) {
                bookBeanList.remove(recordListBean);
                // The adapter's sub() is called once for each removed item.
                bookAdapter.sub();
            }
            bookAdapter.notifyDataSetChanged();
            // An emptied list loses its footer and shows the empty tip.
            if (bookBeanList.size() == 0) {
                bookAdapter.removeAllFooterView();
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
            }
            selectList.clear();
            UIUtils.showToast("删除成功");
        } else {
            UIUtils.showToast("删除失败");
        }
        resetDelete();
    }

    private void resetDelete() {
        // Acts only when the list is empty: the select-all state then reverts to its unselected
        // label and flag.
        if (bookBeanList == null || bookBeanList.size() == 0) {
            tvAllSelect.setText("全选");
            bookAdapter.allSelect(false);
            isAllSelect = false;
        }
    }

    @Override
    public void error(String error) {
        // A failed load-more undoes its page increment. After page 3 fails, page is 2 again, and
        // the next load-more asks for 3.
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        dismissRefresh();
        // Also closes the loading dialog, because delete failures from the presenter arrive here
        // too.
        DialogUtils.dismiss();
        UIUtils.showToast(error);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecordListBean recordListBean = bookBeanList.get(position);
        // In manage mode a tap toggles the item's selection mark instead of opening it.
        if (isManage) {
            ImageView imgSelect = view.findViewById(R.id.imgSelect);
            bookAdapter.imgSelect(adapter, imgSelect, recordListBean);
        } else {
            int bookId = recordListBean.getContentId();
            // lockStatus 0 opens the book detail page. Any other value goes straight to the
            // player, with the player type chosen by AppUtils.isSheQunVersion().
            if (recordListBean.getLockStatus() == 0) {
                IntentUtil.INSTANCE.go2BookDetail(context, bookId);
            } else {
                PlayerParameter parameter = new PlayerParameter(bookId, AppUtils.isSheQunVersion() ? 4 : 3);
                parameter.setContentId(bookId);
                IntentUtil.INSTANCE.go2Player(context, parameter);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // page is raised before the request; error() lowers it again while loadingMore is still
        // set.
        loadingMore = true;
        page++;
        presenter.loadList((Activity) context, page);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Re-enables load-more, then empties the list so the page-1 response replaces it rather
        // than adding to it.
        refreshLayout.setEnableLoadMore(true);
        if (bookAdapter != null) {
            bookBeanList.clear();
            bookAdapter.notifyDataSetChanged();
        }
        page = 1;
        loadingMore = false;
        presenter.loadList((Activity) context, page);
    }
}
