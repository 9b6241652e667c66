/*
 * Shows the school bag's content items in a three-column grid with pull-to-refresh. It asks
 * SchoolBagPresenter for type 1 data once setup is done and again on every swipe. The presenter
 * answers through the ISchoolBagListView callbacks: a contents list fills the adapter, while a
 * failure hides the grid and shows either the base error view (code -1) or the empty-bag layout.
 * The last result code is kept in mCode, and reload reads it to choose between fetching again and
 * calling IntentUtil.go2MainRead. Tapping an item opens the player for that item's content id.
 */
package com.mitanor.qiye.domain.bag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.adapter.BookHaveBuyAdapter;
import com.mitanor.qiye.base.NewBaseFragment;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.shukebase.bean.PlayerParameter;
import com.mitanor.shukehttp.bean.SchoolContentsBean;
import com.mitanor.shukehttp.bean.SchoolPacksBean;

import java.util.List;

/**
 * @ Content :已购图书
 */
public class BookHaveBuyFragment extends NewBaseFragment<ISchoolBagListView, SchoolBagPresenter> implements ISchoolBagListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerList;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.empty_button)
    Button emptyButton;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    /**
     * Shared by the empty-list and failure states; clicks on it or on emptyButton both go to
     * errorLayoutClick.
     */
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    /*
     * 适配器
     * */
    private BookHaveBuyAdapter adapter;

    public static BookHaveBuyFragment newInstance() {
        return new BookHaveBuyFragment();
    }

    @Override
    public SchoolBagPresenter initPresenter() {
        return new SchoolBagPresenter(getBaseActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school_bag_layout;
    }

    @Override
    protected void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        swipeRefresh.setOnRefreshListener(this);
        // Shown up front; only the branches below that show the empty-bag message hide it again.
        emptyButton.setVisibility(View.VISIBLE);
        initRecycle();
        // Posting queues the first load on the view, so the spinner and the type 1 request start
        // after the current setup pass; type 1 makes the presenter deliver the contents list.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                presenter.getSchoolBagRepository(1);
            }
        });
    }

    private void initRecycle() {
        // Three columns per row; the same item layout is used by the course grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(UIUtils.getContext(), 3);
        recyclerList.setLayoutManager(gridLayoutManager);
        recyclerList.setHasFixedSize(true);
        adapter = new BookHaveBuyAdapter(R.layout.item_school_bag);
        recyclerList.setAdapter(adapter);
        // The lambda's own adapter parameter shadows the field, so the item is read through
        // this.adapter and cast to SchoolContentsBean, matching the list set in
        // onHttpContentDataSuccess.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            int contentId = ((SchoolContentsBean) this.adapter.getData().get(position)).getContentId();
            int playerType;
            // Player type is 1 when AppUtils.isQiYeVersion() is true and 4 otherwise; the id and
            // type travel together in a PlayerParameter.
            if (AppUtils.isQiYeVersion()) {
                playerType = 1;
            } else {
                playerType = 4;
            }
            PlayerParameter playerParameter = new PlayerParameter(contentId,playerType);
            IntentUtil.INSTANCE.go2Player(getBaseActivity(), playerParameter);
        });
    }

    @Override
    public void init() {

    }

    /**
     * Both the button and the whole empty layout lead to reload, so a tap anywhere on the empty
     * area acts the same.
     */
    @OnClick({R.id.empty_button,R.id.empty_layout})
    public void errorLayoutClick(View view) {
        switch (view.getId()) {
            case R.id.empty_button:
            case R.id.empty_layout:
                reload();
                break;
        }
    }

    /**
     * Restores the grid after any earlier failure, records 200 so that reload navigates instead of
     * refetching, and stops the spinner. An empty list brings the empty layout back with its
     * button hidden.
     */
    @Override
    public void onHttpContentDataSuccess(List<SchoolContentsBean> list) {
        recyclerList.setVisibility(View.VISIBLE);
        mCode = 200;
        emptyLayout.setVisibility(View.GONE);
        hideProgressDialog();
        adapter.setNewData(list);
        swipeRefresh.setRefreshing(false);
        if (list.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.GONE);
            emptyImage.setImageResource(R.mipmap.brivario_ui_empty_bag);
            emptyText.setText("书包里还没有任何内容，快去看看吧");
        }
    }

    @Override
    public void onHttpPacksDataSuccess(List<SchoolPacksBean> list) {

    }

    /**
     * Clears the adapter and hides the grid before choosing a placeholder. -1 gets the base error
     * view, so reload will fetch again. Any other code, such as -888 from the presenter for an
     * empty contents list, gets the empty-bag message with the button hidden, and a tap on the
     * layout then calls go2MainRead.
     */
    @Override
    public void onHttpDataFailed(int errorCode, String error) {
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
        mCode = errorCode;
        swipeRefresh.setRefreshing(false);
        adapter.setNewData(null);
        recyclerList.setVisibility(View.GONE);
        if (errorCode == -1) {
            showErrorTipView();
        } else {
            emptyButton.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.mipmap.brivario_ui_empty_bag);
            emptyText.setText("书包里还没有任何内容，快去看看吧");
        }
    }

    /**
     * Repeats the type 1 request; both callbacks stop the spinner that the swipe started.
     */
    @Override
    public void onRefresh() {
        presenter.getSchoolBagRepository(1);
    }

    /**
     * Last load result: 200 after success, the error code after failure, 0 before any reply.
     */
    int mCode;

    /**
     * -1 means retry the same request; any other value, e.g. 200 or -888, leaves for the main
     * reading screen through go2MainRead.
     */
    private void reload() {
        if (mCode == -1) {
            presenter.getSchoolBagRepository(1);
        } else {
            IntentUtil.INSTANCE.go2MainRead(getContext());
        }
    }

}
