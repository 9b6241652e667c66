/*
 * Screen for editing the customer's nickname. handleIntent reads the current name from the
 * "nickName" extra, and processLogic copies it into the input box. The title bar's "完成" action
 * submits the trimmed text to the server. On success the screen stores the server's name in
 * preferences, returns RESULT_OK with the submitted name and closes.
 */
package com.mitanor.qiye.domain.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import butterknife.BindView;

import com.mitanor.base.utils.PrefUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.base.BlankPresenter;
import com.mitanor.qiye.base.IBlankView;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.NameReviseBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;
import com.mitanor.shukeui.view.ClearEditText;

public class MyNickNameActivity extends BaseActivity<IBlankView, BlankPresenter> implements IBlankView {

    @BindView(R.id.titleBar)
    CustomActionBar titleBar;
    @BindView(R.id.etNickName)
    ClearEditText etNickName;
    /**
     * Name passed in by the caller, used only to prefill the input.
     */
    private String nickName;

    @Override
    protected void initView(Bundle bundle) {
        titleBar.setTitle("我的昵称");
        titleBar.setOnBackClick(v -> {
            finish();
        });
        titleBar.setRightText("完成", v -> {
            // This local variable hides the field of the same name, so the field keeps the name
            // from the intent.
            String nickName = etNickName.getText().toString().trim();
            // Text that is empty or only spaces never reaches the server; it only shows a prompt.
            if (!TextUtils.isEmpty(nickName)) {
                setEtNickName(nickName);
            } else {
                UIUtils.showToast("请输入您的昵称");
            }
        });
    }

    @Override
    protected void setListener() {
        // Passes 8 to the input's length setting. Together with the two AppUtils calls, it sets
        // the input rules before the user types.
        etNickName.setTextLength(8);
        //禁止EditText 输入空格
        AppUtils.setEditTextInhibitInputSpace(etNickName);
        AppUtils.setOnEditorActionListener(etNickName, KeyEvent.KEYCODE_ENTER);
    }

    @Override
    protected void processLogic(Bundle bundle) {
        etNickName.setText(nickName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_nick_name;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        nickName = intent.getStringExtra("nickName");
    }

    @Override
    public BlankPresenter initPresenter() {
        return null;
    }

    public void setEtNickName(String customerName) {
        // On error the screen stays open with the user's text so they can try again.
        ApiService.setCustomerName(this, customerName, new BaseHttpCallback<NameReviseBean>() {
            @Override
            public void onSuccess(NameReviseBean bean) {
                showToast("修改成功");
                Intent intent = new Intent();
                // The returned extra holds the name the user typed, while the preference on the
                // next line stores the name from the server response.
                intent.putExtra("nickName", customerName);
                PrefUtils.setString("customerName", bean.getCustomerName());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }
}
