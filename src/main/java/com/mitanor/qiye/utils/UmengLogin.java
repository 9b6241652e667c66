/*
 * Wraps third-party sign-in for QQ, WeChat, Alipay and Sina Weibo through the Umeng social SDK,
 * behind one singleton. init must store an Activity first, because each login method and
 * onActivityResult pass that static activity to UMShareAPI. Each login registers the caller's
 * AuthResultListener and starts authorization with the shared umAuthListener. That listener
 * reshapes WeChat data and forwards results to the most recently registered listener. The hosting
 * activity has to forward onActivityResult here so that UMShareAPI receives the authorization
 * result.
 */
package com.mitanor.qiye.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mitanor.base.utils.DateUtil;
import com.mitanor.base.utils.UIUtils;
import com.mitanor.base.utils.logger.Logger;
import com.mitanor.share.ShareProxy;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

@Deprecated
public class UmengLogin {

    /**
     * Only the latest non-null listener is kept, and it answers for every later platform result.
     */
    private AuthResultListener mAuthResultListener;
    private static UmengLogin ourInstance = new UmengLogin();
    /**
     * Static and shared by all calls, and set only through init.
     */
    private static Activity activity;

    public interface  AuthResultListener{
        void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);
        void onError(SHARE_MEDIA platform, int action, Throwable t);
        void onCancel(SHARE_MEDIA platform, int action);
    }

    public static UmengLogin getInstance() {
        return ourInstance;
    }

    private UmengLogin() {
    }
    public static void init(Activity mactivity){
        activity = mactivity;
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A result that arrives with no registered listener is dropped.
            if(mAuthResultListener != null){
                if(platform == SHARE_MEDIA.WEIXIN){
                    // WeChat data that is null returns without notifying the listener.
                    if(data == null ){
                        return;
                    }

                    // WeChat results are forwarded only when they carry a unionid. Otherwise a
                    // toast is shown and the listener is never called.
                    if(!TextUtils.isEmpty(data.get("unionid"))) {


                        data.put("appid", "YOUR_WECHAT_APP_ID");

                        // 将过期时间的毫秒值转换为时间字符串
                        if (!TextUtils.isEmpty(data.get("expiration")) && !"null".equals(data.get("expiration"))) {
                            data.put("expiresTime", DateUtil.getStrTime(Long.parseLong(data.get("expiration"))));
                        }
                        // 转换为统一的字段名：昵称、头像、性别
                        data.put("nickName", data.get("name"));
                        data.put("headimgurl", data.get("profile_image_url"));
                        data.put("sex", data.get("gender"));

                        mAuthResultListener.onComplete(platform, action, data);
                    }else{
                        UIUtils.showToast("暂无法使用微信登录");
                    }
                }else{
                    mAuthResultListener.onComplete(platform, action, data);
                }

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            Logger.d("bindWeChat", "---------------onError-----0----->：");

            // The toast is shown even when no listener is registered.
            UIUtils.showToast( "授权失败");
            if(mAuthResultListener != null){
                mAuthResultListener.onError(platform, action, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            Logger.d("bindWeChat", "---------------onCancel-----0----->：");

            UIUtils.showToast("取消授权");
            if(mAuthResultListener != null){
                mAuthResultListener.onCancel(platform, action);
            }

        }
    };

    /**
     * qq登录
     */
    public void qqLogin(final AuthResultListener mResultListener){
        // QQ calls doOauthVerify directly on UMShareAPI.get(activity).
        registListener(mResultListener);
        SHARE_MEDIA platform = SHARE_MEDIA.QQ;
        UMShareAPI.get(activity).doOauthVerify(activity, platform, umAuthListener);
    }

    /**
     * wx 登录
     */
    public void weChatLogin(final AuthResultListener mResultListener){

        Logger.d("bindWeChat", "---------------微信授权登录---------->：");

        try {
            // The listener is registered only if AppUtils reports WeChat as available.
            // getPlatformInfo is used here, and its result map is what onComplete reshapes.
            if(AppUtils.shareAppStatus(activity, SHARE_MEDIA.WEIXIN)){
                registListener(mResultListener);
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
            }else{
                UIUtils.showToast("请先安装微信");
            }
        }catch (Exception ex){
            ex.printStackTrace();
            UIUtils.showToast("授权失败");
        }
    }


    /**
     * ali 登录
     */
    public void aliPayLogin(final AuthResultListener mResultListener){
        // The listener is registered before the try, so it stays set even when authorization
        // throws.
        registListener(mResultListener);
        SHARE_MEDIA platform = SHARE_MEDIA.ALIPAY;
        try {
            // Alipay and Sina reuse the UMShareAPI cached in ShareProxy and create it only when it
            // is absent.
            if(ShareProxy.Companion.getMShareAPI() == null){
                ShareProxy.Companion.setMShareAPI(UMShareAPI.get(activity));
            }
            ShareProxy.Companion.getMShareAPI().doOauthVerify(activity, platform, umAuthListener);

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * sina 登录
     */
    public void sinaLogin(final AuthResultListener mResultListener){
        registListener(mResultListener);
        SHARE_MEDIA platform = SHARE_MEDIA.SINA;
        if(ShareProxy.Companion.getMShareAPI() == null){
            ShareProxy.Companion.setMShareAPI(UMShareAPI.get(activity));
        }
        ShareProxy.Companion.getMShareAPI().doOauthVerify(activity, platform, umAuthListener);
    }
    private void registListener(AuthResultListener mAuthResultListener){
        if(mAuthResultListener != null){
            this.mAuthResultListener = mAuthResultListener;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 授权
     */
    public void login(SHARE_MEDIA platform, final AuthResultListener listener) {
        // ALIPAY and any platform not listed do nothing. The other cases call through getInstance,
        // which is this same singleton.
        switch (platform) {
            case ALIPAY:
                break;
            case SINA: // 授权新浪微博登录
                UmengLogin.getInstance().sinaLogin(listener);
                break;
            case WEIXIN: // 授权微信登录
                UmengLogin.getInstance().weChatLogin(listener);
                break;
            case QQ: // 授权QQ登录
                UmengLogin.getInstance().qqLogin(listener);
                break;

        }
    }
}
