/*
 * A dialog fragment for editing the invite greeting, with an optional maximum length. When the
 * maximum is positive, a counter and a length filter are set up and a text watcher saves each edit
 * to the "invite_expression" preference. The watcher also switches the button between a cancel
 * style when the text is empty and a finish style otherwise. Any previously saved greeting is
 * loaded back into the field. Tapping the button passes non-empty text to the callback, and the
 * dialog is then dismissed either way.
 */
package com.mitanor.qiye.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mitanor.base.mvvm.BaseDialogFragment;
import com.mitanor.base.utils.DensityUtil;
import com.mitanor.base.utils.DeprecatedUtil;
import com.mitanor.base.utils.PrefUtils;
import com.mitanor.base.utils.ScreenUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;

/**
 * 个人中心邀好友 邀请语编辑弹出框
 */
public class InviteGreetEditDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private static final String MAX_LENGTH_KEY = "max_length_key";
    /**
     * The margin on each side, in dp; onStart converts it to pixels and subtracts it twice from
     * the screen width.
     */
    private static final int SPACE_DEFAULT_VALUE = 20;//左右间距
    private BaseActivity baseActivity;
    private EditText editGreet;
    private TextView tvCancelFinishBtn;
    private TextView tvMaxLength;
    /**
     * 0 means there is no limit: no counter, no filter and no text watcher.
     */
    private int maxLength = 0;
    private InviteGreetCallBack inviteGreetCallBack;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public InviteGreetEditDialogFragment() {
    }

    private InviteGreetEditDialogFragment(BaseActivity baseActivity, InviteGreetCallBack inviteGreetCallBack) {
        this.baseActivity = baseActivity;
        this.inviteGreetCallBack = inviteGreetCallBack;
    }

    /**
     * Only maxLength goes into the arguments bundle; the activity and the callback are kept in
     * fields by the private constructor.
     */
    public static InviteGreetEditDialogFragment newInstance(BaseActivity baseActivity, int maxLength, InviteGreetCallBack inviteGreetCallBack) {
        InviteGreetEditDialogFragment fragment = new InviteGreetEditDialogFragment(baseActivity, inviteGreetCallBack);
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_LENGTH_KEY, maxLength);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.invite_greet_edit_dialog_fragment;
    }

    @Override protected void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            maxLength = bundle.getInt(MAX_LENGTH_KEY);
        }

        editGreet = view.findViewById(R.id.edit_greet);
        tvCancelFinishBtn = view.findViewById(R.id.tv_cancel_finish_btn);

        tvMaxLength = view.findViewById(R.id.tv_max_length);
        tvCancelFinishBtn.setOnClickListener(this);

        // With a positive limit the counter starts at "0/30" (for a limit of 30), the LengthFilter
        // stops input beyond the limit, and the watcher is attached. Otherwise the counter is
        // blank and no watcher runs, so edits are neither saved nor change the button.
        if (maxLength > 0) {
            tvMaxLength.setText("0/" + maxLength);
            editGreet.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            editGreet.addTextChangedListener(mTextWatcher);
        } else {
            tvMaxLength.setText("");
        }
        String inviteExpression = PrefUtils.getString("invite_expression", "");
        if(!TextUtils.isEmpty(inviteExpression)){
            // The watcher is already attached at this point, so restoring the saved text also
            // updates the counter and the button style.
            editGreet.setText(inviteExpression);
        }
    }

    /*定义文本监听框*/
    private TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the current text so that afterTextChanged can measure and save it.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, 12 characters with a limit of 30 shows "12/30".
            tvMaxLength.setText(temp.length() + "/" + maxLength);

            if (temp.length() == 0) {
                tvCancelFinishBtn.setText("取消");
                tvCancelFinishBtn.setTextColor(DeprecatedUtil.getColor(getContext(),R.color.color_333333));
                tvCancelFinishBtn.setBackground(DeprecatedUtil.getDrawable(getContext(),R.drawable.shape_invite_greet_dialog_btn_cancel_bg));
            } else {
                tvCancelFinishBtn.setText("完成");
                tvCancelFinishBtn.setTextColor(Color.WHITE);
                tvCancelFinishBtn.setBackground(DeprecatedUtil.getDrawable(getContext(),R.drawable.shape_invite_greet_dialog_btn_finish_bg));
            }
            // Every change is saved, so clearing the field stores an empty string.
            PrefUtils.setString("invite_expression", temp == null || TextUtils.isEmpty(temp.toString()) ? "" : temp.toString());
        }
    };

    //重写
    @Override
    public void onStart() {
        super.onStart();
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int lrMargin = DensityUtil.dip2px(SPACE_DEFAULT_VALUE) * 2;//左右间距
        int width = screenWidth - lrMargin;
        // The height keeps a 335:110 ratio to the width. On a 1080 px screen at density 3, the
        // margins are 2 × 60 = 120 px, so the width is 960 and the height is 960 × 110 / 335 = 315
        // after integer division.
        int dialogHeight = width * 110 / 335;
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (null != window && null != window.getAttributes()) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = width;
                lp.height = dialogHeight;
                window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // ADJUST_PAN moves the window so the field stays visible, and ALWAYS_VISIBLE shows
                // the keyboard; together with requestFocus below, the user can type at once.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }
        editGreet.setFocusable(true);
        editGreet.setFocusableInTouchMode(true);
        editGreet.requestFocus();
    }

    @Override public void onClick(View v) {
        // Empty text only dismisses the dialog. Non-empty text is passed to the callback exactly
        // as typed, without trimming.
        if (v.getId() == R.id.tv_cancel_finish_btn) {
            Editable text = editGreet.getText();
            if (text != null && !TextUtils.isEmpty(text.toString())) {
                if (inviteGreetCallBack != null) {
                    inviteGreetCallBack.callBack(text.toString());
                }
            }
            dismiss();
        }
    }

    public interface InviteGreetCallBack {
        void callBack(String inviteExpression);
    }
}
