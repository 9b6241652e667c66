/*
 * Shows the bag's book contents in a three-column grid and opens the player for a tapped item. The
 * list comes from the constructor and is passed to BagReadBookAdapter in init. A null or empty
 * list shows the bag-styled empty state instead. The inherited refresh, load-more, selection and
 * delete hooks are left empty, so the grid stays as first shown.
 */
package com.mitanor.qiye.domain.bag.enterprise.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.bag.enterprise.adapter.BagReadBookAdapter;
import com.mitanor.qiye.domain.collect.fragment.BaseDeleteListFragment;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.shukebase.bean.PlayerParameter;
import com.mitanor.shukehttp.bean.BagContents;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class BagReadBookFragment extends BaseDeleteListFragment implements BaseQuickAdapter.OnItemClickListener {
    private BagReadBookAdapter bookAdapter;
    private List<BagContents> bagContentsList;
    /**
     * Captured in onAttach and used as the context for launching the player.
     */
    private Context context;

    public BagReadBookFragment() {
    }

    public BagReadBookFragment(List<BagContents> bagContentsList) {
        // Stored as given; the adapter and onItemClick both read this same list.
        this.bagContentsList = bagContentsList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void init() {
        super.init();
        // The data arrives once from the activity, so pull-to-refresh and load-more are turned
        // off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        isAllSelect = false;
        // Empty or missing data switches the loading tip to the bag empty state, but the adapter
        // is still installed below.
        if (null == bagContentsList || bagContentsList.size() == 0) {
            loadingTip.setEmpty(LoadingTip.LoadStatus.bag);
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
        // Cells are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(UIUtils.getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Because the adapter shares bagContentsList, a click position maps straight to an entry
        // of that list.
        bookAdapter = new BagReadBookAdapter(R.layout.item_collect_read, bagContentsList);
        bookAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(bookAdapter);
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
        BagContents bagContents = bagContentsList.get(position);
        // The second argument is 1 when AppUtils.isQiYeVersion is true and 4 otherwise; the
        // content id is passed both to the constructor and through setContentId.
        PlayerParameter playerParameter = new PlayerParameter(bagContents.getContentId(), AppUtils.isQiYeVersion() ? 1 : 4);
        playerParameter.setContentId(bagContents.getContentId());
        IntentUtil.INSTANCE.go2Player(context, playerParameter);
    }


    @Override
    public void allSelectClick() {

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
