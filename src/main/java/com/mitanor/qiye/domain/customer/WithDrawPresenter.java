/*
 * Presenter for the withdraw screen that sends WeChat binding and withdrawal requests through two
 * repositories and passes their outcomes to the attached view. A WeChat bind can start from two
 * places: the Umeng authResultListener when the platform is WEIXIN, or login, which uses
 * LoginFactory and matches on the type argument. Every callback checks mView before use because
 * onDestroy sets it, and both repositories, to null while a request may still be running.
 */
package com.mitanor.qiye.domain.customer;

import android.app.Activity;
import android.content.Context;

import com.mitanor.login.ILogin;
import com.mitanor.login.ILoginCallback;
import com.mitanor.login.LoginFactory;
import com.mitanor.qiye.base.BasePresenter;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.qiye.repository.WechatRepository;
import com.mitanor.qiye.repository.WithDrawRepository;
import com.mitanor.qiye.utils.UmengLogin;
import com.mitanor.shukehttp.bean.BindWxBean;
import com.mitanor.shukehttp.bean.EmptyBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WithDrawPresenter extends BasePresenter<IWithDrawView> implements IWithDrawPresenter {
    private Context context;
    private WithDrawRepository withDrawRepository;
    private WechatRepository mWechatRepository;

    public WithDrawPresenter(Context context) {
        this.context = context;
        this.withDrawRepository = new WithDrawRepository(context);
        this.mWechatRepository = new WechatRepository(context);
    }

    /**
     * Public so the view can hand it to the Umeng auth flow. Only a completed WEIXIN authorization
     * does anything; errors, cancels and other platforms are ignored.
     */
    public UmengLogin.AuthResultListener authResultListener = new UmengLogin.AuthResultListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            switch (platform) {
                case WEIXIN://微信登录
                    bindWx(data);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    public void bindWx(Map<String, String> data) {
        // The map from the authorization is passed to the repository as it is. The outcome goes to
        // the view's generic onHttpCallSuccess or onHttpCallFailed.
        mWechatRepository.bindWx(data, new HttpCallListener<BindWxBean>() {
            @Override
            public void onHttpCallFailed(int code, String msg) {
                if (mView != null) {
                    mView.onHttpCallFailed(code, msg);
                }
            }

            @Override
            public void onHttpCallSuccess(BindWxBean wxBean) {
                if (mView != null) {
                    mView.onHttpCallSuccess(wxBean);
                }
            }
        });
    }

    @Override
    public void withDrawWx(String cashValue, String bindId) {
        // Withdrawal results use their own view callbacks, withDrawWxSuccess and withDrawWxFailed,
        // so the view can tell them apart from bind results.
        withDrawRepository.withDrawWx(cashValue, bindId, new HttpCallListener<EmptyBean>() {
            @Override
            public void onHttpCallFailed(int code, String msg) {
                if (mView != null) {
                    mView.withDrawWxFailed(code, msg);
                }
            }

            @Override
            public void onHttpCallSuccess(EmptyBean wxBean) {
                if (mView != null) {
                    mView.withDrawWxSuccess();
                }
            }
        });
    }

    @Override
    public void login(Activity activity, int type) {
        // If the factory returns null for this type, the call does nothing and the view is not
        // notified.
        ILogin login = LoginFactory.INSTANCE.createLogin(type);
        if (login != null) {
            login.login(activity, type, new ILoginCallback() {

                @Override
                public void onComplete(int platform, int action, Map<String, String> data) {
                    // The switch uses the requested type rather than the platform that the
                    // callback reports. Only type 101 leads to bindWx.
                    switch (type) {
                        case 101://微信登录
                            bindWx(data);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(int platform, int action, Throwable t) {
                }

                @Override
                public void onCancel(int platform, int action) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The repositories are dropped here too, so this presenter must not be reused after
        // onDestroy.
        withDrawRepository = null;
        mWechatRepository = null;
        mView = null;
    }
}
