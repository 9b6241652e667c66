/*
 * Shows the result of redeeming a code. newInstance packs a RedeemCodeInfoBean's fields into the
 * fragment arguments, and onCreateView reads them back to fill in the message and an optional
 * extra line. The confirm button navigates according to the code type and then dismisses. onCreate
 * picks the theme, and onCreateView centers the transparent window and sizes the card by type.
 * onStart sets the window width to three quarters of the screen and lets outside taps cancel.
 */
package com.mitanor.qiye.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.mitanor.base.utils.AppManager;
import com.mitanor.base.utils.DensityUtil;
import com.mitanor.qiye.R;
import com.mitanor.qiye.service.CommitRecordService;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.shukehttp.bean.RedeemCodeInfoBean;

public class RedeemDialogFragment extends DialogFragment {

    private TextView knowText;

    private String message;

    private String redeemCodeType;

    private String goThing;

    private ConstraintLayout rlRoot;

    private TextView text2;

    private TextView text3;

    public static RedeemDialogFragment newInstance(RedeemCodeInfoBean bean) {
        RedeemDialogFragment fragment = new RedeemDialogFragment();
        // Values travel in the arguments bundle so they survive the fragment being recreated; the
        // bean must be non-null.
        Bundle argezzs = new Bundle();
        argezzs.putString("goThing", bean.getGotThing());
        argezzs.putString("goToView", bean.getGoView());
        argezzs.putString("message", bean.getMessage());
        argezzs.putString("redeemCodeType", bean.getRedeemCodeType());
        fragment.setArguments(argezzs);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Window features must be requested before content is added, so this runs before
        // inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题，常用
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;//显示在屏幕中心
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setAttributes(lp);
        this.message = getArguments().getString("message");
        this.redeemCodeType = getArguments().getString("redeemCodeType");
        this.goThing = getArguments().getString("goThing");
        View view = inflater.inflate(R.layout.fragment_redeem_dialog, container);
        this.knowText = view.findViewById(R.id.know_text);
        this.rlRoot = view.findViewById(R.id.rl_root);
        this.text2 = view.findViewById(R.id.text_2);
        this.text3 = view.findViewById(R.id.text_3);
        // A null or empty goThing hides the third line and frees its space.
        if (!TextUtils.isEmpty(goThing)) {
            this.text3.setText(goThing);
            this.text3.setVisibility(View.VISIBLE);
        } else {
            this.text3.setVisibility(View.GONE);
        }
        // Navigation starts before the dismiss, while the fragment is still attached, so
        // requireContext inside gotoView does not throw.
        knowText.setOnClickListener(v -> {
            gotoView(redeemCodeType);
            // The state-loss variant dismisses even after the host has saved its state.
            dismissAllowingStateLoss();
        });
        // Posted so the change runs after the root is attached; the cast requires the root's
        // parent in the layout to be a LinearLayout.
        rlRoot.post(() -> {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlRoot.getLayoutParams();
            // Type "1" gets a taller card (275 dp) than every other type (215 dp); width always
            // wraps content.
            if ("1".equals(redeemCodeType)) {
                layoutParams.height = DensityUtil.dip2px(275);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = DensityUtil.dip2px(215);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            rlRoot.setLayoutParams(layoutParams);
        });
        text2.setText(message);
        return view;
    }

    private void gotoView(String redeemCodeType) {
        // Null, empty or unrecognised types navigate nowhere, but the click handler still
        // dismisses the dialog.
        if (!TextUtils.isEmpty(redeemCodeType)) {
            switch (redeemCodeType) {
                //	1、5：关闭当前服务，提交记录后回到首页
                case "1":
                case "5": {
                    AppUtils.closeCurrentService();
                    // Navigation runs only in the commit callback, after the records are
                    // submitted. All activities finish before main opens, so main becomes the only
                    // screen. The context is taken now: the dialog is dismissed by then.
                    Context context = requireContext();
                    CommitRecordService.Companion.get().commitData("mitanor.batch.commit", "RedeemDialogFragment.java",  () ->{
                        AppManager.getAppManager().finishAllActivity();
                        IntentUtil.INSTANCE.go2Main(context, null, false);
                    });
                    break;
                }
                //	2、3：跳转首页礼包
                case "2":
                case "3":
                    IntentUtil.INSTANCE.go2MainPack(requireContext());
                    break;
                //	4：跳转我的金币
                case "4":
                    IntentUtil.INSTANCE.go2MyGold(requireContext());
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because the style must be in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BaseDialogThemeNoBackground);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // For example, a 1080-pixel-wide screen gives an 810-pixel window; the height wraps
            // its content.
            int width = (int) (dm.widthPixels * 0.75);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(width, height);
                }
                // Outside taps cancel without navigating, because gotoView runs only from the
                // confirm button.
                dialog.setCanceledOnTouchOutside(true);
            }
        }
    }
}
