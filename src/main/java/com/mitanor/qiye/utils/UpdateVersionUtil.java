/*
 * Asks the server for the latest app version and reports the result to a single UpdateListener as
 * an action code. It can also show a non-cancelable AppUpdateDialog. A lazily created singleton
 * holds the listener, and dismissing the dialog clears it, so callers must set it again before the
 * next check. collapseStatusBar is a separate helper that closes the notification shade through
 * reflection.
 */
package com.mitanor.qiye.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.mitanor.base.utils.NetworkUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.qiye.ui.dialog.AppUpdateDialog;
import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.VersionInfo;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.lang.reflect.Method;

public class UpdateVersionUtil {

    private static UpdateVersionUtil instance;
    private UpdateListener updateListener;
    private UpdateVersionUtil(){

    }
    /**
     * Created on the first call and reused after that.
     */
    public static UpdateVersionUtil getUpdateVersionUtil(){
        if(instance==null){
            instance = new UpdateVersionUtil();
        }
        return instance;
    }

    public void setUpdateListener(UpdateListener updateListener){
        this.updateListener = updateListener;
    }
    public void removeUpdateListener(){
        updateListener = null;
    }

    public void checkVersion(){
        ApiService.checkVersionUpdate(this, new BaseHttpCallback<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo resultBean) {
                // When the server version is higher, network type 2 reports action 4, type 1
                // reports action 2, and any other type reports nothing. An equal or lower version
                // reports 1. For example, installed 10, server 12 and type 1 give
                // onUpdateReturn(2, info).
                int versionCode = resultBean.getAppVersion();
                // Without a listener, a successful check has no effect.
                if(updateListener != null){
                    if(AppInfoUtil.INSTANCE.getAppVersionCode() < versionCode){
                        int netWorkType = NetworkUtil.checkedNetWorkType();
                        if(netWorkType == 2){
                            updateListener.onUpdateReturn(4, resultBean);
                        }else if(netWorkType == 1){
                            updateListener.onUpdateReturn(2, resultBean);
                        }
                    }else{
                        updateListener.onUpdateReturn(1, null);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if(updateListener != null){
                    // Errors report -1, and the message toast is shown whether or not a listener
                    // is set.
                    updateListener.onUpdateReturn(-1, null);
                }
                UIUtils.showToast(message);
            }
        });

    }

    public AppUpdateDialog showDialog(Activity activity, VersionInfo versionInfo){
        AppUpdateDialog dialog = new AppUpdateDialog(activity, versionInfo,activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown only while the activity is not finishing, but it is returned in
        // either case.
        if( !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
        // Dismissing the dialog clears the shared listener for every caller.
        dialog.setOnDismissListener( dialogInterface ->  {
            updateListener = null;
        } );
        return dialog;
    }

    public interface UpdateListener{
        //action 1已经是最新版本  -1 错误  2 wifi环境中  4当前为非wifi环境中
        void onUpdateReturn(int action, VersionInfo appInfo);
    }

    /**
     * 收起通知栏目
     */
    public static void collapseStatusBar(Context context) {
        try {
            // Reaches the "statusbar" service by reflection. API 16 and older use collapse and
            // newer versions use collapsePanels, and any reflection failure only prints a stack
            // trace.
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

}
