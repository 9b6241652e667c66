/*
 * Binds favourite book records into cover-only rows, with a tick that appears in manage mode. The
 * adapter counts selected records in selectCount alongside each record's select flag. Tapping a
 * tick flips one record and tells the AllSelectCallback whether the whole list is now selected.
 * allSelect and deleteStatus reset every record and the count together, then redraw. Unlike the
 * other collect adapters, convert sets no title text.
 */
package com.mitanor.qiye.domain.collect.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.RecordListBean;

import java.util.List;

/**
 *   我的收藏 图书的 适配器
 */
public class ReadBookAdapter extends BaseQuickAdapter<RecordListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener{

        /**
         * Must match the number of records with select set; it is compared with the list size
         * after each tap.
         */
        private int selectCount = 0;// 记录 选中的个数
        /**
         * Holds the list given to the constructor; every loop and position lookup here goes
         * through it.
         */
        private List<RecordListBean> bookBeanList;
        /**
         * Has to be set before a tick is tapped, since imgSelect calls it each time.
         */
        private AllSelectCallback callback;

        public ReadBookAdapter(int layoutResId, List<RecordListBean> data) {
                super(layoutResId, data);
                this.bookBeanList = data;
                this.setOnItemChildClickListener(this);
        }

        public void setAllSelectCallback(AllSelectCallback callback){
                this.callback = callback;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, RecordListBean bookBean) {
                //获取控件
                ImageView imageView = baseViewHolder.getView(R.id.imgTitle);
                final ImageView img = baseViewHolder.getView(R.id.imgSelect);
                //是否是  管理  状态
                if (bookBean.isManage()){
                        // The tick's visibility and image come from the record on each bind, so a
                        // reused row never keeps another record's state.
                        img.setVisibility(View.VISIBLE);
                        //是否是选中状态
                        if (bookBean.isSelect()){
                                img.setImageResource(R.mipmap.gou_select);
                        }else{
                                img.setImageResource(R.mipmap.gou_unselect);
                        }
                }else {
                        img.setVisibility(View.GONE);
                }
                // Routes taps on the tick to onItemChildClick.
                baseViewHolder.addOnClickListener(R.id.imgSelect);
                //获取 BookBean 对象数据 和相关控件绑定
                ImageUtils.loadImage(imageView,bookBean.getFavoriteImage(),new ImageOptions(0, R.mipmap.brivario_ui_img_default_90_114));
        }


        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //判断 哪个view被点击了
                if (view.getId() == R.id.imgSelect){
                        imgSelect(adapter,(ImageView) view, bookBeanList.get(position));
                }
        }

        /**
         * 管理 状态时 点击 图片
         * @param v
         * @param itemBean
         */
        public void imgSelect(BaseQuickAdapter guessYouLikeAdapter , ImageView v, RecordListBean itemBean){
                //判断是否是选中 状态
                if (itemBean.isSelect()){
                        //设置为非选中
                        v.setImageResource(R.mipmap.gou_unselect);
                        // Only the tapped view changes here; the list is not redrawn.
                        itemBean.setSelect(false);
                        selectCount --;
                }else{
                        //设置为选中
                        v.setImageResource(R.mipmap.gou_select);
                        itemBean.setSelect(true);
                        selectCount ++;
                }
                //判断 是否是 全选
                if(selectCount == bookBeanList.size()){
                        // Example with 2 records, none ticked: the first tap makes the count 1,
                        // not 2, so the callback gets false. Ticking the second makes the count 2
                        // and the callback gets true.
                        callback.setAllSelect(true);
                }else{
                        callback.setAllSelect(false);
                }
        }


        /**
         * 处理 全选按钮 的方法
         * @param allselect
         */
        public void allSelect(boolean allselect){//true  为全选
                //给每个条目设置 是否选中实体类
                for (RecordListBean bookBean : bookBeanList
                ) {
                        bookBean.setSelect(allselect);
                }
                if (allselect){
                        // Setting the count to the size means the next untick leaves size minus
                        // one, so the select-all state clears.
                        selectCount = bookBeanList.size();
                }else{
                        selectCount = 0;
                }
                //刷新
                notifyDataSetChanged();
        }

        /**
         * 改变管理状态 的方法
         * @param delete true 为管理状态
         */
        public void deleteStatus(boolean delete){
                //给每个条目设置 是否管理状态实体类
                for (RecordListBean bookBean : bookBeanList
                ) {
                        // Turning manage mode on clears all selections and the count; turning it
                        // off keeps them.
                        bookBean.setManage(delete);
                        //如果是管理  设置选中 状态为 非选中
                        if (delete){
                                bookBean.setSelect(false);
                        }
                }
                if (delete){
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
        public void sub(){
                // Takes one off the count but never goes below 0; flags and views stay as they
                // are.
                if (selectCount > 0){
                        selectCount  --;
                }
        }
}
