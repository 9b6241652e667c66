/*
 * Shows favorited classroom courses in a two-column paged grid with a delete mode. init creates
 * the adapter over bookBeanList and requests page 1; showList appends each returned page,
 * onLoadMore and onRefresh move the page counter, and error rolls it back. deleteClick gathers the
 * selected courses into selectList and sends their ids to the presenter, whose answer arrives in
 * deleteResult, which removes those same entries. bookBeanList is the list the adapter shows, so
 * it is assigned only in init and is otherwise changed in place.
 */
package com.mitanor.qiye.domain.collect.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.collect.CollectContract;
import com.mitanor.qiye.domain.collect.adapter.ClassroomAdapter;
import com.mitanor.qiye.domain.collect.presenter.CollectClassroomPresenter;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.qiye.utils.PageManager;
import com.mitanor.shukehttp.bean.FavoriteReadBookBean;
import com.mitanor.shukehttp.bean.RecordListBean;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂
 */
public class CollectClassroomFragment extends BaseDeleteListFragment
implements CollectContract.CollectView, BaseQuickAdapter.OnItemClickListener {

    private Context context;

    /**
     * Assigned only in getPresenter; init and the list callbacks call it directly.
     */
    private CollectClassroomPresenter presenter;

    private DeleteResultCallback deleteResultCallback;

    private ClassroomAdapter bookAdapter;

    private List<RecordListBean> bookBeanList;

    /**
     * Entries whose removal was last requested; filled when the dialog is confirmed and cleared
     * after a successful delete.
     */
    private List<RecordListBean> selectList;

    /**
     * 1-based number of the last page requested.
     */
    private int page;

    /**
     * True while a load-more request is pending, so error knows to roll page back.
     */
    private boolean loadingMore;

    /**
     * Optional; when given, it receives empty message 1 after each load finishes or fails.
     */
    private Handler handler;

    public CollectClassroomFragment(){

    }

    public CollectClassroomFragment(Handler handler) {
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
        if(presenter == null) {
            presenter = new CollectClassroomPresenter(this);
        }
        return presenter;
    }

    @Override
    public void init() {
        super.init();
        page = 1;

        selectList = new ArrayList<>();
        bookBeanList = new ArrayList<>();

        isAllSelect = false;
        loadingTip.setEmpty(LoadingTip.LoadStatus.collect);
        GridLayoutManager layoutManager = new GridLayoutManager(UIUtils.getContext(), 2);

        recyclerView.setLayoutManager(layoutManager);
        bookAdapter = new ClassroomAdapter(R.layout.item_collect_classroom, bookBeanList);

        bookAdapter.setOnItemClickListener(this);
        bookAdapter.setAllSelectCallback(this);
        recyclerView.setAdapter(bookAdapter);

        // Requests the first page; the grid stays empty until showList receives the response.
        presenter.loadList(getActivity(),page);
    }

    @Override
    public void manage(boolean isManage) {
        if(bookAdapter != null) {
            bookAdapter.deleteStatus(isManage);
        }
    }

    @Override
    public void allSelectClick() {
        // An empty list has nothing to select, so the toggle is refused.
        if(bookBeanList == null || bookBeanList.size() == 0) {
            UIUtils.showToast("暂无数据");
            return;
        }
        if(bookAdapter != null) {
            if(isAllSelect) {
                tvAllSelect.setText("全选");
                bookAdapter.allSelect(false);
                isAllSelect = false;
            }else {
                tvAllSelect.setText("取消全选");
                bookAdapter.allSelect(true);
                isAllSelect = true;
            }
        }
    }

    @Override
    public void deleteClick() {
        if(bookAdapter == null)return;
        if(bookAdapter.getSelectCount() == 0) {
            UIUtils.showToast("请选中数据");
            return;
        }
        // The ids are built only after the user confirms, from the selection at that moment. For
        // selected course ids 12 and 34, the builder holds 12|34| and the trailing pipe is cut, so
        // 12|34 is sent.
        DialogUtils.whether((Activity) context, "是否确定删除", () -> {
            selectList.clear();
            StringBuilder stringBuilder = new StringBuilder();
            for(RecordListBean bookBean : bookBeanList) {
                if(bookBean.isSelect()) {
                    selectList.add(bookBean);
                    stringBuilder.append(bookBean.getClientCourseId()).append("|");
                }
            }
            String ids = stringBuilder.toString();
            if(ids.length() > 0) {
                ids = ids.substring(0,ids.length() - 1);
            }

            presenter.delete(getActivity(),ids);
        });
    }

    @Override
    public void showLoading(String msg) {
        DialogUtils.showLoading(context,msg);
    }

    @Override
    public void dismiss() {
        DialogUtils.dismiss();
    }

    @Override
    public void showList(Object data) {
        loadingMore = false;
        dismissRefresh();
        if(handler != null) {
            handler.sendEmptyMessage(1);
        }
        resetDelete();
        // resetDelete runs before the new page is added, so it only clears the select-all state
        // when the list was empty before this page.
        FavoriteReadBookBean bean = (FavoriteReadBookBean) data;

        // Items are appended only when PageManager.handleLoading returns true for this page.
        boolean success = PageManager.handleLoading(bookAdapter,loadingTip,page,bean.getFavorites());
        if(success) {
            bookBeanList.addAll(bean.getFavorites());
            // Pages loaded in delete mode get the manage flag too; the loop sets it on every
            // entry, not only the new ones.
            if(isManage) {
                for(RecordListBean bookBean : bookBeanList) {
                    bookBean.setManage(true);
                }
            }
            bookAdapter.notifyDataSetChanged();
            PageManager.showFooter(bean.getFavorites(),bookAdapter,refreshLayout);
        }
    }

    @Override
    public void deleteResult(boolean isSuccess) {
        // The callback fires whether or not the delete succeeded.
        if(deleteResultCallback!= null) {
            deleteResultCallback.manage();
        }

        if(isSuccess) {
            // adapter.sub is called once for each removed entry.
            for(RecordListBean bookBean : selectList) {
                bookBeanList.remove(bookBean);
                bookAdapter.sub();
            }
            bookAdapter.notifyDataSetChanged();

            // When the last entry goes, the footer is dropped and the empty tip is shown.
            if(bookBeanList.size() == 0) {
                bookAdapter.removeAllFooterView();
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
            }
            selectList.clear();
            UIUtils.showToast("删除成功");
        }else {
            UIUtils.showToast("删除失败");
        }
        // Clears the select-all state if the list is now empty.
        resetDelete();
    }

    private void resetDelete() {
        if(bookBeanList == null || bookBeanList.size() == 0) {
            tvAllSelect.setText("全选");
            bookAdapter.allSelect(false);
            isAllSelect = false;
        }
    }

    @Override
    public void error(String message) {
        if(handler != null) {
            handler.sendEmptyMessage(1);
        }
        // A failed load-more undoes its page increment: if page 3 fails, page returns to 2 and the
        // next load-more asks for 3 again.
        if(loadingMore) {
            page --;
            loadingMore = false;
        }
        dismissRefresh();
        DialogUtils.dismiss();
        UIUtils.showToast(message);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecordListBean bookBean = bookBeanList.get(position);
        // In delete mode, a tap toggles selection through the adapter instead of opening the
        // course.
        if(isManage) {
            ImageView imageView = view.findViewById(R.id.imgSelect);
            bookAdapter.imgSelect(adapter,imageView,bookBean);
        }else {
            IntentUtil.INSTANCE.go2ClassroomDetail(context,bookBean.getClientCourseId());
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page ++;
        loadingMore = true;
        presenter.loadList((Activity) context,page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Re-enables load-more, which may have been turned off once the last page was shown, then
        // clears the list and reloads from page 1.
        this.refreshLayout.setEnableLoadMore(true);
        if(bookAdapter != null) {
            bookBeanList.clear();
            bookAdapter.notifyDataSetChanged();
        }
        page = 1;
        loadingMore = false;
        presenter.loadList((Activity) context,1);
    }

    @Override
    public String getTvDelete() {
        return "移出";
    }

}
