/*
 * Binds each RecordListBean to a row with cover, record title, summary, played percentage and an
 * icon for content type 1 or 2. In manage mode the row is scrolled to 0 and shows a tick from the
 * bean's select flag; otherwise it is scrolled 40dp. Tick clicks, allSelect and deleteStatus keep
 * selectCount equal to the number of ticked beans, and imgSelect reports through AllSelectCallback
 * whether all rows are ticked, so that callback must be set first.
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

public class ListenBookAdapter extends BaseQuickAdapter<RecordListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {


    /**
     * The list given to the base adapter; click positions index it.
     */
    List<RecordListBean> beanList;
    private int selectCount;
    private AllSelectCallback callback;

    public ListenBookAdapter(int layoutResId, List<RecordListBean> data) {
        super(layoutResId, data);
        selectCount = 0;
        this.beanList = data;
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
        TextView tvClassHour = helper.getView(R.id.tvClassHour);


        RoundProgressBar progressBar = helper.getView(R.id.progress);
        int backDistance = DensityUtil.dip2px(40);
        // Every bind sets scroll and tick from the bean, so recycled holders show the right state.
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
        // Content types other than 1 and 2 leave the icon from the holder's last bind.
        if (item.getContentType() == 1) {
            imgType.setImageResource(R.mipmap.history_vedio);
        } else if (item.getContentType() == 2) {
            imgType.setImageResource(R.mipmap.history_audio);
        }
        ImageUtils.loadImage(imgTitle, item.getRecordCoverUrl(), new ImageOptions(0, R.mipmap.brivario_ui_img_default_132_132));
        helper.addOnClickListener(R.id.imgSelect);
        tvTitle.setText(item.getRecordTitle());
        // Float division: endTime 45 of 180 gives 0.25, shown as 25%; a zero total gives Infinity
        // or NaN rather than an exception.
        float rate = (float) item.getEndTime() / item.getContentTotalTime();//已经播放比例
        tvProgress.setText("已播放" + (int) (rate * 100) + "%");
        progressBar.setProgress(rate);
        tvClassHour.setText(item.getRecordSummary());
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.imgSelect:
                imgSelect(adapter, (ImageView) view, beanList.get(position));
                break;
        }
    }

    /**
     * Updates the image directly instead of redrawing. The count then equals the size only when
     * every bean is ticked, e.g. four of four, which reports true.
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

        if (selectCount == beanList.size()) {
            callback.setAllSelect(true);
        } else {
            callback.setAllSelect(false);
        }
    }


    /**
     * True sets the count to the list size, false to zero, matching the flags just written.
     */
    public void allSelect(boolean bool) {
        for (RecordListBean temp : beanList) {
            temp.setSelect(bool);
        }
        if (bool) {
            selectCount = beanList.size();
        } else {
            selectCount = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Entering manage mode clears ticks and resets selectCount.
     */
    public void deleteStatus(boolean bool) {
        for (RecordListBean temp : beanList) {
            temp.setManage(bool);
            if(bool){
                temp.setSelect(false);
            }

        }
        if (bool) {
            selectCount = 0;
        }
        notifyDataSetChanged();
    }

    public int getSelectCount() {
        return selectCount;
    }

    /**
     * Decrements without touching any bean and stops at zero, so the count stays right only if a
     * ticked bean was also removed or unticked.
     */
    public void sub() {
        if (selectCount > 0)
            selectCount--;
    }
}
