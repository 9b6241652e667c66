/*
 * Fetches the province and city list through AddressRepository and forwards the result or the
 * error to the IAddressCityView passed to its constructor, which it keeps in its own field rather
 * than in the base class view.
 */
package com.mitanor.qiye.domain.address;

import android.content.Context;

import com.mitanor.qiye.base.BasePresenter;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.qiye.repository.AddressRepository;
import com.mitanor.shukehttp.bean.AddressesBean;

import java.util.List;

public class AddressCityPresenter extends BasePresenter<IAddressCityView> implements IAddressCityPresenter {

    private AddressRepository addressRepository;
    private IAddressCityView iAddressCityView;

    public AddressCityPresenter(Context context, IAddressCityView iAddressCityView) {
        this.iAddressCityView = iAddressCityView;
        addressRepository = new AddressRepository(context);
    }

    /**
     * Must not run after onDestroy, which clears the repository; a reply that lands after
     * onDestroy is dropped by the null checks.
     */
    @Override
    public void getAddressCityList() {
        addressRepository.getAddressCityList(new HttpCallListener<List<AddressesBean>>() {
            @Override
            public void onHttpCallFailed(int errCode, String errMsg) {
                if (null != iAddressCityView) {
                    iAddressCityView.onHttpDataFailed(errCode, errMsg);
                }
            }

            @Override
            public void onHttpCallSuccess(List<AddressesBean> data) {
                if (null != iAddressCityView) {
                    iAddressCityView.onHttpDataSuccess(data);
                }
            }
        });
    }

    /**
     * Clearing the view reference keeps a late reply from reaching a closed screen.
     */
    @Override
    public void onDestroy() {
        addressRepository = null;
        iAddressCityView = null;
    }
}
