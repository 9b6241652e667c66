/*
 * Shows one category of messages as a paged list and reacts to taps on its rows. It reads the
 * category and title from the launching intent and asks the CurrencyPresenter for pages by an
 * offset that starts at 0 and grows by 20. Each returned page is appended to bookBeanList, which
 * the CurrencyAdapter displays directly. Refresh resets the offset and the list, while single and
 * bulk deletes go through the presenter and come back through deleteResult and deleteAllResult.
 * Tapping a row opens a screen chosen by the message's type string, and a page shorter than 20
 * ends paging with a footer.
 */
package com.mitanor.qiye.domain.msg.currency;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.qiye.domain.address.AddressListActivity;
import com.mitanor.qiye.domain.medal.MedalActivity;
import com.mitanor.qiye.domain.message.SystemMessageDetailsActivity;
import com.mitanor.qiye.domain.msg.base.BaseListActivity;
import com.mitanor.qiye.domain.msg.base.BaseListContact;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.qiye.webview.WebViewActivity;
import com.mitanor.shukebase.constant.Constants;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukehttp.bean.AdSiteModel;
import com.mitanor.shukehttp.bean.CurrencyBean;
import com.mitanor.shukehttp.bean.MessageBean;
import com.mitanor.shukeui.view.LoadingTip;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnItemChildClickListener so the child views the adapter registers route their taps to
 * onItemChildClick.
 */
public class CurrencyActivity extends BaseListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Created lazily on the first non-empty page and bound to bookBeanList, so it stays null while
     * nothing has been shown; callers check it before use.
     */
    private CurrencyAdapter newBookAdapter;
    /**
     * Paging offset sent to the server: 0 for the first page, plus 20 for each load-more, so the
     * third page asks with 40. showData also uses it to tell a first page from later ones.
     */
    private int lastId;
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified,
     * never swapped for a new list.
     */
    private List<MessageBean> bookBeanList;
    private String title;
    private String categoryCode;
    /**
     * Keeps the last confirmation dialog so a back press can close it instead of leaving the
     * screen.
     */
    private Dialog dialog;
    /**
     * Row index saved when a delete is requested and read again when the asynchronous result
     * arrives.
     */
    private int currentDeletePosition;

    /**
     * Resets paging state before the first request; the presenter calls the view's dismiss on both
     * success and error after this loading dialog is shown.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        categoryCode = getIntent().getStringExtra("categoryCode");
        title = getIntent().getStringExtra("title");
        loadingTip.setEmpty(LoadingTip.LoadStatus.message);
        lastId = 0;
        bookBeanList = new ArrayList<>();
        showDialog("正在加载");
        presenter.loadData(this, categoryCode, lastId);
    }

    /**
     * With nothing listed it shows a toast and sends no bulk delete; otherwise delete-all runs
     * only if the user confirms the dialog.
     */
    @Override
    public void onClickListener() {
        if (bookBeanList == null || bookBeanList.size() == 0) {
            showToast("无可删除内容");
            return;
        }
        dialog = DialogUtils.whether(this, "你确定要删除所有记录吗?", () -> presenter.deleteAll(CurrencyActivity.this, categoryCode));
    }

    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears the rows and the footer and re-enables load-more, which showFooter may have turned
     * off, then asks for the first page again with offset 0.
     */
    @Override
    public void onRefreshListener() {
        bookBeanList.clear();
        if (newBookAdapter != null) {
            newBookAdapter.notifyDataSetChanged();
            newBookAdapter.removeAllFooterView();
        }
        smartView.setEnableLoadMore(true);
        lastId = 0;
        presenter.loadData(this, categoryCode, lastId);
    }

    /**
     * Moves the offset forward by one page size before asking, for example from 20 to 40.
     */
    @Override
    public void onLoadMoreListener() {
        lastId = lastId + 20;
        presenter.loadData(this, categoryCode, lastId);
    }

    /**
     * Only an empty first page shows the empty state; a page that arrives later is appended.
     * Example: pages of 20 and then 7 leave 27 rows, and because 7 < 20 the footer appears and
     * load-more stops.
     */
    @Override
    public void showData(Object o) {
        CurrencyBean currencyBean = (CurrencyBean) o;
        List<MessageBean> messages = currencyBean.getMessages();
        if (lastId == 0 && (messages == null || messages.size() == 0)) {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
            return;
        }
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        bookBeanList.addAll(messages);
        // The adapter is built on the first page with data; after that the shared list has already
        // grown, so a notify is enough.
        if (newBookAdapter == null) {
            newBookAdapter = new CurrencyAdapter(R.layout.item_new_book, bookBeanList);
            newBookAdapter.setOnItemChildClickListener(this);
            recyclerView.setAdapter(newBookAdapter);
        } else {
            newBookAdapter.notifyDataSetChanged();
        }
        if (messages.size() < 20) {
            showFooter();
        }
    }

    /**
     * Removes the row saved in currentDeletePosition; the size check skips the removal if the list
     * became shorter in the meantime, for instance through a refresh.
     */
    @Override
    public void deleteResult(boolean result) {
        if (result) {
            if (currentDeletePosition < bookBeanList.size()) {
                bookBeanList.remove(currentDeletePosition);
                newBookAdapter.notifyItemRemoved(currentDeletePosition);
            }
        } else {
            UIUtils.showToast("删除失败");
        }
    }

    /**
     * On success it empties the list and shows the empty state, but only when an adapter exists,
     * which is true once any page with data has been shown.
     */
    @Override
    public void deleteAllResult(boolean result) {
        if (result) {
            if (newBookAdapter != null) {
                bookBeanList.clear();
                newBookAdapter.notifyDataSetChanged();
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.empty);
            }
        } else {
            UIUtils.showToast("删除失败");
        }
    }

    @Override
    public String getListTitle() {
        return title;
    }

    /**
     * Creates the presenter on the first call and reuses it afterwards.
     */
    @Override
    public BaseListContact.BaseListPresenter getListPresenter() {
        if (presenter == null) {
            presenter = new CurrencyPresenter(this);
        }
        return presenter;
    }

    /**
     * Handles the two child views the adapter registers, the delete icon and the row container.
     * The message id is a string and must parse as an int; a non-numeric id is only logged and no
     * delete is sent.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ivDelete) {
            currentDeletePosition = position;
            String messageId = bookBeanList.get(position).getMessageId();
            try {
                int id = Integer.parseInt(messageId);
                presenter.delete(CurrencyActivity.this, id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.viewGroup) {
            itemClick(adapter, view, position);
        }

    }

    /**
     * Routes by the message type string. Several types open a web page, others parse actionTo as a
     * numeric id for a detail screen, and some ignore actionTo and open a fixed screen. Unknown
     * types do nothing.
     */
    private void itemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageBean bean = bookBeanList.get(position);
        String linkAddress = bean.getActionTo();
        String messageType = bean.getMessageType();
        switch (messageType) {
            case "1"://首页网页链接
            case "12":
            case "14":
            case "13":
                // Web types need a non-empty link; without one the tap does nothing.
                if (!TextUtils.isEmpty(linkAddress)) {
                    Intent ideaIntent = new Intent(this, WebViewActivity.class);
                    ideaIntent.putExtra("url", linkAddress);
                    ideaIntent.putExtra("title", bean.getMessageTitle());
                    startActivity(ideaIntent);
                }
                break;
            case "5"://购买分类----已购分类
                if (linkAddress != null) {
                    IntentUtil.INSTANCE.go2PackDetail(CurrencyActivity.this, Integer.parseInt(linkAddress),0);
                }
                break;
            case "8"://意见反馈回复留言
                if (linkAddress != null) {
                    try {
                        int feedBackId = Integer.parseInt(linkAddress);
                        IntentUtil.INSTANCE.go2FeedBackDetail(CurrencyActivity.this, feedBackId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "9"://购买会员
                IntentUtil.INSTANCE.routerKey(this, "C_vip_buy");
                break;
            case "25"://邀请好友获得积分
                IntentUtil.INSTANCE.go2Invite(this);
                break;
            case "4"://单本书籍详情
                if (linkAddress != null) {
                    try {
                        int bookId = Integer.parseInt(linkAddress);
                        IntentUtil.INSTANCE.go2BookDetail(CurrencyActivity.this, bookId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "17":// AD类型
                // The link, title and share info are wrapped in an AdSiteModel and passed to the
                // ad routing helper with an empty extra argument.
                if (!TextUtils.isEmpty(linkAddress)) {
                    AdSiteModel adSiteModel = new AdSiteModel();
                    adSiteModel.setActionContent(linkAddress);
                    adSiteModel.setTitle(bean.getMessageTitle());
                    adSiteModel.setShareInfo(bean.getShareInfo());
                    IntentUtil.INSTANCE.routeADApp(this, adSiteModel, "");
                }
                break;
            case "19"://学习力必修课程
                IntentUtil.INSTANCE.go2MainCourseRequired(this);
                break;
            case "18"://学习力练习
                // The same message type leads to different screens depending on which app edition
                // is running.
                if (AppInfoUtil.INSTANCE.isQiYeVersion()) {//企业版
                    IntentUtil.INSTANCE.go2SchoolBag(this);
                } else {//全民版
                    IntentUtil.INSTANCE.go2Community(this, Constants.BUY_STUDY_GOTO);
                }
                break;
            case "22"://视频课程详情
                if (linkAddress != null) {
                    int lessonId = Integer.parseInt(linkAddress);
                    IntentUtil.INSTANCE.go2ClassroomDetail(this, lessonId);
                }
                break;
            case "11"://邮寄地址
                startActivity(new Intent(this, AddressListActivity.class));
                break;
            case "2"://领取任务勋章
                startActivity(new Intent(this, MedalActivity.class));
                break;
            case "15":
                Intent intent = new Intent(this, SystemMessageDetailsActivity.class);
                // The body is passed only when non-empty, but the details screen opens either way.
                if (!TextUtils.isEmpty(bean.getMessageBody())) {
                    intent.putExtra(Constants.SYSTEM_MESSAGE, bean.getMessageBody());
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier footer with the all-loaded note and turns off load-more. It does
     * nothing before the adapter exists, so an empty first page gets no footer.
     */
    private void showFooter() {
        if (newBookAdapter != null) {
            View view = UIUtils.inflate(R.layout.brivario_ui_footer_tv);
            TextView tvFooter = view.findViewById(R.id.tvFooter);
            tvFooter.setText("全部数据已加载");
            newBookAdapter.removeAllFooterView();
            newBookAdapter.addFooterView(view);
            smartView.setEnableLoadMore(false);
        }
    }
}
