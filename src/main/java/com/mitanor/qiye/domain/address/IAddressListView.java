/*
 * View callbacks that receive the receiver address list or a load error.
 */
package com.mitanor.qiye.domain.address;

import com.mitanor.shukehttp.bean.ReceiverAddressesBean;

import java.util.List;

public interface IAddressListView{

    void onHttpDataSuccess(List<ReceiverAddressesBean> data);

    void onHttpDataFailed(int errCode,String errMsg);
}
