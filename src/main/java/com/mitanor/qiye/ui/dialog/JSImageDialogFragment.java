/*
 * Shows one bitmap in a dialog that closes from a close icon; a long press offers a one-item
 * action sheet that saves the bitmap to the gallery. The bitmap must be handed over through
 * setBitmap before the view is built, because initView reads it only once. The save path asks for
 * storage permission first and reports the result with a toast.
 */
package com.mitanor.qiye.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mitanor.base.mvvm.BaseDialogFragment;
import com.mitanor.base.utils.ImageUtils;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.R;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

public class JSImageDialogFragment extends BaseDialogFragment implements View.OnClickListener, View.OnLongClickListener {

    private ImageView imageClose;
    /**
     * Passed in through newInstance and used as the host for the action sheet; the private
     * constructor leaves newInstance as the only way to build the fragment.
     */
    private Activity baseActivity;

    private Bitmap bitmap;

    private ImageView jsImg;

    public static JSImageDialogFragment newInstance(Activity context) {
        return new JSImageDialogFragment(context);
    }

    private JSImageDialogFragment(Activity context) {
        baseActivity = context;
    }

    @Override
    protected void initView(View view) {
        imageClose = (ImageView) view.findViewById(R.id.image_close);
        imageClose.setOnClickListener(this);
        jsImg = (ImageView) view.findViewById(R.id.js_img);
        jsImg.setOnLongClickListener(this);
        // A null bitmap leaves the image view empty, and a bitmap set after this point is not
        // displayed.
        if (bitmap != null) {
            jsImg.setImageBitmap(bitmap);
        }
    }


    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_js_img;
    }

    @Override
    protected float getSizeHScale() {
        return 1.0f;
    }

    @Override
    protected float getSizeVScale() {
        return 1.0f;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.js_img:
                String[] stringItems = new String[]{"保存图片到相册"};
                final ActionSheetDialog dialog = new ActionSheetDialog(baseActivity, stringItems, null);
                dialog.isTitleShow(false).show();
                dialog.itemTextColor(UIUtils.getColor(R.color.brivario_ui_oringe));
                dialog.cancelText(UIUtils.getColor(R.color.textColor));
                dialog.setOnOperItemClickL((parent, view, position, id) -> {
                    switch (position) {
                        case 0:
                            // Built on this fragment, so the permission request is tied to the
                            // fragment rather than to baseActivity.
                            RxPermissions rxPermissions = new RxPermissions(this);
                            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(aBoolean -> {
                                        if (aBoolean) {
                                            saveImage();
                                        } else {
                                            UIUtils.showToastPermission("存储空间权限");
                                        }
                                    });
                            break;
                    }
                    // Dismisses the sheet at once for any item; the permission result and the save
                    // arrive later.
                    dialog.dismiss();
                });
                break;
            default:
                break;
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    /**
     * Does nothing when no bitmap was set, so no toast appears in that case.
     */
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
}
