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

public class WeekAndMonthAdapter extends BaseQuickAdapter<WeekRankingBean, BaseViewHolder> {

    /**
     * Fixed at construction and separate from CURRENT_TYPE: this picks the previous-period column,
     * while CURRENT_TYPE picks customer versus department.
     */
    private int type;

    public WeekAndMonthAdapter(int layoutResId, List<WeekRankingBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    /**
     * Binds the same rank styling and identity as the total list, then adds a column with the
     * item's earlier ranking.
     */
    @Override
    protected void convert(BaseViewHolder helper, WeekRankingBean item) {

        TextView tvRankNumber = helper.getView(R.id.tvRankNumber);
        TextView tvHead = helper.getView(R.id.tv_head);
        ImageView imgAvatar = helper.getView(R.id.imgAvatar);
        ImageView imgCrown = helper.getView(R.id.imgCrown);
        TextView tvName = helper.getView(R.id.tvName);
        TextView tvRanking = helper.getView(R.id.tvRanking);
        TextView tvScore = helper.getView(R.id.tvScore);

        // Each branch sets the background and color again, so a reused row drops its earlier
        // style; ranks above 3 all share the default style and have no crown.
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

        // The static type is read on each bind, so rows already on screen keep their old identity
        // until they are bound again.
        if (RankingActivity.CURRENT_TYPE == 1) {
            tvHead.setVisibility(View.INVISIBLE);
            imgAvatar.setVisibility(View.VISIBLE);
            CustomerBean customer = item.getCustomer();
            if (customer != null) {
                tvName.setText(customer.getCustomerName());
                ImageUtils.loadImageCircle(imgAvatar, customer.getCustomerAvatar(), new ImageOptions(0, R.mipmap.brivario_ui_user_default));
                imgAvatar.setOnClickListener(v -> {
                    IntentUtil.INSTANCE.go2CommentHome(UIUtils.getContext(), customer.getClientCustomerId());
                });
            } else {
                // Clears a click listener a reused row may still carry from another customer.
                imgAvatar.setOnClickListener(null);
            }
        } else if (RankingActivity.CURRENT_TYPE == 2) {
            tvHead.setVisibility(View.VISIBLE);
            imgAvatar.setVisibility(View.INVISIBLE);
            String departmentTitle = item.getDepartmentTitle();
            // Null and "" both blank the name and the badge.
            if(TextUtils.isEmpty(departmentTitle)){
                tvName.setText("");
                tvHead.setText("");
            }else {
                tvName.setText(departmentTitle);
                // Reached only with a non-empty title, so index 0 exists; for example, "Finance"
                // puts "F" in the badge.
                tvHead.setText(departmentTitle.substring(0, 1));
            }
        }

        tvRankNumber.setText(String.valueOf(item.getRank()));
        // Type 1 shows last week's ranking and type 2 shows last month's; any other value leaves
        // tvRanking as it was.
        if(type == 1) {
            tvRanking.setText(item.getLastWeekRanking());
        }else if(type == 2){
            tvRanking.setText(item.getLastMonthRanking());
        }
        // Points are written last for every row, whatever the type.
        tvScore.setText(String.valueOf(item.getPoints()));
    }
}
