/*
 * Shows one book list and lets the user open its books or unlock it. initView reads listId and
 * fromHome from the intent, looks up the views and has the presenter load the details. The
 * presenter answers through bookListDetailsSuccess, which fills the header, the rows and the buy
 * bar, or through bookListDetailsFails. Pull-to-refresh and matching purchase events from EventBus
 * repeat the same request. The buy bar's left button runs checkListUnlock before the order page
 * opens.
 */
package com.mitanor.qiye.domain.booklist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.statics.TaBrowse;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.PrefUtils;
import com.mitanor.base.utils.ScreenUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.AppApplication;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.domain.content.IBookListDetailView;
import com.mitanor.qiye.enterprise.bean.EnterpriseBook;
import com.mitanor.qiye.enterprise.common.EnterpriseBookAdapter;
import com.mitanor.qiye.event.BuyEvent;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.shukebase.bean.PlayerParameter;
import com.mitanor.shukebase.statistics.SkStaticsUtil;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukehttp.bean.BookListDetailsInfo;
import com.mitanor.shukehttp.bean.CheckListUnlock;
import com.mitanor.shukehttp.bean.ContentsItemBean;
import com.mitanor.shukeui.view.LoadingView;
import com.mitanor.shukeui.view.buybottom.BuyBottomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 优选目录包含的书的集合
 */
@TaBrowse("page_booklist_detail")
public class BookListDetailsActivity
        extends BaseActivity<IBookListDetailView, BookListDetailPresenter>
        implements IBookListDetailView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shows the take-off empty state when loading fails with code 20010.
     */
    private LoadingView loadingView;
    /**
     * Comes from the "listId" extra and is 0 if the extra is absent. It is used for every detail
     * request, for the order page, and to match purchase events.
     */
    private int listId = 0;
    private boolean fromHome = false;
    private EnterpriseBookAdapter<ContentsItemBean> homeAdapter;

    private CustomActionBar mTitleBar;
    /**
     * Holds the last non-empty title from the server, which is shown in both the header and the
     * title bar.
     */
    private String contentTitle = "";
    private ImageView imageView;
    private TextView bookContentTitleView;
    private TextView booklistSummaryView;
    private TextView booklistDescriptionView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BuyBottomView bbv;
    private View tvVipTip;

    private View ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme runs before super.onCreate so the theme is in place before any view is created.
        if (getThemeStyle() != 0) {
            setTheme(getThemeStyle());
        }
        super.onCreate(savedInstanceState);
    }

    private int getThemeStyle() {
        if (AppInfoUtil.INSTANCE.isQiYeVersion()) {
            return R.style.EnterpriseTheme;
        } else {
            return R.style.PersonalTheme;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        ButterKnife.bind(this);
        // A missing extra leaves listId at 0, and that 0 is still sent with the request.
        listId = intent.getIntExtra("listId", 0);
        fromHome = intent.getBooleanExtra("fromHome", false);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        ll = findViewById(R.id.ll);
        loadingView = findViewById(R.id.loading_view);
        recyclerView = findViewById(R.id.recyclerView);
        mTitleBar = findViewById(R.id.titlebar);
        bbv = findViewById(R.id.bbv);
        tvVipTip = findViewById(R.id.tv_vip_tip);
        mTitleBar.setOnBackClick(view -> finish());
        // Header views are looked up before initRecycle sends the first request, because the
        // success callback writes into them.
        initHeadView();
        initRecycle();

    }

    @Override
    public BookListDetailPresenter initPresenter() {
        return new BookListDetailPresenter();
    }

    private void initHeadView() {
        imageView = findViewById(R.id.imageview);
        bookContentTitleView = findViewById(R.id.book_title_text);
        booklistSummaryView = findViewById(R.id.book_content_text);
        booklistDescriptionView = findViewById(R.id.booklist_introduction_text);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        //动态计算imageView的高度
        int height = (int) ScreenUtils.getBookListHeight(ScreenUtils.getScreenWidth(AppApplication.getApp()));
        // setLayoutParams is needed for the view to take the new height; the int cast drops any
        // fraction.
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }

    private void initRecycle() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UIUtils.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        homeAdapter = new EnterpriseBookAdapter<>();
        recyclerView.setAdapter(homeAdapter);
        // Lock status "0" opens the book detail page with request code 10. Any other status goes
        // straight to the player, with 1 as the second PlayerParameter argument on the qiye
        // version and 4 otherwise.
        homeAdapter.setOnItemClickListener((adapter, view1, position) -> {
            ContentsItemBean contentsItemBean = (ContentsItemBean) ((EnterpriseBook) homeAdapter.getData().get(position)).getExtra();
            if (contentsItemBean != null) {
                SkStaticsUtil.INSTANCE.trackIdName("tap_booklist_detail_item", contentsItemBean.getContentId() + "", contentsItemBean.getContentTitle());
            }
            if ("0".equals(contentsItemBean.getLockStatus())) {
                //跳转图书详情
                IntentUtil.INSTANCE.go2BookDetailForBack(this, contentsItemBean.getContentId(), 10);
            } else {
                //直接跳转进行播放
                PlayerParameter mPlayerInfo = new PlayerParameter(contentsItemBean.getContentId(), AppUtils.isQiYeVersion() ? 1 : 4);
                IntentUtil.INSTANCE.go2Player(this, mPlayerInfo);
            }
        });
        // 拿到 图书集合详情
        presenter.bookListDetails(this, listId, fromHome);
        // A pull-down calls onRefresh, which repeats the request; either result callback stops the
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void bookListDetailsSuccess(BookListDetailsInfo bean) {
        // Each part below is applied only when present, so a reply with an empty content list or a
        // blank title leaves what is already on screen.
        if (swipeRefreshLayout != null) {
            //关闭刷新
            swipeRefreshLayout.setRefreshing(false);
        }
        if (bean.getContentList() != null && !bean.getContentList().isEmpty()) {
            //给适配器添加数据
            homeAdapter.setNewData(EnterpriseBook.Companion.transByContentsItemBean(bean.getContentList()));
        }
        if (!TextUtils.isEmpty(bean.getBooklistImage())) {
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.setFallbackResource(R.mipmap.brivario_ui_book_default);
            imageOptions.setErrorResource(R.mipmap.brivario_ui_book_default);
            //加载专辑图片
            ImageUtils.loadImage(imageView, bean.getBooklistImage(), imageOptions);
        }
        if (!TextUtils.isEmpty(bean.getBooklistTitle())) {
            //"需要显示的 专辑标题"
            contentTitle = bean.getBooklistTitle();
            bookContentTitleView.setText(contentTitle);
            mTitleBar.setTitle(contentTitle);
        }
        if (!TextUtils.isEmpty(bean.getBooklistSummary())) {
            //专辑副标题
            booklistSummaryView.setText(bean.getBooklistSummary());
        }
        if (!TextUtils.isEmpty(bean.getBooklistDescription())) {
            //专辑 介绍
            booklistDescriptionView.setText(bean.getBooklistDescription());
        }
        // Lock status 0 shows the buy bar, and any other status hides it. The left button asks the
        // presenter to check unlock for this booklist id, and the answer arrives in
        // checkListUnlockSuccess. The right button routes to "C_vip_buy".
        if (bean.getLockStatus() == 0) {
            bbv.setBuyBottomBean(bean.getPriceModel());
            bbv.setVisibility(View.VISIBLE);
            // 检查 书单解锁状态
            bbv.setLeftClick(() -> {
                presenter.checkListUnlock(bean.getBooklistId(), 1);
                return null;
            });
            bbv.setRightClick(() -> {
                IntentUtil.INSTANCE.routerKey(this, "C_vip_buy");
                return null;
            });
        } else {
            bbv.setVisibility(View.GONE);
        }
        // The tip needs all three conditions: the qiye version, a stored "customerClientVipFlag"
        // of false (false when never saved), and lock status 0. With the flag true, a locked list
        // shows the buy bar but no tip.
        if (AppUtils.isQiYeVersion() && !PrefUtils.getBoolean("customerClientVipFlag", false) && bean.getLockStatus() == 0) {
            tvVipTip.setVisibility(View.VISIBLE);
        } else {
            tvVipTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void checkListUnlockSuccess(CheckListUnlock checkListUnlock) {
        // A showFlag of 1 asks for confirmation with the server's message first; any other value
        // opens the order page at once. Both paths order listId with the key type
        // "api_goods_booklist".
        if (checkListUnlock.getShowFlag() == 1) {
            DialogUtils.whether(this, checkListUnlock.getMessage(), () -> IntentUtil.INSTANCE.go2Order(this, listId, "api_goods_booklist"));
        } else {
            IntentUtil.INSTANCE.go2Order(this, listId, "api_goods_booklist");
        }
    }

    @Override
    public void bookListDetailsFails(int error, String msg) {
        // Only 20010 swaps the page for the empty state; every failure, 20010 included, stops the
        // spinner and shows a toast.
        if (error == 20010) {
            loadingView.showEmpty(LoadingView.LoadType.BOOKLIST_TAKE_OFF);
            ll.setVisibility(View.GONE);

        }
        if (swipeRefreshLayout != null) {
            //关闭刷新
            swipeRefreshLayout.setRefreshing(false);
        }
        showToast(msg);
    }

    /**
     * 下拉 重新加载
     */
    @Override
    public void onRefresh() {
        presenter.bookListDetails(this, listId, fromHome);
    }

    /**
     * Runs on the main thread. A membership purchase reloads only when the shown price model has
     * openMemberFlag 1. A paid purchase reloads only when its key id equals listId and its key
     * type is "api_goods_booklist".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyEvent event) {
        if (event.isBuyMember() && bbv.getBuyBottomBean().getOpenMemberFlag() == 1) {
            // 购买成功 重新请求信息
            presenter.bookListDetails(this, listId, fromHome);
        } else if (event.isBuyPay() && listId == event.getKeyId() && "api_goods_booklist".equals(event.getKeyType())) {
            // 购买成功 重新请求信息
            presenter.bookListDetails(this, listId, fromHome);
        }
    }

    @Override
    protected void onDestroy() {
        // The check keeps unregister to the registered case, pairing with the register call in
        // initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_details;
    }
}
