/*
 * Loads invited friends page by page and sends invitations through InviteFriendRepository, turning
 * each HTTP result into IInviteFriendView calls. Paging goes through a BasePage whose load hook
 * calls getInviteFriendList, and every list response reports back to it through finishLoad. Page 1
 * results go to the first-page callbacks and later pages go to the load-more ones. onDestroy
 * clears the repository, the page and the view.
 */
package com.mitanor.qiye.domain.invitation;

import android.content.Context;

import com.mitanor.base.utils.logger.Logger;
import com.mitanor.qiye.base.BasePresenter;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.qiye.repository.InviteFriendRepository;
import com.mitanor.qiye.utils.BasePage;
import com.mitanor.shukehttp.bean.InviteListBean;
import com.mitanor.shukehttp.bean.InviteOtherBean;

public class InviteFriendPresenter extends BasePresenter<IInviteFriendView> implements IInviteFriendPresenter{

    private String tag = getClass().getSimpleName();
    private InviteFriendRepository inviteFriendRepository;
    private BasePage mPage;

    public InviteFriendPresenter(Context context) {
        inviteFriendRepository = new InviteFriendRepository(context);
        // Refresh and load-more both go through this page object. Its load hook turns the page
        // number and size it chooses into a repository request.
        mPage = new BasePage() {
            @Override
            public void load(int pageNum, int pageSize) {
                getInviteFriendList(pageNum, pageSize);
            }
        };
    }

    @Override
    public void getInviteFriendList(final int pageNum, final int pageSize){
        inviteFriendRepository.getInviteFriendList(pageNum, pageSize, new HttpCallListener<InviteListBean>() {

            @Override
            public void onHttpCallFailed(int code, String msg) {
                if(mView != null){
                    Logger.e(tag, pageNum + "=====");
                    // Page 1 is the first load or a refresh, and its failures may show the
                    // full-screen error. Failures on later pages only fail the load-more footer.
                    if(1 == pageNum){
                        mView.onHttpDataFailed(msg);
                    }else{
                        mView.onHttpDataMoreFailed(msg);
                    }
                }
                // Passes false so the page object knows this request failed.
                if(mPage != null){
                    mPage.finishLoad(false);
                }
            }

            @Override
            public void onHttpCallSuccess(InviteListBean result) {
                if(mView != null){
                    if(1 == pageNum){
                        mView.onHttpDataSuccess(result);
                    }else{
                        // A later page shorter than pageSize is treated as the last one. With
                        // pageSize 10, a page holding 7 rows is appended and then load-more is
                        // ended. A page with no list is still passed on, but load-more is not
                        // ended.
                        if(result.getInvitations() != null){
                            mView.onHttpDataMoreSuccess(result);
                            if(result.getInvitations().size() < pageSize){
                                mView.onHttpDataLoadMoreEnd();
                            }
                        }else{
                            mView.onHttpDataMoreSuccess(result);
                        }
                    }
                }
                if(mPage != null){
                    mPage.finishLoad(true);
                }
            }
        });
    }


    @Override
    public void inviteOther(int invitationId, int position) {
        // Invite failures reuse the first-page failure callback, which shows the message as a
        // toast.
        inviteFriendRepository.inviteOther(invitationId, new HttpCallListener<InviteOtherBean>() {

            @Override
            public void onHttpCallFailed(int code, String msg) {
                if(mView != null){
                    mView.onHttpDataFailed(msg);
                }
            }

            @Override
            public void onHttpCallSuccess(InviteOtherBean result) {
                if (mView != null) {
                    mView.onInviteSuccess(result, position);
                }
            }
        });
    }

    /**
     * Finishes any current load as failed, then asks the page object to load with true. Load-more
     * passes false to the same call.
     */
    public void onRefresh(){
        mPage.finishLoad(false);
        mPage.loadPage(true);
    }

    public void loadMoreRequest(){
        mPage.loadPage(false);
    }

    @Override
    public void onDestroy() {
        // After this the presenter cannot load again; a late HTTP callback sees a null view and a
        // null mPage and skips both.
        inviteFriendRepository = null;
        mPage = null;
        mView = null;
    }
}
