/*
 * Callbacks a view implements to receive message results: one success and failure pair each for
 * the first page, further pages, deleting all, deleting one, and a material lookup. Every failure
 * carries an error code and a message, except the material lookup, which carries only a message.
 */
package com.mitanor.qiye.domain.message;

import com.mitanor.shukehttp.bean.EnterPriseDetailBean;
import com.mitanor.shukehttp.bean.MessageBean;
import com.mitanor.shukehttp.bean.base.LzyResponse;

import java.util.List;

public interface SystemMessageIView {
    void onHttpCallFaile(int errorCode, String msg);

    void onHttpCallSuccess(List<MessageBean> response);

    void onHttpMoreCallFaile(int errorCode, String msg);

    void onHttpMoreCallSuccess(List<MessageBean> response);

    void onDeleteAllSystemMessageFaile(int errorCode, String msg);

    void onDeleteAllSystemMessageSuccess(LzyResponse response);

    void onDeleteItemSystemMessageFaile(int errorCode, String msg);

    void onDeleteItemSystemMessageSuccess(LzyResponse response);

    void checkMaterialFaile(String msg);

    void checkMaterialSuccess(EnterPriseDetailBean response);
}
