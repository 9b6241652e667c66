/*
 * Shows, in a three-column grid, the medal list returned by ApiService.getNoWinMedal, grouped by
 * category. setListener installs the grid manager and MyMedalAdapter, and processLogic calls
 * loadData. The loadData callback flattens the response into MedalSection entries through
 * handleData and hands them to the adapter. A failed request only shows the server's error message
 * as a toast, and the grid keeps whatever it showed before.
 */
package com.mitanor.qiye.domain.achievement;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.adapter.MyMedalAdapter;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.base.BlankPresenter;
import com.mitanor.qiye.base.IBlankView;
import com.mitanor.qiye.bean.MedalSection;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.AchievementCategoryBean;
import com.mitanor.shukehttp.bean.CategoryAchievementsBean;
import com.mitanor.shukehttp.bean.NewMedalBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.ArrayList;
import java.util.List;

public class MissMedalActivity extends BaseActivity<IBlankView, BlankPresenter> implements IBlankView {

    private CustomActionBar mTitleBar;
    private RecyclerView mRecyclerView;
    private MyMedalAdapter mAdapter;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setOnBackClick(view -> finish());
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void setListener() {

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(UIUtils.getContext(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager2);
        // The adapter must exist before a response arrives, because the success callback writes
        // straight into mAdapter.
        mAdapter = new MyMedalAdapter(this, 2, R.layout.item_medal_type, R.layout.item_no_medal_type_group);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        loadData();
    }

    public void loadData() {
        ApiService.getNoWinMedal(this, new BaseHttpCallback<NewMedalBean>() {

            // Holds the category list of the latest response; a null list leaves the adapter
            // untouched.
            private List<CategoryAchievementsBean> mData;

            @Override
            public void onSuccess(NewMedalBean newMedalBean) {
                mData = newMedalBean.getCategoryAchievements();
                if (mData != null) {
                    List<MedalSection> sectionList = handleData(mData);
                    mAdapter.setNewData(sectionList);
                }
            }

            @Override
            public void onError(int err_code, String err_msg) {
                showToast(err_msg);
            }
        });
    }

    /**
     * Flattens the categories into one list: for each category, a section built from its title,
     * then one section per achievement in server order. For two categories holding 2 and 3
     * achievements, the result has 7 entries: title, 2 items, title, 3 items. Each category needs
     * a non-null category object and a non-null achievement list.
     */
    public List<MedalSection> handleData(List<CategoryAchievementsBean> data) {
        List<MedalSection> list = new ArrayList<>();
        for (CategoryAchievementsBean bean : data) {
            list.add(new MedalSection(true, bean.getCategory().getCategoryTitle(), true));
            for (AchievementCategoryBean categoryBean : bean.getAchievements()) {
                list.add(new MedalSection(categoryBean));
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_miss_medal;
    }

    @Override
    public BlankPresenter initPresenter() {
        return new BlankPresenter();
    }
}
