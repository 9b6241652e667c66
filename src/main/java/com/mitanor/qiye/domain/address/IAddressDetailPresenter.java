/*
 * Presenter contract that sends a filled address form for creation or revision.
 */
package com.mitanor.qiye.domain.address;

public interface IAddressDetailPresenter {
    void setAddress(String zipCode, String receiver, String provinceCode, String cityCode, String detailAddress, String receiverPhone);
}
