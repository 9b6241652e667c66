/*
 * Shows a paged list of invited friends under a header that holds the invited count and the coin
 * total, with pull-to-refresh, load-more and inviting a listed person. The activity forwards
 * refresh, reload and load-more events to InviteFriendPresenter, which answers through the
 * IInviteFriendView callbacks. First-page results replace the adapter data and later pages are
 * appended. The adapter's data list excludes the header, so bound positions are shifted by one
 * before they reach the presenter. After a successful invite the stored item's status is updated
 * and the rows are rebound.
 */
package com.mitanor.qiye.domain.invitation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.base.widget.SpaceItemVerticalDecoration;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.shukehttp.bean.InvitationsBean;
import com.mitanor.shukehttp.bean.InviteListBean;
import com.mitanor.shukehttp.bean.InviteOtherBean;
import com.mitanor.shukeui.view.LoadingTip;

public class InviteFriendListActivity extends BaseActivity<IInviteFriendView, InviteFriendPresenter>
        implements IInviteFriendView, BaseQuickAdapter.RequestLoadMoreListener, LoadingTip.onReloadListener {
    @BindView(R.id.swipeRefresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler_list)
    public RecyclerView recyclerList;
    private InviteFriendAdapter adapter;
    private CustomActionBar mTitleBar;
    /**
     * Both live in the list header and are assigned when the header is inflated in initRecycle;
     * every successful list result rewrites them.
     */
    private TextView tvTotalCount, tvTotalGlod;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.layoutTitle);
        mTitleBar.setOnBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRefresh();
        initRecycle();
    }

    private void initRefresh() {
        // The loading tip is looked up here, and setListener later registers this screen as its
        // reload listener.
        mLoadingTip = findViewById(R.id.loading_tip);

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               presenter.onRefresh();
            }
        });

        // setRefreshing does not fire the refresh listener, so the first load shows the spinner by
        // hand and calls the presenter itself. Posting the work defers it until after the current
        // UI pass.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                presenter.onRefresh();
            }
        });
    }

    private void initRecycle() {

        // The header is inflated with no parent and added to the adapter. Its two text views are
        // kept so the success callbacks can update the totals.
        View headMoneyView = getLayoutInflater().inflate(R.layout.layout_invate_head, null, false);
        tvTotalCount = headMoneyView.findViewById(R.id.tv_total_count);
        tvTotalGlod = headMoneyView.findViewById(R.id.tv_total_glod);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerList.setLayoutManager(layoutManager);
        recyclerList.setHasFixedSize(true);
        recyclerList.addItemDecoration(new SpaceItemVerticalDecoration(2));
        adapter = new InviteFriendAdapter(0);
        // When the list is scrolled near its end, the adapter calls onLoadMoreRequested, which
        // asks the presenter for the next page.
        adapter.setOnLoadMoreListener(this, recyclerList);
        // The header occupies adapter position 0, which is why row positions are reduced by one in
        // convert.
        adapter.addHeaderView(headMoneyView);
        recyclerList.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        mLoadingTip.setOnReloadListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public InviteFriendPresenter initPresenter() {
        return new InviteFriendPresenter(this);
    }

    /**
     * Called from the loading tip's retry control after an error. It restarts from the first page,
     * the same way a pull-down does.
     */
    @Override
    public void reload() {
        presenter.onRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMoreRequest();
    }

    /**
     * Handles a first-page result by replacing every row and rewriting the header totals.
     */
    @Override
    public void onHttpDataSuccess(InviteListBean bean) {
        if (bean != null) {
            // An empty list still replaces the adapter data, so rows from an earlier load
            // disappear. The list is hidden and the empty-state tip is shown in its place.
            if (bean.getInvitations().isEmpty()) {

                if (recyclerList != null) {
                    recyclerList.setVisibility(View.GONE);
                }
                showLoadingTipView(R.mipmap.brivario_ui_empty_friend,"您还没有邀请好友，快去邀请吧");
                adapter.setNewData(bean.getInvitations());
            } else {
                if (recyclerList != null) {
                    recyclerList.setVisibility(View.VISIBLE);
                }
                adapter.setNewData(bean.getInvitations());

            }

            // The totals are updated even when the list is empty.
            tvTotalCount.setText(bean.getInvitedNumber()+"人");
            tvTotalGlod.setText(bean.getGoldCoin()+"金币");
        }
        // This sits outside the null check, so the spinner stops even when the bean is null.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Appends a later page. loadMoreComplete lets the adapter ask for another page on further
     * scrolling.
     */
    @Override
    public void onHttpDataMoreSuccess(InviteListBean bean) {
        if (bean != null) {
            if (recyclerList != null) {
                recyclerList.setVisibility(View.VISIBLE);
            }
            adapter.addData(bean.getInvitations());
            tvTotalCount.setText(bean.getInvitedNumber()+"人");
            tvTotalGlod.setText(bean.getGoldCoin()+"金币");
        }
        adapter.loadMoreComplete();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The presenter sends this after a short page. loadMoreEnd stops further load-more requests,
     * and passing false keeps the end footer visible.
     */
    @Override
    public void onHttpDataLoadMoreEnd() {
        adapter.loadMoreEnd(false);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The presenter also routes invite failures here. The full-screen error tip appears only when
     * no rows are loaded, so a failed refresh keeps the existing rows and just shows the toast.
     */
    @Override
    public void onHttpDataFailed(String msg) {
        if (adapter.getData().isEmpty()) {
            mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
        }
        swipeRefresh.setRefreshing(false);
        showToast(msg);
    }

    /**
     * Marks the load-more footer as failed so the user can try that page again. No toast is shown
     * in this case.
     */
    @Override
    public void onHttpDataMoreFailed(String msg) {
        adapter.loadMoreFail();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * selPosition is a data-list index, so the first row under the header is 0. The status from
     * the response is written into that item, and all rows are rebound so convert redraws that
     * row's button for the new status.
     */
    @Override
    public void onInviteSuccess(InviteOtherBean bean, int selPosition) {
        adapter.getData().get(selPosition).setInvitedStatus(bean.getInvitedStatus());
        adapter.notifyDataSetChanged();
        showToast("邀请成功");
    }

    public void inviteFriends(int invitationId, int selPosition){
        presenter.inviteOther(invitationId,  selPosition);
    }

    /**
     * Binds one InvitationsBean per row: the membership label, an action button or reward text
     * chosen by the invite status, the name and the avatar.
     */
    private class InviteFriendAdapter extends BaseQuickAdapter<InvitationsBean, BaseViewHolder> {

        public InviteFriendAdapter(int type) {
            super(R.layout.item_invitefriend_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, InvitationsBean item) {
            ImageView mImageView = helper.getView(R.id.image_head);
            TextView tvNmae = helper.getView(R.id.text_name);
            TextView tvVip = helper.getView(R.id.text_vip);
            TextView tvMoney = helper.getView(R.id.text_reward_money);
            TextView tvReworView = helper.getView(R.id.button_reword_view);
            // Customer types 1, 2 and 3 map to the trial, annual and monthly membership labels.
            // The trial label is gray and the paid labels are orange.
            if (item.getInvitedCustomerType() == 1) {
                tvVip.setText("体验用户");
                tvVip.setTextColor(UIUtils.getColor(R.color.color_aaaaaa));
            } else if (item.getInvitedCustomerType() == 2) {
                tvVip.setText("年费会员");
                tvVip.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
            } else if (item.getInvitedCustomerType() == 3) {
                tvVip.setText("月费会员");
                tvVip.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
            }

            // Statuses 0 to 2 hide the reward and show the button, which is enabled only for 0,
            // meaning the person can still be invited. Status 3 hides the button and shows the
            // coin reward; for example, an amount of 50 formats as 奖励：50金币.
            switch (item.getInvitedStatus()){
                case 0:
                    tvMoney.setVisibility(View.GONE);
                    tvReworView.setVisibility(View.VISIBLE);
                    tvReworView.setText("邀请入会");
                    tvReworView.setEnabled(true);
                    break;
                case 1:
                    tvMoney.setVisibility(View.GONE);
                    tvReworView.setVisibility(View.VISIBLE);
                    tvReworView.setText("已邀请");
                    tvReworView.setEnabled(false);
                    break;
                case 2:
                    tvMoney.setVisibility(View.GONE);
                    tvReworView.setVisibility(View.VISIBLE);
                    tvReworView.setText("已被他人邀请");
                    tvReworView.setEnabled(false);
                    break;
                case 3:
                    tvReworView.setVisibility(View.GONE);
                    tvMoney.setVisibility(View.VISIBLE);
                    tvMoney.setText(String.format("奖励：%d金币", item.getGoldCoinAmount()));
                    break;
            }

            // position in the data list, excluding the header view
            int p = helper.getAdapterPosition() - 1;
            // p is captured at bind time, so a row bound at adapter position 3 sends data index 2.
            tvReworView.setOnClickListener(v -> inviteFriends(item.getInvitationId(), p));
            tvNmae.setText(item.getInvitedCustomerName());

            // Loads the avatar cropped to a circle and passes the default user image in the
            // options.
            ImageUtils.loadImageCircle(mImageView, item.getInvitedCustomerAvatar(), new ImageOptions(0,
                    R.mipmap.brivario_ui_user_default));
            // A tap sends an invite only for a type-1 customer whose status is 0. It calls the
            // presenter directly with the data index captured above.
            tvReworView.setOnClickListener(v -> {
                if (1 == item.getInvitedCustomerType()) {
                    if(item.getInvitedStatus() == 0){
                       presenter.inviteOther(item.getInvitationId(), p);
                    }
                }
            });
        }
    }


    /**
     * The generated view binding attaches this to the image_go view. It closes the screen, like
     * the title bar's back button.
     */
    @OnClick(R.id.image_go)
	public void imageGoClick() {
		finish();
	}

}
