/*
 * Presenter for the invite screens. Each method calls one ApiService endpoint and forwards the
 * result or error message to the attached view. Every callback first checks mView and drops the
 * result if no view is attached when the response arrives.
 */
package com.mitanor.qiye.domain.share;

import com.mitanor.base.utils.PrefUtils;
import com.mitanor.qiye.base.BasePresenter;
import com.mitanor.qiye.bean.ImageShareBean;
import com.mitanor.qiye.bean.ImageShareCreateBean;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.ImageShareTemplateBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

public class InviteFriendPresenter extends BasePresenter<IInviteFriendView> implements IInviteFriendPresenter {

    @Override
    public void getInviteTemplateData() {
        ApiService.getInviteTemplateData(this, new BaseHttpCallback<ImageShareTemplateBean>() {
            @Override
            public void onSuccess(ImageShareTemplateBean model) {
                if (mView == null) return;
                // Only the nested image template object is passed on, not the whole response.
                mView.onInviteTemplateSuccess(model.getImageTemplateVO());

            }

            @Override
            public void onError(int code, String message) {
                if (mView == null) return;
                mView.onInviteTemplateFailed(message);
            }
        });
    }

    @Override
    public void createShareImageData(int id, int clientId, int clientCustomId,int realCleintCustomId, int templateId, String expressionWord, String expressionQuote, String materialImageUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("clientId", String.valueOf(clientId));
        map.put("customerId", String.valueOf(clientCustomId));
        map.put("clientCustomerId", String.valueOf(realCleintCustomId));
        map.put("templateId", String.valueOf(templateId));
        map.put("expressionWord", expressionWord);
        map.put("expressionQuote", expressionQuote);
        map.put("materialImageUrl", materialImageUrl);

        // This method calls ApiService.updateShareImageData, despite its own name.
        ApiService.updateShareImageData(this, map, new BaseHttpCallback<ImageShareCreateBean>() {
            @Override
            public void onSuccess(ImageShareCreateBean model) {
                if (mView == null) return;
                // The "invite_expression" preference is removed only on success and before the
                // view is notified, so a failed create keeps the stored value.
                PrefUtils.removeKey("invite_expression");//清除缓存
                mView.onShareImageCreateSuccess(model);
            }

            @Override
            public void onError(int code, String message) {
                if (mView == null) return;
                mView.onShareImageCreateFailed(message);
            }
        });
    }

    @Override
    public void getShareImageData(boolean isFirstRequest) {
        // Sends an empty parameter map. isFirstRequest is not sent to the server; it is only
        // passed back to the view with the result.
        ApiService.createShareImageData(this, new HashMap<>(), new BaseHttpCallback<ImageShareBean>() {
            @Override
            public void onSuccess(ImageShareBean model) {
                if (mView == null) return;
                mView.onShareImageSuccess(model, isFirstRequest);
            }

            @Override
            public void onError(int code, String message) {
                if (mView == null) return;
                mView.onShareImageFailed(message);
            }
        });
    }
}
