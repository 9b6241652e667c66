/*
 * Binds a weekly ranking list in which items with item type 1 become group header rows showing a
 * department title, and all others become ranking rows with rank, points, last-week label and a
 * like counter. convert fills each recycled row from its WeekRankingBean and picks avatar-and-name
 * or department-title display from mType, which setType supplies and the like requests also send.
 * Tapping the like counter flips the bean's flag at once, then commitLikes or cancleLikes calls
 * the server. On success the reply's weekly total is written into every list item with the same
 * ranking id, and the list is redrawn.
 */
package com.mitanor.qiye.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.DeprecatedUtil;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.qiye.view.pulltorefresh.ViewHolder;
import com.mitanor.qiye.view.pulltorefresh.base.MultiBaseAdapter;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.RankingSuccessInfo;
import com.mitanor.shukehttp.bean.WeekRankingBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.List;

public class WeekRankingAdapter extends MultiBaseAdapter<WeekRankingBean> {
    //用户类型,  1个人，2部门
    private int mType;
    private final Activity mActivity;


    public WeekRankingAdapter(Activity activity, List<WeekRankingBean> rankingGroupBeans, boolean isAutoClear) {
        super(activity, rankingGroupBeans, isAutoClear);
        this.mActivity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, WeekRankingBean weekRankingBean, int position, int viewType) {
        // viewType comes from getViewType: 1 is a group header, which needs only the department
        // title, and every other value is a ranking row.
        if (viewType == 1){
            TextView groupText = (TextView) holder.getView(R.id.my_ranking_text);
            groupText.setText(weekRankingBean.getDepartmentTitle());
        }else{
            // Row views are looked up through the convert view on each bind. Every property that
            // differs between items is set again below, because rows are recycled and would
            // otherwise keep the last item's state.
            TextView rankingCountText = holder.getConvertView().findViewById(R.id.ranking_count_text);
            ImageView rankingCountImg = holder.getConvertView().findViewById(R.id.ranking_count_img);
            ImageView headImg = holder.getConvertView().findViewById(R.id.head_img);
            TextView studyPointsText = holder.getConvertView().findViewById(R.id.study_points_text);
            TextView tvPraise = holder.getConvertView().findViewById(R.id.praise_text);
            TextView customNameText = holder.getConvertView().findViewById(R.id.custome_name_text);
            TextView lastWeekText = holder.getConvertView().findViewById(R.id.last_week_text);
            studyPointsText.setText(weekRankingBean.getPoints()+"");
            lastWeekText.setText(weekRankingBean.getLastWeekRankingLabel());
            tvPraise.setText(weekRankingBean.getLikes()+"");
            //个人或则部门
            if (mType == 1){
                headImg.setVisibility(View.VISIBLE);
                // With no customer, the avatar and name keep the defaults set here first.
                customNameText.setText("");
                headImg.setImageResource(R.mipmap.brivario_ui_user_default);
                if (weekRankingBean.getCustomer()!=null){
                    if (!TextUtils.isEmpty(weekRankingBean.getCustomer().getCustomerName()))
                        customNameText.setText(weekRankingBean.getCustomer().getCustomerName());
                    ImageUtils.loadImageCircle(headImg, weekRankingBean.getCustomer().getCustomerAvatar(), new ImageOptions(0,R.mipmap.brivario_ui_user_default));
                }
            }else if (mType == 2){
                headImg.setVisibility(View.GONE);
                // Only a non-empty title is written; an empty one keeps whatever text the row
                // already held.
                if (!TextUtils.isEmpty(weekRankingBean.getDepartmentTitle()))
                    customNameText.setText(weekRankingBean.getDepartmentTitle());
            }
            // A flag of 1 marks the entry as liked, with orange text and the selected icon; any
            // other value shows the hint colour and the plain icon.
            if (weekRankingBean.getLikesHandlerFlag()==1){
                tvPraise.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                Drawable drawable = DeprecatedUtil.getDrawable(UIUtils.getContext(), R.mipmap.ranking_praise_selected);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its minimum size first, or the icon would have empty bounds and not show. The
                // icon sits below the count.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvPraise.setCompoundDrawables(null,null,null,drawable);
            }else{
                tvPraise.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint));
                Drawable drawable = DeprecatedUtil.getDrawable(UIUtils.getContext(), R.mipmap.priase_count);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvPraise.setCompoundDrawables(null,null,null,drawable);
            }
            //颜色设置，前三名特殊处理,字体颜色变化
            switch (weekRankingBean.getRank()) {
                case 1: {
                    lastWeekText.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    studyPointsText.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    rankingCountImg.setImageResource(R.mipmap.first_place);
                    rankingCountImg.setVisibility(View.VISIBLE);
                    rankingCountText.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    lastWeekText.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    studyPointsText.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    rankingCountImg.setImageResource(R.mipmap.second_place);
                    rankingCountImg.setVisibility(View.VISIBLE);
                    rankingCountText.setVisibility(View.GONE);
                    break;
                }
                case 3: {
                    lastWeekText.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    studyPointsText.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    rankingCountImg.setImageResource(R.mipmap.third_place);
                    rankingCountImg.setVisibility(View.VISIBLE);
                    rankingCountText.setVisibility(View.GONE);
                    break;
                }
                default:
                    lastWeekText.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint));
                    studyPointsText.setTextColor(UIUtils.getColor(R.color.titletextColor));
                    rankingCountImg.setVisibility(View.GONE);
                    rankingCountText.setVisibility(View.VISIBLE);
                    rankingCountText.setText(weekRankingBean.getRankLabel());
            }
            // Listeners are rebuilt on each bind so they capture this position's bean. Avatar and
            // name both open the customer's page by client customer id, and they do nothing when
            // the bean has no customer.
            headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weekRankingBean.getCustomer()!=null){
                        IntentUtil.INSTANCE.go2CommentHome(UIUtils.getContext(), weekRankingBean.getCustomer().getClientCustomerId());
                    }
                }
            });
            customNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weekRankingBean.getCustomer()!=null){
                        IntentUtil.INSTANCE.go2CommentHome(UIUtils.getContext(), weekRankingBean.getCustomer().getClientCustomerId());
                    }
                }
            });
            // The flag is flipped before the request is sent, so the next tap chooses like or
            // cancel from the local flag rather than from a server reply. The count and icon
            // change only once onSuccess redraws the list.
            tvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weekRankingBean.getLikesHandlerFlag()==1){//取消点赞
                        weekRankingBean.setLikesHandlerFlag(0);
                        cancleLikes(weekRankingBean.getRankingId(),tvPraise);
                    }else{//点赞
                        weekRankingBean.setLikesHandlerFlag(1);
                        commitLikes(weekRankingBean,weekRankingBean.getRankingId(),tvPraise);
                    }
                }
            });
        }
    }

    @Override
    protected int getViewType(int position, WeekRankingBean item) {
        // Item type 1 maps to header view type 1; any other item type, such as 0 or 2, becomes a
        // ranking row.
        int viewType = 0;
        if (item.getItemType()==1){
            viewType = 1;
        }
        return viewType;
    }

    /**
     * Set this before rows are bound so the avatar/title choice in convert applies; the same value
     * is sent as the type in both like requests.
     */
    public void setType(int type) {
        this.mType = type;
    }



    @Override
    protected int getItemLayoutId(int viewType) {
        // Must agree with convert: view type 1 inflates the header layout holding my_ranking_text,
        // and anything else inflates the row layout with the ranking views.
        if (viewType == 1)
            return R.layout.item_ranking_group;
        else
            return R.layout.item_ranking;
    }

    //学习达人周点赞
    public void commitLikes(WeekRankingBean bean, int rankingId,TextView tvPraise) {
        // Sends the list type, the bean's department id and the ranking id. On a non-null reply,
        // every item sharing rankingId gets flag 1 and the reply's weekly total as its like count,
        // null entries are skipped, and the whole list is redrawn. The tapped view's text is also
        // set straight away, and a null reply changes nothing.
        ApiService.rankingWeekLikes(this, mType, bean.getDepartmentId(), rankingId, new BaseHttpCallback<RankingSuccessInfo>() {
            @Override
            public void onSuccess(RankingSuccessInfo obj) {
                if (obj != null) {
                    //更新点赞数
                    for (WeekRankingBean data1 : getData()) {
                        if (data1 != null){
                            if (data1.getRankingId()==rankingId){
                                data1.setLikesHandlerFlag(1);
                                data1.setLikes(obj.getWeeklyLikeTotal());
                            }
                        }

                    }
                    notifyDataSetChanged();
                    tvPraise.setText(obj.getWeeklyLikeTotal()+"");
                }
            }

            // Only shows the message as a toast; nothing in the list is changed here.
            public void onError(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }

    //学习达人周排行-取消点赞
    public void cancleLikes(int rankingId,TextView tvPraise) {
        // Cancelling counterpart of commitLikes: no department id is sent, and matching items get
        // flag 0 with the reply's weekly total.
        ApiService.cancelRankingWeekLikes(this, mType, rankingId, new BaseHttpCallback<RankingSuccessInfo>() {
            @Override
            public void onSuccess(RankingSuccessInfo obj) {
                if (obj != null) {
                    //更新点赞数
                    for (WeekRankingBean data1 : getData()) {
                        if (data1 != null){
                            if (data1.getRankingId()==rankingId){
                                data1.setLikesHandlerFlag(0);
                                data1.setLikes(obj.getWeeklyLikeTotal());
                            }
                        }

                    }
                    notifyDataSetChanged();
                    tvPraise.setText(obj.getWeeklyLikeTotal()+"");
                }
            }

            @Override
            public void onError(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }
}
