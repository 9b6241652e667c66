/*
 * Shows favorited packs in a two-column paged grid with a delete mode. init builds the adapter
 * over bookBeanList and loads page 1; showList appends pages, onLoadMore and onRefresh move the
 * page counter, and error rolls it back. Deletion sends the selected pack ids to the presenter. On
 * success, deleteResult removes those entries locally and posts a CollectPackEvent on the default
 * EventBus, listing those pack ids with hasCollect false. selectList links the request to its
 * result and must keep the same entries until deleteResult runs.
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
import com.mitanor.qiye.common.event.CollectPackEvent;
import com.mitanor.qiye.domain.collect.CollectContract;
import com.mitanor.qiye.domain.collect.adapter.ListenBookAdapter;
import com.mitanor.qiye.domain.collect.presenter.CollectListenPackPresenter;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.qiye.utils.PageManager;
import com.mitanor.shukehttp.bean.FavoriteReadBookBean;
import com.mitanor.shukehttp.bean.RecordListBean;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 音像包
 */
public class CollectListenPackFragment extends BaseDeleteListFragment
        implements CollectContract.CollectView, BaseQuickAdapter.OnItemClickListener {
    private Context context;

    /**
     * Assigned only in getPresenter; init and the list callbacks use it directly.
     */
    private CollectListenPackPresenter presenter;

    private DeleteResultCallback deleteResultCallback;

    private ListenBookAdapter bookAdapter;

    private List<RecordListBean> bookBeanList;

    /**
     * Entries sent for removal; deleteResult reads it both to remove rows and to build the event's
     * id list, then clears it.
     */
    private List<RecordListBean> selectList;

    private int page;

    /**
     * Marks a pending load-more so error can undo the page increment.
     */
    private boolean loadingMore;
    /**
     * Optional handler that gets empty message 1 when a load ends, whether it succeeded or failed.
     */
    private Handler handler;

    public CollectListenPackFragment(){

    }

    public CollectListenPackFragment(Handler handler) {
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
            presenter = new CollectListenPackPresenter(this);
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
        bookAdapter = new ListenBookAdapter(R.layout.item_collect_listen, bookBeanList);

        bookAdapter.setOnItemClickListener(this);
        bookAdapter.setAllSelectCallback(this);
        recyclerView.setAdapter(bookAdapter);

        // First request; its result arrives in showList or error.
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
        // The prompt asks to clear all records only when every entry is selected; a single
        // unselected entry switches it to the selected-records wording. With three entries and two
        // selected, the second wording is used.
        String msg = "您确定要清除所有记录吗?";
        for(RecordListBean bookBean : bookBeanList) {
            if(!bookBean.isSelect()) {
                msg = "您确定要清除选中的记录吗?";
            }
        }
        // Ids are gathered after confirmation: pack ids 5 and 9 give 5|9|, and the last pipe is
        // trimmed to 5|9.
        DialogUtils.whether((Activity) context, msg, () -> {
            selectList.clear();
            StringBuilder stringBuilder = new StringBuilder();
            for(RecordListBean bookBean : bookBeanList) {
                if(bookBean.isSelect()) {
                    selectList.add(bookBean);
                    stringBuilder.append(bookBean.getPackId()).append("|");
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

        // Runs before the new page is appended, so it resets select-all only when the list was
        // empty beforehand.
        resetDelete();
        FavoriteReadBookBean bean = (FavoriteReadBookBean) data;

        // Entries are appended only when PageManager.handleLoading returns true.
        boolean success = PageManager.handleLoading(bookAdapter,loadingTip,page,bean.getFavorites());
        if(success) {
            bookBeanList.addAll(bean.getFavorites());
            // In delete mode, every entry, old and new, gets the manage flag again.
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
        // Notified on success and on failure alike.
        if(deleteResultCallback!= null) {
            deleteResultCallback.manage();
        }

        if(isSuccess) {
            // Removes each requested entry and calls sub on the adapter once for it.
            for(RecordListBean bookBean : selectList) {
                bookBeanList.remove(bookBean);
                bookAdapter.sub();
            }
            bookAdapter.notifyDataSetChanged();

            // Emptying the list removes the footer and shows the empty tip.
            if(bookBeanList.size() == 0) {
                bookAdapter.removeAllFooterView();
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
            }

            // The event is built from selectList before it is cleared below; clearing it earlier
            // would post an empty id list.
            CollectPackEvent event = new CollectPackEvent();
            event.setHasCollect(false);
            List<Integer> list = new ArrayList<>();
            for (RecordListBean bean : selectList) {
                list.add(bean.getPackId());
            }
            event.setPackIdList(list);
            EventBus.getDefault().post(event);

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
        // If loading page 4 fails, page drops back to 3, so the next load-more retries 4.
        if(loadingMore) {
            page --;
            loadingMore = false;
        }
        if(handler != null) {
            handler.sendEmptyMessage(1);
        }
        dismissRefresh();
        DialogUtils.dismiss();
        UIUtils.showToast(message);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecordListBean bookBean = bookBeanList.get(position);
        // In delete mode, a tap toggles the item's selection image; otherwise it opens the pack
        // detail for its pack id, passing 0 as the last argument.
        if(isManage) {
            ImageView imageView = view.findViewById(R.id.imgSelect);
            bookAdapter.imgSelect(adapter,imageView,bookBean);
        }else {
            IntentUtil.INSTANCE.go2PackDetail(requireContext(),bookBean.getPackId(),0);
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
        // Load-more is turned back on and the list is emptied before page 1 is requested again;
        // the adapter is notified at once so stale rows disappear.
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
