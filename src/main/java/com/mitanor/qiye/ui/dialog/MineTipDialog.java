/*
 * Shows a centered confirmation dialog with a title, a description and one confirm button that
 * closes it. newInstance stores the two strings as arguments, and onCreateView reads them back
 * before initView fills the text views. onStart sizes the window once the dialog exists.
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mitanor.base.utils.ScreenUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.utils.AppUtils;

public class MineTipDialog extends DialogFragment {

    private String mTitle;
    private String mDes;

    public MineTipDialog() {
    }


    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

    public static MineTipDialog newInstance(String title, String des) {
        MineTipDialog fragment = new MineTipDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("des", des);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Width is 80 percent of the screen width, for example 864 pixels on a 1080-pixel
                // screen, while the height wraps the content and the window background is replaced
                // with a transparent one.
                final WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.CENTER;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
                window.setAttributes(attributes);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is created, so the theme takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialogThemeNoBackground);

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // A no-title request must come before content is set, hence it sits at the start of
            // onCreateView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Without arguments both strings stay null and the text views show empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTitle = arguments.getString("title");
            mDes = arguments.getString("des");
        }
        View inflate = inflater.inflate(R.layout.mine_tip, container, false);
        // Runs after the arguments are read, because initView copies mTitle and mDes into the
        // views.
        initView(inflate);
        return inflate;
    }

    public void initView(View view) {
        TextView tvConfim = view.findViewById(R.id.tvConfim);
        TextView tvTitle = view.findViewById(com.mitanor.base.R.id.tvTitle);
        TextView tvDes = view.findViewById(com.brivario.search.R.id.tvDes);
        tvTitle.setText(mTitle);
        tvDes.setText(mDes);
        // The confirm text is recolored only when AppUtils reports the QiYe build; otherwise the
        // layout's color stays.
        if (AppUtils.isQiYeVersion()){
            tvConfim.setTextColor(UIUtils.getColor(R.color.brivario_ui_left_style_color));
        }
        // dismissAllowingStateLoss lets the tap close the dialog even after the host has saved its
        // state.
        tvConfim.setOnClickListener(view1 -> dismissAllowingStateLoss());
    }
}
