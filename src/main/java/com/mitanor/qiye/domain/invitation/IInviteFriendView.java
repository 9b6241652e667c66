/*
 * Callbacks the presenter uses to report invite-list results to the screen. It keeps first-page
 * outcomes apart from later-page outcomes and adds a callback for invite success.
 */
package com.mitanor.qiye.domain.invitation;

import com.mitanor.shukehttp.bean.InviteListBean;
import com.mitanor.shukehttp.bean.InviteOtherBean;

public interface IInviteFriendView {

    void onHttpDataSuccess(InviteListBean bean);
    void onHttpDataMoreSuccess(InviteListBean bean);
    void onHttpDataLoadMoreEnd();
    void onHttpDataFailed(String msg);
    void onHttpDataMoreFailed(String msg);

    void onInviteSuccess(InviteOtherBean bean, int selPosition);
}
