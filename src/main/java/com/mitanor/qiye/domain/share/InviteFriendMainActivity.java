/*
 * Shows a pager of invite-poster templates and turns the chosen page into a shareable bitmap. On
 * start it asks the presenter for the template catalogue, and only when that succeeds does it ask
 * for the user's own saved share image. setData then merges both into one list, with the user's
 * image first, and wires up the pager. Tapping an editable page opens the material or greeting
 * editor with a combined bean, and an InviteEventMessage of action type 0 reloads the user's image
 * and offers to share it. The invite button composes image, text, QR, watermark, avatar, name and
 * date layers through MergeImage and passes the result to a share dialog.
 */
package com.mitanor.qiye.domain.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitanor.base.statics.TaBrowse;
import com.mitanor.base.utils.ColorUtils;
import com.mitanor.base.utils.DensityUtil;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.PrefUtils;
import com.mitanor.base.utils.ScreenUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.adapter.InviteTemplateAdapter;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.bean.ImageShareBean;
import com.mitanor.qiye.bean.ImageShareCreateBean;
import com.mitanor.qiye.bean.InviteEventMessage;
import com.mitanor.qiye.domain.invitation.InviteFriendListActivity;
import com.mitanor.qiye.ui.dialog.InviteGenerateTipDialogFragment;
import com.mitanor.qiye.ui.dialog.InviteShareBottomDialog;
import com.mitanor.qiye.utils.IntentUtil;
import com.mitanor.qiye.utils.image.AvatarElement;
import com.mitanor.qiye.utils.image.DateTimeElement;
import com.mitanor.qiye.utils.image.IMergeImageElement;
import com.mitanor.qiye.utils.image.ImageElement;
import com.mitanor.qiye.utils.image.MergeImage;
import com.mitanor.qiye.utils.image.QRCodeImageElement;
import com.mitanor.qiye.utils.image.TextElement;
import com.mitanor.qiye.view.invite.InviteRootLayout;
import com.mitanor.qiye.view.invite.InviteTemplateItemViewPager;
import com.mitanor.shukehttp.bean.InviteTemplateBean;
import com.mitanor.shukehttp.bean.SharingImageExpressionVOsBean;
import com.mitanor.shukehttp.bean.SharingImageMaterialVOsBean;
import com.mitanor.shukehttp.bean.SharingImageTemplateVOsBean;
import com.zhy.magicviewpager.transformer.NonPageTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter reports back through the on…Success and on…Failed callbacks below. The template
 * request must finish before the share-image request, because setData reads the inviteTemplateBean
 * field stored by the first callback.
 */
@TaBrowse(value = "page_invite")
public class InviteFriendMainActivity extends BaseActivity<IInviteFriendView, InviteFriendPresenter> implements IInviteFriendView {
    /**
     * Minimum scale handed to ScaleInTransformer for the pages beside the centred one.
     */
    private final static float DEFAULT_MIN_SCALE = 0.88f;

    @BindView(R.id.viewpager_template)
    InviteTemplateItemViewPager viewpagerTemplate;
    @BindView(R.id.layout_invite_data)
    InviteRootLayout layoutInviteData;
    @BindView(R.id.layout_empty)
    FrameLayout layoutEmpty;
    @BindView(R.id.header_title_layout)
    FrameLayout headerTitleLayout;

    @BindView(R.id.tv_go_invite)
    TextView tvGoInvite;
    @BindView(R.id.tv_share_num)
    TextView tvShareNum;
    @BindView(R.id.tv_share_rule)
    TextView tvShareRule;

    /**
     * Catalogue from the first request, kept so the share-image callback and every refresh from
     * onEvent can rebuild the list from it.
     */
    private InviteTemplateBean inviteTemplateBean;
    /**
     * Pages shown by the pager, rebuilt by each setData call. Index 0 holds the user's saved image
     * when the server returned one, followed by the catalogue templates. setTextNum's numbering
     * depends on that order.
     */
    private List<SharingImageTemplateVOsBean> inviteItems;
    /**
     * Created in processLogic before any data arrives, so inviteAction can use it as soon as the
     * pager has items.
     */
    private MergeImage mergeImage;
    /**
     * Most recent share dialog, replaced after every successful merge.
     */
    private InviteShareBottomDialog inviteShareBottomDialog;

    @BindView(R.id.tv_title)
    CustomActionBar tvTitle;



    @Override
    public InviteFriendPresenter initPresenter() {
        return new InviteFriendPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus throws when the same subscriber registers twice, hence the check. Registering
        // is what lets onEvent receive refresh requests.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvTitle.setOnBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                finish();
            }
        });
        tvTitle.setRightText("邀请列表", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //邀请列表；
                Intent intent = new Intent(InviteFriendMainActivity.this, InviteFriendListActivity.class);

                startActivity(intent);
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        mergeImage = new MergeImage();
        // Template success leaves this dialog open because a second request follows. It is
        // dismissed by the share-image callbacks or by the template failure callback, whichever
        // ends the chain.
        progressdialog.show();

        presenter.getInviteTemplateData();
    }

    @Override
    public void onInviteTemplateSuccess(InviteTemplateBean inviteTemplateBean) {
        this.inviteTemplateBean = inviteTemplateBean;
        // true marks the initial load, so setData will not show the generate-success tip here.
        presenter.getShareImageData(true);
    }

    @Override
    public void onInviteTemplateFailed(String message) {
        progressdialog.dismiss();
        if (TextUtils.isEmpty(message)) {
            message = "数据请求失败";
        }
        UIUtils.showToast(message);
    }

    @Override
    public void onShareImageCreateSuccess(ImageShareCreateBean imageShareCreateBean) {

    }

    @Override
    public void onShareImageCreateFailed(String message) {

    }

    @Override
    public void onShareImageSuccess(ImageShareBean imageShareBean, boolean isInitData) {
        progressdialog.dismiss();
        // Passes the catalogue stored by onInviteTemplateSuccess. setData tolerates a null bean by
        // showing only the user image or the empty layout.
        setData(inviteTemplateBean, imageShareBean, isInitData);
    }

    @Override
    public void onShareImageFailed(String message) {
        progressdialog.dismiss();
        if (TextUtils.isEmpty(message)) {
            message = "数据请求失败";
        }
        UIUtils.showToast(message);
    }

    /**
     * Builds inviteItems plus a second InviteTemplateBean, temp, which is what the edit screens
     * receive. temp's template list is this same combined list, and its material and expression
     * lists come from the catalogue. The method ends by showing either the empty layout or a fully
     * configured pager.
     */
    private void setData(InviteTemplateBean inviteTemplateBean, ImageShareBean imageShareBean, boolean isInitData) {
        inviteItems = new ArrayList<>();
        InviteTemplateBean temp = new InviteTemplateBean();
        if (imageShareBean != null) {
            List<ImageShareBean.CustomerSharingImagesBean> customerSharingImages = imageShareBean.getCustomerSharingImages();
            if (customerSharingImages != null && !customerSharingImages.isEmpty()) {
                // Only the first saved image is used. The template object from the response is
                // modified in place with the saved greeting, quote, material URL and id, then
                // flagged as user data so setTextNum and inviteAction treat it differently.
                ImageShareBean.CustomerSharingImagesBean customerSharingImagesBean = customerSharingImages.get(0);
                if (customerSharingImagesBean != null) {
                    SharingImageTemplateVOsBean data = customerSharingImagesBean.getSharingImageTemplate();
                    if (data != null) {
                        SharingImageExpressionVOsBean expressionVOsBean = new SharingImageExpressionVOsBean();
                        expressionVOsBean.setExpressionTitle(customerSharingImagesBean.getExpressionWord());
                        expressionVOsBean.setExpressionQuote(customerSharingImagesBean.getExpressionQuote());
                        data.setSharingImageExpressionVOsBean(expressionVOsBean);
                        SharingImageMaterialVOsBean materialVOsBean = new SharingImageMaterialVOsBean();
                        materialVOsBean.setMaterialImage(customerSharingImagesBean.getMaterialImageUrl());
                        data.setSharingImageMaterialVOsBean(materialVOsBean);
                        data.setUserDataId(customerSharingImagesBean.getId());
                        data.setUserData(true);
                        inviteItems.add(data);

                        // isInitData is false only on a refresh started by onEvent, so the share
                        // tip appears after such a refresh and never on first load.
                        if (!isInitData) {
                            generateImageSuccessTip();
                        }
                    }
                }
            }
        }
        if (inviteTemplateBean != null) {
            List<SharingImageTemplateVOsBean> sharingImageTemplateVOsBeans = inviteTemplateBean.getSharingImageTemplateVOs();
            if (sharingImageTemplateVOsBeans != null && !sharingImageTemplateVOsBeans.isEmpty()) {
                inviteItems.addAll(sharingImageTemplateVOsBeans);
            }
            // Edit screens pick materials and greetings from these catalogue lists, so temp
            // carries them alongside the combined templates.
            temp.setSharingImageExpressionVOs(inviteTemplateBean.getSharingImageExpressionVOs());
            temp.setSharingImageMaterialVOs(inviteTemplateBean.getSharingImageMaterialVOs());
        }
        temp.setSharingImageTemplateVOs(inviteItems);

        // inviteItems was just created, so only emptiness matters here. With neither a user image
        // nor templates, the empty layout replaces the pager and nothing else is set up.
        if (inviteItems == null || inviteItems.isEmpty()) {
            layoutInviteData.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
            return;
        } else {
            headerTitleLayout.setVisibility(View.VISIBLE);
            layoutInviteData.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);
        }

        // Pages are inset 38dp on each side, and the gap between them is 24/300 of the remaining
        // width. For a 1080 px screen where 38dp is 100 px, realWidth is 880 and the margin is
        // 880*24/300 = 70 px after integer division.
        final int paddingLeft = DensityUtil.dip2px(38);
        final int paddingRight = DensityUtil.dip2px(38);
        int realWidth = ScreenUtils.getScreenWidth(context) - paddingLeft - paddingRight;
        viewpagerTemplate.setPageMargin(realWidth * 24 / 300);
        viewpagerTemplate.setPadding(paddingLeft,
                viewpagerTemplate.getPaddingTop(),
                paddingRight,
                viewpagerTemplate.getPaddingBottom());
        viewpagerTemplate.setPageTransformer(true, new ScaleInTransformer(DEFAULT_MIN_SCALE, NonPageTransformer.INSTANCE));
        viewpagerTemplate.setAdapter(new InviteTemplateAdapter(inviteItems, InviteFriendMainActivity.this, null));
        // Copied into a final local because the click lambda below can only capture effectively
        // final references.
        final InviteTemplateBean finalTemp = temp;
        // Only pages with isEditable 1 open an editor. The material editor wins when both material
        // and expression are enabled, and a page with neither does nothing. The editor receives
        // temp, the tapped position in the combined list, and the page's user data id.
        viewpagerTemplate.setOnItemClickListener((position) -> {
            if (inviteItems == null || position < 0 || position >= inviteItems.size()) {
                return;
            }
            SharingImageTemplateVOsBean templateVOsBean = inviteItems.get(position);
            if (templateVOsBean == null) {
                return;
            }
            int data = templateVOsBean.getUserDataId();
            if (templateVOsBean.getIsEditable() == 1) {//可编辑，跳转编辑页
                if (templateVOsBean.getMaterialEnable() == 1) {//文案配图
                    Intent intent = new Intent(InviteFriendMainActivity.this, InviteFriendMaterialActivity.class);
                    intent.putExtra("data", finalTemp);
                    intent.putExtra("position", position);
                    intent.putExtra("id", data);
                    startActivity(intent);
                } else if (templateVOsBean.getExpressionEnable() == 1) {//祝福语
                    Intent intent = new Intent(InviteFriendMainActivity.this, InviteFriendGreetActivity.class);
                    intent.putExtra("data", finalTemp);
                    intent.putExtra("position", position);
                    intent.putExtra("id", data);
                    startActivity(intent);
                }
            }
        });
        // Keeps the counter text in step with the selected page. The setTextNum(0) call at the end
        // covers the first page, because ViewPager fires no selection event for the initial item.
        viewpagerTemplate.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTextNum(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setTextNum(0);
    }

    /**
     * Numbers catalogue pages from 1 without counting the user's image, which gets its own label
     * instead. With [user, A, B], position 0 shows the label, 1 shows 1/2 and 2 shows 2/2. Without
     * a user image, [A, B] gives 1/2 and 2/2. Out-of-range positions, an empty list or a null item
     * leave the text unchanged.
     */
    private void setTextNum(int position) {
        if (inviteItems == null || inviteItems.isEmpty() || position < 0 || position >= inviteItems.size())
            return;
        SharingImageTemplateVOsBean templateVOsBean = inviteItems.get(position);
        if (templateVOsBean == null)
            return;
        if (templateVOsBean.isUserData()) {
            tvShareNum.setText("我的日签");
        } else {
            // Finding any user-data item means one is subtracted from the total and the position
            // is shown as-is. Otherwise one is added to the position.
            boolean isHadUserData = false;
            for (SharingImageTemplateVOsBean item : inviteItems) {
                if (item != null && item.isUserData()) {
                    isHadUserData = true;
                    break;
                }
            }
            tvShareNum.setText((!isHadUserData ? (position + 1) : position) + "/" + (isHadUserData ? inviteItems.size() - 1 : inviteItems.size()));
        }

    }

    /**
     * Gives every non-null catalogue template the material and expression returned by the two
     * helpers below. It returns early on a null bean or an empty template list.
     */
    private void setDefaultTemplateData(InviteTemplateBean inviteTemplateBean) {
        if (inviteTemplateBean == null) {
            return;
        }
        List<SharingImageTemplateVOsBean> templates = inviteTemplateBean.getSharingImageTemplateVOs();
        List<SharingImageMaterialVOsBean> materials = inviteTemplateBean.getSharingImageMaterialVOs();
        List<SharingImageExpressionVOsBean> expressions = inviteTemplateBean.getSharingImageExpressionVOs();
        if (templates == null || templates.isEmpty()) {
            return;
        }
        for (int i = 0; i < templates.size(); i++) {
            SharingImageTemplateVOsBean task = templates.get(i);
            if (task != null) {
                task.setSharingImageMaterialVOsBean(getDefaultSharingImageMaterial(i, materials));
                task.setSharingImageExpressionVOsBean(getDefaultSharingImageExpression(i, expressions));
            }
        }
    }

    /**
     * Returns the first material whatever index is passed, or null for a null or empty list.
     */
    private SharingImageMaterialVOsBean getDefaultSharingImageMaterial(int index, List<SharingImageMaterialVOsBean> materials) {
        if (materials != null && !materials.isEmpty()) {
            int size = materials.size();
            return materials.get(0);
        }
        return null;
    }

    /**
     * Same rule as the material helper: the first expression, or null for a null or empty list.
     */
    private SharingImageExpressionVOsBean getDefaultSharingImageExpression(int index, List<SharingImageExpressionVOsBean> expressions) {
        if (expressions != null && !expressions.isEmpty()) {
            int size = expressions.size();
            return expressions.get(0);
        }
        return null;
    }


    /**
     * ButterKnife routes both bound views here, and any other id falls through to the empty
     * default.
     */
    @OnClick({R.id.tv_go_invite, R.id.tv_share_rule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_invite://立刻邀请
                inviteAction();
                break;
            case R.id.tv_share_rule://邀请规则
                IntentUtil.INSTANCE.go2InviteRuleIntroduce(this);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the page currently shown, showing a failure toast if there is no pager, no valid
     * position or a null item. It then composes that page's poster with MergeImage: mergeProcess
     * builds and draws the layers, and callback receives the bitmap or null. The generate-tip
     * dialog's OK button also lands here.
     */
    private void inviteAction() {
        if (viewpagerTemplate == null) {
            UIUtils.showToast("分享失败");
            return;
        }
        int position = viewpagerTemplate.getCurrentItem();
        if (inviteItems == null || inviteItems.isEmpty() || position < 0 || position >= inviteItems.size()) {
            UIUtils.showToast("分享失败");
            return;
        }
        SharingImageTemplateVOsBean sharingImageTemplateVOsBean = inviteItems.get(position);
        if (sharingImageTemplateVOsBean == null) {
            UIUtils.showToast("分享失败");
            return;
        }
        mergeImage.cancelMerge();
        mergeImage.startMerge(this, new MergeImage.MergeCallBack() {
            @Override
            public Bitmap mergeProcess() {
                List<IMergeImageElement> elements = new ArrayList<>();
                // Missing or non-positive mask sizes fall back to 900 by 1224. Every text width
                // and the date scale below are derived from maskWidth.
                int maskWidth = sharingImageTemplateVOsBean.getMaskWidth() > 0 ? sharingImageTemplateVOsBean.getMaskWidth() : 900;
                int maskHeight = sharingImageTemplateVOsBean.getMaskHeight() > 0 ? sharingImageTemplateVOsBean.getMaskHeight() : 1224;

                // User images rebuild their picture from the saved material and greeting.
                // Catalogue pages get only the template background before the common layers
                // further down.
                if (sharingImageTemplateVOsBean.isUserData()) {
                    int templateMaterialEnable = sharingImageTemplateVOsBean.getMaterialEnable();
                    SharingImageMaterialVOsBean materialVOsBean = sharingImageTemplateVOsBean.getSharingImageMaterialVOsBean();//文案配图
                    // With material enabled and a URL present, the material image spans the gap
                    // between the left and right material paddings. For maskWidth 900 and paddings
                    // of 60 and 60 it is 780 wide. Otherwise the template background is used, as
                    // for catalogue pages.
                    if (templateMaterialEnable == 1 && materialVOsBean != null && !TextUtils.isEmpty(materialVOsBean.getMaterialImage())) {
                        int paddingLeft = sharingImageTemplateVOsBean.getMaterialPaddingLeft();
                        int y = sharingImageTemplateVOsBean.getMaterialY();
                        int h = sharingImageTemplateVOsBean.getMaterialHeight();
                        int w = maskWidth - paddingLeft - sharingImageTemplateVOsBean.getMaterialPaddingRight();
                        //添加文案配图
                        ImageElement materialImage = new ImageElement(materialVOsBean.getMaterialImage(), true, paddingLeft, y, w, h, 2);
                        // Any element that fails to generate aborts the whole merge with null,
                        // which callback reports as a failed share. The same rule holds for every
                        // element below.
                        if (!materialImage.generateElement()) {
                            return null;
                        }
                        elements.add(materialImage);
                        //添加遮罩层
                        if (sharingImageTemplateVOsBean.getMaskEnable() == 1 && !TextUtils.isEmpty(sharingImageTemplateVOsBean.getMaskImageUrl())) {
                            ImageElement maskImage = new ImageElement(sharingImageTemplateVOsBean.getMaskImageUrl(), true, 0, 0);
                            if (!maskImage.generateElement()) {
                                return null;
                            }
                            elements.add(maskImage);
                        }
                    } else {
                        String templateUrl = sharingImageTemplateVOsBean.getTemplateImageUrl();
                        if (!TextUtils.isEmpty(templateUrl)) {
                            //添加背景
                            ImageElement background = new ImageElement(templateUrl, true, 0, 0);
                            if (!background.generateElement()) {
                                return null;
                            }
                            elements.add(background);
                        }
                    }
                    int expressionEnable = sharingImageTemplateVOsBean.getExpressionEnable();
                    SharingImageExpressionVOsBean expression = sharingImageTemplateVOsBean.getSharingImageExpressionVOsBean();
                    // The greeting needs expressionEnable 1 and a non-empty title. Its font size
                    // string is parsed, and its colour string falls back to white.
                    if (expressionEnable == 1 && expression != null && !TextUtils.isEmpty(expression.getExpressionTitle())) {
                        int expressionSize = ImageUtils.parseFontSize(sharingImageTemplateVOsBean.getExpressionFontSize());
                        int color = ColorUtils.parseColor(sharingImageTemplateVOsBean.getExpressionWordColor(), Color.WHITE);
                        int x = sharingImageTemplateVOsBean.getExpressionPaddingLeft();
                        int y = sharingImageTemplateVOsBean.getExpressionTop();
                        int align = sharingImageTemplateVOsBean.getExpressionAlign();
                        int w = maskWidth - x - sharingImageTemplateVOsBean.getExpressionPaddingRight();
                        TextElement textElement = new TextElement(expression.getExpressionTitle(), (float) expressionSize, color, x, y, align, w, true);
                        if (!textElement.generateElement()) {
                            return null;
                        }
                        elements.add(textElement);

                        String expressionQuote = expression.getExpressionQuote();
                        if (!TextUtils.isEmpty(expressionQuote)) {
                            // The quote is placed below the title's rendered height plus 30. For
                            // example, a title top of 400 and a height of 120 put the quote at
                            // 550, so a longer greeting pushes it down.
                            y += textElement.getHeight() + 30;
                            TextElement textElement1 = new TextElement("— " + expressionQuote, (float) expressionSize, color, x, y, align, w, true);
                            if (!textElement1.generateElement()) {
                                return null;
                            }
                            elements.add(textElement1);
                        }
                    }
                } else {
                    String templateUrl = sharingImageTemplateVOsBean.getTemplateImageUrl();
                    if (!TextUtils.isEmpty(templateUrl)) {
                        //添加背景
                        ImageElement background = new ImageElement(templateUrl, true, 0, 0);
                        if (!background.generateElement()) {
                            return null;
                        }
                        elements.add(background);
                    }
                }

                // An empty QR URL becomes two spaces so the element still gets non-empty content.
                // The app logo bitmap is passed along with it.
                if (sharingImageTemplateVOsBean.getQrcodeEnable() == 1) {//二维码
                    String data = sharingImageTemplateVOsBean.getQrcodeUrl();
                    if (TextUtils.isEmpty(data)) {
                        data = "  ";
                    }
                    int qX = sharingImageTemplateVOsBean.getQrcodeX();
                    int qY = sharingImageTemplateVOsBean.getQrcodeY();
                    int qH = sharingImageTemplateVOsBean.getQrcodeHeight();
                    int qW = sharingImageTemplateVOsBean.getQrcodeWidth();
                    Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sk_qr_logo);
                    QRCodeImageElement qrCode = new QRCodeImageElement("", data, logoBitmap, true, qX, qY, qW, qH);
                    if (!qrCode.generateElement()) {
                        return null;
                    }
                    elements.add(qrCode);
                }
                // The watermark is drawn only when enabled and given a URL, using its own position
                // and size.
                if (sharingImageTemplateVOsBean.getWartermaskEnable() == 1 && !TextUtils.isEmpty(sharingImageTemplateVOsBean.getWartermaskImageUrl())) {//水印
                    ImageElement wartermarkImage = new ImageElement(sharingImageTemplateVOsBean.getWartermaskImageUrl(), true, sharingImageTemplateVOsBean.getWartermaskX(), sharingImageTemplateVOsBean.getWartermaskY(),
                            sharingImageTemplateVOsBean.getWartermaskWidth(), sharingImageTemplateVOsBean.getWartermaskHeight());
                    if (!wartermarkImage.generateElement()) {
                        return null;
                    }
                    elements.add(wartermarkImage);
                }
                // The default avatar bitmap is passed together with the URL stored in preferences
                // under customerAvatar.
                if (sharingImageTemplateVOsBean.getCustomerAvatarEnable() == 1) {//用户头像
                    Bitmap defatlt = BitmapFactory.decodeResource(context.getResources(), R.mipmap.brivario_ui_user_default);
                    String url = PrefUtils.getString("customerAvatar");
                    AvatarElement avatarElement = new AvatarElement(defatlt, url, true, sharingImageTemplateVOsBean.getCustomerAvatarX(), sharingImageTemplateVOsBean.getCustomerAvatarY(),
                            sharingImageTemplateVOsBean.getCustomerAvatarWidth(), sharingImageTemplateVOsBean.getCustomerAvatarHeight());
                    if (!avatarElement.generateElement()) {
                        return null;
                    }
                    elements.add(avatarElement);
                }
                // The name is drawn only when enabled and a customerName is stored. The text gets
                // a fixed prefix, the colour defaults to 0xFF333333, and the width follows the
                // same padding rule as the greeting.
                int nameEnable = sharingImageTemplateVOsBean.getCustomerNameEnabled();//用户名
                String nickName = PrefUtils.getString("customerName");
                if (nameEnable == 1 && !TextUtils.isEmpty(nickName)) {
                    int nameSize = ImageUtils.parseFontSize(sharingImageTemplateVOsBean.getCustomerNameFontSize());
                    int nameColor = ColorUtils.parseColor(sharingImageTemplateVOsBean.getCustomerNameColor(), 0xFF333333);
                    int nameX = sharingImageTemplateVOsBean.getCustomerNamePaddingLeft();
                    int nameY = sharingImageTemplateVOsBean.getCustomerNameTop();
                    int nameAlign = sharingImageTemplateVOsBean.getCustomerNameAlign();
                    int nameW = maskWidth - nameX - sharingImageTemplateVOsBean.getCustomerNamePaddingRight();
                    TextElement nameElement = new TextElement("我是" + nickName, nameSize, nameColor, nameX, nameY, nameAlign, nameW, true, true);
                    if (!nameElement.generateElement()) {
                        return null;
                    }
                    elements.add(nameElement);
                }

                if (sharingImageTemplateVOsBean.getDatetimeEnable() == 1) {//时间
                    // The date layer scales against a 300-unit width. For maskWidth 900, dx is 3,
                    // so the font sizes are 27, 72 and 72 and the origin is (81, 75). The layer is
                    // skipped unless getDateTime returns exactly three parts.
                    String[] dateTime = ImageUtils.getDateTime();
                    if (dateTime != null && dateTime.length == 3) {
                        float dx = maskWidth / 300f;
                        float dateFontSize = 9 * dx;
                        float monthFontSize = 24 * dx;
                        float timeFontSize = 24 * dx;
                        int dateColor = Color.WHITE;
                        int dateX = (int) (27 * dx);
                        int dateY = (int) (25 * dx);
                        DateTimeElement dateTimeElement = new DateTimeElement(dateTime, new float[]{dateFontSize, monthFontSize, timeFontSize}, dateColor, dateX, dateY, true);
                        if (!dateTimeElement.generateElement()) {
                            return null;
                        }
                        elements.add(dateTimeElement);
                    }
                }


                // The canvas matches the mask size, and elements are merged in the order they were
                // added above. A single failed merge discards the bitmap.
                Bitmap bitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.TRANSPARENT);
                for (IMergeImageElement element : elements) {
                    if (element != null) {
                        if (!element.mergeImage(canvas)) {
                            return null;
                        }
                    }
                }
                return bitmap;
            }

            @Override
            public void callback(Bitmap bitmap) {
                // A null bitmap means some step in mergeProcess failed. Exceptions from showing
                // the dialog are printed rather than propagated.
                if (bitmap == null) {
                    UIUtils.showToast("分享失败");
                } else {
                    inviteShareBottomDialog = new InviteShareBottomDialog(InviteFriendMainActivity.this, bitmap);
                    try {
                        inviteShareBottomDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread. Only action type 0 reloads the user image, passing isInitData false
     * so setData will offer the generate tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviteEventMessage event) {
        if (event != null && event.getActionType() == 0) {
            if (progressdialog != null) {
                progressdialog.show();
            }
            presenter.getShareImageData(false);
        }
    }

    /**
     * Offers to share immediately: choosing OK runs inviteAction on the pager's current page.
     */
    private void generateImageSuccessTip() {

        InviteGenerateTipDialogFragment.newInstance(InviteFriendMainActivity.this, new InviteGenerateTipDialogFragment.InviteGenerateTipCallBack() {
            @Override
            public void callback(Type type) {
                if (type == InviteGenerateTipDialogFragment.InviteGenerateTipCallBack.Type.OK) {
                    inviteAction();
                }
            }
        }).show();
    }


}
