/*
 * Shows a paged, deletable list of classroom history records, using the list, refresh and
 * select-all widgets inherited from BaseDeleteListFragment. init builds the adapter over beanList
 * and asks ClassroomPresenter for page 1. The presenter answers through showList, error or
 * deleteResult, while onLoadMore and onRefresh ask for the next page or for page 1 again. beanList
 * is shared with the adapter, so rows are added or removed in place before notifyDataSetChanged.
 * Deletion copies the selected rows into selectList, sends their ids joined by commas, and removes
 * those same rows locally once the server reports success.
 */
package com.mitanor.qiye.domain.historyrecord.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.collect.fragment.BaseDeleteListFragment;
import com.mitanor.qiye.domain.collect.fragment.DeleteResultCallback;
import com.mitanor.qiye.domain.historyrecord.HistoryContract;
import com.mitanor.qiye.domain.historyrecord.adapter.ClassroomAdapter;
import com.mitanor.qiye.domain.historyrecord.presenter.ClassroomPresenter;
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

public class ClassroomFragment extends BaseDeleteListFragment implements HistoryContract.HistoryView, BaseQuickAdapter.OnItemClickListener {

    /**
     * Created lazily by getPresenter, but init and the load and delete paths read this field
     * directly, so getPresenter must have run before init.
     */
    private ClassroomPresenter presenter;
    /**
     * Handed to the adapter in init and only ever changed in place, never replaced, so the adapter
     * keeps showing this same list.
     */
    private List<RecordListBean> beanList;
    /**
     * Rows sent in the last confirmed delete, kept so deleteResult can remove exactly those rows
     * from beanList.
     */
    private List<RecordListBean> selectList;
    private ClassroomAdapter classroomAdapter;
    private int page;
    /**
     * True only while a load-more request is in flight, so error knows whether to roll back page.
     */
    private boolean loadingMore;
    private Context context;
    private DeleteResultCallback deleteResultCallback;
    /**
     * Set only through the second constructor; every use is null-checked and skipped when it is
     * absent.
     */
    private Handler handler;
    /**
     * Last loaded response, kept for the bandwidth flag that onItemClick checks.
     */
    private ReadBookBean classroomBean;

    public ClassroomFragment() {
    }

    public ClassroomFragment(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the (Activity) casts below, which assume the fragment is attached to an
        // Activity.
        this.context = context;
    }

    public void setDeleteResultCallback(DeleteResultCallback deleteResultCallback) {
        this.deleteResultCallback = deleteResultCallback;
    }

    @Override
    public void init() {
        super.init();
        page = 1;
        beanList = new ArrayList<>();
        selectList = new ArrayList<>();
        loadingTip.setEmpty(LoadingTip.LoadStatus.history);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        classroomAdapter = new ClassroomAdapter(R.layout.item_classroom, beanList);
        classroomAdapter.setAllSelectCallback(this);
        classroomAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(classroomAdapter);
        // Asks for the first page; the result arrives later through showList or error.
        presenter.loadList((Activity) context, page);
    }

    @Override
    public void manage(boolean deleteStatus) {
        if (classroomAdapter != null) {
            classroomAdapter.deleteStatus(deleteStatus);
        }
    }

    @Override
    public void allSelectClick() {
        if (beanList == null || beanList.size() == 0) {
            UIUtils.showToast("暂无数据");
            return;
        }
        if (classroomAdapter != null) {
            // Switches between selecting and clearing every row, keeping the button text and the
            // inherited isAllSelect flag in step with the adapter.
            if (isAllSelect) {
                tvAllSelect.setText("全选");
                classroomAdapter.allSelect(false);
                isAllSelect = false;
            } else {
                tvAllSelect.setText("取消全选");
                classroomAdapter.allSelect(true);
                isAllSelect = true;
            }
        }
    }

    @Override
    public void deleteClick() {
        if (classroomAdapter == null) return;
        if (classroomAdapter.getSelectCount() == 0) {
            UIUtils.showToast("请选中数据");
            return;
        }
        // The id string is built only after the user confirms. Example: selected records with ids
        // 7 and 12 give "7,12,", and cutting the trailing comma leaves "7,12".
        DialogUtils.whether((Activity) context, "您确定要清除所有记录吗？", () -> {
            // Cleared first so rows from an earlier confirmation are not sent or removed again.
            selectList.clear();
            StringBuilder stringBuilder = new StringBuilder();
            for (RecordListBean bean : beanList) {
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
        // Message 1 goes out on every successful load, before the data is looked at.
        if (handler != null) handler.sendEmptyMessage(1);
        resetDelete();
        classroomBean = (ReadBookBean) o;
        List<RecordListBean> list = classroomBean.getHistoryRecordList();
        // Rows are appended only when PageManager.handleLoading returns true for this page and
        // list; a refresh has already emptied beanList, so page 1 starts from nothing.
        if (PageManager.handleLoading(classroomAdapter, loadingTip, page, list)) {
            if (list != null) {
                beanList.addAll(list);
            }
            // Without this, rows that arrive while the list is in manage mode would be shown
            // without that state.
            if (isManage) {
                for (RecordListBean bean : beanList) {
                    bean.setManage(true);
                }
            }
            classroomAdapter.notifyDataSetChanged();
            PageManager.showFooter(list, classroomAdapter, refreshLayout);
        }
    }

    @Override
    public void deleteResult(boolean success) {
        // Runs whether or not the delete succeeded.
        if (deleteResultCallback != null) deleteResultCallback.manage();
        if (success) {
            // Relies on selectList holding the same objects as beanList; adapter.sub is called
            // once for each removed row.
            for (RecordListBean bean : selectList) {
                beanList.remove(bean);
                classroomAdapter.sub();
            }
            classroomAdapter.notifyDataSetChanged();
            // When the last row is gone, the footer is removed and the empty tip is shown.
            if (beanList.size() == 0) {
                classroomAdapter.removeAllFooterView();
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
     * Resets select-all only when the list is empty; a non-empty list keeps its current selection
     * state.
     */
    private void resetDelete() {
        if (beanList == null || beanList.size() == 0) {
            tvAllSelect.setText("全选");
            classroomAdapter.allSelect(false);
            isAllSelect = false;
        }
    }

    @Override
    public void error(String message) {
        // Example: a load-more for page 3 fails, so page goes back to 2 and the next load-more
        // asks for 3 again. A failed first load or refresh leaves page at 1.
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
            presenter = new ClassroomPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A zero bandwidth flag in the last response blocks opening any record.
        if (classroomBean.getHasBandwidth() == 0) {
            UIUtils.showToast("流量已耗尽，请联系管理员充值");
            return;
        }
        RecordListBean bean = beanList.get(position);
        if (bean != null) {
            int materialType = bean.getMaterialType();
            // Types 1 and 2 open the player with the material id and -1; types 3 to 5 open the
            // office viewer with the id and type; any other type does nothing.
            if (materialType == 1 || materialType == 2) {
                PlayerParameter parameter = new PlayerParameter(bean.getClientCourseMaterialId(), -1);
                IntentUtil.INSTANCE.go2Player(requireContext(), parameter);
            } else if (materialType == 3 || materialType == 4
                    || materialType == 5) {
                IntentUtil.INSTANCE.go2Office(context, bean.getClientCourseMaterialId(), bean.getMaterialType());
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request and rolled back in error if that request fails.
        page += 1;
        loadingMore = true;
        presenter.loadList((Activity) context, page);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        refreshLayout.setEnableLoadMore(true);
        if (classroomAdapter != null) {
            // Rows are cleared before the request, so the list stays empty until showList or error
            // runs.
            beanList.clear();
            classroomAdapter.notifyDataSetChanged();
        }
        page = 1;
        presenter.loadList((Activity) context, page);
    }

    @Override
    public String getTvDelete() {
        return "删除";
    }

}
