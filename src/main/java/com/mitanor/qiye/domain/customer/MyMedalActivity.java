/*
 * Shows the signed-in customer's won medals as a three-column grid under a profile header, with
 * pull-to-refresh and a bottom bar that opens MissMedalActivity. setListener builds the adapter
 * and attaches the header views before any data arrives, so loadData can fill them in later.
 * processLogic shows the loading state and makes the first request. Each refresh calls the same
 * loadData. loadData flattens the category list through handleData into header and item sections
 * for the adapter, then sets the loading tip to finish or empty.
 */
package com.mitanor.qiye.domain.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.statics.TaBrowse;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.adapter.MyMedalAdapter;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.base.BlankPresenter;
import com.mitanor.qiye.base.IBlankView;
import com.mitanor.qiye.bean.MedalSection;
import com.mitanor.qiye.domain.achievement.MissMedalActivity;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.AchievementCategoryBean;
import com.mitanor.shukehttp.bean.CategoryAchievementsBean;
import com.mitanor.shukehttp.bean.NewMedalBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;
import com.mitanor.shukeui.utils.ViewExtKt;
import com.mitanor.shukeui.view.LoadingTip;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@TaBrowse("page_user_medal")
public class MyMedalActivity extends BaseActivity<IBlankView, BlankPresenter> implements IBlankView {
    /**
     * Views and adapter are assigned in initView and setListener, and are then read by the network
     * callback in loadData.
     */
    private RecyclerView mRecyclerView;
    private RelativeLayout rlBottom;
    private CustomActionBar mTitleBar;
    private LoadingTip mLoadingTip;
    /**
     * Last category list from the server, replaced on every successful load.
     */
    private List<CategoryAchievementsBean> mData;
    private MyMedalAdapter mAdapter;
    private TextView tvName, tvHaveMedal;
    private ImageView ivHead;

    private SmartRefreshLayout myPullRefreshLayout;

    @Override
    protected void initView(Bundle bundle) {
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setTitle("我的勋章");
        mTitleBar.setOnBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        rlBottom = findViewById(R.id.rlBottom);
        mLoadingTip = findViewById(R.id.loading_tip);
        myPullRefreshLayout = findViewById(R.id.pull_refresh);
    }

    @Override
    protected void setListener() {
        myPullRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            loadData();
        });
        // Three columns per row.
        GridLayoutManager manager = new GridLayoutManager(UIUtils.getContext(), 3);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MyMedalAdapter(this, 1, R.layout.item_medal_type, R.layout.item_medal_type_group);
        //头部
        View headView = UIUtils.inflate(R.layout.my_medal_head);
        tvName = headView.findViewById(R.id.nameTv);
        tvHaveMedal = headView.findViewById(R.id.have_medal_text);
        ivHead = headView.findViewById(com.brivario.search.R.id.ivHead);
        mAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(mAdapter);

        rlBottom.setOnClickListener((view) -> {
            startActivity(new Intent(UIUtils.getContext(), MissMedalActivity.class));
        });
    }

    @Override
    protected void processLogic(Bundle bundle) {
        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        loadData();
    }

    //加载数据
    public void loadData() {
        // Used for both the first load and pull-to-refresh. Both callbacks stop the refresh
        // animation, so the spinner ends whether the request succeeds or fails.
        ApiService.getWinMedal(this, new BaseHttpCallback<NewMedalBean>() {
            @Override
            public void onSuccess(NewMedalBean bean) {
                mData = bean.getCategoryAchievements();
                // If the category list is null, the header and grid keep their old content and the
                // loading tip stays in its current state; only the refresh animation is dismissed.
                if (mData != null) {
                    tvName.setText(bean.getCustomerName());
                    String value1 = "已获得勋章：" + bean.getAchievementNumber() + "枚";
                    SpannableStringBuilder style = new SpannableStringBuilder(value1);
                    //前缀之后的数量部分着色
                    style.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.brivario_ui_oringe)), 6, value1.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvHaveMedal.setText(style);
                    ImageUtils.loadImageCircle(ivHead, bean.getCustomerAvatar(), new ImageOptions(R.mipmap.brivario_ui_user_default, R.mipmap.brivario_ui_user_default));
                    List<MedalSection> medalSections = handleData(mData);
                    // The list is empty only when there are no categories, because each category
                    // adds a header even if it has no achievements.
                    if (medalSections.size() > 0) {
                        mAdapter.setNewData(medalSections);
                        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                    } else {
                        mLoadingTip.setEmpty(LoadingTip.LoadStatus.madel);
                        mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
                    }
                }
                ViewExtKt.smartDismiss(myPullRefreshLayout);
            }

            @Override
            public void onError(int code, String msg) {
                // Hides the loading indicator instead of showing an empty or error state, so old
                // content, if any, stays visible.
                mLoadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                ViewExtKt.smartDismiss(myPullRefreshLayout);
                showToast(msg);
            }
        });
    }

    //数据处理
    public List<MedalSection> handleData(List<CategoryAchievementsBean> data) {
        // Flattens the nested list for the sectioned adapter. Each category adds one header
        // section with its title, followed by one item section per achievement. For example,
        // categories with 3 and 0 achievements give 5 sections. A null category or achievement
        // list in any entry would throw here.
        List<MedalSection> medalSections = new ArrayList<>();
        for (CategoryAchievementsBean d : data) {
            medalSections.add(new MedalSection(true, d.getCategory().getCategoryTitle(), true));
            for (AchievementCategoryBean config : d.getAchievements()) {
                medalSections.add(new MedalSection(config));
            }
        }
        return medalSections;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_medal;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public BlankPresenter initPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
