/*
 * Shows and edits the user's profile. The avatar URL and nickname arrive as intent extras. Tapping
 * the avatar row opens a camera-or-album sheet that requests permissions and launches the picture
 * selector, and the picked file is uploaded with ApiService.uploadAvatar. The nickname row starts
 * MyNickNameActivity with request code 10, and onActivityResult shows the returned name; the
 * address row opens AddressListActivity. nickName and headUrl are shared across these paths and
 * replaced after each successful change.
 */
package com.mitanor.qiye.domain.customer;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mitanor.base.factory.image.ImageOptions;
import com.mitanor.base.statics.TaBrowse;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.PrefUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.widget.CustomActionBar;
import com.mitanor.qiye.R;
import com.mitanor.qiye.base.BaseActivity;
import com.mitanor.qiye.base.BlankPresenter;
import com.mitanor.qiye.base.IBlankView;
import com.mitanor.qiye.bean.PersonInfo;
import com.mitanor.qiye.domain.address.AddressListActivity;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.qiye.utils.DialogUtils;
import com.mitanor.shukebase.util.picselector.PictureSelectorExtKt;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.callback.BaseHttpCallback;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.util.List;

/**
 * 我的资料
 * */
@TaBrowse("page_user_info")
public class MyInfoActivity extends BaseActivity<IBlankView, BlankPresenter> implements IBlankView{
    /**
     * MyInfoActivity_ViewBinding fills these fields from the annotated layout ids; they are null
     * before binding and after unbind.
     */
    @BindView(R.id.title_bar)
    CustomActionBar titleBar;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.head_rl)
    RelativeLayout headRl;
    @BindView(R.id.nick_name_rl)
    RelativeLayout nickNameRl;
    @BindView(R.id.address_rl)
    RelativeLayout addressRl;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.line4)
    View line4;

    /**
     * Seeded in handleIntent and later replaced by an edit or an upload; each is null if its extra
     * is absent.
     */
    private String nickName;
    private String headUrl;
    /**
     * Receives picker results; only the first item is used, and an empty list or a cancel does
     * nothing.
     */
    private OnResultCallbackListener<LocalMedia> onResultCallbackListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            if (result.size() > 0) {
                LocalMedia localMedia = result.get(0);
                File file = null;
                // Prefers the cropped file, then the compressed one, then the original path, so
                // the upload gets the most processed version available.
                if (localMedia.isCut()) {
                    file = new File(localMedia.getCutPath());
                } else if (localMedia.isCompressed()) {
                    file = new File(localMedia.getCompressPath());
                } else {
                    file = new File(localMedia.getPath());
                }
                upLoadHeadImg(file);
            }
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public BlankPresenter initPresenter() {
        return new BlankPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        nickName = intent.getStringExtra("nickName");
        headUrl = intent.getStringExtra("headUrl");
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        titleBar.setTitle("我的资料");
        titleBar.setOnBackClick(v -> finish());
    }

    @Override
    protected void setListener() {
        headRl.setOnClickListener(v -> {
            actionsheetdialog();
        });
        nickNameRl.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(),MyNickNameActivity.class);
            intent.putExtra("nickName",nickName);
            // Request code 10 is matched in onActivityResult to pick up the edited nickname.
            startActivityForResult(intent,10);
        });
        addressRl.setOnClickListener(v -> {
            startActivity(new Intent(v.getContext(),AddressListActivity.class));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying a non-null nickName extra changes the shown name; a cancel or
        // a missing extra keeps the old name.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            String newNickName = data.getStringExtra("nickName");
            if (newNickName != null) {
                nickName = newNickName;
                tvNickName.setText(nickName);
            }
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvNickName.setText(nickName);
        // When AppUtils.isQiYeVersion is true, the nickname and address rows and their two divider
        // lines are hidden.
        if (AppUtils.isQiYeVersion()) {
            nickNameRl.setVisibility(View.GONE);
            addressRl.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }
        // Uses the same image options as after an upload, so both paths render the avatar the same
        // way.
        ImageUtils.loadImageCircle(ivUser,headUrl,
                new ImageOptions(0, R.mipmap.brivario_ui_user_default));
    }
    private void actionsheetdialog() {
        String[] stringItems = {"拍照", "从手机相册选择"};
        // Item positions follow this array: 0 is take photo and 1 is pick from album.
        ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.itemTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
        dialog.cancelText(UIUtils.getColor(R.color.textColor));
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            // Permissions are requested only after an item is chosen; RxPermissions emits true
            // only when both camera and storage are granted.
            new RxPermissions(this)
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            // Position 0 passes 1 and position 1 passes 2 as the selector's second
                            // argument; both share onResultCallbackListener, so either source
                            // reaches upLoadHeadImg.
                            switch (position) {
                                case 0:
                                    //单独拍照
                                    PictureSelectorExtKt.pictureSelector(this, 1, 1, true, 0, 0,null,onResultCallbackListener);
                                    break;
                                case 1:
                                    PictureSelectorExtKt.pictureSelector(this, 2, 1, true, 0, 0,null,onResultCallbackListener);
                                    break;
                                default:
                                    break;
                            }
                            // The sheet closes only once permission is granted; on denial a toast
                            // names the needed permissions and the sheet stays open.
                            dialog.dismiss();
                        } else {
                            UIUtils.showToastPermission("存储空间和相机权限");
                        }
                    });

        });
    }

    public void upLoadHeadImg (File file) {
        // On success the avatar is reloaded from the response rather than from the local file, and
        // the customer's learning point, name and avatar URL are written to PrefUtils.
        ApiService.uploadAvatar(this, file, new BaseHttpCallback<PersonInfo>() {
            @Override
            public void onSuccess(PersonInfo personInfo) {
                DialogUtils.dismiss();
                ImageUtils.loadImageCircle(ivUser,personInfo.getCustomer().getCustomerAvatar(),
                        new ImageOptions(0, R.mipmap.brivario_ui_user_default));
                PrefUtils.setInt("learningPoint", personInfo.getCustomer().getLearningPoint());
                PrefUtils.setString("customerName", personInfo.getCustomer().getCustomerName());
                headUrl = personInfo.getCustomer().getCustomerAvatar();
                PrefUtils.setString("customerAvatar", headUrl);
                UIUtils.showToast("上传成功");
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Failures show the server message and leave headUrl and the avatar unchanged.
                DialogUtils.dismiss();
                UIUtils.showToast(msg);
            }
        });
    }

}
