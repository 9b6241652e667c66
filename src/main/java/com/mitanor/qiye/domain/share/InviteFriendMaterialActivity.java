/*
 * Lets the user choose the picture material for one invitation template and then either continue
 * to the greeting screen or create the share image. processLogic reads the template bean, template
 * position and invitation id from the launching intent, and setData fills the preview view and a
 * horizontal material list. The list starts with a blank slot that opens a camera or album sheet;
 * a picked image is uploaded and becomes the selection. The selected material and greeting are
 * shared by list taps, the upload callback, the preview and generateImageHandle. When the share
 * image is created, an InviteEventMessage with action 0 goes out over EventBus, and onEvent
 * finishes this screen on that message.
 */
package com.mitanor.qiye.domain.share;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mitanor.base.utils.PrefUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.adapter.InviteFriendTemplateMaterialAdapter;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.bean.ImageShareBean;
import com.mitanor.qiye.bean.ImageShareCreateBean;
import com.mitanor.qiye.bean.InviteEventMessage;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.qiye.view.invite.InviteTemplateItemView;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukebase.util.picselector.PictureSelectorExtKt;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.CirclePhotoBean;
import com.mitanor.shukehttp.bean.InviteTemplateBean;
import com.mitanor.shukehttp.bean.SharingImageExpressionVOsBean;
import com.mitanor.shukehttp.bean.SharingImageMaterialVOsBean;
import com.mitanor.shukehttp.bean.SharingImageTemplateVOsBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InviteFriendMaterialActivity extends BaseActivity<IInviteFriendView, InviteFriendPresenter>
        implements IInviteFriendView {

    /**
     * Intent extra keys; the same keys are used when launching InviteFriendGreetActivity, so both
     * screens must agree on them.
     */
    public static final String KEY = "data";
    public static final String POSITION = "position";
    public static final String ID = "id";
    public static final String SELECT_MATERIAL = "select_material";

    @BindView(R.id.tv_title)
    CustomActionBar tvTitle;
    @BindView(R.id.recycler_pic_list)
    RecyclerView recyclerPicList;

    private InviteTemplateBean inviteTemplateBean;
    /**
     * Index into the template bean's template list; the intent default is 0, the first template.
     */
    private int position;
    private int id; //邀请函Id
    private int templateId;//邀请函模板Id
    /**
     * Copied from the chosen template; 1 sends "Next" to the greeting screen, any other value
     * generates the image directly.
     */
    private int expressionEnable;//是否选择文案

    /**
     * Material entries for the adapter; index 0 is always a blank placeholder that acts as the
     * "add custom material" slot, so server materials start at index 1.
     */
    private List<SharingImageMaterialVOsBean> inviteTemplateMaterials = new ArrayList<>();
    private InviteFriendTemplateMaterialAdapter inviteFriendTemplateMaterialAdapter;

    private SharingImageMaterialVOsBean selectMaterial;//选择的素材
    private SharingImageExpressionVOsBean selectGreet;//选择的文案

    /**
     * Width and height handed to the picture selector; they stay 3 by 3 unless setData derives a
     * positive width and height from the template.
     */
    private int materialWidth = 3;
    private int materialHeight = 3;

    /**
     * Last picked local image that existed on disk; upLoadMaterial sends whatever this holds.
     */
    private File file;
    private File imageFile;

    private InviteTemplateItemView inviteTemplateItemView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_material;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The check keeps the subscriber from being registered twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerPicList.setLayoutManager(layoutManager);

        tvTitle.setOnBackClick(view -> finish());

        // The right button's text is replaced in setData, but this click handler stays; it reads
        // expressionEnable at click time, so it follows the template that setData loaded.
        tvTitle.setRightText("下一步", view ->
        {
            if (expressionEnable == 1) {
                Intent intent = new Intent(this, InviteFriendGreetActivity.class);
                intent.putExtra(KEY, inviteTemplateBean);
                intent.putExtra(POSITION, position);
                intent.putExtra(ID, id);
                intent.putExtra(SELECT_MATERIAL, selectMaterial);
                startActivity(intent);
            } else {
                generateImageHandle();
            }

        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra(KEY);
            // Reset first so that a missing extra or one of another type leaves the bean null, and
            // setData then does nothing.
            inviteTemplateBean = null;
            if (serializable != null && serializable instanceof InviteTemplateBean) {
                inviteTemplateBean = (InviteTemplateBean) serializable;
            }
            position = intent.getIntExtra(POSITION, 0);
            id = intent.getIntExtra(ID, 0);

            setData(inviteTemplateBean);
        }
    }

    @Override
    public InviteFriendPresenter initPresenter() {
        return new InviteFriendPresenter();
    }

    /**
     * 设置数据
     *
     * @param inviteTemplateBean
     */
    private void setData(InviteTemplateBean inviteTemplateBean) {
        if (inviteTemplateBean != null) {
            List<SharingImageTemplateVOsBean> sharingImageTemplateVOsBeans = inviteTemplateBean.getSharingImageTemplateVOs();
            // The size check keeps a stale or too-large position from indexing past the end of the
            // template list; in that case no template is shown and nothing is preselected.
            if (sharingImageTemplateVOsBeans != null && !sharingImageTemplateVOsBeans.isEmpty()
                    && position < sharingImageTemplateVOsBeans.size()) {
                SharingImageTemplateVOsBean sharingImageTemplateVOsBean = sharingImageTemplateVOsBeans.get(position);
                //把选中的选中状态显示出来
                if (sharingImageTemplateVOsBean != null) {
                    expressionEnable = sharingImageTemplateVOsBean.getExpressionEnable();
                    // The button text reflects what a click does: "Next" (下一步) when greetings are
                    // enabled, otherwise "Generate image" (生成图片).
                    if (expressionEnable == 1) {
                        tvTitle.setRightText("下一步");
                    } else {
                        tvTitle.setRightText("生成图片");
                    }
                    templateId = sharingImageTemplateVOsBean.getId();
                    //模板高度
                    int materialHeighttmp = sharingImageTemplateVOsBean.getMaterialHeight();
                    //模板宽度
                    int maskWidth = sharingImageTemplateVOsBean.getMaskWidth() > 0 ? sharingImageTemplateVOsBean.getMaskWidth() : 900;
                    int materialWidthtmp = maskWidth - (sharingImageTemplateVOsBean.getMaterialPaddingLeft() + sharingImageTemplateVOsBean.getMaterialPaddingRight());
                    if (materialWidthtmp > 0 && materialHeighttmp > 0) {
                        materialWidth = materialWidthtmp;
                        materialHeight = materialHeighttmp;
                    }
                    inviteTemplateItemView = findViewById(R.id.invite_layout);
                    inviteTemplateItemView.setData(sharingImageTemplateVOsBean, false, false);
                    // Starts from the material and greeting already stored on the template, so
                    // reopening the screen keeps the earlier choice.
                    selectMaterial = sharingImageTemplateVOsBean.getSharingImageMaterialVOsBean();
                    selectGreet = sharingImageTemplateVOsBean.getSharingImageExpressionVOsBean();

                }
            }


            // The list is rebuilt from scratch: first the empty placeholder, then every material
            // from the bean.
            inviteTemplateMaterials.clear();
            SharingImageMaterialVOsBean sharingImageMaterialVOsBean = new SharingImageMaterialVOsBean();
            inviteTemplateMaterials.add(sharingImageMaterialVOsBean);
            if (inviteTemplateBean.getSharingImageMaterialVOs() != null && !inviteTemplateBean.getSharingImageMaterialVOs().isEmpty()) {
                inviteTemplateMaterials.addAll(inviteTemplateBean.getSharingImageMaterialVOs());
            }
            inviteFriendTemplateMaterialAdapter = new InviteFriendTemplateMaterialAdapter(this, R.layout.item_invite_template_material);

            recyclerPicList.setAdapter(inviteFriendTemplateMaterialAdapter);
            inviteFriendTemplateMaterialAdapter.setNewData(inviteTemplateMaterials);
            int selectPos = -1;
            if (selectMaterial != null) {
                // indexOf relies on the bean's equals to find the template's stored material among
                // the list entries. If it is not found, nothing is highlighted, but selectMaterial
                // still holds it.
                selectPos = inviteTemplateMaterials.indexOf(selectMaterial);
            }
            if (selectPos != -1) {
                inviteFriendTemplateMaterialAdapter.setSelectPos(selectPos);
            }

            // With no stored material, the first server material (index 1, after the placeholder)
            // is chosen by default when one exists.
            if (selectMaterial == null) {
                //设置默认选中第二个
                if (inviteTemplateMaterials != null && inviteTemplateMaterials.size() > 1)
                {
                    selectMaterial(1, inviteTemplateMaterials.get(1));
                }
            }

            // The lambda's position parameter shadows the template position field; here it is the
            // tapped list row. Row 0 opens the add sheet, and any other row within range is
            // selected.
            inviteFriendTemplateMaterialAdapter.setOnItemClickListener((adapter, view, position) ->
            {
                if (position == 0) {
                    //弹出框
                    addCustomMaterial();
                } else {
                    if (inviteTemplateMaterials != null && position < inviteTemplateMaterials.size()) {
                        selectMaterial(position, inviteTemplateMaterials.get(position));
                    }
                }

            });
        }
    }

    /**
     * Keeps three things in step: the adapter highlight, the selectMaterial field later sent when
     * the image is generated, and the preview's material image.
     */
    private void selectMaterial(int position, SharingImageMaterialVOsBean sharingImageMaterialVOsBean) {
        if (inviteFriendTemplateMaterialAdapter != null) {
            inviteFriendTemplateMaterialAdapter.setSelectPos(position);
        }
        selectMaterial = sharingImageMaterialVOsBean;
        if (inviteTemplateItemView != null) {
            inviteTemplateItemView.setMaterialData(sharingImageMaterialVOsBean);
        }
    }

    private void addCustomMaterial() {
        // Item 0 is "take photo" (拍照) and item 1 is "choose from phone album" (从手机相册选择); the click
        // position picks the matching selector call below.
        String[] items = {"拍照", "从手机相册选择"};
        ActionSheetDialog dialog = new ActionSheetDialog(this, items, null);
        dialog.isTitleShow(false)
                .show();

        dialog.itemTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
        dialog.cancelText(UIUtils.getColor(R.color.textColor));
        // Camera and storage permissions are requested on every sheet tap. If they are granted,
        // the selector opens with the template's material width and height. If they are refused, a
        // toast names the missing permissions. The sheet is dismissed in both cases.
        dialog.setOnOperItemClickL((parent, view, position, id) ->
                new RxPermissions(this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                //allow
                                switch (position) {
                                    // The two branches differ only in the second argument, 1 for
                                    // the camera item and 2 for the album item.
                                    case 0:
                                        //拍照
                                        PictureSelectorExtKt.pictureSelector(this, 1, 1, true, materialWidth, materialHeight, null,
                                                onResultCallbackListener);

                                        break;
                                    case 1:
                                        PictureSelectorExtKt.pictureSelector(this, 2, 1, true, materialWidth, materialHeight, null,
                                                onResultCallbackListener);
                                        break;
                                }
                            } else {
                                UIUtils.showToastPermission("存储空间和相机权限");
                            }
                            dialog.dismiss();
                        }));
    }

    /**
     * Only the first returned item is used. Its path is taken in order of preference: the cropped
     * path, then the compressed path, then the original path. The file field is updated only when
     * that file exists.
     */
    private OnResultCallbackListener<LocalMedia> onResultCallbackListener =
            new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    if (!result.isEmpty()) {
                        LocalMedia localMedia = result.get(0);
                        String path = "";
                        if (localMedia.isCut()) {
                            path = localMedia.getCutPath();
                        } else if (localMedia.isCompressed()) {
                            path = localMedia.getCompressPath();
                        } else {
                            path = localMedia.getPath();
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            InviteFriendMaterialActivity.this.file = file;
                        }

                    }

                    // Runs after every non-cancelled result, using the current value of the file
                    // field.
                    upLoadMaterial();
                }

                @Override
                public void onCancel() {

                }
            };


    /**
     * Uploads a single file under a loading dialog, which both callbacks dismiss. On success, the
     * first returned URL becomes a new material with id -1.
     */
    private void upLoadMaterial() {
        List<File> files = new ArrayList<>();
        files.add(file);
        DialogUtils.showLoading(this, "正在上传");
        ApiService.uploadCirclePic(this, files, new BaseHttpCallback<CirclePhotoBean>() {
            @Override
            public void onSuccess(CirclePhotoBean model) {
                DialogUtils.dismiss();
                List<String> photoFiles = model.getPhotoFiles();
                if (photoFiles != null && !photoFiles.isEmpty()) {
                    SharingImageMaterialVOsBean sharingImageMaterialVOsBean = new SharingImageMaterialVOsBean();
                    sharingImageMaterialVOsBean.setMaterialImage(photoFiles.get(0));
                    sharingImageMaterialVOsBean.setId(-1);
                    // Position -1 is passed because the uploaded material is not one of the list
                    // entries, so no list row matches it.
                    selectMaterial(-1, sharingImageMaterialVOsBean);
                }
            }

            @Override
            public void onError(int code, String message) {
                DialogUtils.dismiss();
                UIUtils.showToast(message);
            }
        });

    }


    /**
     * Builds the create request from the current selection. A missing greeting title, greeting
     * quote or material image is sent as an empty string. The customer id comes from the
     * "customId" preference with a default of 0, and is sent separately from the client custom id
     * held by AppInfoUtil.
     */
    private void generateImageHandle() {
        //调用分享图片的接口
        progressdialog.show();
        int clientId = AppInfoUtil.INSTANCE.getClientId();
        int clientCustomId = PrefUtils.getInt("customId", 0);
        int realCleintCustomId = AppInfoUtil.INSTANCE.getClientCustomId();
        String expressionWord = "";
        String expressionQuote = "";
        if (selectGreet != null && !TextUtils.isEmpty(selectGreet.getExpressionTitle())) {
            expressionWord = selectGreet.getExpressionTitle();
        }

        if (selectGreet != null && !TextUtils.isEmpty(selectGreet.getExpressionQuote())) {
            expressionQuote = selectGreet.getExpressionQuote();
        }

        String materialImage = "";
        if (selectMaterial != null && !TextUtils.isEmpty(selectMaterial.getMaterialImage())) {
            materialImage = selectMaterial.getMaterialImage();
        }


        presenter.createShareImageData(id, clientId, clientCustomId, realCleintCustomId, templateId, expressionWord, expressionQuote, materialImage);
    }


    /**
     * 通知事件
     *
     * @param eventMessage
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(InviteEventMessage eventMessage) {
        if (eventMessage != null) {
            // Action 0 is the message posted by onShareImageCreateSuccess, so a successful create
            // closes this screen.
            if (eventMessage.getActionType() == 0) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the guarded registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onInviteTemplateSuccess(InviteTemplateBean inviteTemplateBean) {

    }

    @Override
    public void onInviteTemplateFailed(String message) {

    }

    @Override
    public void onShareImageSuccess(ImageShareBean imageShareBean, boolean isFirstRequest) {

    }

    @Override
    public void onShareImageFailed(String error) {

    }

    /**
     * Besides dismissing the progress dialog, this posts the action-0 message that onEvent turns
     * into finish().
     */
    @Override
    public void onShareImageCreateSuccess(ImageShareCreateBean imageShareCreateBean) {
        progressdialog.dismiss();
        InviteEventMessage inviteEventMessage = new InviteEventMessage();
        inviteEventMessage.setActionType(0);
        EventBus.getDefault().post(inviteEventMessage);
    }

    @Override
    public void onShareImageCreateFailed(String message) {
        progressdialog.dismiss();
        // Falls back to "generation failed, please retry" (生成失败，请重试) when the server gives no
        // message.
        UIUtils.showToast(TextUtils.isEmpty(message) ? "生成失败，请重试" : message);
    }
}
