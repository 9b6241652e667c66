/*
 * Keeps one AccountBean as the screen's state. handleIntent fills it, showAccount renders it, and
 * the bind callback writes the new openId and nickname into it before rendering again. balance()
 * and isWxBound() reread that bean on every call, so validation always sees the latest bind. A
 * withdrawal runs as a chain: checkAndConfirm validates the amount, its confirm opens the SMS
 * dialog, and that dialog's confirm shows a loading dialog and calls the presenter. The
 * presenter's success or failure callback then dismisses the loading dialog.
 */
package com.mitanor.qiye.domain.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.ui.dialog.CashConfirmDialog;
import com.mitanor.qiye.ui.dialog.CrashSendMsgDialog;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.shukehttp.bean.AccountBean;
import com.mitanor.shukehttp.bean.BindWxBean;
import com.mitanor.shukehttp.bean.CustomerAccountBean;
import com.mitanor.shukehttp.bean.CustomerAccountBean1;
import com.umeng.socialize.UMShareAPI;

import java.math.BigDecimal;

/**
 * 提现：把账户余额提现到绑定的微信。
 * Started by IntentUtil.go2Withdrawals with the account in the extra "accountInfo". Without a
 * bound WeChat the user binds one first (WeChat login, then "/customer/account/band/wechat");
 * a withdrawal is confirmed in CashConfirmDialog, then authorised with an SMS code in
 * CrashSendMsgDialog and sent to "/customer/account/withdraw/wxpay".
 */
public class WithdrawalsActivity extends BaseActivity<IWithDrawView, WithDrawPresenter> implements IWithDrawView, View.OnClickListener {

    public static final String KEY_ACCOUNT_INFO = "accountInfo";
    /** LoginFactory type of the WeChat login, the one WithDrawPresenter binds after. */
    private static final int LOGIN_TYPE_WX = 101;

    private CustomActionBar titleBar;
    private TextView tvBalance;
    private EditText etMoney;
    private TextView tvAll;
    private RelativeLayout rlWx;
    private TextView tvWxAccount;
    private TextView tvTips;
    private TextView tvWithdraw;

    private AccountBean accountInfo;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Object extra = intent.getSerializableExtra(KEY_ACCOUNT_INFO);
        // A missing or foreign extra yields an empty account, and a null customer account is
        // replaced. The rest of the screen can therefore call getCustomerAccount() without null
        // checks.
        accountInfo = extra instanceof AccountBean ? (AccountBean) extra : new AccountBean();
        if (accountInfo.getCustomerAccount() == null) {
            accountInfo.setCustomerAccount(new CustomerAccountBean1());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawals;
    }

    @Override
    public WithDrawPresenter initPresenter() {
        return new WithDrawPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        tvBalance = findViewById(R.id.tvBalance);
        etMoney = findViewById(R.id.etMoney);
        tvAll = findViewById(R.id.tvAll);
        rlWx = findViewById(R.id.rlWx);
        tvWxAccount = findViewById(R.id.tvWxAccount);
        tvTips = findViewById(R.id.tvTips);
        tvWithdraw = findViewById(R.id.tvWithdraw);

        titleBar.setTitle("提现");
        titleBar.setOnBackClick(v -> finish());
        // A decimal number keyboard without the signed flag, so a negative amount cannot be typed.
        // Zero is still caught in checkAndConfirm.
        etMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected void setListener() {
        tvAll.setOnClickListener(this);
        rlWx.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        showAccount();
    }

    private void showAccount() {
        CustomerAccountBean1 account = accountInfo.getCustomerAccount();
        tvBalance.setText(balance().toPlainString() + "元");
        tvWxAccount.setText(isWxBound() ? account.getWxNickName() : "未绑定，点击绑定微信");
        // equals is called on the constant, so a null switch value reads as disabled.
        boolean enabled = AccountBean.SWITCH_ENABLE.equals(accountInfo.isSwitchEnable());
        if (!enabled) {
            tvTips.setText("提现功能暂未开放");
        } else {
            tvTips.setText("本月剩余提现次数：" + accountInfo.getWithdrawTimes() + "次");
        }
        // The button needs both the switch on and at least one withdrawal left this month. With
        // the switch on and 0 times left, the tip shows 0 and the button is disabled.
        tvWithdraw.setEnabled(enabled && accountInfo.getWithdrawTimes() > 0);
    }

    private boolean isWxBound() {
        CustomerAccountBean1 account = accountInfo.getCustomerAccount();
        // Both the openId and the nickname must be present, and either one null or empty counts as
        // unbound.
        return !TextUtils.isEmpty(account.getOpenId()) && !TextUtils.isEmpty(account.getWxNickName());
    }

    private BigDecimal balance() {
        try {
            // A null or unparsable cash value throws and is caught. It then shows as 0, which caps
            // any withdrawal at 0.
            return new BigDecimal(accountInfo.getCustomerAccount().getCashInventory().trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvAll) {
            // toPlainString avoids exponent notation, so the field receives plain digits that
            // checkAndConfirm parses back.
            etMoney.setText(balance().toPlainString());
            etMoney.setSelection(etMoney.getText().length());
        } else if (id == R.id.rlWx) {
            if (!isWxBound()) {
                // A tap on the row when an account is already bound does nothing.
                presenter.login(this, LOGIN_TYPE_WX);
            }
        } else if (id == R.id.tvWithdraw) {
            checkAndConfirm();
        }
    }

    private void checkAndConfirm() {
        String input = etMoney.getText().toString().trim();
        BigDecimal amount;
        try {
            // An empty or non-numeric field throws here and gets the same prompt as a zero amount.
            amount = new BigDecimal(input);
        } catch (Exception e) {
            UIUtils.showToast("请输入提现金额");
            return;
        }
        if (amount.signum() <= 0) {
            UIUtils.showToast("请输入提现金额");
            return;
        }
        // The scale counts the typed decimal places, trailing zeros included. For example, 12.5
        // and 12.50 pass, while 12.505 is refused.
        if (amount.scale() > 2) {
            UIUtils.showToast("提现金额最多两位小数");
            return;
        }
        // Compared with the balance as parsed now. A balance of 100.00 lets 100 through and
        // refuses 100.01.
        if (amount.compareTo(balance()) > 0) {
            UIUtils.showToast("提现金额不能大于可提现余额");
            return;
        }
        // Checked after the amount, so the prompt to bind appears only once the amount is valid.
        if (!isWxBound()) {
            UIUtils.showToast("请先绑定微信");
            return;
        }
        // The checked amount in plain form goes into the confirm text and, unchanged, to the
        // presenter.
        final String money = amount.toPlainString();
        CashConfirmDialog confirmDialog = CashConfirmDialog.newInstance("提现确认",
                "确认将" + money + "元提现到微信账户“" + accountInfo.getCustomerAccount().getWxNickName() + "”吗？");
        confirmDialog.setOnConfirmListener(() -> askVerifyCode(money));
        confirmDialog.show(getSupportFragmentManager(), "CashConfirmDialog");
    }

    private void askVerifyCode(String money) {
        CrashSendMsgDialog codeDialog = CrashSendMsgDialog.newInstance("短信验证");
        codeDialog.setOnConfirmListener(code -> {
            // Only the presenter's success or failure callback dismisses the loading dialog shown
            // here.
            DialogUtils.showLoading(this, "正在提交");
            presenter.withDrawWx(money, code);
        });
        codeDialog.show(getSupportFragmentManager(), "CrashSendMsgDialog");
    }

    @Override
    public void onHttpCallSuccess(BindWxBean bean) {
        // A reply without an account still shows the success toast and re-renders, leaving the old
        // binding in place.
        CustomerAccountBean bound = bean == null ? null : bean.getCustomerAccount();
        if (bound != null) {
            CustomerAccountBean1 account = accountInfo.getCustomerAccount();
            account.setOpenId(bound.getOpenId());
            account.setWxNickName(bound.getWxNickName());
        }
        UIUtils.showToast("绑定成功");
        showAccount();
    }

    @Override
    public void onHttpCallFailed(int errorCode, String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void withDrawWxSuccess() {
        DialogUtils.dismiss();
        UIUtils.showToast("提现申请已提交");
        finish();
    }

    @Override
    public void withDrawWxFailed(int errorCode, String msg) {
        // Failure keeps the screen open with the typed amount, so the withdrawal can be started
        // again from the button.
        DialogUtils.dismiss();
        UIUtils.showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The WeChat login returns through the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
