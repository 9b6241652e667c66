/*
 * Fills one leaderboard row from a WeekRankingBean. Ranks 1 to 3 get their own badge background,
 * crown image and number color, while every other rank gets the default style with the crown
 * hidden. The static RankingActivity.CURRENT_TYPE decides what identifies the row. Value 1 shows
 * the customer's avatar and name, and tapping the avatar opens that customer's page. Value 2 shows
 * the department title, with its first character in the round badge. Rank and points are written
 * for every row.
 */
package com.mitanor.qiye.domain.newranking.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.newranking.RankingActivity;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.shukebase.bean.CustomerBean;
import com.mitanor.shukehttp.bean.WeekRankingBean;

import java.util.List;

public class TotalAdapter extends BaseQuickAdapter<WeekRankingBean, BaseViewHolder> {

    public TotalAdapter(int layoutResId, List<WeekRankingBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekRankingBean item) {

        // The holder may be a recycled row, so every view that varies by item is set again below.
        TextView tvRankNumber = helper.getView(R.id.tvRankNumber);
        TextView tvHead = helper.getView(R.id.tv_head);
        ImageView imgAvatar = helper.getView(R.id.imgAvatar);
        ImageView imgCrown = helper.getView(R.id.imgCrown);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvScore = helper.getView(R.id.tvScore);

        // Each branch sets both the background and the number color, so a reused row never keeps
        // an earlier rank's style; for example, a row reused for rank 7 gets default_ranking_bg,
        // textColorV and a GONE crown.
        switch (item.getRank()){
            case 1:
                tvHead.setBackgroundResource(R.drawable.gold_ranking_bg);
                imgCrown.setVisibility(View.VISIBLE);
                tvRankNumber.setTextColor(UIUtils.getColor(R.color.tvRanking1));
                imgCrown.setImageResource(R.mipmap.gold_crown);
                break;
            case 2:
                tvHead.setBackgroundResource(R.drawable.silver_ranking_bg);
                imgCrown.setVisibility(View.VISIBLE);
                tvRankNumber.setTextColor(UIUtils.getColor(R.color.tvRanking2));
                imgCrown.setImageResource(R.mipmap.silver_crown);
                break;
            case 3:
                tvHead.setBackgroundResource(R.drawable.cooper_ranking_bg);
                imgCrown.setVisibility(View.VISIBLE);
                tvRankNumber.setTextColor(UIUtils.getColor(R.color.tvRanking3));
                imgCrown.setImageResource(R.mipmap.cooper_crown);
                break;
            default:
                tvHead.setBackgroundResource(R.drawable.default_ranking_bg);
                tvRankNumber.setTextColor(UIUtils.getColor(R.color.textColorV));
                imgCrown.setVisibility(View.GONE);
                break;
        }

        // The static type is read at bind time, so changing it only affects rows when they are
        // bound again.
        if (RankingActivity.CURRENT_TYPE == 1) {
            // INVISIBLE rather than GONE keeps the badge's space, so the avatar and badge can swap
            // without shifting the row.
            tvHead.setVisibility(View.INVISIBLE);
            imgAvatar.setVisibility(View.VISIBLE);
            CustomerBean customer = item.getCustomer();
            if (customer != null) {
                tvName.setText(customer.getCustomerName());
                ImageUtils.loadImageCircle(imgAvatar, customer.getCustomerAvatar(), new ImageOptions(0, R.mipmap.brivario_ui_user_default));
                // The lambda captures this row's customer, so each avatar opens its own customer's
                // page through the app context.
                imgAvatar.setOnClickListener(v -> {
                    IntentUtil.INSTANCE.go2CommentHome(UIUtils.getContext(), customer.getClientCustomerId());
                });
            } else {
                // Clears a listener a reused row may still carry from a previous customer.
                imgAvatar.setOnClickListener(null);
            }
        } else if (RankingActivity.CURRENT_TYPE == 2) {
            tvHead.setVisibility(View.VISIBLE);
            imgAvatar.setVisibility(View.INVISIBLE);
            String departmentTitle = item.getDepartmentTitle();
            // isEmpty covers both null and "", so both cases blank the name and the badge.
            if(TextUtils.isEmpty(departmentTitle)){
                tvName.setText("");
                tvHead.setText("");
            }else {
                tvName.setText(departmentTitle);
                if (departmentTitle.length() > 0) {
                    // Takes the first character as the badge text, e.g. "Sales" gives "S".
                    tvHead.setText(departmentTitle.substring(0, 1));
                }
            }
        }

        // The rank is turned into a String so TextView shows the number itself.
        tvRankNumber.setText(String.valueOf(item.getRank()));
        tvScore.setText(String.valueOf(item.getPoints()));
    }
}
