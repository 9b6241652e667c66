/*
 * View callbacks that receive the province and city list or a load error.
 */
package com.mitanor.qiye.domain.address;

import com.mitanor.shukehttp.bean.AddressesBean;

import java.util.List;

public interface IAddressCityView {

    void onHttpDataSuccess(List<AddressesBean> data);

    void onHttpDataFailed(int errCode, String errMsg);
}
