/*
 * Loads the receiver address list through AddressListRepository and forwards the list or the error
 * to the base class view, mView.
 */
package com.mitanor.qiye.domain.address;

import android.content.Context;

import com.mitanor.qiye.base.BasePresenter;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.qiye.repository.AddressListRepository;
import com.mitanor.shukehttp.bean.ReceiverAddressesBean;

import java.util.List;

public class AddressListPresenter extends BasePresenter<IAddressListView> implements IAddressListPresenter {

    private AddressListRepository addressListRepository;

    public AddressListPresenter(Context context) {
        addressListRepository = new AddressListRepository(context);
    }

    /**
     * Not part of IAddressListPresenter, so callers need the concrete type; it must not run after
     * onDestroy, which clears the repository.
     */
    public void getAddressList() {
        addressListRepository.getAddressList(new HttpCallListener<List<ReceiverAddressesBean>>() {

            @Override
            public void onHttpCallFailed(int errCode, String errMsg) {
                // A reply after onDestroy finds mView null and is dropped.
                if (null != mView) {
                    mView.onHttpDataFailed(errCode, errMsg);
                }
            }

            @Override
            public void onHttpCallSuccess(List<ReceiverAddressesBean> data) {
                if (null != mView) {
                    mView.onHttpDataSuccess(data);
                }
            }
        });
    }

    /**
     * Clearing the view keeps a late reply from touching a closed screen.
     */
    @Override
    public void onDestroy() {
        addressListRepository = null;
        mView = null;
    }
}
