/*
 * Binds each RecordListBean to a row with its cover, course and material titles, a material-type
 * icon and, for types 1 and 2, a played percentage. Each bean carries a manage flag and a select
 * flag, and convert reads both on every bind. A tick click flips one bean and selectCount, then
 * reports through AllSelectCallback whether every row is ticked. allSelect and deleteStatus
 * rewrite the flags across the whole list and redraw. setAllSelectCallback must run before the
 * first tick click.
 */
package com.mitanor.qiye.domain.historyrecord.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ClassroomAdapter extends BaseQuickAdapter<RecordListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Same list object passed to the base adapter, so a click position indexes the bean bound at
     * that row.
     */
    List<RecordListBean> beanList;
    /**
     * Number of ticked beans, kept by hand rather than counted.
     */
    private int selectCount;
    /**
     * imgSelect calls this without a null check.
     */
    private AllSelectCallback callback;

    public ClassroomAdapter(int layoutResId, List<RecordListBean> data) {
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
        ImageView imgTitle = helper.getView(R.id.imgTitle);
        ImageView ivIcon = helper.getView(R.id.ivIcon);//显示的视频，PDF,PPT的图标
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvDes = helper.getView(R.id.tvDes);//视频的小标题
        TextView tvProgress = helper.getView(R.id.tvProgress);//进度条的百分比
        RoundProgressBar progressBar = helper.getView(R.id.progress);
        // 40dp in pixels; a positive scrollX moves the row's leftmost 40dp out of view.
        int backDistance = DensityUtil.dip2px(40);
        if (item.isManage()) {

            // The tick is redrawn from the bean's flag because the holder may be recycled.
            viewGroup.setScrollX(0);
            if (item.isSelect()) {
                imgSelect.setImageResource(R.mipmap.gou_select);
            } else {
                imgSelect.setImageResource(R.mipmap.gou_unselect);
            }
        } else {
            viewGroup.setScrollX(backDistance);
        }
        ImageUtils.loadImage(imgTitle, item.getCourseCover(), new ImageOptions(0, R.mipmap.brivario_ui_img_default_132_132));
        helper.addOnClickListener(R.id.imgSelect);
        tvTitle.setText(item.getCourseTitle());
        tvDes.setText(item.getMaterialTitle());
        // Float division: endTime 30 and total 120 give 0.25, shown as 25%; a zero total yields
        // Infinity or NaN instead of throwing.
        float rate = (float) item.getEndTime() / item.getContentTotalTime();//已经播放比例
        // The int cast truncates, so 0.999 shows as 99%.
        tvProgress.setText(String.format("%s", "已播放" + (int) (rate * 100) +"%"));
        progressBar.setProgress((float)rate);

        // Types 1 and 2 show text and ring with 22dp bottom margins, and 3 to 5 hide them with
        // 10dp. Any other type sets none of these, so the row keeps what its holder last showed.
        switch (item.getMaterialType()) {
            case 1:
                ivIcon.setImageResource(R.mipmap.classroom_video);
                tvProgress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                setRlMarginBottom(ivIcon,tvDes,22);

                break;
            case 2:
                ivIcon.setImageResource(R.mipmap.classroom_audio);
                tvProgress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                setRlMarginBottom(ivIcon,tvDes,22);

                break;
            case 3:
                ivIcon.setImageResource(R.mipmap.classroom_pdf);
                tvProgress.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                setRlMarginBottom(ivIcon,tvDes,10);
                break;
            case 4:
                ivIcon.setImageResource(R.mipmap.classroom_word);
                tvProgress.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                setRlMarginBottom(ivIcon,tvDes,10);
                break;
            case 5:
                ivIcon.setImageResource(R.mipmap.classroom_ppt);
                tvProgress.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                setRlMarginBottom(ivIcon,tvDes,10);
                break;
        }
    }


    /**
     * 将两个视图的下边距都设为给定的dp值
     */
    private void setRlMarginBottom(View imageView, View textView, int dp) {

        // Both views must sit in a RelativeLayout or these casts throw ClassCastException.
        RelativeLayout.LayoutParams imageViewLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        RelativeLayout.LayoutParams textViewLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        imageViewLayoutParams.bottomMargin = DensityUtil.dip2px(dp);
        imageView.setLayoutParams(imageViewLayoutParams);
        textViewLayoutParams.bottomMargin = DensityUtil.dip2px(dp);
        textView.setLayoutParams(textViewLayoutParams);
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
     * Changes the bean and image in place without redrawing. Example: with three rows and two
     * ticked, ticking the third makes 3 equal the size and reports true; unticking any row reports
     * false.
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
     * The redraw makes every visible tick image match the new flag.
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
     * Turning manage mode on clears every tick and resets selectCount to zero; turning it off
     * keeps the ticks.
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
     * Lowers the count without touching any bean, never below zero.
     */
    public void sub() {
        if (selectCount > 0)
            selectCount--;
    }
}
