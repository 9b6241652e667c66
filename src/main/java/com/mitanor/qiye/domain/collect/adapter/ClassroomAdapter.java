/*
 * Binds favourite course records into rows with a cover, a title and a tick that shows only in
 * manage mode. A running selectCount is kept beside each record's select flag. A tick tap flips
 * one record and tells the AllSelectCallback whether all records are now selected. allSelect and
 * deleteStatus set every record and the count together, then redraw.
 */
package com.mitanor.qiye.domain.collect.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.RecordListBean;

import java.util.List;

/**
 *   我的收藏 课程的 适配器
 */
public class ClassroomAdapter extends BaseQuickAdapter<RecordListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Must equal the number of records whose select flag is true; imgSelect compares it with the
     * list size to decide the select-all state.
     */
    private int selectCount = 0;// 记录 选中的个数
    private List<RecordListBean> bookBeanList;
    /**
     * Set through setAllSelectCallback before any tick is tapped, since imgSelect calls it on
     * every tap.
     */
    private AllSelectCallback callback;

    public ClassroomAdapter(int layoutResId, List<RecordListBean> data) {
        super(layoutResId, data);
        this.bookBeanList = data;
        this.setOnItemChildClickListener(this);
    }

    public void setAllSelectCallback(AllSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RecordListBean bookBean) {
        //获取控件
        ImageView imageView = baseViewHolder.getView(R.id.imgTitle);
        final ImageView img = baseViewHolder.getView(R.id.imgSelect);
        TextView textView = baseViewHolder.getView(com.mitanor.base.R.id.tvTitle);
        //是否是  管理  状态
        if (bookBean.isManage()) {
            // Tick state is read from the record on each bind, so redraws after allSelect or
            // deleteStatus show the new flags.
            img.setVisibility(View.VISIBLE);
            //是否是选中状态
            if (bookBean.isSelect()) {
                img.setImageResource(R.mipmap.gou_select);
            } else {
                img.setImageResource(R.mipmap.gou_unselect);
            }
        } else {
            img.setVisibility(View.GONE);
        }
        baseViewHolder.addOnClickListener(R.id.imgSelect);
        //获取 BookBean 对象数据 和相关控件绑定
        ImageUtils.loadImage(imageView, bookBean.getFavoriteImage(), new ImageOptions(0, R.mipmap.brivario_ui_img_default_339_153));
        textView.setText(bookBean.getFavoriteTitle());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //判断 哪个view被点击了
        if (view.getId() == R.id.imgSelect) {
            // position indexes bookBeanList, the list given to the constructor.
            imgSelect(adapter, (ImageView) view, bookBeanList.get(position));
        }
    }

    /**
     * 管理 状态时 点击 图片
     *
     * @param v
     * @param itemBean
     */
    public void imgSelect(BaseQuickAdapter guessYouLikeAdapter, ImageView v, RecordListBean itemBean) {
        //判断是否是选中 状态
        if (itemBean.isSelect()) {
            //设置为非选中
            v.setImageResource(R.mipmap.gou_unselect);
            itemBean.setSelect(false);
            selectCount--;
        } else {
            //设置为选中
            v.setImageResource(R.mipmap.gou_select);
            itemBean.setSelect(true);
            selectCount++;
        }
        //判断 是否是 全选
        if (selectCount == bookBeanList.size()) {
            callback.setAllSelect(true);
        } else {
            callback.setAllSelect(false);
        }
    }

    /**
     * 处理 全选按钮 的方法
     *
     * @param allselect
     */
    public void allSelect(boolean allselect) {//true  为全选
        //给每个条目设置 是否选中实体类
        for (RecordListBean bookBean : bookBeanList
        ) {
            bookBean.setSelect(allselect);
        }
        if (allselect) {
            selectCount = bookBeanList.size();
        } else {
            selectCount = 0;
        }
        //刷新
        notifyDataSetChanged();
    }

    /**
     * 改变管理状态 的方法
     *
     * @param delete true 为管理状态
     */
    public void deleteStatus(boolean delete) {
        //给每个条目设置 是否管理状态实体类
        for (RecordListBean bookBean : bookBeanList
        ) {
            // Entering manage mode clears every selection and the count; leaving it keeps the
            // flags and the count as they are.
            bookBean.setManage(delete);
            //如果是管理  设置选中 状态为 非选中
            if (delete) {
                bookBean.setSelect(false);
            }
        }
        if (delete) {
            selectCount = 0;
        }
        //刷新
        notifyDataSetChanged();
    }

    public int getSelectCount() {
        return selectCount;
    }

    /**
     * 选中 减一
     */
    public void sub() {
        // Lowers only the count, never below 0; no record flag changes and nothing is redrawn.
        if (selectCount > 0) {
            selectCount--;
        }
    }
}
