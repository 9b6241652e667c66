/*
 * Renders a ranking list with two kinds of row: group headers (item type 1) that show a department
 * title, and entry rows that show rank, a person or department, points and likes. mType, set
 * through setType, decides whether entries show a person (1) or a department (2), and the same
 * value is sent with like requests. Tapping the like count flips the bean's flag locally and then
 * calls commitLikes or cancleLikes. When a request succeeds, the flag and the server's like total
 * are applied to every bean with that ranking id and the list is refreshed. When it fails, the
 * error path only shows a toast.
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
import com.mitanor.base.utils.logger.Logger;
import com.mitanor.qiye.R;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.qiye.view.pulltorefresh.ViewHolder;
import com.mitanor.qiye.view.pulltorefresh.base.MultiBaseAdapter;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.TotalRankingSuccessInfo;
import com.mitanor.shukehttp.bean.WeekRankingBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.List;

public class TotalRankingAdapter extends MultiBaseAdapter<WeekRankingBean> {

    /**
     * 1 means person ranking and 2 means department ranking. Any other value skips both name
     * branches in convert but is still sent to the like APIs.
     */
    private int mType;
    private Activity mActivity;
    private String tag = "TotalRankingAdapter";

    public TotalRankingAdapter(Activity mActivity, List<WeekRankingBean> list, boolean open) {
        super(mActivity, list, open);
        this.mActivity = mActivity;
    }

    @Override
    protected int getViewType(int position, WeekRankingBean item) {
        // Item type 1 selects a header row and every other value maps to an entry row. This
        // mapping has to stay in step with getItemLayoutId.
        if (item.getItemType() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    protected void convert(ViewHolder holder, WeekRankingBean t, int position, int itemType) {
        // Header rows only show the department title. None of the entry views or listeners exist
        // in that layout.
        if (itemType == 1) {
            TextView rankingTextView = (TextView) holder.getView(R.id.my_ranking_text);
            rankingTextView.setText(t.getDepartmentTitle());
        } else {
            TextView rankingCountText = holder.getConvertView().findViewById(R.id.ranking_count_text);
            ImageView rankingCountImg = holder.getConvertView().findViewById(R.id.ranking_count_img);
            final ImageView headImg = holder.getConvertView().findViewById(R.id.head_img);
            TextView studyPointsText = holder.getConvertView().findViewById(R.id.study_points_text);
            final TextView praiseText = holder.getConvertView().findViewById(R.id.praise_text);
            final TextView customeNameText = holder.getConvertView().findViewById(R.id.custome_name_text);
            TextView lastWeekText = holder.getConvertView().findViewById(R.id.last_week_text);
            // Holders are reused, so visibility and texts are reset explicitly on each bind.
            lastWeekText.setVisibility(View.GONE);
            final WeekRankingBean rsb = t;
            // In person mode the name and avatar are first reset to their defaults, so a recycled
            // row does not keep the previous person when the customer is missing or has an empty
            // name.
            if (mType == 1) {
                headImg.setVisibility(View.VISIBLE);
                customeNameText.setText("");
                headImg.setImageResource(R.mipmap.brivario_ui_user_default);
                if (t.getCustomer() != null) {
                    if (!TextUtils.isEmpty(rsb.getCustomer().getCustomerName())) {
                        customeNameText.setText(rsb.getCustomer().getCustomerName());
                    }
                    ImageUtils.loadImageCircle(headImg, rsb.getCustomer().getCustomerAvatar(), new ImageOptions(0, R
                            .mipmap.brivario_ui_user_default));
                }
            } else if (mType == 2) {
                // Department mode hides the avatar, so its click listener below cannot be reached
                // there, although the name text stays clickable.
                headImg.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(rsb.getDepartmentTitle())) {
                    customeNameText.setText("" + rsb.getDepartmentTitle());
                }
            }
            studyPointsText.setText("" + t.getPoints());
            praiseText.setText("" + t.getLikes());
            // A flag value of 1 means this user has already liked the entry. The text colour and
            // bottom icon change with it, and setBounds is needed because setCompoundDrawables
            // draws the drawable at its own bounds.
            if (t.getLikesHandlerFlag() == 1) {
                praiseText.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                Drawable drawable = DeprecatedUtil.getDrawable(UIUtils.getContext(), R.mipmap.ranking_praise_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseText.setCompoundDrawables(null, null, null, drawable);
            } else {
                praiseText.setTextColor(UIUtils.getColor(R.color.brivario_ui_textHint));
                Drawable drawable = DeprecatedUtil.getDrawable(UIUtils.getContext(), R.mipmap.priase_count);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praiseText.setCompoundDrawables(null, null, null, drawable);
            }
            // Ranks 1–3 show a medal image and hide the number. Any other rank shows getRankLabel
            // as text. Every branch sets both visibilities and the points colour, because rows are
            // reused.
            switch (t.getRank()) {
                case 1:
                    studyPointsText.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    rankingCountImg.setImageResource(R.mipmap.first_place);
                    rankingCountImg.setVisibility(View.VISIBLE);
                    rankingCountText.setVisibility(View.GONE);
                    break;
                case 2:
                    studyPointsText.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    rankingCountImg.setImageResource(R.mipmap.second_place);
                    rankingCountImg.setVisibility(View.VISIBLE);
                    rankingCountText.setVisibility(View.GONE);
                    break;
                case 3:
                    studyPointsText.setTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                    rankingCountImg.setImageResource(R.mipmap.third_place);
                    rankingCountImg.setVisibility(View.VISIBLE);
                    rankingCountText.setVisibility(View.GONE);
                    break;
                default:
                    studyPointsText.setTextColor(UIUtils.getColor(R.color.titletextColor));
                    rankingCountImg.setVisibility(View.GONE);
                    rankingCountText.setVisibility(View.VISIBLE);
                    rankingCountText.setText("" + t.getRankLabel());
                    break;
            }
            // The listeners are reassigned on every bind and capture the current bean rsb, so a
            // recycled view always acts on its latest entry. Navigation happens only when that
            // bean has a customer.
            headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rsb.getCustomer() != null) {
                        IntentUtil.INSTANCE.go2CommentHome(UIUtils.getContext(), rsb.getCustomer().getClientCustomerId());
                    }
                }
            });
            customeNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rsb.getCustomer() != null) {
                        IntentUtil.INSTANCE.go2CommentHome(UIUtils.getContext(), rsb.getCustomer().getClientCustomerId());
                    }
                }
            });
            praiseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped at once but the row is not redrawn. The visible change
                    // only happens when a success callback calls notifyDataSetChanged. A second
                    // tap before then sends the opposite request.
                    if (rsb.getLikesHandlerFlag() == 1) { //已经点赞
                        Logger.e(tag, "取消" + rsb.getRankingId() + "===" + rsb.getLikes());
                        rsb.setLikesHandlerFlag(0);
                        cancleLikes(rsb.getRankingId());
                    } else {//没有点赞，
                        rsb.setLikesHandlerFlag(1);
                        commitLikes(rsb.getDepartmentId(), rsb.getRankingId());
                    }
                }
            });
        }
    }

    /**
     * Sends mType, the department id and the ranking id. A non-null result sets the flag to 1 and
     * copies the server's like total onto matching beans. A null result changes nothing and does
     * not refresh the list.
     */
    public void commitLikes(int departmentId, final int rankId) {
        ApiService.rankingAllLikes(this, mType, departmentId, rankId, new BaseHttpCallback<TotalRankingSuccessInfo>() {
            @Override
            public void onSuccess(TotalRankingSuccessInfo resultBean) {
                if (resultBean != null) {
                    // Beans are found by ranking id in the adapter's current data when the
                    // response arrives, so the update reaches whatever list is held at that
                    // moment. Null entries are skipped.
                    List<WeekRankingBean> list = getData();
                    for (WeekRankingBean bean : list) {
                        if (bean != null && bean.getRankingId() == rankId) {
                            bean.setLikesHandlerFlag(1);
                            bean.setLikes(resultBean.getLikeTotal());
                        }
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errorcode, String errorMsg) {
                UIUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Mirrors commitLikes, but sends only mType and the ranking id. On success the matching beans
     * get flag 0 and the server's like total, and the list is redrawn.
     */
    public void cancleLikes(final int rankId) {
        ApiService.cancelRankingAllLikes(this, mType, rankId, new BaseHttpCallback<TotalRankingSuccessInfo>() {
            @Override
            public void onSuccess(TotalRankingSuccessInfo totalRankingSuccessInfo) {
                if (totalRankingSuccessInfo != null) {
                    List<WeekRankingBean> list = getData();
                    for (WeekRankingBean bean : list) {
                        if (bean != null && bean.getRankingId() == rankId) {
                            bean.setLikesHandlerFlag(0);
                            bean.setLikes(totalRankingSuccessInfo.getLikeTotal());
                        }
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int i, String s) {
                UIUtils.showToast(s);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int itemType) {
        // Must agree with getViewType: type 1 inflates the group layout containing
        // my_ranking_text, and anything else inflates the entry layout used by the other branch of
        // convert.
        if (itemType == 1) {
            return R.layout.item_ranking_group;
        } else {
            return R.layout.item_ranking;
        }
    }
}
