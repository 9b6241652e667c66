/*
 * Lets a user pick the greeting for one invite template and asks the presenter to create a share
 * image from it. processLogic reads a template bean, an optional preselected material, a template
 * index and an id from the intent. setData then shows that template and its greeting list. List
 * taps and custom text from the edit dialog both go through setSelectGreet, which keeps the list
 * highlight, selectGreet and the preview in step. The action bar's right button sends the
 * selection to the presenter; a successful create posts an InviteEventMessage of type 0, and this
 * screen's own subscriber receives it and finishes.
 */
package com.mitanor.qiye.domain.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitanor.base.utils.PrefUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.adapter.InviteFriendTemplateGreetAdapter;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.bean.ImageShareBean;
import com.mitanor.qiye.bean.ImageShareCreateBean;
import com.mitanor.qiye.bean.InviteEventMessage;
import com.mitanor.qiye.ui.dialog.InviteGreetEditDialogFragment;
import com.mitanor.qiye.view.invite.InviteTemplateItemView;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukehttp.bean.InviteTemplateBean;
import com.mitanor.shukehttp.bean.SharingImageExpressionVOsBean;
import com.mitanor.shukehttp.bean.SharingImageMaterialVOsBean;
import com.mitanor.shukehttp.bean.SharingImageTemplateVOsBean;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the presenter's view and as the callback target of the custom greeting dialog;
 * only the create-image callbacks do work here.
 */
public class InviteFriendGreetActivity extends BaseActivity<IInviteFriendView
        , InviteFriendPresenter> implements IInviteFriendView, InviteGreetEditDialogFragment.InviteGreetCallBack {

    @BindView(R.id.tv_title)
    CustomActionBar tvTitle;
    @BindView(R.id.recycler_greet_list)
    RecyclerView recyclerGreetList;
    @BindView(R.id.tv_custome_greet)
    TextView tvCustomeGreet;
    //邀请模板实体类
    private InviteTemplateBean inviteTemplateBean;
    private LayoutInflater inflater;
    /**
     * Preview of the chosen template, looked up in setData. It stays null if setData returns
     * early, which is why setSelectGreet checks it.
     */
    private InviteTemplateItemView inviteTemplateItemView;
    /**
     * Material shown in the preview. An intent extra takes priority over the template's own
     * material, and its image string is sent as requestType.
     */
    private SharingImageMaterialVOsBean selectMaterial;
    /**
     * Greeting currently chosen; a custom one from the dialog has id -1 and is not in the
     * adapter's list.
     */
    private SharingImageExpressionVOsBean selectGreet;
    /**
     * Word limit for a custom greeting, read from the shown template. It stays 0 if no template
     * was shown, and it is passed to the edit dialog.
     */
    private int maxLength = 0;
    /**
     * Last non-empty custom greeting text returned by the dialog.
     */
    private String greet;
    private InviteFriendTemplateGreetAdapter inviteFriendTemplateGreetAdapter;
    /**
     * Id of the shown template, sent to the presenter; it stays 0 when setData finds no template.
     */
    private int templateId;
    /**
     * Index into the bean's template list of the template to show; defaults to 0, the first one.
     */
    private int position;
    /**
     * Intent value passed as the first argument of createShareImageData, which the presenter
     * interface names materialId; 0 when absent.
     */
    private int id;

    @Override
    protected int getLayoutId() {
        // Keeps the window from resizing or panning when a soft keyboard opens, so the layout
        // stays in place.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        return R.layout.activity_invite_greet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same subscriber, so it registers only when
        // not yet registered; this is what lets onEvent receive InviteEventMessage.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerGreetList.setLayoutManager(new LinearLayoutManager(this));
        tvTitle.setOnBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand action button starts image creation with whatever greeting and material
        // are selected at that moment.
        tvTitle.setRightText("生成图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateImageHandle();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        if (null != intent) {
            Serializable serializableExtra = intent.getSerializableExtra("data");
            // A missing extra, or one of another type, leaves the field null, and setData then
            // shows nothing.
            inviteTemplateBean = (null != serializableExtra && (serializableExtra instanceof InviteTemplateBean)) ? (InviteTemplateBean) serializableExtra : null;
            Serializable select_material = intent.getSerializableExtra("select_material");
            // Null is allowed here; setData falls back to the template's own material.
            selectMaterial = (null != select_material && (select_material instanceof SharingImageMaterialVOsBean)) ? (SharingImageMaterialVOsBean) select_material : null;
            position = intent.getIntExtra("position", 0);
            id = intent.getIntExtra("id", 0);
            // Only this path fills the preview and list, so without an intent every selection
            // field keeps its default.
            setData(inviteTemplateBean);
        }
    }

    /**
     * 设置数据
     */
    private void setData(InviteTemplateBean mInviteTemplateBean) {
        // Each guard below exits silently: a null bean, an empty template list or a position past
        // its end leaves the preview, list, maxLength and templateId untouched. For example, with
        // two templates and position 2 nothing is shown.
        if (null != mInviteTemplateBean) {
            List<SharingImageTemplateVOsBean> sharingImageTemplateVOs = mInviteTemplateBean.getSharingImageTemplateVOs();
            if (sharingImageTemplateVOs != null && !sharingImageTemplateVOs.isEmpty()) {
                if (position < sharingImageTemplateVOs.size()) {
                    SharingImageTemplateVOsBean sharingImageTemplateVOsBean = sharingImageTemplateVOs.get(position);
                    if (null != sharingImageTemplateVOsBean) {
                        // maxLength and templateId both come from the template at position, so the
                        // dialog limit and the create request match what is shown.
                        maxLength = sharingImageTemplateVOsBean.getExpressionWordLimit();
                        templateId = sharingImageTemplateVOsBean.getId();
                        inviteTemplateItemView = (InviteTemplateItemView) findViewById(R.id.invite_layout);
                        selectMaterial = null != selectMaterial ? selectMaterial : sharingImageTemplateVOsBean.getSharingImageMaterialVOsBean();
                        inviteTemplateItemView.setData(sharingImageTemplateVOsBean, selectMaterial, false, false);
                        // Starts from the template's own default greeting, which may be null.
                        selectGreet = sharingImageTemplateVOsBean.getSharingImageExpressionVOsBean();
                        List<SharingImageExpressionVOsBean> sharingImageExpressionVOs = mInviteTemplateBean.getSharingImageExpressionVOs();
                        if (null != sharingImageExpressionVOs && !sharingImageExpressionVOs.isEmpty()) {
                            // The greeting list is read from the bean, not from the template, so
                            // the same list is offered whichever template position was passed. The
                            // adapter is only built when that list has entries.
                            inviteFriendTemplateGreetAdapter = new InviteFriendTemplateGreetAdapter(this, R.layout.item_invite_template_greet);
                            recyclerGreetList.setAdapter(inviteFriendTemplateGreetAdapter);
                            inviteFriendTemplateGreetAdapter.setNewData(sharingImageExpressionVOs);
                            // indexOf matches the default greeting against the list through the
                            // bean's equals. When it is absent (-1), the default stays selected
                            // but no row is highlighted.
                            int selectExpressionPosition = selectGreet != null ? sharingImageExpressionVOs.indexOf(selectGreet) : -1;
                            if (selectExpressionPosition != -1) {
                                inviteFriendTemplateGreetAdapter.setSelectPos(selectExpressionPosition);
                            }
                            // With no template default, the first list entry becomes the
                            // selection, which also updates the highlight and the preview.
                            if (selectGreet == null && !sharingImageExpressionVOs.isEmpty()) {
                                setSelectGreet(0, sharingImageExpressionVOs.get(0));
                            }

                            // The lambda's position is the tapped row, not the template index
                            // field it shadows; the bounds check skips any row past the end of the
                            // list captured here.
                            inviteFriendTemplateGreetAdapter.setOnItemClickListener((adapter, view1, position) -> {
                                if (position < sharingImageExpressionVOs.size()) {
                                    setSelectGreet(position, sharingImageExpressionVOs.get(position));
                                }
                            });
                        }
                    }
                }
            }
        }

    }

    /**
     * The single path for changing the greeting: it moves the adapter highlight, stores the bean
     * for generateImageHandle and redraws the preview's greeting. Position -1, used for custom
     * text, matches no list row.
     */
    private void setSelectGreet(int position, SharingImageExpressionVOsBean mSharingImageExpressionVOsBean) {
        if (null != inviteFriendTemplateGreetAdapter) {
            inviteFriendTemplateGreetAdapter.setSelectPos(position);
        }
        this.selectGreet = mSharingImageExpressionVOsBean;
        if (null != inviteTemplateItemView) {
            inviteTemplateItemView.setGreetData(mSharingImageExpressionVOsBean);
        }
    }

    @Override
    public InviteFriendPresenter initPresenter() {
        return new InviteFriendPresenter();
    }

    /**
     * The custom-greeting text opens the edit dialog with the template's word limit; the entered
     * text comes back through callBack.
     */
    @OnClick({R.id.tv_custome_greet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_custome_greet:
                InviteGreetEditDialogFragment
                        .newInstance(this, maxLength, this)
                        .show(getSupportFragmentManager(),
                                "InviteGreetEditDialogFragment");
                break;
        }
    }

    /**
     * Does nothing here: this screen only calls createShareImageData, and the same holds for the
     * other empty callbacks.
     */
    @Override
    public void onShareImageSuccess(ImageShareBean inviteIndexBean, boolean isFirstPage) {
    }

    @Override
    public void onInviteTemplateSuccess(InviteTemplateBean inviteTemplateBean) {
    }

    @Override
    public void onInviteTemplateFailed(String error) {
    }

    /**
     * Empty text is ignored, so the previous selection stays. Otherwise the text becomes a new
     * greeting bean with only its title set and id -1, selected at position -1. For example,
     * entering "Welcome" makes generateImageHandle send "Welcome" as expressionTitle.
     */
    @Override
    public void callBack(String message) {
        if (!TextUtils.isEmpty(message)) {
            this.greet = message;
            SharingImageExpressionVOsBean expressionVOsBean = new SharingImageExpressionVOsBean();
            expressionVOsBean.setExpressionTitle(this.greet);
            expressionVOsBean.setId(-1);
            setSelectGreet(-1, expressionVOsBean);
        }
    }

    /**
     * Shows the progress dialog, which each create callback dismisses, then gathers ids and the
     * current selection. A null selection or an empty field is sent as an empty string, and userId
     * falls back to 0 when no "customId" preference is stored.
     */
    private void generateImageHandle() {
        progressdialog.show();
        int trainingId = AppInfoUtil.INSTANCE.getClientId();
        int userId = PrefUtils.getInt("customId", 0);
        int schoolId = AppInfoUtil.INSTANCE.getClientCustomId();
        String expressionTitle = (null != selectGreet && !TextUtils.isEmpty(selectGreet.getExpressionTitle())) ? selectGreet.getExpressionTitle() : "";
        String expressionQuote = (null != selectGreet && !TextUtils.isEmpty(selectGreet.getExpressionQuote())) ? selectGreet.getExpressionQuote() : "";
        String requestType = (null != selectMaterial && !TextUtils.isEmpty(selectMaterial.getMaterialImage())) ? selectMaterial.getMaterialImage() : "";
        presenter.createShareImageData(id,trainingId, userId, schoolId, templateId, expressionTitle, expressionQuote, requestType);
    }

    /**
     * Runs on the main thread. Action type 0 closes this screen, and onShareImageCreateSuccess
     * posts exactly that, so a successful create also ends this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviteEventMessage eventMessage) {
        if (null != eventMessage
                && eventMessage.getActionType() == 0) {
            finish();
        }
    }

    @Override
    public void onShareImageFailed(String msg) {
    }

    @Override
    public void onShareImageCreateSuccess(ImageShareCreateBean imageShareIncreateBean) {
        // Dismisses the dialog shown by generateImageHandle, then broadcasts action type 0 instead
        // of handling the result here.
        progressdialog.dismiss();
        InviteEventMessage inviteEventMessage = new InviteEventMessage();
        inviteEventMessage.setActionType(0);
        EventBus.getDefault().post(inviteEventMessage);
    }

    @Override
    public void onShareImageCreateFailed(String msg) {
        progressdialog.dismiss();
        // Falls back to a fixed retry message when the presenter gives no text.
        UIUtils.showToast(TextUtils.isEmpty(msg) ? "生成失败，请重试" : msg);
    }

}
