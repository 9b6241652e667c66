/*
 * Presenter contract for loading the province and city list.
 */
package com.mitanor.qiye.domain.address;

public interface IAddressCityPresenter {
    void getAddressCityList();
}
