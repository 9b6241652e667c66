/*
 * Sends the address form to AddressRepository and reports both outcomes through the same two
 * IAddressDetailView callbacks. Whether it creates a new address or revises an existing one
 * depends on the type fixed at construction.
 */
package com.mitanor.qiye.domain.address;

import android.content.Context;

import com.mitanor.qiye.base.BasePresenter;
import com.mitanor.qiye.interfaces.HttpCallListener;
import com.mitanor.qiye.repository.AddressRepository;
import com.mitanor.shukehttp.bean.EmptyBean;

public class AddressDetailPresenter extends BasePresenter<IAddressDetailView> implements IAddressDetailPresenter {

    /**
     * 1 creates and 2 revises addressId; any other value makes setAddress do nothing.
     */
    private int mType;
    private int addressId;
    private AddressRepository addressRepository;

    public AddressDetailPresenter(Context context, int type, int addressId) {
        addressRepository = new AddressRepository(context);
        this.mType = type;
        this.addressId = addressId;
    }

    @Override
    public void setAddress(String zipCode, String receiver, String provinceCode, String cityCode, String detailAddress, String receiverPhone) {
        // For example, the form screen builds this with type 2 and the id of the address it edits,
        // so the else branch calls reviseAddress with that id; in create mode the id is 0 and
        // unused.
        if (mType == 1) {
            addressRepository.createAddress(zipCode, receiver, provinceCode, cityCode, detailAddress, receiverPhone, new HttpCallListener<EmptyBean>() {
                @Override
                public void onHttpCallFailed(int errCode, String errMsg) {
                    // The view check drops a reply that arrives after onDestroy has cleared mView.
                    if (null != mView) {
                        mView.onCreateAddressfailed(errCode, errMsg);
                    }
                }

                @Override
                public void onHttpCallSuccess(EmptyBean obj) {
                    if (null != mView) {
                        mView.onCreateAddressSuccess(obj);
                    }
                }
            });
        } else if (mType == 2) {
            addressRepository.reviseAddress(addressId, zipCode, receiver, provinceCode, cityCode, detailAddress, receiverPhone, new HttpCallListener<EmptyBean>() {
                @Override
                public void onHttpCallFailed(int errCode, String errMsg) {
                    if (null != mView) {
                        mView.onCreateAddressfailed(errCode, errMsg);
                    }
                }

                @Override
                public void onHttpCallSuccess(EmptyBean obj) {
                    if (null != mView) {
                        mView.onCreateAddressSuccess(obj);
                    }
                }
            });
        }

    }

    /**
     * After this, setAddress must not be called, since the repository is gone.
     */
    @Override
    public void onDestroy() {
        mView = null;
        addressRepository = null;
    }
}
