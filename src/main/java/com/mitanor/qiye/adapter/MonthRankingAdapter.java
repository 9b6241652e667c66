/*
 * Displays a monthly ranking list that mixes group-title rows and ranking rows, chosen by each
 * bean's itemType. Ranking rows show points, likes and the last-month label, plus either a person
 * (avatar and name) or a department name depending on mType. The host sets mType with setType
 * before binding. Tapping the like count flips the bean's flag at once, then commitLikes or
 * cancleLikes calls the server. On success, every bean with the same rankingId takes the returned
 * monthly total and the list is redrawn; on error only a toast is shown and the flipped flag
 * stays.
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

public class MonthRankingAdapter extends MultiBaseAdapter<WeekRankingBean> {

    /**
     * Defaults to 0, in which case neither name branch in convert runs. It is also sent with both
     * like requests.
     */
    private int mType;//1表示个人，2表示部门

    /**
     * Stored but not read by any shown method.
     */
    private Activity mActivity;

    public MonthRankingAdapter(Activity activity, List<WeekRankingBean> data, boolean isEnable) {
        super(activity, data, isEnable);
        mActivity = activity;
    }

    @Override
    protected int getViewType(int position, WeekRankingBean item) {
        // itemType 1 becomes view type 1, a group-title row; any other value becomes 0, a ranking
        // row.
        if (item.getItemType() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Must stay in step with getViewType: 1 inflates the group layout and everything else
        // inflates the ranking layout.
        if (viewType == 1) {
            return R.layout.item_ranking_group;
        } else {
            return R.layout.item_ranking;
        }
    }

    @Override
    protected void convert(ViewHolder holder, WeekRankingBean item, int position, int viewType) {
        if (viewType == 1) {
            TextView tvText = holder.getView(R.id.my_ranking_text);
            tvText.setText(item.getDepartmentTitle());
        } else {
            TextView tvRankingCount = holder.getConvertView().findViewById(R.id.ranking_count_text);//排名数字
            ImageView ivRankingCount = holder.getConvertView().findViewById(R.id.ranking_count_img);//排名图片
            ImageView ivHead = holder.getConvertView().findViewById(R.id.head_img);//头像
            TextView tvPoint = holder.getConvertView().findViewById(R.id.study_points_text);//学习力分值
            TextView tvPraise = holder.getConvertView().findViewById(R.id.praise_text);//赞数量
            TextView tvCustomerName = holder.getConvertView().findViewById(R.id.custome_name_text);//用户名称
            TextView tvSort = holder.getConvertView().findViewById(R.id.last_week_text);//上月排名

            // Concatenating with an empty string passes text; TextView.setText with a bare int
            // would treat the number as a string resource id.
            tvPoint.setText(item.getPoints() + "");
            tvSort.setText(item.getLastMonthRankingLabel() + "");
            tvPraise.setText(item.getLikes() + "");
            if (mType == 1) {//个人
                ivHead.setVisibility(View.VISIBLE);
                // The name and avatar are reset first because rows are recycled; a bean without a
                // customer would otherwise show the previous person.
                tvCustomerName.setText("");
                ivHead.setImageResource(R.mipmap.brivario_ui_user_default);
                if (item.getCustomer() != null) {
                    if (!TextUtils.isEmpty(item.getCustomer().getCustomerName())) {
                        tvCustomerName.setText(item.getCustomer().getCustomerName());
                    }
                    ImageUtils.loadImageCircle(ivHead, item.getCustomer().getCustomerAvatar(), new ImageOptions(0, R.mipmap.brivario_ui_user_default));
                }
            } else if (mType == 2) {//部门
                ivHead.setVisibility(View.GONE);
                // In department mode the name is not reset, so an empty title leaves whatever text
                // the view already had.
                if (!TextUtils.isEmpty(item.getDepartmentTitle())) {
                    tvCustomerName.setText(item.getDepartmentTitle());
                }
            }

            if (item.getLikesHandlerFlag() == 1) {//点赞了
                tvPraise.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                Drawable drawable = DeprecatedUtil.getDrawable(UIUtils.getContext(), R.mipmap.ranking_praise_selected);
                // setCompoundDrawables uses the bounds already on the drawable, so they are set to
                // the image's minimum size before the drawable is attached below the text.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvPraise.setCompoundDrawables(null, null, null, drawable);
            } else {//没点赞
                tvPraise.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint));
                Drawable drawable = DeprecatedUtil.getDrawable(UIUtils.getContext(), R.mipmap.priase_count);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                tvPraise.setCompoundDrawables(null, null, null, drawable);
            }

            // Ranks 1 to 3 show a medal image and orange text. Any other rank shows its rank label
            // as text, for example rank 4 shows getRankLabel in the hint style.
            switch (item.getRank()) {
                case 1:
                    tvSort.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    tvPoint.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    ivRankingCount.setImageResource(R.mipmap.first_place);
                    ivRankingCount.setVisibility(View.VISIBLE);
                    tvRankingCount.setVisibility(View.GONE);
                    break;
                case 2:
                    tvSort.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    tvPoint.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    ivRankingCount.setImageResource(R.mipmap.second_place);
                    ivRankingCount.setVisibility(View.VISIBLE);
                    tvRankingCount.setVisibility(View.GONE);
                    break;
                case 3:
                    tvSort.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    tvPoint.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    ivRankingCount.setImageResource(R.mipmap.third_place);
                    ivRankingCount.setVisibility(View.VISIBLE);
                    tvRankingCount.setVisibility(View.GONE);
                    break;
                default:
                    tvSort.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint));
                    // The default branch restores normal colors and visibility, because a recycled
                    // row may have last shown a top-three rank.
                    tvPoint.setTextColor(UIUtils.getColor(R.color.titletextColor));
                    ivRankingCount.setVisibility(View.GONE);
                    tvRankingCount.setVisibility(View.VISIBLE);
                    tvRankingCount.setText(item.getRankLabel() + "");
                    break;
            }

            //头像点击事件
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar and name both open the same profile screen using clientCustomerId;
                    // nothing happens when the customer is null.
                    if (item.getCustomer() != null) {
                        IntentUtil.INSTANCE.go2CommentHome(UIUtils.getContext(), item.getCustomer().getClientCustomerId());
                    }
                }
            });

            //昵称点击事件
            tvCustomerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getCustomer() != null) {
                        IntentUtil.INSTANCE.go2CommentHome(UIUtils.getContext(), item.getCustomer().getClientCustomerId());
                    }
                }
            });

            //点赞点击事件
            tvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips before the request, so a second tap before the reply sends
                    // the opposite request; the count text changes only when the server answers.
                    if (item.getLikesHandlerFlag() == 1) {//点过赞了
                        //取消点赞
                        item.setLikesHandlerFlag(0);
                        cancleLikes(item.getRankingId(), tvPraise);
                    } else {//没有点过赞
                        item.setLikesHandlerFlag(1);
                        commitLikes(item, item.getRankingId(), tvPraise);
                    }
                }
            });
        }
    }

    /**
     * Does not notify the adapter itself, so it must be called before the rows are bound, or be
     * followed by a refresh.
     */
    public void setType(int type) {
        this.mType = type;
    }


    public void commitLikes(WeekRankingBean item, int rankingId, TextView tvPraise) {
        // Sends mType, the bean's departmentId and the rankingId. On success, every bean sharing
        // that rankingId is marked liked and gets the returned monthly total, and then the list
        // rebinds.
        ApiService.rankingMonthLikes(this, mType, item.getDepartmentId(), rankingId, new BaseHttpCallback<RankingSuccessInfo>() {
            @Override
            public void onSuccess(RankingSuccessInfo resultBean) {
                if (resultBean != null) {
                    for (WeekRankingBean bean : getData()) {
                        if (bean != null && bean.getRankingId() == rankingId) {
                            bean.setLikesHandlerFlag(1);
                            bean.setLikes(resultBean.getMonthlyLikeTotal());

                        }
                    }
                    notifyDataSetChanged();
                    // Also writes the total straight into the tapped view, alongside the rebind
                    // triggered just above.
                    tvPraise.setText(resultBean.getMonthlyLikeTotal() + "");
                }
            }

            @Override
            public void onError(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }

    public void cancleLikes(int rankingId, TextView tvPraise) {
        // Unlike commitLikes, this sends only mType and rankingId, with no department id. On
        // success it clears the flag and stores the returned total on every matching bean.
        ApiService.cancelRankingMonthLikes(this, mType, rankingId, new BaseHttpCallback<RankingSuccessInfo>() {
            @Override
            public void onSuccess(RankingSuccessInfo resultBean) {
                if (resultBean != null) {
                    for (WeekRankingBean bean : getData()) {
                        if (bean != null && bean.getRankingId() == rankingId) {
                            bean.setLikesHandlerFlag(0);
                            bean.setLikes(resultBean.getMonthlyLikeTotal());
                        }
                    }
                    notifyDataSetChanged();
                    tvPraise.setText(resultBean.getMonthlyLikeTotal() + "");
                }
            }

            @Override
            public void onError(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }

}
