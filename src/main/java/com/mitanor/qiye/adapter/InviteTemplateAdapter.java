/*
 * Pages a list of invite templates through a ViewPager. Each page inflates a container view, fills
 * its inner template view from the bean at that index, and forwards page clicks to CallBack with
 * the list index. Pages are added to the pager in instantiateItem and removed again in
 * destroyItem. getCount equals the list size, so paging is linear and runs from the first template
 * to the last.
 */
package com.mitanor.qiye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.mitanor.qiye.R;
import com.mitanor.qiye.view.invite.InviteTemplateItemContainerView;
import com.mitanor.qiye.view.invite.InviteTemplateItemView;
import com.mitanor.shukehttp.bean.SharingImageTemplateVOsBean;

import java.util.List;

public class InviteTemplateAdapter extends PagerAdapter {
    private List<SharingImageTemplateVOsBean> inviteItems;// 数据集合
    private LayoutInflater inflater;//布局填充器

    private CallBack callBack;

    public final boolean IS_LOOP_PAGER = false;//是否开启循环

    public InviteTemplateAdapter(List<SharingImageTemplateVOsBean> data, Context context, CallBack callBack) {
        this.inviteItems = data;
        this.inflater = LayoutInflater.from(context);
        this.callBack = callBack;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Since getCount is the list size, position is always below it and the modulo leaves it
        // unchanged; for example, position 2 of 5 gives 2.
        final int realPosition = getRealPosition(position);

        // Inflated without a parent and then attached explicitly below with MATCH_PARENT in both
        // directions.
        InviteTemplateItemContainerView container2 = (InviteTemplateItemContainerView) inflater.inflate(R.layout.invite_container_layout, null);

        InviteTemplateItemView inviteLayoutView = container2.findViewById(R.id.invite_layout);

        SharingImageTemplateVOsBean inviteItem = inviteItems.get(realPosition);

        if (inviteItem != null) {
            // Passes the negated isUserData flag and true; a null bean leaves the inflated view
            // unfilled but still adds the page.
            inviteLayoutView.setData(inviteItem, !inviteItem.isUserData(), true);
        }

        container.addView(container2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (callBack != null) {
            // realPosition is captured by the lambda, so the callback receives the list index of
            // the page that was tapped.
            container2.setOnClickListener(v -> {
                if (callBack != null)
                    callBack.onItemClick(realPosition);
            });
        }

        return container2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned from instantiateItem is the container view itself, so it can be
        // removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so changed data shows up at the cost of rebuilding all pages.
        return POSITION_NONE;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Matches because instantiateItem returns the page view as its key object.
        return view == o;
    }

    private int getRealCount() {
        return inviteItems.size();
    }

    private int getRealPosition(int position) {
        return position % getRealCount();
    }

    private int getFirstItemPosition() {
        // Yields a multiple of the count near the middle of the int range; with 5 items,
        // 2147483647/5 = 429496729, /2 = 214748364, *5 = 1073741820.
        return Integer.MAX_VALUE / getRealCount() / 2 * getRealCount();
    }

    private int getLastItemPosition() {
        // One less than the first-item value; with 5 items it is 1073741819.
        return (Integer.MAX_VALUE / getRealCount() / 2) * getRealCount() - 1;
    }

    public interface CallBack {
        void onItemClick(int pos);
    }

}
