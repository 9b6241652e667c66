/*
 * Lists greeting templates with a title, an optional quote and a selection marker. The selected
 * row is tracked by position in selectPos, which setSelectPos updates before redrawing every row.
 */
package com.mitanor.qiye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.SharingImageExpressionVOsBean;

public class InviteFriendTemplateGreetAdapter extends BaseQuickAdapter<SharingImageExpressionVOsBean, BaseViewHolder> {

    private Context context;
    /**
     * -1 marks no selection, since no adapter position equals it.
     */
    private int selectPos = -1;

    public InviteFriendTemplateGreetAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SharingImageExpressionVOsBean item) {
        TextView rbSelect = helper.getView(R.id.rb_select);
        TextView tvGreetTitle = helper.getView(R.id.tv_greet_title);
        TextView tvQuote = helper.getView(R.id.tv_greet_quote);
        if (item!=null){
            tvGreetTitle.setText(!TextUtils.isEmpty(item.getExpressionTitle())?item.getExpressionTitle():"");
            // Rows with an empty quote hide the quote view, and the others show it prefixed by an
            // em dash.
            if (TextUtils.isEmpty(item.getExpressionQuote())){
                tvQuote.setVisibility(View.GONE);
            }else {
                tvQuote.setVisibility(View.VISIBLE);
                tvQuote.setText("— "+item.getExpressionQuote());
            }
        }
        int pos = helper.getAdapterPosition();
        // Only the row whose current position equals selectPos is marked selected. Every other row
        // is explicitly cleared, because views are recycled.
        rbSelect.setSelected(selectPos == pos);
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }
}
