/*
 * Binds each RecordListBean to a row with cover, record title, a content-type icon and a played
 * percentage with progress ring. In manage mode the row scrolls to 0 and its tick follows the
 * bean's select flag; otherwise it scrolls 40dp. selectCount tracks ticked beans through tick
 * clicks, allSelect, deleteStatus and sub, and each tick click tells AllSelectCallback whether all
 * rows are ticked, so setAllSelectCallback must run before the first click.
 */
package com.mitanor.qiye.domain.historyrecord.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.DensityUtil;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.collect.adapter.AllSelectCallback;
import com.mitanor.qiye.view.RoundProgressBar;
import com.mitanor.shukehttp.bean.RecordListBean;

import java.util.List;

public class ReadBookAdapter extends BaseQuickAdapter<RecordListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Also the base adapter's list, so click positions index it.
     */
    private List<RecordListBean> bookBeanList;
    /**
     * Kept by hand; it matches the ticked beans only while every change goes through this class.
     */
    private int selectCount;
    private AllSelectCallback callback;

    public ReadBookAdapter(int layoutResId, List<RecordListBean> data) {
        super(layoutResId, data);
        selectCount = 0;
        this.bookBeanList = data;
        setOnItemChildClickListener(this);
    }

    public void setAllSelectCallback(AllSelectCallback allSelectCallback) {
        callback = allSelectCallback;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordListBean item) {

        ViewGroup viewGroup = helper.getView(R.id.viewGroup);
        ImageView imgSelect = helper.getView(R.id.imgSelect);
        ImageView imgType = helper.getView(R.id.imgType);
        ImageView imgTitle = helper.getView(R.id.imgTitle);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvProgress = helper.getView(R.id.tvProgress);

        RoundProgressBar progressBar = helper.getView(R.id.progress);
        int backDistance = DensityUtil.dip2px(40);
        // Scroll and tick are set on every bind, since a holder may carry the state of an earlier
        // row.
        if (item.isManage()) {
            viewGroup.setScrollX(0);
            if (item.isSelect()) {
                imgSelect.setImageResource(R.mipmap.gou_select);
            } else {
                imgSelect.setImageResource(R.mipmap.gou_unselect);
            }
        } else {
            viewGroup.setScrollX(backDistance);
        }
        // Only types 1 and 2 set an icon; others keep the recycled one.
        if (item.getContentType() == 1) {
            imgType.setImageResource(R.mipmap.history_vedio);
        } else if (item.getContentType() == 2) {
            imgType.setImageResource(R.mipmap.history_audio);
        }
        // The placeholder differs from the other adapters' in size.
        ImageUtils.loadImage(imgTitle, item.getRecordCoverUrl(), new ImageOptions(0, R.mipmap.brivario_ui_img_default_90_114));
        helper.addOnClickListener(R.id.imgSelect);
        tvTitle.setText(item.getRecordTitle());
        // endTime 60 of 240 gives 0.25; float division means a zero total yields Infinity or NaN,
        // not an exception.
        float rate = (float) item.getEndTime() / item.getContentTotalTime();//已经播放比例
        // %% prints a literal percent sign, so 0.25 shows as 已播放25%.
        tvProgress.setText(String.format("已播放%d%%", (int) (rate * 100)));
        progressBar.setProgress(rate);

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.imgSelect:
                imgSelect(adapter, (ImageView) view, bookBeanList.get(position));
                break;
        }
    }

    /**
     * Example: two rows, one ticked; ticking the other gives 2 equal to the size and reports true.
     */
    public void imgSelect(BaseQuickAdapter adapter, ImageView view, RecordListBean item) {
        if (item.isSelect()) {
            view.setImageResource(R.mipmap.gou_unselect);
            item.setSelect(false);
            selectCount--;
        } else {
            view.setImageResource(R.mipmap.gou_select);
            item.setSelect(true);
            selectCount++;
        }

        if (selectCount == bookBeanList.size()) {
            callback.setAllSelect(true);
        } else {
            callback.setAllSelect(false);
        }
    }


    /**
     * Setting the count to the size or zero keeps it equal to the flags written above.
     */
    public void allSelect(boolean bool) {
        for (RecordListBean temp : bookBeanList) {
            temp.setSelect(bool);
        }
        if (bool) {
            selectCount = bookBeanList.size();
        } else {
            selectCount = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Entering manage mode unticks every row and resets selectCount.
     */
    public void deleteStatus(boolean bool) {
        // The loop never reads the count, so resetting it first gives the same result as resetting
        // it after.
        if (bool) {
            selectCount = 0;
        }
        for (RecordListBean temp : bookBeanList) {
            temp.setManage(bool);
            if(bool){
                temp.setSelect(false);
            }

        }
        notifyDataSetChanged();
    }

    public int getSelectCount() {
        return selectCount;
    }

    /**
     * Never goes below zero; it changes no bean, so the count and flags agree only if a ticked
     * bean was removed or unticked too.
     */
    public void sub() {
        if (selectCount > 0)
            selectCount--;
    }
}
