/*
 * Presenter contract with no methods; AddressListPresenter implements it alongside its own
 * getAddressList.
 */
package com.mitanor.qiye.domain.address;

public interface IAddressListPresenter {

}
