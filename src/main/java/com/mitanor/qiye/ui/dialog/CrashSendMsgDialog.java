/*
 * A dialog fragment that collects a six-digit SMS verification code. newInstance puts the title
 * into the arguments, and onCreateView reads it back before initView binds the views. The "get"
 * button calls ApiService; when the request succeeds, a 60-second countdown starts and keeps that
 * button disabled. Confirm hands the trimmed code to the listener and dismisses the dialog.
 * setOnConfirmListener must be called before the user can tap confirm, and dismissing the dialog
 * cancels the countdown.
 */
package com.mitanor.qiye.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mitanor.base.BaseApplication;
import com.mitanor.base.utils.ScreenUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.EmptyBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class CrashSendMsgDialog extends DialogFragment {
    private String mTitle;
    private EditText etCode;
    private TextView tvGetCode;
    private OnSendMsgConfirmListener mListener;
    /**
     * Counts down from 60 seconds in one-second ticks. Each tick shows the whole seconds left, so
     * 59999 ms shows "59s", and keeps the button disabled; onFinish restores the label and enables
     * the button again.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
            tvGetCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tvGetCode.setText("获取");
            tvGetCode.setEnabled(true);
        }
    };

    /**
     * Puts the title in the arguments bundle so it is still there after the fragment is recreated;
     * onCreateView reads it into mTitle.
     */
    public static CrashSendMsgDialog newInstance(String title) {
        CrashSendMsgDialog dialog = new CrashSendMsgDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Runs once the dialog window exists, so these attributes take effect: centred, height wrapped
     * to the content, width 80% of the screen (1080 px gives 864), and a transparent background so
     * the layout's own shape shows.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.CENTER;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

                attributes.width = (int) (ScreenUtils.getScreenWidth(BaseApplication.getApp()) * 0.8);
                window.setAttributes(attributes);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

    }

    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the theme in onCreate, which runs before the dialog is built; a later call would
        // not affect the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialogThemeNoBackground);

    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Removes the title bar; this has to happen before any content is added to the dialog
            // window.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // The title is read before inflating because initView copies mTitle into the title view
        // straight away.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTitle = arguments.getString("title");
        }
        View view = inflater.inflate(R.layout.crash_send_msg, container, false);
        initView(view);
        return view;
    }

    public void initView(View v) {

        TextView tvConfirm = (TextView) v.findViewById(R.id.tvConfim);
        TextView tvCanle = (TextView) v.findViewById(R.id.tvCancle);

        TextView tvTitle = v.findViewById(com.mitanor.base.R.id.tvTitle);
        etCode = v.findViewById(R.id.etCode);
        tvGetCode = v.findViewById(R.id.tvGetCode);
        tvTitle.setText(mTitle);

        // Only a trimmed code of exactly six characters is accepted: " 123456 " becomes "123456"
        // and goes through, while "12345" shows a toast and leaves the dialog open.
        tvConfirm.setOnClickListener(v1 -> {
            String trim = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(trim) || trim.length() != 6) {
                UIUtils.showToast("请输入6位验证码");
                return;
            }
            // mListener is used without a null check, so a listener must already be set by the
            // time confirm can be tapped.
            mListener.confirm(trim);
            dismissAllowingStateLoss();
        });
        tvGetCode.setOnClickListener(view -> getVerifyCode());
        tvCanle.setOnClickListener(v1 -> dismissAllowingStateLoss());

    }

    public void setOnConfirmListener(OnSendMsgConfirmListener listener) {
        mListener = listener;
    }

    public interface OnSendMsgConfirmListener {
        void confirm(String code);
    }

    //获取验证码
    public void getVerifyCode() {
        // Each tap sends a new request. If it fails, the server message is shown as a toast and
        // the button stays enabled; if it succeeds, the timer starts and its first tick disables
        // the button.
        ApiService.getVerifyCode(this, new BaseHttpCallback<EmptyBean>() {
            @Override
            public void onError(int code, String msg) {
                UIUtils.showToast(msg);
            }

            @Override
            public void onSuccess(EmptyBean entity) {
                UIUtils.showToast("发送验证码成功");
                timer.start();
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the countdown so its ticks no longer update the views of a dismissed dialog.
        timer.cancel();
    }
}
