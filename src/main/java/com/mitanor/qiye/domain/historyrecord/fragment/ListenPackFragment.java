/*
 * Shows a paged, deletable list of listen-pack history records, using the list, refresh and
 * select-all widgets inherited from BaseDeleteListFragment. init builds ListenBookAdapter over
 * bookBeanList and asks ListenPackPresenter for page 1. Answers come back through showList, error
 * or deleteResult, while onLoadMore and onRefresh ask for the next page or for page 1 again.
 * bookBeanList is shared with the adapter and changed in place before each notifyDataSetChanged.
 * Selected rows are copied into selectList, their ids sent as one comma-separated string, and the
 * same rows are removed locally once the delete succeeds.
 */
package com.mitanor.qiye.domain.historyrecord.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.collect.fragment.BaseDeleteListFragment;
import com.mitanor.qiye.domain.collect.fragment.DeleteResultCallback;
import com.mitanor.qiye.domain.historyrecord.HistoryContract;
import com.mitanor.qiye.domain.historyrecord.adapter.ListenBookAdapter;
import com.mitanor.qiye.domain.historyrecord.presenter.ListenPackPresenter;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.qiye.utils.PageManager;
import com.mitanor.shukehttp.bean.ReadBookBean;
import com.mitanor.shukehttp.bean.RecordListBean;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ListenPackFragment extends BaseDeleteListFragment implements
        HistoryContract.HistoryView, BaseQuickAdapter.OnItemClickListener {

    /**
     * Created lazily by getPresenter; init reads the field directly, so getPresenter must have run
     * before init.
     */
    private ListenPackPresenter presenter;
    /**
     * Given to the adapter in init and only ever changed in place, so the adapter and this
     * fragment always see the same rows.
     */
    private List<RecordListBean> bookBeanList;
    /**
     * Holds the rows of the last confirmed delete so deleteResult removes just those.
     */
    private List<RecordListBean> selectList;
    private ListenBookAdapter listenBookAdapter;
    private int page;
    /**
     * Set only by onLoadMore and cleared by showList, error and onRefresh; it tells error whether
     * page must step back.
     */
    private boolean loadingMore;
    private Context context;
    /**
     * Optional; absent when the no-argument constructor is used, and every use is null-checked.
     */
    private Handler handler;
    private DeleteResultCallback deleteResultCallback;

    public ListenPackFragment() {
    }

    public ListenPackFragment(Handler handler) {
        this.handler = handler;
    }

    public void setDeleteResultCallback(DeleteResultCallback deleteResultCallback) {
        this.deleteResultCallback = deleteResultCallback;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored for the (Activity) casts, which need the host to be an Activity.
        this.context = context;
    }

    @Override
    public void init() {
        super.init();
        page = 1;
        bookBeanList = new ArrayList<>();
        selectList = new ArrayList<>();
        loadingTip.setEmpty(LoadingTip.LoadStatus.history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        listenBookAdapter = new ListenBookAdapter(R.layout.item_listen_book, bookBeanList);
        listenBookAdapter.setAllSelectCallback(this);
        listenBookAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(listenBookAdapter);
        // Requests page 1; rows appear only when showList is called back.
        presenter.loadList((Activity) context, page);
    }

    @Override
    public void manage(boolean deleteStatus) {
        if (listenBookAdapter != null) {
            listenBookAdapter.deleteStatus(deleteStatus);
        }
    }

    @Override
    public void allSelectClick() {
        if (bookBeanList == null || bookBeanList.size() == 0) {
            UIUtils.showToast("暂无数据");
            return;
        }
        if (listenBookAdapter != null) {
            // Toggles between selecting and clearing every row, keeping the button text and
            // isAllSelect matching the adapter.
            if (isAllSelect) {
                tvAllSelect.setText("全选");
                listenBookAdapter.allSelect(false);
                isAllSelect = false;
            } else {
                tvAllSelect.setText("取消全选");
                listenBookAdapter.allSelect(true);
                isAllSelect = true;
            }
        }
    }

    @Override
    public void deleteClick() {
        if (listenBookAdapter == null) return;
        if (listenBookAdapter.getSelectCount() == 0) {
            UIUtils.showToast("请选中数据");
            return;
        }
        // Ids are gathered only after confirmation. Example: selected ids 4, 9 and 15 build
        // "4,9,15,", and the last comma is cut off to send "4,9,15".
        DialogUtils.whether((Activity) context, "您确定要清除所有记录吗？", () -> {
            // Emptied first so rows from an earlier confirmation are not counted twice.
            selectList.clear();
            StringBuilder stringBuilder = new StringBuilder();
            for (RecordListBean bean : bookBeanList) {
                if (bean.isSelect()) {
                    selectList.add(bean);
                    stringBuilder.append(bean.getRecordId()).append(",");
                }
            }
            String ids = stringBuilder.toString();
            if (ids.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
            }
            presenter.delete(getActivity(), ids);
        });
    }

    @Override
    public void showList(Object o) {
        loadingMore = false;
        dismissRefresh();
        // Closes any loading dialog opened through showLoading before the list is updated.
        dismiss();
        // Message 1 is sent on every successful load and, in error, on every failure too.
        if (handler != null) handler.sendEmptyMessage(1);
        resetDelete();
        ReadBookBean stageBean = (ReadBookBean) o;
        List<RecordListBean> list = stageBean.getHistoryRecordList();
        // Rows are added only when PageManager.handleLoading returns true for this page and list.
        if (PageManager.handleLoading(listenBookAdapter, loadingTip, page, list)) {
            if (list != null)
                bookBeanList.addAll(list);
            // Gives the newly added rows the manage state while the list is in delete mode.
            if (isManage) {
                for (RecordListBean bean : bookBeanList) {
                    bean.setManage(true);
                }
            }
            listenBookAdapter.notifyDataSetChanged();
            PageManager.showFooter(list, listenBookAdapter, refreshLayout);
        }
    }

    @Override
    public void deleteResult(boolean success) {
        // Called on both success and failure.
        if (deleteResultCallback != null) deleteResultCallback.manage();
        if (success) {
            //不刷新清除本地
            for (RecordListBean bean : selectList) {
                bookBeanList.remove(bean);
                listenBookAdapter.sub();
            }
            listenBookAdapter.notifyDataSetChanged();
            // An emptied list loses its footer and shows the empty tip.
            if (bookBeanList.size() == 0) {
                listenBookAdapter.removeAllFooterView();
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
            }
            // Cleared here on success; each confirmed delete also starts again from an empty
            // selectList.
            selectList.clear();
            UIUtils.showToast("删除成功");
        } else {
            UIUtils.showToast("删除失败");
        }
        resetDelete();
    }

    /**
     * Only an empty list resets select-all; otherwise the selection state is left as it is.
     */
    private void resetDelete() {
        if (bookBeanList == null || bookBeanList.size() == 0) {
            tvAllSelect.setText("全选");
            listenBookAdapter.allSelect(false);
            isAllSelect = false;
        }
    }

    @Override
    public void error(String message) {
        if (handler != null) handler.sendEmptyMessage(1);
        // Example: a load-more for page 4 fails, page drops back to 3, so the next load-more
        // retries page 4.
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        dismissRefresh();
        DialogUtils.dismiss();
        UIUtils.showToast(message);
    }

    @Override
    public void showLoading(String message) {
        DialogUtils.showLoading(getContext(), message);
    }

    @Override
    public void dismiss() {
        DialogUtils.dismiss();
    }

    @NonNull
    @Override
    public IBasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ListenPackPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecordListBean bean = bookBeanList.get(position);
        // In manage mode a tap toggles the row's selection mark instead of opening it.
        if (isManage) {
            ImageView imageView = view.findViewById(R.id.imgSelect);
            listenBookAdapter.imgSelect(adapter, imageView, bean);
        } else {
            // Outside manage mode the pack detail opens for this row's pack id, with 0 as the
            // second argument.
            int packId = bean.getPackId();
            IntentUtil.INSTANCE.go2PackDetail(view.getContext(), packId, 0);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page goes up before loading and is rolled back on error.
        page += 1;
        loadingMore = true;
        presenter.loadList((Activity) context, page);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        refreshLayout.setEnableLoadMore(true);
        if (listenBookAdapter != null) {
            bookBeanList.clear();
            listenBookAdapter.notifyDataSetChanged();
        }
        page = 1;
        // Cleared so that a failed refresh does not step page below 1 because of an earlier
        // load-more flag.
        loadingMore = false;
        presenter.loadList((Activity) context, page);
    }

    @Override
    public String getTvDelete() {
        return "删除";
    }

}
