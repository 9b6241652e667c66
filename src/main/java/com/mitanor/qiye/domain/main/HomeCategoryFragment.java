/*
 * Lists the contents of one category tag, with pull-to-refresh and paged loading. The tag id comes
 * from the arguments set in getInstance and is handed to HomeCategoryPresenter, which calls back
 * through the HomeCategoryView methods: the first page replaces the adapter's data, later pages
 * are appended, and a short page ends load more. EventBus events keep the list current: bookshelf
 * changes go to the adapter, and purchases either reload everything or unlock one item. isCreate
 * marks the span from initView to onDestroy in which refresh may reach the presenter.
 */
package com.mitanor.qiye.domain.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.adapter.CommunityHomeNewBookListAdapter;
import com.mitanor.qiye.base.BaseFragment;
import com.mitanor.qiye.base.Presenter;
import com.mitanor.qiye.event.BuyEvent;
import com.mitanor.shukebase.event.BookshelfRefreshEvent;
import com.mitanor.shukehttp.bean.ContentTagsBean;
import com.mitanor.shukehttp.bean.ContentsItemBean;
import com.mitanor.shukehttp.bean.HomeListInfo;
import com.mitanor.shukeui.view.LoadingTip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCategoryFragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener,
        LoadingTip.onReloadListener,
        SwipeRefreshLayout.OnRefreshListener, HomeCategoryView {

    private static final String ARG_TITLE = "title";
    private static final String ARG_TAG_ID = "tagId";

    private RecyclerView mRecyclerView;
    private CommunityHomeNewBookListAdapter mHomeAdapter;

    private SwipeRefreshLayout mPullRefresh;
    private boolean isCreate;
    private HomeCategoryPresenter homeCategoryPresenter;

    ImageView emptyImage;
    TextView emptyText;
    LinearLayout emptyLayout;
    private List<ContentsItemBean> mData;
    private int tagId;
    int contentId = -1;
    private int requestCode = 10;

    /**
     * When true the adapter gets the full page; otherwise homeCategoryDataSuccess shows only the
     * result of handleData.
     */
    private boolean isCurrentAllData = true;//默认显示所有书籍

    /**
     * Reused buffer returned by handleData; each call clears and refills this same instance.
     */
    private List<ContentsItemBean> mUnlockData = new ArrayList<>();

    /**
     * Stores the tag's title and id in the arguments; initView reads the id back, defaulting to 0.
     */
    public static HomeCategoryFragment getInstance(ContentTagsBean bean) {
        HomeCategoryFragment mFragment = new HomeCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, bean.getTagTitle());
        bundle.putInt(ARG_TAG_ID, bean.getTagId());
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isCreate = true;
        setContentView(R.layout.fragment_home_catory);
        // Registration also happens in onCreate; the isRegistered check avoids a second register,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tagId = getArguments().getInt(ARG_TAG_ID, 0);
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        mPullRefresh = (SwipeRefreshLayout) getViewById(R.id.swipeRefresh);
        emptyText = (TextView) getViewById(R.id.empty_text);
        emptyImage = (ImageView) getViewById(R.id.empty_image);
        emptyLayout = (LinearLayout) getViewById(R.id.empty_layout);
        emptyImage.setVisibility(View.GONE);
        emptyText.setText("该分类下暂时没有内容哦");
        // The presenter is created only here, so onRefresh, load more, onEvent and refresh all
        // depend on initView having run.
        homeCategoryPresenter = new HomeCategoryPresenter(getHoldingActivity(), this, tagId);
    }


    @Override
    public void onRefresh() {
        homeCategoryPresenter.onRefresh();
    }

    @Override
    protected void setListener() {
        LinearLayoutManager manager = new LinearLayoutManager(UIUtils.getContext());
        mRecyclerView.setLayoutManager(manager);
        mHomeAdapter = new CommunityHomeNewBookListAdapter(this.context, R.layout.brivario_ui_item_personal_book);
        //优化滑动卡顿
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setAdapter(mHomeAdapter);
        // Reaching the end of the list triggers onLoadMoreRequested, which asks the presenter for
        // the next page.
        mHomeAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mPullRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Posted to the layout's queue so the spinner is set once the view is attached; the first
        // page is then requested.
        mPullRefresh.post(() -> {
            mPullRefresh.setRefreshing(true);
            onRefresh();
        });
    }

    @Override
    public void onLoadMoreRequested() {
        homeCategoryPresenter.loadMoreRequest();
    }

    @Override
    protected Presenter getPresenter() {
        // The fragment keeps its own HomeCategoryPresenter in a field instead of handing one to
        // the base class.
        return null;
    }

    @Override
    public void init() {

    }

    @Override
    public void reload() {

    }

    @Override
    public void homeCategoryDataSuccess(HomeListInfo homeListInfo) {
        mData = homeListInfo.getContents();
        // First-page handler: a null or empty page shows the empty layout without replacing the
        // adapter's data.
        if (mData == null || mData.isEmpty()) {
            //当前分类没有课程
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            List<ContentsItemBean> handleData = handleData(mData);
            //按当前模式显示全部数据或仅显示未锁定数据
            if (isCurrentAllData) {
                mHomeAdapter.setNewData(mData);
            } else {
                mHomeAdapter.setNewData(handleData);
            }
        }
        mPullRefresh.setRefreshing(false);
    }

    @Override
    public void homeCategoryDataFailed() {
        mPullRefresh.setRefreshing(false);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void homeCategoryDataMoreSuccess(HomeListInfo homeListInfo) {
        List<ContentsItemBean> moreData = homeListInfo.getContents();
        if (moreData != null) {
            // A null page adds nothing, but loadMoreComplete still runs so the adapter can ask for
            // more again.
            mHomeAdapter.addData(moreData);
        }
        mHomeAdapter.loadMoreComplete();
        mPullRefresh.setRefreshing(false);
    }

    @Override
    public void homeCategoryDataLoadMoreEnd() {
        // Called by the presenter after a short page; passing false keeps the end-of-list footer
        // visible.
        mHomeAdapter.loadMoreEnd(false);
        mPullRefresh.setRefreshing(false);
    }

    @Override
    public void homeCategoryDataMoreFailed() {
        mHomeAdapter.loadMoreFail();
        mPullRefresh.setRefreshing(false);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookshelfRefreshEvent messageEvent) {
        mHomeAdapter.notifyBookshelfStatus(messageEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and detaches the presenter, so late HTTP callbacks no longer
        // reach this view.
        EventBus.getDefault().unregister(this);
        isCreate = false;
        if (homeCategoryPresenter != null) {
            homeCategoryPresenter.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyEvent event) {
        // A membership purchase reloads the whole list; a single purchase with a positive key id
        // unlocks just that item.
        if (event.isBuyMember()) {
            homeCategoryPresenter.onRefresh();
        } else if (event.getKeyId() > 0) {
            changeLockStatus(event.getKeyId() + "");
        }
    }

    private void changeLockStatus(String id) {
        for (int i = 0; i < mHomeAdapter.getData().size(); i++) {
            ContentsItemBean contentsItemBean = mHomeAdapter.getItem(i);
            // Ids are compared as strings; only the first matching item is set to lockStatus 1,
            // and then the whole list is redrawn.
            if (id.equals(contentsItemBean.getContentId() + "")) {
                contentsItemBean.setLockStatus("1");
                mHomeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public List<ContentsItemBean> handleData(List<ContentsItemBean> data) {
        mUnlockData.clear();
        for (ContentsItemBean bean : data) {
            // Keeps every item whose lockStatus is not "0", including items with a null status.
            // Example: statuses 0, 1, null keep the last two.
            if (!"0".equals(bean.getLockStatus())) {
                mUnlockData.add(bean);
            }
        }
        return mUnlockData;
    }

    public void refresh() {
        // Ignored before initView or after onDestroy, when the presenter may not be ready.
        if (isCreate) {
            homeCategoryPresenter.onRefresh();
        }
    }
}
