/*
 * View callbacks for the outcome of saving an address, whether created or revised.
 */
package com.mitanor.qiye.domain.address;

import com.mitanor.shukehttp.bean.EmptyBean;

public interface IAddressDetailView {
    void onCreateAddressSuccess(EmptyBean data);

    void onCreateAddressfailed(int errCode, String errMsg);
}
