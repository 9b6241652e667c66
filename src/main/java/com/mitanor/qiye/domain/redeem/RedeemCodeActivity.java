/*
 * Screen where a typed code is normalized and sent through RedeemCodePresenter, with the redeem
 * history listed below. The presenter answers through the IRedeemCodeView callbacks this class
 * implements; a successful redeem clears the input, opens the result dialog and reloads the
 * history. records is the list the adapter was built with, and every load refills it in place.
 * getLayoutId, getScreenTitle and onSubmit are the hooks the community subclass overrides; its
 * layout must carry the same view ids, because initView looks them up here.
 */
package com.mitanor.qiye.domain.redeem;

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
import com.mitanor.qiye.ui.dialog.RedeemDialogFragment;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.shukehttp.bean.RedeemCodeInfoBean;
import com.mitanor.shukehttp.bean.RedeemRecordsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换码（企业版）：输入兑换码兑换，下方列出兑换记录。
 * A successful redeem shows RedeemDialogFragment, whose button leads on according to the code
 * type, and reloads the history. IntentUtil.go2RedeemCode opens this screen in the enterprise
 * edition and community.RedeemCodeActivity in the personal one.
 */
public class RedeemCodeActivity extends BaseActivity<IRedeemCodeView, RedeemCodePresenter> implements IRedeemCodeView {

    private CustomActionBar titleBar;
    private EditText etCode;
    private TextView tvExchange;
    private RecyclerView rvRecord;
    private TextView tvRecordEmpty;

    private RedeemRecordAdapter recordAdapter;
    /**
     * Created once and never reassigned, because the adapter was handed this list;
     * onRecordsSuccess clears and refills it instead of assigning a new one.
     */
    private final List<RedeemRecordsListBean> records = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redeem_code;
    }

    protected String getScreenTitle() {
        return "兑换码";
    }

    /**
     * Called when a code is about to be sent.
     */
    protected void onSubmit() {
    }

    @Override
    public RedeemCodePresenter initPresenter() {
        // The activity itself is passed as the presenter's Context.
        return new RedeemCodePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        etCode = findViewById(R.id.etCode);
        tvExchange = findViewById(R.id.tvExchange);
        rvRecord = findViewById(R.id.rvRecord);
        tvRecordEmpty = findViewById(R.id.tvRecordEmpty);

        titleBar.setTitle(getScreenTitle());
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
        // The first history load starts as soon as the screen is set up; later loads follow each
        // successful redeem.
        presenter.loadRecords();
    }

    private void exchange() {
        // Codes are case-insensitive and never contain blanks.
        String code = etCode.getText().toString().replaceAll("\\s", "").toUpperCase();
        // Example: input " ab c1 " becomes "ABC1"; input of only spaces becomes empty and stops
        // here with a toast, sending nothing.
        if (TextUtils.isEmpty(code)) {
            UIUtils.showToast("请输入兑换码");
            return;
        }
        // Runs after the empty check, so only codes that are actually sent reach this hook.
        onSubmit();
        KeyBoardUtil.closeKeyboard(etCode);
        // The button stays disabled until onRedeemSuccess or onRedeemFailed re-enables it, so taps
        // while the request is open send nothing more.
        tvExchange.setEnabled(false);
        DialogUtils.showLoading(this, "正在兑换");
        presenter.redeem(code);
    }

    @Override
    public void onRedeemSuccess(RedeemCodeInfoBean bean) {
        DialogUtils.dismiss();
        tvExchange.setEnabled(true);
        etCode.setText("");
        // A null result still clears the input and reloads the history; only the dialog is
        // skipped.
        if (bean != null) {
            RedeemDialogFragment.newInstance(bean).show(getSupportFragmentManager(), "RedeemDialogFragment");
        }
        presenter.loadRecords();
    }

    @Override
    public void onRedeemFailed(int code, String msg) {
        DialogUtils.dismiss();
        // The input is left as typed, so the code can be corrected and sent again.
        tvExchange.setEnabled(true);
    }

    @Override
    public void onRecordsSuccess(List<RedeemRecordsListBean> list) {
        records.clear();
        records.addAll(list);
        recordAdapter.notifyDataSetChanged();
        // The empty view follows the refilled list; a null server list reaches here as an empty
        // one and also shows it.
        tvRecordEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecordsFailed(int code, String msg) {
        // On failure the last loaded history stays on screen, and the empty view shows only if
        // that history is empty.
        tvRecordEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        showToast(msg);
    }
}
