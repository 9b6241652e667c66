/*
 * Fetches the saved receiver addresses through ApiService and hands the caller only the list
 * inside the response bean. Failures are reported as an error code and message. Each call is
 * asynchronous, and results reach the caller only through the HttpCallListener.
 */
package com.mitanor.qiye.repository;

import android.content.Context;

import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.AddressListBean;
import com.mitanor.shukehttp.bean.ReceiverAddressesBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.List;

/**
 * Describe: 地址列表 Repository
 */
public class AddressListRepository {

    /**
     * Context passed to the ApiService request made by getAddressList.
     */
    private Context mContext;

    public AddressListRepository(Context mContext) {
        this.mContext = mContext;
    }

    public void getAddressList(final HttpCallListener<List<ReceiverAddressesBean>> listener) {
        ApiService.getAddressList(mContext, new BaseHttpCallback<AddressListBean>() {
            @Override
            public void onSuccess(AddressListBean bean) {
                if (listener != null) {
                    // Unwraps the bean so callers see the address list, not the wrapper.
                    listener.onHttpCallSuccess(bean.getAddresses());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onHttpCallFailed(errCode, errMsg);
                }
            }
        });
    }
}
