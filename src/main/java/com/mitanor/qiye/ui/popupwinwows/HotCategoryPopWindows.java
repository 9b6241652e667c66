/*
 * Shows a screen-wide popup of selectable tag labels built from ContentTagsBean titles, over a
 * translucent dimmed background. The constructor must run initView first, because initPopWindows
 * and initLabels use the inflated view and the label container. A tap on a label reports its
 * position to the OnPopClickItemListener and closes the popup. A tap elsewhere on the root also
 * closes it. showAsDropDown limits the height to the space below the anchor.
 */
package com.mitanor.qiye.ui.popupwinwows;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitanor.base.utils.DeprecatedUtil;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.ContentTagsBean;
import com.donkingliang.labels.LabelsView;

import java.util.List;

/**
 * 热门题库弹窗
 */
public class HotCategoryPopWindows extends PopupWindow {
    private View view;
    private Context context;
    private LabelsView labelsView;
    private RelativeLayout popRootLayout;
    private List<ContentTagsBean> contentTags;
    private OnPopClickItemListener onClickItemListener;

    public HotCategoryPopWindows(Context context, List<ContentTagsBean> tagsBeans) {
        this.context = context;
        this.contentTags = tagsBeans;
        initView();
        initPopWindows();
        initLabels();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Inflated with a null parent because a PopupWindow has no parent view to attach to.
        view = LayoutInflater.from(context).inflate(R.layout.popup_hotcategory_layout,null);
        popRootLayout = view.findViewById(R.id.pop_root_layout);
        labelsView = view.findViewById(R.id.labels);

        popRootLayout.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * 初始化PopupWindows配置
     */
    private void initPopWindows() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Being focusable and outside-touchable lets taps outside the window or a back press
        // dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(DeprecatedUtil.getColor(context, R.color.alpha_40_black)));
    }

    /**
     * 初始化labels和设置事件监听
     */
    private void initLabels() {
        labelsView.setLabels(contentTags, new LabelsView.LabelTextProvider<ContentTagsBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, ContentTagsBean data) {
                return data.getTagTitle();
            }
        });
        // The dismiss call sits inside the null check, so with no listener set a tap on a label
        // neither reports nor closes.
        labelsView.setOnLabelClickListener((label, data, position) -> {
            if (onClickItemListener != null) {
                onClickItemListener.onPopItemClick(position);
                dismiss();
            }
        });

        // Walks the label views that setLabels has just added and draws their text in bold.
        for (int i = 0; i < labelsView.getChildCount(); i++){
            TextView textView = (TextView) labelsView.getChildAt(i);
            textView.getPaint().setFakeBoldText(true);
        }

    }

    /**
     * The position indexes the same list that was passed to the constructor.
     */
    public void setPosition(int position){
        labelsView.setSelects(position);
    }

    /**
     * 展示窗口
     * @param anchorView : 锚点视图
     */
    @Override
    public void showAsDropDown(View anchorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            // 高度为锚点视图下方剩余的屏幕高度
            int h = anchorView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchorView);
    }

    /**
     * 点击事件监听
     * @param onClickItemListener : 点击事件
     */
    public void setOnClickItemListener(OnPopClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }


    /**
     * 点击接口
     */
    public interface OnPopClickItemListener {
        void onPopItemClick(int position);
    }
}
