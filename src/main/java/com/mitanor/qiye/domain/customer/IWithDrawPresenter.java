/*
 * Declares the withdrawal steps: login with an activity and balance, binding from a parameter map,
 * and withdrawal by trade number and wx number.
 */
package com.mitanor.qiye.domain.customer;

import android.app.Activity;

import java.util.Map;

public interface IWithDrawPresenter {

    void withDrawWx(String tradeNo, String wxNo);

    void login(Activity activity, int balance);

    void bindWx(Map<String, String> params);
}
