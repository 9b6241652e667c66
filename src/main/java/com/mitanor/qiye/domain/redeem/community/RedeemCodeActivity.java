/*
 * Personal-edition redeem screen: it reuses the whole enterprise flow and swaps only the layout,
 * the title and the onSubmit hook, which records a statistics event before each code is sent. Its
 * layout must provide every view id the parent looks up.
 */
package com.mitanor.qiye.domain.redeem.community;

import com.mitanor.qiye.R;
import com.mitanor.shukebase.statistics.SkStaticsUtil;
import com.mitanor.shukebase.statistics.StaticsProfile;

/**
 * 兑换码（个人版）：兑换 VIP、礼包、金币等兑换码，并查看兑换记录。
 * Same requests as the enterprise screen; the personal edition also reports the submit tap
 * (StaticsProfile.REDEEM_SUBMIT) and shows what the codes can be used for.
 */
public class RedeemCodeActivity extends com.mitanor.qiye.domain.redeem.RedeemCodeActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redeem_code_community;
    }

    @Override
    protected String getScreenTitle() {
        return "兑换中心";
    }

    @Override
    protected void onSubmit() {
        // Runs after the empty-input check, so only codes that are actually sent are counted.
        SkStaticsUtil.INSTANCE.trackEvent(StaticsProfile.REDEEM_SUBMIT);
    }
}
