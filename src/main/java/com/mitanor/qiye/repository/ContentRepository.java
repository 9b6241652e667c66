/*
 * Requests a page of home-list content filtered by a tag id. It relays the HomeListInfo result, or
 * the error code and message, to a listener.
 */
package com.mitanor.qiye.repository;

import android.content.Context;

import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.HomeListInfo;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

public class ContentRepository {

    public ContentRepository(Context mContext) {
    }

    /**
     * page and size pick the slice. queryType and sortType are forwarded to ApiService unchanged,
     * with no validation.
     */
    public void getCatoryByTag(int tagId, int page, int size,int queryType, int sortType, final HttpCallListener<HomeListInfo> listener) {
        // The repository instance, not a Context, is the first argument passed to ApiService here.
        ApiService.getContentsByTagId(ContentRepository.this, tagId, page, size,queryType,sortType, new BaseHttpCallback<HomeListInfo>() {
            @Override
            public void onSuccess(HomeListInfo info) {
                if (listener != null)
                    listener.onHttpCallSuccess(info);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null)
                    listener.onHttpCallFailed(errCode, errMsg);
            }
        });
    }

}
