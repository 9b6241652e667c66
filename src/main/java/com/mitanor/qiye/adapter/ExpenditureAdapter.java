/*
 * Renders each expenditure record as a description line, an optional payment icon, a negative
 * amount and a timestamp. convert picks the description by event type, and for purchase-like types
 * it calls initPayType. initPayType draws the icon onto the tvContent field that convert has just
 * bound, so it only works when called from inside convert. An optional colour passed to the second
 * constructor overrides the amount's text colour.
 */
package com.mitanor.qiye.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.OutlayListBean;

public class ExpenditureAdapter extends BaseQuickAdapter<OutlayListBean, BaseViewHolder> {
    private TextView tvContent;
    private TextView tvTime;
    private TextView tvMoneys;
    /**
     * -1 means no override, so the layout's own amount colour is kept.
     */
    private int color = -1;

    public ExpenditureAdapter(int layoutResId) {
        super(layoutResId);
    }

    public ExpenditureAdapter(int layoutResId, int color) {
        super(layoutResId);
        this.color = color;
    }

    @Override
    protected void convert(BaseViewHolder helper, OutlayListBean item) {
        tvContent = helper.getView(R.id.tvContent);
        tvTime = helper.getView(R.id.tvTime);
        tvMoneys = helper.getView(R.id.tvMoneys);
        // Types 1 and 2 build "typeName tagName" and colour only the tag. Types 3 to 7 show fixed
        // labels with the payment icon, and other types show the type name without an icon.
        switch (item.getEventType()) {
            case 1:
                if (item.getEventTypeName() != null && item.getTagName() != null) {
                    SpannableStringBuilder style = new SpannableStringBuilder(item.getEventTypeName() + " " + item.getTagName());
                    // The span starts after the type name and its space and ends after the tag.
                    // For "Buy" and "VIP" it runs from 4 to 7, covering exactly "VIP".
                    int typeNameNum = item.getEventTypeName().length() + 1;
                    int tagName = item.getTagName().length() + typeNameNum;
                    style.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.brivario_ui_oringe)), typeNameNum, tagName, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvContent.setText(style);
                }
                initPayType(item);
                break;
            case 2:
                // Clears any icon left on a recycled view, since withdrawals never show one.
                tvContent.setCompoundDrawables(null, null, null, null);
                int withdrawAuditStatus = item.getWithdrawAuditStatus();
                if (item.getEventTypeName() != null && item.getTagName() != null) {
                    SpannableStringBuilder style1 = new SpannableStringBuilder(item.getEventTypeName() + " " + item.getTagName());
                    int typeNameNum1 = item.getEventTypeName().length() + 1;
                    int tagName1 = item.getTagName().length() + typeNameNum1;
                    // Withdrawal audit status 0, 1 or 2 each picks a tag colour. Any other status
                    // leaves the tag uncoloured.
                    if (withdrawAuditStatus == 0) {
                        style1.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.withdraw_color)), typeNameNum1, tagName1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else if (withdrawAuditStatus == 1) {
                        style1.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.brivario_ui_textHint)), typeNameNum1, tagName1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else if (withdrawAuditStatus == 2) {
                        style1.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.brivario_ui_oringe)), typeNameNum1, tagName1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    tvContent.setText(style1);
                }
                break;
            case 3:
                initPayType(item);
                tvContent.setText("金币充值");
                break;
            case 4:
                initPayType(item);
                tvContent.setText("购买年费会员");
                break;
            case 5:
                initPayType(item);
                tvContent.setText("续费年费会员");
                break;
            case 6:
                initPayType(item);
                tvContent.setText("购买月费会员");
                break;
            case 7:
                initPayType(item);
                tvContent.setText("续费月费会员");
                break;
            default:
                // Clears any icon left on a recycled view, since unknown types show none.
                tvContent.setCompoundDrawables(null, null, null, null);
                if (!TextUtils.isEmpty(item.getEventTypeName()))
                    tvContent.setText(item.getEventTypeName());
                break;
        }
        // The amount is always shown as spent, so 12.5 becomes "-12.5元".
        tvMoneys.setText("-" + item.getTransferAmount() + "元");
        if (color != -1) {
            tvMoneys.setTextColor(color);
        }
        if (!TextUtils.isEmpty(item.getCreatedAt())) {
            tvTime.setText(item.getCreatedAt());
        }
    }

    /**
     * Payment type 1, 2 or 3 selects the matching icon; other values clear it.
     */
    private void initPayType(OutlayListBean item) {
        Drawable drawable = null;
        if (item.getPaymentType() == 1) {
            drawable = UIUtils.getDrawable(R.mipmap.ali_reward);
        } else if (item.getPaymentType() == 2) {
            drawable = UIUtils.getDrawable(R.mipmap.wx_reward);
        } else if (item.getPaymentType() == 3) {
            drawable = UIUtils.getDrawable(R.mipmap.balance_reward);
        }
        if (drawable != null) {
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to the icon's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tvContent.setCompoundDrawables(null, null, drawable, null);
    }
}
