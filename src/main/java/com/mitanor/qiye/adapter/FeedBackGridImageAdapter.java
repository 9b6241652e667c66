/*
 * Backs a feedback image-picker grid that shows the chosen LocalMedia items, followed by one add
 * cell while fewer than selectMax are chosen. getItemCount, getItemViewType and isShowAddItem
 * together put that add cell at position list.size(), and binding it wires its click to the
 * add-picture listener. Picture cells get a delete button that removes the item from the list,
 * plus an optional item click listener.
 */
package com.mitanor.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class FeedBackGridImageAdapter extends RecyclerView.Adapter<FeedBackGridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Holds the selected media. setList replaces this reference, so the delete button later
     * removes items from whatever list the caller passed in.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    /**
     * 点击添加图片跳转
     */
    private onAddPicClickListener mOnAddPicClickListener;

    public FeedBackGridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public List<LocalMedia> getList() {
        return list;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9 and 3 images there are 4 cells, the last being the add cell. At 9
        // images the count is 9 and the add cell disappears.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        return new ViewHolder(view);
    }

    private boolean isShowAddItem(int position) {
        int size = list.size() == 0 ? 0 : list.size();
        // The add cell is the one just past the last picture, e.g. position 3 when there are 3
        // pictures.
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //少于MaxSize张，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.mipmap.feedback_add_pic);
            // The add-picture listener is called without a null check, so one must be passed to
            // the constructor.
            holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            holder.llDel.setVisibility(View.INVISIBLE);
        } else {
            holder.llDel.setVisibility(View.VISIBLE);
            holder.llDel.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind time, because
                // earlier deletions shift the items after them.
                int index = holder.getAdapterPosition();
                // 这里有时会返回-1造成数据下标越界
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Refreshes the cells from the removed index onward so they rebind with their
                    // new positions.
                    notifyItemRangeChanged(index, list.size());
                }
            });
            LocalMedia media = list.get(position);
            String path = "";
            // A cropped but uncompressed image uses the cropped file, and any compressed image
            // uses the compressed file. Otherwise the original path is loaded.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            ImageOptions options = new ImageOptions();
            options.setPlaceholderResource(R.color.color_f6);
            ImageUtils.loadImageRadius(holder.mImg,path,options);
            // The item click listener is attached only during binding, so it must be set before
            // cells are bound to take effect.
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int currentPosition = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(currentPosition, v);
                });
            }
        }

    }

    /**
     * 设置添加图片点击事件
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout llDel;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            llDel = view.findViewById(R.id.ll_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }

    protected OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

}
