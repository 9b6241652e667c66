/*
 * Reads the message body from the intent in handleIntent. initView then shows one of three things:
 * a placeholder, rendered HTML with clickable links, or the plain text. If handleIntent has not
 * run, the message is null and the placeholder is shown.
 */
package com.mitanor.qiye.domain.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.base.BlankPresenter;
import com.mitanor.qiye.base.IBlankView;
import com.mitanor.shukebase.constant.Constants;

/**
 * 系统消息详情：显示一条系统消息（类型 15）的正文。
 * The body comes in the extra Constants.SYSTEM_MESSAGE; the senders leave the extra out when the
 * body is empty. Bodies may carry simple HTML (line breaks, links), which is rendered.
 */
public class SystemMessageDetailsActivity extends BaseActivity<IBlankView, BlankPresenter> implements IBlankView {

    /**
     * Null when the extra is missing, which leads to the placeholder.
     */
    private String message;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        message = intent.getStringExtra(Constants.SYSTEM_MESSAGE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message_details;
    }

    @Override
    public BlankPresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        CustomActionBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("消息详情");
        titleBar.setOnBackClick(v -> finish());
        TextView tvContent = findViewById(R.id.tvContent);
        // Both null and "" show "暂无内容".
        if (TextUtils.isEmpty(message)) {
            tvContent.setText("暂无内容");
        } else if (message.contains("<") && message.contains(">")) {
            tvContent.setText(Html.fromHtml(message));
            // LinkMovementMethod makes the links from the parsed HTML respond to taps. Plain text
            // does not get it.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tvContent.setText(message);
        }
    }
}
