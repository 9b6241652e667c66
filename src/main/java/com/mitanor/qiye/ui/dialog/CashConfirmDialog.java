/*
 * Centered confirmation dialog. It shows a title and description passed as arguments, runs a
 * host-supplied listener when the confirm text is tapped, and then dismisses. The style is set in
 * onCreate, the strings are read and bound in onCreateView, and onStart sizes the window to 80% of
 * the screen width with wrapped height and a transparent background. setOnConfirmListener must be
 * called before the user can tap confirm, because the listener is invoked without a check.
 */
package com.mitanor.qiye.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mitanor.base.BaseApplication;
import com.mitanor.base.utils.ScreenUtils;
import com.mitanor.qiye.R;

/**
 * 提现确认
 */
public class CashConfirmDialog extends DialogFragment {
    private String mTitle;
    private String mDes;

    /**
     * Both strings go into the arguments, so they come back if the fragment is recreated;
     * onCreateView reads them again.
     */
    public static CashConfirmDialog newInstance(String param1, String param2) {
        CashConfirmDialog fragment = new CashConfirmDialog();
        Bundle args = new Bundle();
        args.putString("title", param1);
        args.putString("des", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

    @Override
    public void onStart() {
        super.onStart();
        /**设置对话框大小**/
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.CENTER;
                params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                // The width is 80% of the screen, truncated to int: a 1080-pixel-wide screen gives
                // 864.
                params.width= (int) (ScreenUtils.getScreenWidth(BaseApplication.getApp())*0.8);
                window.setAttributes(params);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                window.setBackgroundDrawable(colorDrawable);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built for the theme to apply, which is why it
        // is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.BaseDialogThemeNoBackground);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog receives its content view.
        if (null != getDialog()) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Without arguments, both strings stay null and the text views receive null.
        if (null != getArguments()) {
            mTitle = getArguments().getString("title");
            mDes = getArguments().getString("des");
        }
        View view=inflater.inflate(R.layout.crash_confirm, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        TextView tvConfim=view.findViewById(R.id.tvConfim);
        TextView tvTitle=view.findViewById(com.mitanor.base.R.id.tvTitle);
        TextView des=view.findViewById(com.brivario.search.R.id.tvDes);
        tvTitle.setText(mTitle);
        des.setText(mDes);
        tvConfim.setOnClickListener(v -> {
            // The listener runs before dismissal, so the host acts while this fragment is still
            // attached.
            mListener.confrim();
            dismissAllowingStateLoss();
        });
    }

    public interface OnConfirmListener {
        void confrim();
    }

    /**
     * Kept as a plain field, not in the arguments, so it is set per instance through
     * setOnConfirmListener.
     */
    private OnConfirmListener mListener;

    public void setOnConfirmListener(OnConfirmListener mListener) {
        this.mListener = mListener;
    }
}
