/*
 * Shows the school bag's packs in a three-column grid, loading them from SchoolBagPresenter with
 * type 2 on setup and on each pull-to-refresh. Results arrive through ISchoolBagListView. A packs
 * list fills the adapter. A failure hides the grid and shows the base error view, and for codes
 * other than -1 it also shows the empty-bag layout. mCode keeps the last result, so reload either
 * refetches or calls IntentUtil.go2MainPack. Tapping an item opens the pack detail for that pack's
 * id.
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
import com.mitanor.qiye.adapter.CourseHaveBuyAdapter;
import com.mitanor.qiye.base.NewBaseFragment;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.shukehttp.bean.SchoolContentsBean;
import com.mitanor.shukehttp.bean.SchoolPacksBean;

import java.util.List;

/**
 * @ Content :已购课程
 */
public class CourseHaveBuyFragment extends NewBaseFragment<ISchoolBagListView,SchoolBagPresenter> implements ISchoolBagListView, SwipeRefreshLayout.OnRefreshListener {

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
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    /**
     * 学习包适配器
     */
    private CourseHaveBuyAdapter adapter;

    public static CourseHaveBuyFragment newInstance() {
        return new CourseHaveBuyFragment();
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
        initRecycle();
        // Made visible here; only the empty-bag branches below hide it again.
        emptyButton.setVisibility(View.VISIBLE);
        // Deferred through post so the spinner and the first request start after the current setup
        // pass; type 2 makes the presenter deliver the packs list.
        swipeRefresh.post(() -> {
            swipeRefresh.setRefreshing(true);
            presenter.getSchoolBagRepository(2);
        });
    }

    private void initRecycle() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(UIUtils.getContext(), 3);
        recyclerList.setLayoutManager(gridLayoutManager);
        recyclerList.setHasFixedSize(true);
        adapter = new CourseHaveBuyAdapter(R.layout.item_school_bag);
        recyclerList.setAdapter(adapter);
        // Items that are not SchoolPacksBean are ignored; the detail screen gets the pack id with
        // 0 as its third argument.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Object obj = adapter.getData().get(position);
            if (obj instanceof SchoolPacksBean) {
                SchoolPacksBean bean = ((SchoolPacksBean) obj);
                IntentUtil.INSTANCE.go2PackDetail(requireContext(),bean.getPackId(),0);
            }
        });
    }

    @Override
    public void init() {

    }

    /**
     * The layout is also bound to this handler, but only the button id leads to reload; a tap on
     * the bare layout does nothing.
     */
    @OnClick({R.id.empty_button,R.id.empty_layout})
    public void errorLayoutClick(View view) {
        int id = view.getId();
        if (id == R.id.empty_button) {
            reload();
        }
    }

    @Override
    public void onHttpContentDataSuccess(List<SchoolContentsBean> list) {

    }

    /**
     * Shows the grid, records 200 so reload navigates instead of refetching, and stops the
     * spinner; an empty list brings back the empty layout with its button hidden.
     */
    @Override
    public void onHttpPacksDataSuccess(List<SchoolPacksBean> list) {
        recyclerList.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        mCode = 200;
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

    /**
     * Clears the adapter and hides the grid, then shows the base error view in every case. For -1
     * that is the only placeholder, and reload will refetch. Any other code, such as -888 from the
     * presenter for an empty packs list, also shows the empty-bag layout with its button hidden.
     */
    @Override
    public void onHttpDataFailed(int errorCode, String error) {
        recyclerList.setVisibility(View.GONE);
        mCode = errorCode;
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
        adapter.setNewData(null);
        swipeRefresh.setRefreshing(false);
        showErrorTipView();
        if (errorCode == -1) {
            showErrorTipView();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.GONE);
            emptyImage.setImageResource(R.mipmap.brivario_ui_empty_bag);
            emptyText.setText("书包里还没有任何内容，快去看看吧");
        }
    }

    /**
     * Repeats the type 2 request; the callbacks stop the spinner.
     */
    @Override
    public void onRefresh() {
        presenter.getSchoolBagRepository(2);
    }

    /**
     * Last result code: 200 on success, the error code on failure, 0 before any reply.
     */
    private int mCode;

    /**
     * -1 refetches the packs; any other code, e.g. -888, calls IntentUtil.go2MainPack instead.
     */
    public void reload() {
        if (mCode == -1) {
            presenter.getSchoolBagRepository(2);
        } else {
            IntentUtil.INSTANCE.go2MainPack(getContext());
        }
    }
}
