/*
 * Row of five category cards inflated from category_five. setData fills them from a list of
 * CategoryItemBean, pairing index with card, and clicks report the card and its index to an
 * optional listener. Only the two-argument constructor inflates the layout and builds the card
 * list.
 */
package com.mitanor.qiye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.qiye.R;
import com.mitanor.shukehttp.bean.CategoryItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类五个item
 */
public class CategoryFiveLayout extends LinearLayout {
    private CardView cardOne;
    private CardView cardTwo;
    private CardView cardThree;
    private CardView cardFour;
    private CardView cardFive;
    private List<CardView> cardViews;

    private List<CategoryItemBean> beanList;

    private OnItemClickListener clickListener;

    /**
     * This constructor inflates nothing, so cardViews stays null and fillData returns without
     * effect.
     */
    public CategoryFiveLayout(Context context) {
        super(context);
    }

    public CategoryFiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.category_five, this, true);
        cardOne = findViewById(R.id.cOne);
        cardTwo = findViewById(R.id.cTwo);
        cardThree = findViewById(R.id.cThree);
        cardFour = findViewById(R.id.cFour);
        cardFive = findViewById(R.id.cFive);
        cardViews = new ArrayList<CardView>();
        cardViews.add(cardOne);
        cardViews.add(cardTwo);
        cardViews.add(cardThree);
        cardViews.add(cardFour);
        cardViews.add(cardFive);
        for (int i = 0; i < cardViews.size(); i++) {
            final CardView cardView = cardViews.get(i);
            final int finalI = i;
            // The listener is read at click time, so setOnItemClickListener may be called after
            // construction. Clicks with no listener do nothing.
            cardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        clickListener.onItemClick(cardView, finalI);
                    }
                }
            });
        }


    }

    public CategoryFiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        clickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View cardView, int position);
    }


    public void setData(List<CategoryItemBean> list){
        beanList = list;

        fillData();
    }

    /**
     * 填充数据，进行展示
     */
    public void fillData(){
        // Calling this before data is set, or on an instance that was not inflated, does nothing.
        if(cardViews == null || beanList == null){
            return;
        }
        // Only min(5, list size) cards are filled. With a three-item list, cards four and five
        // keep their previous content, and items beyond five are ignored.
        for (int i = 0; i < cardViews.size() && i < beanList.size(); i++) {
            CategoryItemBean categoryItemBean = beanList.get(i);
            CardView cardView = cardViews.get(i);
            // Each card must hold an ImageView as child 0 and a TextView as child 1, or these
            // casts fail.
            ImageView imageView = (ImageView)cardView.getChildAt(0);
            TextView textView = (TextView)cardView.getChildAt(1);
            ImageUtils.loadImage(imageView,categoryItemBean.getClientBackImage(),new ImageOptions(0, R.mipmap.brivario_ui_img_default_339_94));
            textView.setText(categoryItemBean.getCategoryTitle());
        }
    }

}
