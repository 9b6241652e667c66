/*
 * Shows a new-version prompt, downloads the APK and starts installation once its MD5 checksum
 * equals the hash from VersionInfo. The constructor fixes the target file and removes any old
 * copy, and setUiBeforShow fills in the text and wires the buttons. Tapping OK checks install
 * permission, then either installs a matching existing file or calls downLoadApp. downLoadApp
 * needs network and storage permission before downLoadFile runs the download and swaps the prompt
 * frame for a progress bar. On finish the checksum is compared again, and a mismatch deletes the
 * file.
 */
package com.mitanor.qiye.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mitanor.base.utils.FileUtils;
import com.mitanor.base.utils.NetworkUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.utils.logger.Logger;
import com.mitanor.qiye.R;
import com.mitanor.qiye.interfaces.ApkLoadProgressListener;
import com.mitanor.qiye.utils.AppUtils;
import com.mitanor.shukehttp.bean.VersionInfo;
import com.mitanor.shukehttp.util.SkDownloadListener;
import com.mitanor.shukehttp.util.SkDownloadUtil;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lzy.okgo.model.Progress;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;

/**
 * 新版app下载并安装
 */
public class AppUpdateDialog extends BaseDialog<AppUpdateDialog> implements ApkLoadProgressListener {
    TextView mTvCancel;
    TextView mTvOk;
    private TextView tvContent;
    private TextView textProgress;
    private TextView tvUpdateTile;
    private TextView tvUpdateMsgSize;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    private LinearLayout umengUpdateFrame;
    /**
     * Bound to the looper of the thread that builds the dialog. It is used only to delay restoring
     * the prompt layout after a download finishes.
     */
    Handler handler = new Handler();
    VersionInfo mVersionInfo;
    private Activity activity;
    private Context context;
    /**
     * Empty until setUiBeforShow copies the version's hash; it is compared against file checksums
     * before any install.
     */
    private String hashCode = "";
    /**
     * Target APK path under the store root. It is deleted in the constructor, so each dialog
     * starts without a leftover package.
     */
    private final File file;
    /**
     * Takes the total size reported by the first progress event; later events do not overwrite it.
     */
    private  long initTotal=0;//下载文件总大小

    public AppUpdateDialog(Context context, VersionInfo mVersionInfo, Activity activity) {
        super(context);
        this.mVersionInfo = mVersionInfo;
        this.activity = activity;
        this.context = context;
        file = new File(FileUtils.getFileStoreRoot(3, true), "mitanor-app.apk");
        FileUtils.deleteFile(file);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.version_update, null);
        mTvCancel = inflate.findViewById(R.id.umeng_update_id_cancel);
        mTvOk = inflate.findViewById(R.id.umeng_update_id_ok);
        tvContent = inflate.findViewById(R.id.umeng_update_content);
        tvUpdateTile = inflate.findViewById(R.id.tv_update_title);
        textProgress = inflate.findViewById(R.id.text_progress);
        tvUpdateMsgSize = inflate.findViewById(R.id.tv_update_msg_size);
        progressBar = inflate.findViewById(R.id.progress);
        progressLayout = inflate.findViewById(R.id.progress_layout);
        umengUpdateFrame = inflate.findViewById(R.id.umeng_update_frame);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Without version info, the text and hash stay unset, but both buttons are still wired.
        if (mVersionInfo != null) {
            mVersionInfo.getHashCode();
            hashCode = mVersionInfo.getHashCode();
            tvContent.setText(mVersionInfo.getVersionDesc());
            tvUpdateTile.setText("最新版本：" + mVersionInfo.getVersionName());
            // A value of 1 forces the update by hiding the cancel button; any other value shows
            // it.
            if (mVersionInfo.isForceUpdate() == 1) {
                mTvCancel.setVisibility(View.GONE);
            } else {
                mTvCancel.setVisibility(View.VISIBLE);
            }
            // Picks the prompt text: an existing APK gets an install question, otherwise the
            // download size is shown.
            if (file.exists() && "mitanor-app.apk".equals(file.getName())) {
                tvUpdateMsgSize.setText("新版本已经下载，是否安装？");
            } else {
                tvUpdateMsgSize.setText("新版本大小：" + mVersionInfo.getVersionSize());
            }
        }
        mTvCancel.setOnClickListener(v -> dismiss());
        mTvOk.setOnClickListener(v -> {
            UIUtils.showToast("更新中请稍候");
            if (v.getId() != R.id.umeng_update_id_ok) {
                return;
            }
            // Below API 26 no install permission is needed; on API 26+ without it the click
            // opens the unknown-apps settings screen.
            if (Build.VERSION.SDK_INT < 26 || AppUtils.isHasInstallPermissionWithO(v.getContext())) {
                if (file.exists()) {
                    Logger.e("Download", "新版本已经下载~~");
                    try {
                        String fileMD = AppUtils.getMD5Checksum(file);
                        Logger.d("fileMD5------>:" + fileMD);
                        // An existing file is installed only when its checksum equals the expected
                        // hash; otherwise it is downloaded again. Checksum exceptions are caught
                        // and only printed, so that tap then does nothing further.
                        if (hashCode.equals(fileMD)) {
                            Intent install = AppUtils.getInstallIntent(file);
                            mContext.startActivity(install);
                        } else {
                            downLoadApp();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.e("Download", "跳到下载服务~~");
                    downLoadApp();
                }
            }
        });
    }

    public void downLoadApp() {
        // Needs network, version info and an AppCompatActivity host for the permission request.
        // Without the host or the info, the call does nothing.
        if (NetworkUtil.isNetworkAvailable()) {
            if (mVersionInfo != null && activity instanceof AppCompatActivity) {
                RxPermissions rxPermissions = new RxPermissions((AppCompatActivity) activity);
                // Storage permission is requested on every call. On grant, the prompt frame is
                // replaced by the progress layout before the download starts.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        umengUpdateFrame.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        downLoadFile(mVersionInfo.getDownloadUrl());
                        mTvOk.setClickable(true);
                    } else {
                        UIUtils.showToastPermission("存储空间权限");
                    }
                });
            }
        } else {
            UIUtils.showToast("请检查网络");
        }
    }

    /**
     * Builds a listener that drives the progress views and verifies the finished file, then starts
     * the download under the fixed APK name.
     */
    private void downLoadFile(String downloadUrl) {
        SkDownloadListener mDownloadListener = new SkDownloadListener(downloadUrl) {
            @Override
            public void onError(Progress progress) {
                progressLayout.setVisibility(View.GONE);
                umengUpdateFrame.setVisibility(View.VISIBLE);
               UIUtils.showToast("网络异常，请检查网络设置");
            }

            @Override
            public void onProgress(Progress progress) {
                // Multiplying by 100 before dividing keeps the integer percent: 3,000,000 of
                // 12,000,000 bytes gives 25.
                int pro = (int) (progress.currentSize * 100 / progress.totalSize);
                textProgress.setText(pro + "%");
                if (initTotal==0){
                    initTotal=progress.totalSize;
                }
                if (progressBar != null) {
                    progressBar.setProgress((int) (progress.currentSize * 100 / progress.totalSize));
                }
            }

            @Override
            public void onFinish(File file, Progress progress) {
                // If the checksum throws, fileMD stays null, which never equals the hash, so the
                // file is deleted as a mismatch.
                String fileMD = null;
                try {
                    fileMD = AppUtils.getMD5Checksum(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (hashCode != null && hashCode.equals(fileMD)) {
                    Intent installIntent = AppUtils.getInstallIntent(file);
                    context.startActivity(installIntent);
                } else {
                    FileUtils.deleteFile(file);
                    UIUtils.showToast("安装包校验失败，请重新下载");
                }
                // After 200 ms the progress layout is hidden and the prompt frame is shown again,
                // whether or not the check passed.
                handler.postDelayed(() -> {
                    progressLayout.setVisibility(View.GONE);
                    umengUpdateFrame.setVisibility(View.VISIBLE);
                }, 200);
            }
        };
        SkDownloadUtil.INSTANCE.downloadDocument(downloadUrl, "mitanor-app.apk", mDownloadListener).start();
    }

    /**
     * 刷新进度条
     */
    @Override
    public void onProgress(int progress) {
        // The bar is null until onCreateView has run, so earlier progress calls are dropped.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Nothing happens here; installing is handled by the download listener's own onFinish.
     */
    @Override
    public void onFinish() {
    }
}
