/*
 * Receives bind results, either a BindWxBean or an error code and message, and the outcome of the
 * wx withdrawal.
 */
package com.mitanor.qiye.domain.customer;

import com.mitanor.shukehttp.bean.BindWxBean;

public interface IWithDrawView {

    void onHttpCallSuccess(BindWxBean incomeListBeanList);

    void onHttpCallFailed(int errorCode, String msg);

    void withDrawWxSuccess();

    void withDrawWxFailed(int errorCode, String msg);
}
