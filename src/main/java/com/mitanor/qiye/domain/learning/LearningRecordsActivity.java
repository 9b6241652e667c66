/*
 * Shows a user's learning summary: a header with total time, content count, streak days, avatar
 * and name, two horizontal bar charts, and a list of learning details below it. initView inflates
 * the header and sets up both chart lists, setListener attaches that header to the main list, and
 * processLogic starts two independent requests. getSummary fills the three totals through setUI.
 * getSummaryDetail refills the three shared lists, then drives initChartTime and initCharCount,
 * which find each chart's peak value and hand the data to the chart adapters.
 */
package com.mitanor.qiye.domain.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.statics.TaBrowse;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.PrefUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.adapter.LearnRecordsAdapter;
import com.mitanor.qiye.adapter.ReadCountAdapter;
import com.mitanor.qiye.adapter.ReadTimeAdapter;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.base.BlankPresenter;
import com.mitanor.qiye.base.IBlankView;
import com.mitanor.qiye.ui.dialog.MineTipDialog;
import com.mitanor.shukeui.view.HRecyclerView;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.LearningContentsBean;
import com.mitanor.shukehttp.bean.LearningDetailsBean;
import com.mitanor.shukehttp.bean.LearningRecordsBean;
import com.mitanor.shukehttp.bean.LearningRecordsInfo;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TaBrowse(value = "page_user_learn_record")
public class LearningRecordsActivity extends BaseActivity<IBlankView, BlankPresenter> implements IBlankView {
    private CustomActionBar mTitleBar;
    private TextView tvLearnTime, tvLearnCount, tvKeepLearn,tvQues;
    private TextView tvMaxTime, tvUserName, tvMaxCount;
    private ReadTimeAdapter mReadTimeAdapter;
    private ReadCountAdapter mReadCountAdapter;
    private ImageView ivHead;
    /**
     * Detail rows for the main list; cleared and refilled in place on each successful detail
     * response.
     */
    private List<LearningDetailsBean> learingDetails;
    private LearnRecordsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View headView;
    private HRecyclerView rvChartTime;
    private RecyclerView rvContent;
    private LinearLayoutManager mManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Per-bar values for the count chart; initCharCount reads point from each entry.
     */
    private List<LearningContentsBean> learningContentBean;
    /**
     * Per-bar values for the time chart, read by initChartTime.
     */
    private List<LearningContentsBean> learningTimesBean;
    /**
     * Last detail response; may be null, in which case loadDetail stops right after clearing the
     * three lists.
     */
    private LearningRecordsInfo recordsInfo;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleBar = findViewById(R.id.ll_title_bar);
        mTitleBar.setTitle("学习记录");
        mTitleBar.setOnBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);

        // The three lists are created here, before any request, because loadDetail clears and
        // refills them in place rather than replacing them.
        learingDetails = new ArrayList<>();
        learningTimesBean = new ArrayList<>();
        learningContentBean = new ArrayList<>();

        // setListener attaches headView as the list header, so it must be inflated here first.
        initHeadView();
    }

    //初始化头部
    public void initHeadView() {
        // Header layout holding the summary numbers, avatar and both charts; it scrolls with the
        // detail list because it is added as that list's header.
        headView = UIUtils.inflate(R.layout.learning_recoeds_head);
        tvLearnTime = headView.findViewById(R.id.learn_time_value_text);
        tvLearnCount = headView.findViewById(R.id.learn_count_value_text);
        tvKeepLearn = headView.findViewById(R.id.keep_learning_value_text);
        ivHead = headView.findViewById(R.id.user_head_img);
        tvUserName = headView.findViewById(R.id.user_name_text);
        tvMaxTime = headView.findViewById(R.id.max_time_text);
        tvMaxCount = headView.findViewById(R.id.max_count_text);
        tvQues = headView.findViewById(R.id.earn_value_text);

        // Avatar comes from the stored customerAvatar preference and is drawn as a circle, with a
        // default user image given in the options.
        ImageUtils.loadImageCircle(ivHead,
                PrefUtils.getString("customerAvatar", ""), new ImageOptions(0, R.mipmap.brivario_ui_user_default));
        //阅读量柱状图滑动
        rvContent = headView.findViewById(R.id.rvContent);
        // Each chart gets its own horizontal LinearLayoutManager, since one layout manager cannot
        // be attached to two RecyclerViews.
        mManager = new LinearLayoutManager(UIUtils.getContext());
        mManager.setOrientation(RecyclerView.HORIZONTAL);
        rvContent.setItemAnimator(new DefaultItemAnimator());
        rvContent.setLayoutManager(mManager);
        mReadCountAdapter = new ReadCountAdapter(LearningRecordsActivity.this);
        rvContent.setAdapter(mReadCountAdapter);
        //学习时长柱状图滑动
        rvChartTime = headView.findViewById(R.id.rvChartTime);
        linearLayoutManager = new LinearLayoutManager(UIUtils.getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvChartTime.setItemAnimator(new DefaultItemAnimator());
        rvChartTime.setLayoutManager(linearLayoutManager);
        mReadTimeAdapter = new ReadTimeAdapter(LearningRecordsActivity.this);
        rvChartTime.setAdapter(mReadTimeAdapter);
        //用户名
        tvUserName.setText(PrefUtils.getString("customerName", ""));
    }

    //柱状图数据
    public void initChartTime() {
        // Only the point values are collected and sorted to find the largest; learningTimesBean
        // itself keeps its order for the adapter.
        List<Integer> pointList = new ArrayList<>();
        for (int i = 0; i < learningTimesBean.size(); i++) {
            pointList.add(learningTimesBean.get(i).getPoint());
        }

        //升序排序
        Collections.sort(pointList);
        if (pointList.size() > 0) {
            // The largest point is shown in whole minutes by integer division, e.g. points 60,
            // 300, 120 sort to 60, 120, 300, so 300 / 60 gives 5分.
            tvMaxTime.setText((int) pointList.get(pointList.size() - 1) / 60 + "分");
            // The same peak value goes to setMaxHight, so the adapter receives the highest bar's
            // value.
            mReadTimeAdapter.setMaxHight(pointList.get(pointList.size() - 1));
            mReadTimeAdapter.setNewData(learningTimesBean);
            // Scrolls to the last bar so the end of the series is what shows first.
            rvChartTime.scrollToPosition(mReadTimeAdapter.getItemCount() - 1);
        }
    }

    //单位本数据
    public void initCharCount() {
        // Same peak search as initChartTime but over learningContentBean, shown as a count of
        // books (本) with no unit conversion.
        List<Integer> pointList = new ArrayList<>();
        for (int i = 0; i < learningContentBean.size(); i++) {
            pointList.add(learningContentBean.get(i).getPoint());
        }

        //升序排序
        Collections.sort(pointList);
        if (pointList.size() > 0) {
            tvMaxCount.setText(pointList.get(pointList.size() - 1) + "本");
        }
        // loadDetail calls this method only when learningContentBean is non-empty, so pointList
        // holds at least one entry here.
        mReadCountAdapter.setMaxCount(pointList.get(pointList.size() - 1));
        mReadCountAdapter.setNewData(learningContentBean);
        rvContent.scrollToPosition(mReadCountAdapter.getItemCount() - 1);
    }

    @Override
    protected void setListener() {
        //详请列表
        LinearLayoutManager manager = new LinearLayoutManager(UIUtils.getContext());
        // The details adapter is built here with headView as its header; loadDetail later only
        // swaps its data.
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new LearnRecordsAdapter(R.layout.item_learning_records);
        mAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(mAdapter);
        //阅读量帮助
        tvQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help dialog explaining that the first read of a book or lesson adds one to the
                // read count.
                MineTipDialog.newInstance("阅读量", "第一次阅读某本书籍或课时，阅读量+1").show(getSupportFragmentManager(), "mintip");
            }
        });

    }

    /**
     * Formats seconds as hours and minutes, dropping leftover seconds. Example: 3725 s gives 62
     * min, hour 1, remainder 2, so 01小时02分; 59 s gives 0分. Zero padding is applied only when there
     * is at least one hour.
     */
    private String duration2Time(int second) {
        int minute = second / 60;//转换分钟

        int hour;
        int minuteRemain;

        hour = minute / 60;//转换小时
        minuteRemain = minute % 60;//分钟取余


        if (hour <= 0) {
            return minuteRemain + "分";
        } else {
            return new StringBuilder().append(hour < 10 ? "0" + hour : "" + hour).append("小时").append(minuteRemain < 10 ? "0" + minuteRemain : "" + minuteRemain).append("分").toString();
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The two requests run independently and their callbacks may arrive in either order, since
        // each one writes different views.
        loadData();
        loadDetail();
    }

    @Override
    public BlankPresenter initPresenter() {
        return new BlankPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learning_records;
    }


    public void loadData() {
        // On success the three header totals are filled; on error only a toast is shown and the
        // previous values stay.
        ApiService.getSummary(this, new BaseHttpCallback<LearningRecordsBean>() {
            @Override
            public void onSuccess(LearningRecordsBean response) {
                setUI(response);
            }

            @Override
            public void onError(int code, String error) {
                showToast(error);
            }
        });
    }

    public void setUI(LearningRecordsBean response) {
        // learningTime is in seconds and is converted by duration2Time.
        tvLearnTime.setText(duration2Time(response.getLearningTime()));
        tvLearnCount.setText(response.getContentTotal() + "本");
        tvKeepLearn.setText(response.getLearningDay() + "天");
    }

    public void loadDetail() {
        ApiService.getSummaryDetail(this, new BaseHttpCallback<LearningRecordsInfo>() {
            @Override
            public void onSuccess(LearningRecordsInfo response) {
                recordsInfo = response; //学习记录详细信息
                //清除之前数据，不能二次叠加
                learningContentBean.clear();
                learingDetails.clear();
                learningTimesBean.clear();

                if (recordsInfo == null) return;

                //学习详情
                if (recordsInfo.getLearningDetails() != null) {
                    learingDetails.addAll(recordsInfo.getLearningDetails());
                    // The details adapter is refreshed only when the response carries a details
                    // list.
                    mAdapter.setNewData(learingDetails);
                }

                //学习时长数据
                if (recordsInfo.getLearningTimes() != null) {
                    learningTimesBean.addAll(recordsInfo.getLearningTimes());
                }

                //学习量数据
                if (recordsInfo.getLearningContents() != null) {
                    learningContentBean.addAll(recordsInfo.getLearningContents());
                }

                //初始化点坐标值
                if (!learningTimesBean.isEmpty()) {
                    initChartTime();
                }

                if (!learningContentBean.isEmpty()) {
                    initCharCount();
                }
            }

            @Override
            public void onError(int code, String error) {
                showToast(error);
            }
        });
    }

}
