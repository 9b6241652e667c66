package com.mitanor.qiye.domain.redeem.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.base.utils.KeyBoardUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.domain.redeem.IRedeemCodeView;
import com.mitanor.qiye.domain.redeem.RedeemCodePresenter;
import com.mitanor.qiye.domain.redeem.RedeemRecordAdapter;
import com.mitanor.qiye.ui.dialog.RedeemDialogFragment;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.shukebase.statistics.SkStaticsUtil;
import com.mitanor.shukebase.statistics.StaticsProfile;
import com.mitanor.shukehttp.bean.RedeemCodeInfoBean;
import com.mitanor.shukehttp.bean.RedeemRecordsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换码（个人版）：兑换 VIP、礼包、金币等兑换码，并查看兑换记录。
 * Same requests as the enterprise screen; the personal edition also reports the submit tap
 * (StaticsProfile.REDEEM_SUBMIT) and shows what the codes can be used for.
 */
public class RedeemCodeActivity extends BaseActivity<IRedeemCodeView, RedeemCodePresenter> implements IRedeemCodeView {

    private CustomActionBar titleBar;
    private EditText etCode;
    private TextView tvExchange;
    private RecyclerView rvRecord;
    private TextView tvRecordEmpty;

    private RedeemRecordAdapter recordAdapter;
    private final List<RedeemRecordsListBean> records = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redeem_code_community;
    }

    @Override
    public RedeemCodePresenter initPresenter() {
        return new RedeemCodePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        etCode = findViewById(R.id.etCode);
        tvExchange = findViewById(R.id.tvExchange);
        rvRecord = findViewById(R.id.rvRecord);
        tvRecordEmpty = findViewById(R.id.tvRecordEmpty);

        titleBar.setTitle("兑换中心");
        titleBar.setOnBackClick(v -> finish());
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new RedeemRecordAdapter(R.layout.item_redeem_record, records);
        rvRecord.setAdapter(recordAdapter);
    }

    @Override
    protected void setListener() {
        tvExchange.setOnClickListener(v -> exchange());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        presenter.loadRecords();
    }

    private void exchange() {
        String code = etCode.getText().toString().replaceAll("\\s", "").toUpperCase();
        if (TextUtils.isEmpty(code)) {
            UIUtils.showToast("请输入兑换码");
            return;
        }
        SkStaticsUtil.INSTANCE.trackEvent(StaticsProfile.REDEEM_SUBMIT);
        KeyBoardUtil.closeKeyboard(etCode);
        tvExchange.setEnabled(false);
        DialogUtils.showLoading(this, "正在兑换");
        presenter.redeem(code);
    }

    @Override
    public void onRedeemSuccess(RedeemCodeInfoBean bean) {
        DialogUtils.dismiss();
        tvExchange.setEnabled(true);
        etCode.setText("");
        if (bean != null) {
            RedeemDialogFragment.newInstance(bean).show(getSupportFragmentManager(), "RedeemDialogFragment");
        }
        presenter.loadRecords();
    }

    @Override
    public void onRedeemFailed(int code, String msg) {
        DialogUtils.dismiss();
        tvExchange.setEnabled(true);
    }

    @Override
    public void onRecordsSuccess(List<RedeemRecordsListBean> list) {
        records.clear();
        records.addAll(list);
        recordAdapter.notifyDataSetChanged();
        tvRecordEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecordsFailed(int code, String msg) {
        tvRecordEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        showToast(msg);
    }
}
