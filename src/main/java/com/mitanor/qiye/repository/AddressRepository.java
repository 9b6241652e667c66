/*
 * Wraps three address requests: loading the city list used for address selection, updating an
 * existing address and creating a new one. Each method forwards its arguments and the stored
 * Context to ApiService. Each relays the asynchronous outcome to an HttpCallListener and passes
 * errors through unchanged. The edit and create calls take the same address fields, and the edit
 * call adds the address id.
 */
package com.mitanor.qiye.repository;

import android.content.Context;

import com.mitanor.qiye.bean.AddressCityBean;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.shukehttp.ApiService;
import com.mitanor.shukehttp.bean.AddressesBean;
import com.mitanor.shukehttp.bean.EmptyBean;
import com.mitanor.shukehttp.callback.BaseHttpCallback;

import java.util.List;

/**
 * Describe: 新增修改地址 Repository
 */
public class AddressRepository {


    /**
     * Context handed to each of the three ApiService calls.
     */
    private Context mContext;

    public AddressRepository(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Delivers only the addresses list taken from the AddressCityBean response.
     */
    public void getAddressCityList(final HttpCallListener<List<AddressesBean>> listener) {
        ApiService.getAddressCityList(mContext, new BaseHttpCallback<AddressCityBean>() {
            @Override
            public void onSuccess(AddressCityBean bean) {
                listener.onHttpCallSuccess(bean.getAddresses());
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onHttpCallFailed(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Sends the full set of fields for the address identified by addressId. On success the
     * listener receives the EmptyBean from the response.
     */
    public void reviseAddress(int addressId, String name, String phone, String province, String city,
                              String district, String streetAddress, final HttpCallListener<EmptyBean> listener) {
        ApiService.reviseAddress(mContext, addressId, name, phone, province, city, district, streetAddress, new BaseHttpCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                if (listener != null) {
                    listener.onHttpCallSuccess(bean);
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

    /**
     * Takes the same fields as reviseAddress but no id. The EmptyBean response is passed on as is.
     */
    public void createAddress(String name, String phone, String province, String city,
                              String district, String streetAddress, final HttpCallListener<EmptyBean> listener) {
        ApiService.createAddress(mContext, name, phone, province, city, district, streetAddress, new BaseHttpCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean bean) {
                if (listener != null) {
                    listener.onHttpCallSuccess(bean);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The error code and message are forwarded exactly as received, with no toast
                // shown here.
                if (listener != null) {
                    listener.onHttpCallFailed(errCode, errMsg);
                }
            }
        });
    }

}
