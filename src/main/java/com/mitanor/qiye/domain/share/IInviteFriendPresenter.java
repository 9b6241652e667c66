/*
 * Declares the requests an invite-share screen can make: paged share images, creating one share
 * image, and invite templates.
 */
package com.mitanor.qiye.domain.share;

public interface IInviteFriendPresenter {
    void getShareImageData(boolean isFirstPage);
    void createShareImageData(int materialId, int trainingId, int userId, int schoolId, int templateId, String expressionTitle, String expressionQuote, String requestType);
    void getInviteTemplateData();

}
