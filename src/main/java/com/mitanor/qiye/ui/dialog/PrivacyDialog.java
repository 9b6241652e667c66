/*
 * Shows a full-screen consent dialog that cannot be cancelled. Its body text has two tappable
 * phrases: one opens the service agreement and the other opens the privacy policy. onCreate
 * inflates the layout, and initView turns the phrases into colored clickable spans. The agree and
 * disagree buttons route through onClick to the PrivacyClickListener set by the caller. show
 * stretches the window to fill the screen and onStart hides the system bars. The dialog never
 * dismisses itself, so closing it is left to the listener.
 */
package com.mitanor.qiye.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitanor.qiye.R;
import com.mitanor.qiye.utils.IntentUtil;

/**
 * 隐私政策弹框
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {


    /**
     * Receives agree and disagree taps; it may stay null, and then taps on the buttons do nothing.
     */
    private PrivacyClickListener listener;
    /**
     * Kept for the span click handlers, which pass it to IntentUtil to open the documents.
     */
    private Context context;

    private TextView tvAgree;

    private TextView tvDisagree;
    private TextView tvInfo;

    public PrivacyDialog(Context context) {
        super(context, R.style.ActivityDialog);
        this.context = context;
    }

    public void setListener(PrivacyClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        //设置点击外部是否可被取消
        setCanceledOnTouchOutside(false);
        // Back presses cannot close the dialog either, so the two buttons are the only way out.
        setCancelable(false);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {

         tvInfo = findViewById(R.id.tvInfo);
         tvAgree = findViewById(R.id.tvAgree);
         tvDisagree = findViewById(R.id.tvDisagree);
        tvAgree.setOnClickListener(this);
        tvDisagree.setOnClickListener(this);
        // The phrases are found in the text the layout already holds, so that string must contain
        // both resource patterns; otherwise indexOf returns -1 and setSpan throws.
        String txt = tvInfo.getText().toString();
        final String pattern1 = getContext().getResources().getString(R.string.protocol_pattern);
        final String pattern2 = getContext().getResources().getString(R.string.private_pattern);
        final int start1 = txt.indexOf(pattern1);
        final int start2 = txt.indexOf(pattern2);
        // updateDrawState skips the super call, so neither the default underline nor the default
        // link color is applied; the ForegroundColorSpan below supplies the color instead.
        ClickableSpan clickableProto = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                IntentUtil.INSTANCE.go2ServiceAgreement(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                IntentUtil.INSTANCE.go2PrivatePolicy(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        SpannableStringBuilder style=new SpannableStringBuilder(txt);
        // Each span runs from the match start to start plus pattern length, end exclusive; for
        // example, a 6-character pattern found at index 10 covers 10 to 16.
        style.setSpan(clickableProto, start1,
                start1 + pattern1.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#EBBC50")),  start1,
                start1 + pattern1.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(clickable,  start2,
                start2 + pattern2.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#EBBC50")),  start2,
                start2 + pattern2.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvInfo.setText(style);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show() {
        try{
            super.show();
            // Resized after super.show() so the window already exists; any exception from showing
            // or resizing is printed and swallowed, and the caller carries on.
            ViewGroup.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height  = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes((WindowManager.LayoutParams) params);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvAgree) {
            if (listener != null) {
                listener.agreeClick();
            }
        } else if (id == R.id.tvDisagree) {
            if (listener != null) {
                listener.disagreeClick();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getWindow() != null && getWindow().getDecorView() != null) {
            // Hides the status and navigation bars in immersive mode, with content laid out as if
            // the bars were hidden.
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
