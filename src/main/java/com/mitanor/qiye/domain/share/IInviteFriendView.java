/*
 * Callbacks a presenter uses to report back to an invite-share screen, with one success and one
 * failure method for each of its three requests: invite templates, share image pages and share
 * image creation.
 */
package com.mitanor.qiye.domain.share;

import com.mitanor.qiye.bean.ImageShareBean;
import com.mitanor.qiye.bean.ImageShareCreateBean;
import com.mitanor.shukehttp.bean.InviteTemplateBean;

public interface IInviteFriendView {

    void onInviteTemplateSuccess(InviteTemplateBean inviteTemplateBean);

    void onInviteTemplateFailed(String error);

    void onShareImageSuccess(ImageShareBean inviteIndexBean, boolean isFirstPage);

    void onShareImageFailed(String msg);

    void onShareImageCreateSuccess(ImageShareCreateBean imageShareIncreateBean);

    void onShareImageCreateFailed(String msg);

}
