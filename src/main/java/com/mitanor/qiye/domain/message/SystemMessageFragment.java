/*
 * Shows a paged list of system messages. It requests pages through MessageCenterPresenter and gets
 * the results back through the SystemMessageIView callbacks. The cursor lastId holds the id of the
 * last row shown: the first load and pull-to-refresh reset it to "0", while load-more sends its
 * current value with pageSize. Every list or delete callback posts a SysMsgEvent saying whether
 * the list is now empty. Tapping a row calls onSystemMessageClick, which picks a destination from
 * the message type. The swipe delete button records the row's position before asking the presenter
 * to delete that message.
 */
package com.mitanor.qiye.domain.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.SpaceItemVerticalDecoration;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseFragment;
import com.mitanor.qiye.domain.address.AddressListActivity;
import com.mitanor.qiye.domain.customer.MyMedalActivity;
import com.mitanor.qiye.event.SysMsgEvent;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.qiye.webview.WebViewActivity;
import com.mitanor.shukebase.bean.PlayerParameter;
import com.mitanor.shukebase.constant.Constants;
import com.mitanor.shukebase.statistics.SkStaticsUtil;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukehttp.bean.AdSiteModel;
import com.mitanor.shukehttp.bean.EnterPriseDetailBean;
import com.mitanor.shukehttp.bean.MessageBean;
import com.mitanor.shukehttp.bean.base.LzyResponse;
import com.mitanor.shukeui.view.LoadingView;
import com.flyco.dialog.widget.NormalDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 系统消息
 */
public class SystemMessageFragment extends BaseFragment implements SystemMessageIView {
    private RecyclerView recyclerView;
    private SystemMessageAdapter adapter;
    private List<MessageBean> data;
    private MessageCenterPresenter presenter;
    private SmartRefreshLayout smartView;
    /**
     * Paging cursor: "0" for the first page, otherwise the message id of the last row the adapter
     * holds.
     */
    private String lastId = "0";
    /**
     * Page size sent with each request; a reply shorter than this ends load-more.
     */
    private int pageSize = 20;
    /**
     * Row picked by the last delete tap, read back in onDeleteItemSystemMessageSuccess; a second
     * tap before the reply overwrites it.
     */
    private int delPosition = 0;
    /**
     * Empty view of the adapter: a spinner until the first reply, then the empty-data state.
     */
    private LoadingView loading;

    @Override
    public void init() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_message);
        recyclerView = (RecyclerView) getViewById(R.id.brivario_message_recycler);
        smartView = (SmartRefreshLayout) getViewById(R.id.smartView);
        initRecycleView();
        // The listeners set in initRecycleView read the presenter field only when they fire, so it
        // can be assigned after them.
        presenter = new MessageCenterPresenter(getContext(), this);
    }

    private void initRecycleView() {
        data = new ArrayList<>();
        adapter = new SystemMessageAdapter(R.layout.item_system_message, data);
        loading = new LoadingView(requireContext());
        // As the adapter's empty view it is visible only while there are no rows, and it starts in
        // the loading state.
        adapter.setEmptyView(loading);
        loading.loading();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemVerticalDecoration(2));
        recyclerView.setAdapter(adapter);
        // Refresh resets the cursor to "0" before asking; load-more keeps the cursor so the next
        // page follows the last row.
        smartView.setOnRefreshListener(refreshLayout -> {
            lastId = "0";
            presenter.systemMessageInfo(lastId, pageSize);
        });
        smartView.setOnLoadMoreListener(refreshLayout -> presenter.systemMessageInfo(lastId, pageSize));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The first load always starts from cursor "0", whatever lastId held before.
        lastId = "0";
        presenter.systemMessageInfo(lastId, pageSize);
    }

    /**
     * Entry for clearing all messages: with no rows it only shows a toast, otherwise it opens the
     * confirmation dialog.
     */
    public void deleteMessage() {
        if (isEmpty()) {
            showToast("无可删除内容");
            return;
        }
        showDialog();
    }

    @Override
    public MessageCenterPresenter getPresenter() {
        return presenter;
    }

    /**
     * Reads the adapter's live list; this is the value each SysMsgEvent carries.
     */
    public boolean isEmpty() {
        return adapter.getData().isEmpty();
    }

    /**
     * Stops the refresh and load-more animations only while the layout is in an opening state,
     * then swaps the spinner for the empty-data message, which shows only when the adapter has no
     * rows.
     */
    private void finishReq() {
        if (smartView.getState().isOpening) {
            smartView.finishRefresh();
            smartView.finishLoadMore();
        }
        loading.showEmpty(LoadingView.LoadType.DATA_EMPTY_DEFAULT);
    }

    @Override
    public void onHttpCallFaile(int errorCode, String msg) {
        finishReq();
        showToast(msg);
        EventBus.getDefault().post(new SysMsgEvent(isEmpty()));
    }

    @Override
    public void onHttpCallSuccess(List<MessageBean> response) {
        // A short page, e.g. 7 rows with pageSize 20, marks the list as having no more data.
        if (response.size() < pageSize) {
            smartView.finishLoadMoreWithNoMoreData();
        }
        // Replaces all rows; the cursor then moves to the last row's id, and an empty reply leaves
        // it as it was.
        adapter.setNewData(response);
        if (!isEmpty()) {
            lastId = response.get(response.size() - 1).getMessageId();
        }
        finishReq();
        EventBus.getDefault().post(new SysMsgEvent(isEmpty()));
    }

    @Override
    public void onHttpMoreCallFaile(int errorCode, String msg) {
        finishReq();
        showToast(msg);
        EventBus.getDefault().post(new SysMsgEvent(isEmpty()));
    }

    @Override
    public void onHttpMoreCallSuccess(List<MessageBean> response) {
        if (response.size() < pageSize) {
            smartView.finishLoadMoreWithNoMoreData();
        }
        // Appends the page and takes the cursor from the whole adapter list, so an empty page
        // keeps the previous last id.
        adapter.addData(response);
        List<MessageBean> dataList = adapter.getData();
        if (!dataList.isEmpty()) {
            lastId = dataList.get(dataList.size() - 1).getMessageId();
        }
        finishReq();
        EventBus.getDefault().post(new SysMsgEvent(isEmpty()));
    }

    @Override
    public void onDeleteAllSystemMessageFaile(int errorCode, String msg) {
        // Shows the server message and leaves the rows as they were.
        showToast(msg);
        EventBus.getDefault().post(new SysMsgEvent(isEmpty()));
    }

    @Override
    public void onDeleteAllSystemMessageSuccess(LzyResponse response) {
        // Null clears every row, which brings the empty view back.
        adapter.setNewData(null);
        EventBus.getDefault().post(new SysMsgEvent(isEmpty()));
    }

    @Override
    public void onDeleteItemSystemMessageFaile(int errorCode, String msg) {
        // Shows a fixed text instead of the server message, and the row stays.
        showToast("删除失败！");
        EventBus.getDefault().post(new SysMsgEvent(isEmpty()));
    }

    @Override
    public void onDeleteItemSystemMessageSuccess(LzyResponse response) {
        // Removes the row recorded at the tap, then recomputes the cursor: "0" when nothing is
        // left, otherwise the id of the new last row.
        adapter.remove(delPosition);
        List<MessageBean> datas = adapter.getData();
        if (datas.isEmpty()) {
            lastId = "0";
        } else {
            lastId = datas.get(datas.size() - 1).getMessageId();
        }
        EventBus.getDefault().post(new SysMsgEvent(isEmpty()));
    }

    @Override
    public void checkMaterialFaile(String msg) {
        showToast(msg);
    }

    @Override
    public void checkMaterialSuccess(EnterPriseDetailBean response) {
        // Only content types 1 and 2 open the player, built from the material's content id and -1;
        // other types do nothing.
        if (response.getMaterial() == null) return;
        int type = response.getMaterial().getContentType();
        if (type == 1 || type == 2) {
            PlayerParameter parameter = new PlayerParameter(response.getMaterial().getContentId(), -1);
            IntentUtil.INSTANCE.go2Player(requireContext(), parameter);
        }
    }

    /**
     * Binds each MessageBean to a row with text, time, a round icon and two click targets. As an
     * inner class, its listeners write the fragment's delPosition and call its presenter and
     * onSystemMessageClick.
     */
    private class SystemMessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
        public SystemMessageAdapter(int layoutResId, List<MessageBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageBean item) {
            String messageType = item.getMessageType();
            // Types 15, 17, 18 and 19 show the title as the row text; all others show the body. A
            // null type is treated as empty and shows the body.
            switch (messageType == null ? "" : messageType) {
                case "15":
                case "17":
                case "18":
                case "19":
                    if (!TextUtils.isEmpty(item.getMessageTitle())) {
                        helper.setText(R.id.text_content, item.getMessageTitle());
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(item.getMessageBody())) {
                        helper.setText(R.id.text_content, item.getMessageBody());
                    }
                    break;
            }
            if (!TextUtils.isEmpty(item.getCreatedAt())) {
                helper.setText(R.id.text_time, item.getCreatedAt());
            }
            if (!TextUtils.isEmpty(item.getIcon())) {
                // Rows without an icon URL skip loading; the default head image serves as both
                // placeholder and error image.
                ImageUtils.loadImageCircle(helper.getView(R.id.image_logo), item.getIcon(), new ImageOptions(R.mipmap.head_default, R.mipmap.head_default));
            }
            TextView tvDelete = helper.getView(R.id.tv_item_bgaswipe_delete);
            tvDelete.setOnClickListener(v -> {
                // The position is read at tap time, not at bind time, so it matches the row's
                // current place after earlier removals.
                delPosition = helper.getAbsoluteAdapterPosition();
                presenter.deleteSystemMessageInfo(item.getMessageId());
            });
            helper.getView(R.id.view_click).setOnClickListener(v -> onSystemMessageClick(item));
        }
    }


    /**
     * Cancel only dismisses. Confirm dismisses, then calls deleteSystemMessageInfo with an empty
     * id.
     */
    private void showDialog() {
        NormalDialog dialog = new NormalDialog(getContext());
        dialog.isTitleShow(false)
                .bgColor(UIUtils.getColor(R.color.white))
                .cornerRadius(5)
                .content("您确定要清除所有消息吗？")
                .btnText("取消", "确定")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(UIUtils.getColor(R.color.textColor))
                .dividerColor(UIUtils.getColor(R.color.brivario_ui_line))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(UIUtils.getColor(R.color.brivario_ui_textHint), UIUtils.getColor(R.color.brivario_ui_oringe))
                .btnPressColor(UIUtils.getColor(R.color.white))
                .widthScale(0.85f)
                .show();
        dialog.setOnBtnClickL(
                () -> dialog.dismiss(),
                () -> {
                    dialog.dismiss();
                    presenter.deleteSystemMessageInfo("");
                });
    }

    /**
     * Returns at once for a null item or an empty type. Otherwise it logs a tap_message_item event
     * with the id and title, then routes on the type string; unlisted types reach the default and
     * do nothing.
     */
    private void onSystemMessageClick(MessageBean item) {
        if (item == null || TextUtils.isEmpty(item.getMessageType())) return;
        SkStaticsUtil.INSTANCE.trackIdName("tap_message_item", item.getMessageId(), item.getMessageTitle());
        String actionStr = item.getActionTo();
        switch (item.getMessageType()) {
            case "1":
                if (actionStr != null) {
                    IntentUtil.INSTANCE.go2Web(requireContext(), actionStr, "", false);
                }
                break;
            case "2":
                startActivity(new Intent(requireContext(), MyMedalActivity.class));
                break;
            case "4":
                if (actionStr != null) {
                    try {
                        // actionStr must be a decimal integer. A value such as "abc" throws
                        // NumberFormatException, which is printed, and the tap does nothing.
                        int bookId = Integer.parseInt(actionStr);
                        IntentUtil.INSTANCE.go2BookDetail(requireContext(), bookId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "5":
                if (actionStr != null) {
                    try {
                        int packId = Integer.parseInt(actionStr);
                        IntentUtil.INSTANCE.go2PackDetail(requireContext(), packId, 0);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "8":
                if (actionStr != null) {
                    try {
                        int id = Integer.parseInt(actionStr);
                        IntentUtil.INSTANCE.go2FeedBackDetail(requireContext(), id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "9":
                // Types 9 and 12 route to the same key.
                IntentUtil.INSTANCE.routerKey(requireContext(), "C_vip_buy");
                break;
            case "11":
                startActivity(new Intent(requireContext(), AddressListActivity.class));
                break;
            case "12":
                IntentUtil.INSTANCE.routerKey(requireContext(), "C_vip_buy");
                break;
            case "13":
                // Type 13 opens the in-app web view titled with the message title; unlike types 1
                // and 14, it also skips an empty action string.
                if (!TextUtils.isEmpty(actionStr)) {
                    Intent intent = new Intent(requireContext(), WebViewActivity.class);
                    intent.putExtra("url", actionStr);
                    intent.putExtra("title", item.getMessageTitle());
                    startActivity(intent);
                }
                break;
            case "14":
                if (actionStr != null) {
                    IntentUtil.INSTANCE.go2Web(requireContext(), actionStr, "", false);
                }
                break;
            case "15":
                // The detail screen opens even when the body is empty; the SYSTEM_MESSAGE extra is
                // then left out.
                Intent intentMsgDetail = new Intent(requireContext(), SystemMessageDetailsActivity.class);
                if (!TextUtils.isEmpty(item.getMessageBody()))
                    intentMsgDetail.putExtra(Constants.SYSTEM_MESSAGE, item.getMessageBody());
                startActivity(intentMsgDetail);
                break;
            case "16":
                if (actionStr != null) {
                    try {
                        int materialId = Integer.parseInt(actionStr);
                        // Type 16 does not navigate here; it only asks the presenter to check this
                        // material id.
                        presenter.checkMaterialInfo(materialId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "17":
                if (!TextUtils.isEmpty(actionStr)) {
                    // Passes the action, title and share info to the ad router.
                    AdSiteModel adSiteModel = new AdSiteModel();
                    adSiteModel.setActionContent(actionStr);
                    adSiteModel.setTitle(item.getMessageTitle());
                    adSiteModel.setShareInfo(item.getShareInfo());
                    IntentUtil.INSTANCE.routeADApp(requireContext(), adSiteModel, "");
                }
                break;
            case "18":
                // Opens the school bag in one app version, otherwise the community page with
                // BUY_STUDY_GOTO.
                if (AppInfoUtil.INSTANCE.isQiYeVersion()) {
                    IntentUtil.INSTANCE.go2SchoolBag(requireContext());
                } else {
                    IntentUtil.INSTANCE.go2Community(requireContext(), Constants.BUY_STUDY_GOTO);
                }
                break;
            case "19":
                IntentUtil.INSTANCE.go2MainCourseRequired(requireContext());
                break;
            case "20":
                IntentUtil.INSTANCE.go2Recharge(requireContext());
                break;
            case "21":
                if (actionStr != null) {
                    IntentUtil.INSTANCE.go2ExternalBrowser(requireContext(), actionStr);
                }
                break;
            case "23":
                IntentUtil.INSTANCE.go2MyGold(requireContext());
                break;
            case "25":
                //我的邀请
                IntentUtil.INSTANCE.go2Invite(requireContext());
                break;
            default:
                break;
        }
    }
}
