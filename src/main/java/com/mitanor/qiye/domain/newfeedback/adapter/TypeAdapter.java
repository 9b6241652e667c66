/*
 * Offers a fixed, single-choice list of five feedback issue types and remembers the one the user
 * picked. The constructor fills the list itself, marks the first entry selected and registers the
 * adapter as its own click listener; each click clears every flag, sets the tapped one and redraws
 * all rows, and getSelectBean returns the current choice.
 */
package com.mitanor.qiye.domain.newfeedback.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.bean.IssueBean;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends BaseQuickAdapter<IssueBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    private IssueBean selectBean;
    private Context context;

    public TypeAdapter(Context context,int layoutResId) {
        super(layoutResId);
        // mData must be set before selectBean reads index 0.
        this.mData = getList();
        this.context = context;
        setOnItemClickListener(this);
        selectBean = mData.get(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, IssueBean item) {
        CardView cvType = helper.getView(R.id.cvType);
        TextView tvName = helper.getView(R.id.tvName);

        if (item.isSelect()) {
            // The selected chip uses the theme's colorPrimary, resolved from the adapter's context
            // on each bind, with white text; others use the line color with textColorV text.
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);

            switchColor(cvType, typedValue.data, tvName, UIUtils.getColor(R.color.white));
        } else {
            switchColor(cvType, UIUtils.getColor(R.color.line_color), tvName, UIUtils.getColor(R.color.textColorV));
        }
        tvName.setText(item.getDes());
    }

    private void switchColor(CardView cardView, int bgColor, TextView tv, int strColor) {
        cardView.setCardBackgroundColor(bgColor);
        tv.setTextColor(strColor);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        for (IssueBean bean : mData) {
            bean.setSelect(false);
        }
        IssueBean bean = mData.get(position);
        bean.setSelect(true);
        selectBean = bean;
        // A full refresh is needed because the previously selected row, anywhere in the list, must
        // also redraw as unselected.
        notifyDataSetChanged();
    }

    private List<IssueBean> getList() {
        // The second constructor argument runs from 1 to 5 in list order, and only the first entry
        // starts selected.
        IssueBean accountBean = new IssueBean("账号问题", 1, true);
        IssueBean playBean = new IssueBean("播放问题", 2, false);
        IssueBean contentBean = new IssueBean("内容问题", 3, false);
        IssueBean moreBean = new IssueBean("学习力问题", 4, false);
        IssueBean otherBean = new IssueBean("其他问题", 5, false);
        List<IssueBean> datas = new ArrayList<>();
        datas.add(accountBean);
        datas.add(playBean);
        datas.add(contentBean);
        datas.add(moreBean);
        datas.add(otherBean);
        return datas;
    }

    public IssueBean getSelectBean() {
        return selectBean;
    }
}
