/*
 * Shows one feedback thread, identified by the id read from the intent in onCreate. load asks the
 * presenter for the thread. showList refills the shared list, scrolls to the newest message, and
 * shows or hides the reply bar based on the root message's status. Sending a reply through the
 * dialog and confirming the thread as solved both end with load, so the screen always shows the
 * server's current state.
 */
package com.mitanor.qiye.domain.newfeedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mitanor.base.BaseActivity;
import com.mitanor.base.mvp.IBasePresenter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.newfeedback.adapter.FeedbackAdapter;
import com.mitanor.qiye.domain.newfeedback.adapter.FeedbackDetailAdapter;
import com.mitanor.qiye.domain.newfeedback.contract.FeedbackDetailContract;
import com.mitanor.qiye.domain.newfeedback.presenter.FeedbackDetailPresenter;
import com.mitanor.qiye.ui.dialog.BackBottomDialog;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.shukehttp.bean.FeedbackItemBean;
import com.mitanor.shukeui.view.LoadingTip;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈详情：一条反馈的对话记录（用户在右、客服在左），底部可以继续回复或标记问题已解决。
 * Started with the thread id in the extra "contentId" (IntentUtil.go2FeedBackDetail).
 */
public class FeedbackDetailActivity extends BaseActivity implements FeedbackDetailContract.FeedbackDetailView, View.OnClickListener {

    public static final String KEY_CONTENT_ID = "contentId";

    private ImageView imgBack;
    private RecyclerView recyclerView;
    private LinearLayout llBottom;
    private TextView tvReply;
    private TextView tvFinish;
    private LoadingTip loadingTip;

    private FeedbackDetailPresenter presenter;
    private FeedbackDetailAdapter adapter;
    /**
     * Filled in place by showList; the adapter built from this list is then told to redraw.
     */
    private final List<FeedbackItemBean> items = new ArrayList<>();
    /**
     * 0 when the intent or the extra is missing.
     */
    private int feedbackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Read before super.onCreate, so the id is already set if the base class runs init, and
        // with it load, inside that call.
        feedbackId = intent == null ? 0 : intent.getIntExtra(KEY_CONTENT_ID, 0);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public IBasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FeedbackDetailPresenter(this);
        }
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    public void init() {
        imgBack = findViewById(R.id.imgBack);
        recyclerView = findViewById(R.id.recyclerView);
        llBottom = findViewById(R.id.llBottom);
        tvReply = findViewById(R.id.tvReply);
        tvFinish = findViewById(R.id.tvFinish);
        loadingTip = findViewById(R.id.loading_tip);

        imgBack.setOnClickListener(this);
        tvReply.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedbackDetailAdapter(items);
        recyclerView.setAdapter(adapter);
        // A retry sends the same request for the same thread.
        loadingTip.setOnReloadListener(this::load);
        load();
    }

    private void load() {
        getPresenter();
        presenter.loadList(this, feedbackId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            finish();
        } else if (id == R.id.tvReply) {
            // A reply hangs under the thread root and answers its latest message.
            int parentId = items.isEmpty() ? feedbackId : items.get(items.size() - 1).getId();
            // For example, messages with ids 10, 14 and 21 give parentId 21. When no message is
            // loaded, feedbackId is used for both ids.
            BackBottomDialog dialog = BackBottomDialog.newInstance(feedbackId, parentId);
            // After a reply is sent, the thread is loaded again so the new message shows.
            dialog.setListener(this::load);
            dialog.show(getSupportFragmentManager(), "BackBottomDialog");
        } else if (id == R.id.tvFinish) {
            // The presenter field is not null here because init already called load, which called
            // getPresenter.
            DialogUtils.whether(this, "确认您的问题已经解决了吗？", () -> presenter.finishFeedback(this, feedbackId));
        }
    }

    @Override
    public void showLoading(String msg) {
        DialogUtils.showLoading(this, msg);
    }

    @Override
    public void showList(List<FeedbackItemBean> feedbacks) {
        items.clear();
        items.addAll(feedbacks);
        adapter.notifyDataSetChanged();
        // An empty thread shows the empty state and hides the reply bar.
        if (items.isEmpty()) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
            llBottom.setVisibility(View.GONE);
            return;
        }
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        // Scrolls to the end, where the newest message sits.
        recyclerView.scrollToPosition(items.size() - 1);
        // The thread root carries the status of the whole thread; a finished one takes no replies.
        boolean finished = items.get(0).getFeedbackStatus() == FeedbackAdapter.FEEDBACK_FINISH;
        llBottom.setVisibility(finished ? View.GONE : View.VISIBLE);
    }

    @Override
    public void finishResult(boolean success) {
        // A successful finish reloads the thread, and the root's new status then hides the reply
        // bar.
        if (success) {
            UIUtils.showToast("感谢您的反馈");
            load();
        }
    }

    @Override
    public void dismiss() {
        DialogUtils.dismiss();
    }

    @Override
    public void error(String error) {
        // The error state is shown only when nothing is on screen; otherwise the old thread stays
        // and only a toast appears.
        if (items.isEmpty()) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
        }
        UIUtils.showToast(error);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
