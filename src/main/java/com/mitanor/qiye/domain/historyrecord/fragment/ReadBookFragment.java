/*
 * Shows the reading history as a paged list and lets the user select and delete records. init
 * binds ReadBookAdapter to bookBeanList and asks ReadBookPresenter for page 1. The presenter
 * answers through showList, error and deleteResult, which update the shared list and refresh the
 * adapter. Pull-to-refresh clears the list and restarts at page 1, while load-more asks for the
 * next page. In manage mode, deleteClick gathers the selected records into selectList and sends
 * their ids, and deleteResult removes those same objects once the server confirms.
 */
package com.mitanor.qiye.domain.historyrecord.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.collect.fragment.BaseDeleteListFragment;
import com.mitanor.qiye.domain.collect.fragment.DeleteResultCallback;
import com.mitanor.qiye.domain.historyrecord.HistoryContract;
import com.mitanor.qiye.domain.historyrecord.adapter.ReadBookAdapter;
import com.mitanor.qiye.domain.historyrecord.presenter.ReadBookPresenter;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.qiye.utils.PageManager;
import com.mitanor.shukebase.bean.PlayerParameter;
import com.mitanor.shukehttp.bean.ReadBookBean;
import com.mitanor.shukehttp.bean.RecordListBean;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ReadBookFragment extends BaseDeleteListFragment implements HistoryContract.HistoryView, BaseQuickAdapter.OnItemClickListener {

    /**
     * The list passed to the adapter at init. It is changed in place and then notifyDataSetChanged
     * is called, so positions in onItemClick index straight into it.
     */
    private List<RecordListBean> bookBeanList;

    /**
     * Holds the records sent in the last delete request so deleteResult can drop exactly those
     * from bookBeanList; cleared before each delete request and after a successful delete.
     */
    private List<RecordListBean> selectList;

    private Context context;
    /**
     * The page most recently requested. It starts at 1, rises by one per load-more and drops back
     * by one if that load fails.
     */
    private int page;
    /**
     * True from onLoadMore until its response arrives, so that error knows whether to roll page
     * back.
     */
    private boolean loadingMore;
    private ReadBookAdapter readBookAdapter;
    private ReadBookPresenter presenter;
    /**
     * Optional, and null when the no-arg constructor is used. Both response paths send it message
     * 1 after guarding for null.
     */
    private Handler handler;

    public ReadBookFragment() {
    }

    public ReadBookFragment(Handler handler) {
        this.handler = handler;
    }

    /**
     * If set, it is told to manage() on every delete result, success or failure.
     */
    private DeleteResultCallback deleteResultCallback;

    public void setDeleteResultCallback(DeleteResultCallback callback) {
        this.deleteResultCallback = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void init() {
        super.init();
        // Each init restarts paging and creates fresh lists, so any records and selections from
        // before are dropped.
        page = 1;
        bookBeanList = new ArrayList<>();
        selectList = new ArrayList<>();
        loadingTip.setEmpty(LoadingTip.LoadStatus.history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        readBookAdapter = new ReadBookAdapter(R.layout.item_read_book, bookBeanList);
        readBookAdapter.setAllSelectCallback(this);
        readBookAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(readBookAdapter);
        // Relies on presenter having already been created through getPresenter, because init never
        // assigns it.
        presenter.loadList((Activity) context, page);
    }


    @Override
    public String getTvDelete() {
        return "删除";
    }

    @Override
    public void manage(boolean isManage) {
        if (readBookAdapter != null)
            readBookAdapter.deleteStatus(isManage);
    }

    @Override
    public void allSelectClick() {
        // Select-all toggles the tvAllSelect label, the adapter's selection and isAllSelect
        // together, so the three stay in step. On an empty list it only shows a toast.
        if (bookBeanList == null || bookBeanList.size() == 0) {
            UIUtils.showToast("暂无数据");
            return;
        }
        if (readBookAdapter != null) {
            if (isAllSelect) {
                tvAllSelect.setText("全选");
                readBookAdapter.allSelect(false);
                isAllSelect = false;
            } else {
                tvAllSelect.setText("取消全选");
                readBookAdapter.allSelect(true);
                isAllSelect = true;
            }
        }
    }

    @Override
    public void deleteClick() {
        if (readBookAdapter == null) return;
        if (readBookAdapter.getSelectCount() == 0) {
            UIUtils.showToast("请选中数据");
            return;
        }
        // The ids are built inside the confirm callback, so the selection is read when the user
        // confirms. selectList keeps the exact records sent, which deleteResult removes later.
        DialogUtils.whether((Activity) context, "您确定要清除所有记录吗？", () -> {
            StringBuilder temp = new StringBuilder();
            selectList.clear();
            for (RecordListBean recordListBean : bookBeanList) {
                if (recordListBean.isSelect()) {
                    selectList.add(recordListBean);
                    temp.append(recordListBean.getRecordId()).append(",");
                }
            }
            String ids = temp.toString();
            // Drops the trailing comma. For selected ids 7 and 9, temp is "7,9," and ids becomes
            // "7,9". The length check keeps substring from running on an empty string.
            if (ids.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
            }
            presenter.delete((Activity) context, ids);
        });
    }

    @Override
    public void showList(Object parentBean) {
        // Any response ends the load-more state and hides both the refresh indicator and the
        // loading dialog before the data is handled.
        loadingMore = false;
        dismissRefresh();
        dismiss();
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        resetDelete();
        ReadBookBean bean = (ReadBookBean) parentBean;
        List<RecordListBean> temp = bean.getHistoryRecordList();
        // Records are appended only when PageManager.handleLoading returns true. Pages accumulate,
        // so page 1 then page 2 leaves both pages in bookBeanList.
        if (PageManager.handleLoading(readBookAdapter, loadingTip, page, temp)) {
            if (null != temp)
                bookBeanList.addAll(temp);
            // Marks every record, including the ones just appended, so new rows also show
            // selection controls while in manage mode.
            if (isManage) {
                for (RecordListBean recordListBean : bookBeanList) {
                    recordListBean.setManage(true);
                }
            }
            readBookAdapter.notifyDataSetChanged();
            PageManager.showFooter(temp, readBookAdapter, refreshLayout);
        }
    }


    @Override
    public void deleteResult(boolean isSuccess) {
        // Runs before the success check, so the callback fires even when the delete failed.
        if (deleteResultCallback != null) {
            deleteResultCallback.manage();
        }
        if (isSuccess) {
            for (RecordListBean recordListBean : selectList) {
                bookBeanList.remove(recordListBean);
                // The adapter's sub is called once for each removed record. Removing 3 selected
                // records calls sub 3 times.
                readBookAdapter.sub();
            }
            readBookAdapter.notifyDataSetChanged();
            // Once the last record is removed, the footer is dropped and the empty tip is shown
            // instead of a blank list.
            if (bookBeanList.size() == 0) {
                readBookAdapter.removeAllFooterView();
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
        // Select-all is reset only when no records remain, so an empty list cannot keep a stale
        // "all selected" state.
        if (bookBeanList == null || bookBeanList.size() == 0) {
            tvAllSelect.setText("全选");
            readBookAdapter.allSelect(false);
            isAllSelect = false;
        }
    }

    @Override
    public void error(String msg) {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        // Undoes the page bump from onLoadMore. If page 3 fails, page returns to 2 and the next
        // load-more asks for page 3 again.
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        dismissRefresh();
        dismiss();
        UIUtils.showToast(msg);
    }

    @Override
    public void showLoading(String msg) {
        DialogUtils.showLoading(getActivity(), msg);
    }

    @Override
    public void dismiss() {
        DialogUtils.dismiss();
    }

    @Override
    public IBasePresenter getPresenter() {
        // Creates the presenter on first call and returns that same instance afterwards.
        if (presenter == null) {
            presenter = new ReadBookPresenter(this);
        }
        return presenter;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecordListBean recordListBean = bookBeanList.get(position);
        if (isManage) {
            ImageView imgSelect = view.findViewById(R.id.imgSelect);
            readBookAdapter.imgSelect(adapter, imgSelect, recordListBean);
            return;
        }
        int contentId = recordListBean.getContentId();
        int lockStatus = recordListBean.getLockStatus();
        // A lockStatus above zero opens the player instead of the detail page. The type is 1 when
        // isQiYeVersion is true and 4 otherwise, so lockStatus 2 in a non-QiYe build gives
        // PlayerParameter(contentId, 4).
        if (lockStatus > 0) {
            int type;
            if (AppUtils.isQiYeVersion()) {
                type = 1;
            } else {
                type = 4;
            }
            PlayerParameter playerParameter = new PlayerParameter(contentId, type);
            IntentUtil.INSTANCE.go2Player(view.getContext(), playerParameter);
        } else {
            IntentUtil.INSTANCE.go2BookDetail(view.getContext(), contentId);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        page++;
        loadingMore = true;
        presenter.loadList((Activity) context, page);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Re-enables load-more, which may have been turned off at the end of the previous list,
        // before reloading from page 1.
        refreshLayout.setEnableLoadMore(true);
        if (readBookAdapter != null) {
            bookBeanList.clear();
            readBookAdapter.notifyDataSetChanged();
        }
        page = 1;
        presenter.loadList((Activity) context, page);
    }

}
