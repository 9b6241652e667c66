/*
 * Contract for paging through invited friends and for sending one of them an invitation.
 */
package com.mitanor.qiye.domain.invitation;

public interface IInviteFriendPresenter {
    void getInviteFriendList(int pageNum, int pageSize);

    void inviteOther(int invitationId, int position);
}
