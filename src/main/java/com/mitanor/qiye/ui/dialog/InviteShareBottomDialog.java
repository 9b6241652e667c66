/*
 * Shows a bottom sheet that offers a prepared bitmap for sharing to three share targets or for
 * saving to the gallery, and closes after any tap. onCreateView wires the four option rows and the
 * cancel text to onClick. onClick maps each row to a numeric share type or to saveImage, then
 * dismisses the sheet. share checks the bitmap, the target app and storage permission before
 * handing a one-item SharePic to ShareProxy. ShareProxy reports back through the IShareCallback
 * methods at the bottom, and only a successful share triggers the customerShareCount request.
 */
package com.mitanor.qiye.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.mitanor.share.IShareCallback;
import com.mitanor.share.ShareProxy;
import com.mitanor.share.info.SharePic;
import com.mitanor.share.utils.ShareUtils;
import com.mitanor.shukebase.constant.Constants;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.EmptyBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;

@Deprecated
public class InviteShareBottomDialog extends BottomBaseDialog<InviteShareBottomDialog> implements View.OnClickListener, IShareCallback {

    /**
     * Kept as an Activity because share needs it for the install check and casts it to
     * AppCompatActivity for the permission request.
     */
    private Activity context;
    /**
     * Shared by share and saveImage; both return early when it is null.
     */
    private Bitmap bitmap;

    public InviteShareBottomDialog(Activity context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_share_five, null);
        LinearLayout wechatCircleLayout = (LinearLayout) view.findViewById(R.id.ll_wechat_friend_circle);
        LinearLayout wechatFriendLayout = (LinearLayout) view.findViewById(R.id.ll_wechat_friend);
        LinearLayout dingLayout = (LinearLayout) view.findViewById(R.id.ll_ding);
        LinearLayout saveLayout = (LinearLayout) view.findViewById(R.id.ll_save);
        TextView cancelView = view.findViewById(com.brivario.search.R.id.tvCancel);
        wechatCircleLayout.setOnClickListener(this);
        wechatFriendLayout.setOnClickListener(this);
        dingLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        // Row ids map to share types: ll_ding to 100, ll_wechat_friend to 101 and
        // ll_wechat_friend_circle to 102. The cancel text falls to default, so it only dismisses.
        switch (v.getId()) {
            case R.id.ll_ding:
                share(100);
                break;
            case R.id.ll_wechat_friend_circle:
                share(102);
                break;
            case R.id.ll_wechat_friend:
                share(101);
                break;
            case R.id.ll_save:
                saveImage();
                break;
            default:
                break;
        }
        // Runs right after share has started, so the permission result and the share itself
        // complete after the sheet is gone.
        dismiss();
    }

    private void share(int type) {


        if (bitmap == null) {
            UIUtils.showToast("分享失败");
            return;
        }

        // When the target app is not installed, or context is not an AppCompatActivity, the method
        // ends without any toast.
        if (ShareUtils.Companion.isInstallApp(context, type)) {
            if (context instanceof AppCompatActivity) {
                RxPermissions rxPermissions = new RxPermissions(((AppCompatActivity) context));
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
                                bitmapArrayList.add(bitmap);
                                SharePic sharePic = new SharePic();
                                sharePic.setType(type);
                                sharePic.setBitmapList(bitmapArrayList);
                                ShareProxy.Companion.getInstance().sharePic(context, sharePic, this);
                            } else {
                                UIUtils.showToastPermission("存储空间权限");
                            }
                        });
            }

        }
    }

    public void customerShareCount(int shareType) {
        if (context == null) {
            return;
        }
        // Both callbacks are empty, so the outcome of the counting request is ignored.
        ApiService.customerShareCount(this, shareType, new BaseHttpCallback<EmptyBean>() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(EmptyBean data) {

            }
        });
    }

    public void saveImage() {
        if (bitmap == null) {
            return;
        }
        saveImage(bitmap);
    }

    private void saveImage(Bitmap bitmap) {
        boolean result = ImageUtils.saveImage2Gallery1(bitmap, "", false);
        if (result) {
            UIUtils.showToast("已保存到相册");
        } else {
            UIUtils.showToast("保存失败，请稍后重试");
        }
    }


    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void shareSuccess(int shareType) {
        // Counts every success as SHARE_TYPE_INVITE; the incoming shareType is not used.
        customerShareCount(Constants.SHARE_TYPE_INVITE);
    }

    @Override
    public void shareError(int shareType) {
        UIUtils.showToast("分享失败啦");
    }

    @Override
    public void shareCancel(int shareType) {
        UIUtils.showToast("分享取消啦");
    }
}
