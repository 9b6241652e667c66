/*
 * Lists the bag's packs vertically and opens a pack's detail page when one is tapped. The packs
 * arrive through the constructor and are converted to EnterprisePack wrappers. init installs that
 * list in an EnterprisePackAdapter, or shows the bag-styled empty state when the list is null or
 * empty. The refresh, load-more, selection and delete hooks inherited from BaseDeleteListFragment
 * do nothing here, so the list never changes after init.
 */
package com.mitanor.qiye.domain.bag.enterprise.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.utils.DensityUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.domain.collect.fragment.BaseDeleteListFragment;
import com.mitanor.qiye.enterprise.bean.EnterprisePack;
import com.mitanor.qiye.enterprise.common.EnterprisePackAdapter;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.shukehttp.bean.BagPackBean;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class BagListenPackFragment extends BaseDeleteListFragment implements BaseQuickAdapter.OnItemClickListener {
    private EnterprisePackAdapter<BagPackBean> bookAdapter;
    /**
     * The adapter receives this same list, so an adapter position indexes it directly in
     * onItemClick.
     */
    private List<EnterprisePack<BagPackBean>> bagPackBeanList;

    /**
     * Built this way, the list stays null and init shows the empty state.
     */
    public BagListenPackFragment() {
    }

    public BagListenPackFragment(List<BagPackBean> bagPackBeanList) {
        // The conversion happens once, at construction, before any view exists.
        this.bagPackBeanList = EnterprisePack.Companion.transByBagPackListBean(bagPackBeanList);
    }

    @Override
    public void init() {
        super.init();
        // The data comes once from the activity, so both pull-to-refresh and load-more are
        // disabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // Adds 10dp of top padding, converted to pixels for the current screen density.
        refreshLayout.setPadding(0, DensityUtil.dip2px(10.0F), 0, 0);
        isAllSelect = false;
        // The adapter is still created below, even in the empty case, with the possibly null list.
        if (null == bagPackBeanList || bagPackBeanList.size() == 0) {
            loadingTip.setEmpty(LoadingTip.LoadStatus.bag);
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UIUtils.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        bookAdapter = new EnterprisePackAdapter<>();
        bookAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(bookAdapter);
        bookAdapter.setNewData(bagPackBeanList);
    }

    @Override
    public void allSelectClick() {

    }

    @Override
    public void manage(boolean isManage) {

    }

    @Override
    public String getTvDelete() {
        return "";
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getExtra returns the original BagPackBean wrapped at construction, whose pack id opens
        // pack detail.
        BagPackBean bagPackBean = bagPackBeanList.get(position).getExtra();
        IntentUtil.INSTANCE.go2PackDetail(requireContext(), bagPackBean.getPackId(), 0);
    }

    @Override
    public void deleteClick() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }
}
