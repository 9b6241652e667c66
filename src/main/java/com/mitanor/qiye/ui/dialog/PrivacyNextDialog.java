/*
 * Shows a full-screen dialog with a single next button and no way to cancel it. A tap on that
 * button is forwarded, with the tapped view, to the View.OnClickListener supplied by the caller.
 * onCreate inflates the layout and wires the button, show stretches the window to fill the screen,
 * and onStart hides the system bars.
 */
package com.mitanor.qiye.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitanor.qiye.R;

public class PrivacyNextDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener listener;

    private TextView tvNext;

    public PrivacyNextDialog(Context context) {
        super(context, R.style.ActivityDialog);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_next);
        //设置点击外部是否可被取消
        setCanceledOnTouchOutside(false);
        // Outside taps and back presses cannot close it, so the next button is the only exit, and
        // it does not dismiss the dialog itself.
        setCancelable(false);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {

        tvNext = findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Exceptions from showing or resizing are not caught here and reach the caller.
        super.show();
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height  = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvNext) {
            if (listener != null) {
                // With no listener set, the tap has no effect.
                listener.onClick(view);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    }
}
