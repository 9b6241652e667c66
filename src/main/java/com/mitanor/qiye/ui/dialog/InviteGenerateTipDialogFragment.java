/*
 * A plain Dialog, not a fragment, that shows a tip with cancel and OK buttons. Either button
 * dismisses the dialog and then reports CANCEL or OK to the callback passed to newInstance. show()
 * sets the width to 80% of the screen after the window is displayed.
 */
package com.mitanor.qiye.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitanor.base.utils.ScreenUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;

public class InviteGenerateTipDialogFragment extends Dialog implements View.OnClickListener {
    private final int SPACE_DEFAULT_VALUE = 54;
    private BaseActivity baseActivity;
    private TextView cancelTv;
    private TextView okTv;
    private InviteGenerateTipCallBack inviteGreetCallBack;

    /**
     * The constructor is private, so instances can only be created through newInstance; the
     * activity is kept for measuring the screen in show().
     */
    private InviteGenerateTipDialogFragment(BaseActivity baseActivity, InviteGenerateTipCallBack inviteGreetCallBack) {
        super(baseActivity, R.style.PromptDialogStyle);
        this.baseActivity = baseActivity;
        this.inviteGreetCallBack = inviteGreetCallBack;
    }

    public static InviteGenerateTipDialogFragment newInstance(BaseActivity baseActivity, InviteGenerateTipCallBack inviteGreetCallBack) {
        return new InviteGenerateTipDialogFragment(baseActivity, inviteGreetCallBack);
    }

    /*初始化控件*/
    protected void initView() {
        cancelTv = findViewById(R.id.tv_cancel);
        okTv = findViewById(R.id.tv_ok);

        cancelTv.setOnClickListener(this);
        okTv.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dialog_invite_success_tip);
        // initView must run after setContentView, because findViewById searches the content that
        // was just set.
        initView();

    }

    @Override
    public void onClick(View view) {
        // Each button dismisses first and then reports its type; when the callback is null, the
        // button only closes the dialog.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                if (inviteGreetCallBack != null) {
                    inviteGreetCallBack.callback(InviteGenerateTipCallBack.Type.CANCEL);
                }
                break;
            case R.id.tv_ok:
                dismiss();
                if (inviteGreetCallBack != null) {
                    inviteGreetCallBack.callback(InviteGenerateTipCallBack.Type.OK);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Resizes after super.show(), once the window has been set up. A 1080 px screen gives a
        // width of 864; the height is left as set by the style and layout.
        int screenWidth = ScreenUtils.getScreenWidth(baseActivity);
        int dialogWidth = (int) (screenWidth * 0.8);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = dialogWidth;
        dialogWindow.setAttributes(params);
    }

    public interface InviteGenerateTipCallBack {
        void callback(InviteGenerateTipCallBack.Type type);

        enum Type {
            CANCEL, OK
        }
    }

}
