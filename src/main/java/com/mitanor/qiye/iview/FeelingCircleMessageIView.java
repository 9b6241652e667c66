/*
 * View contract for a message list screen, with a success and a failure callback for each of four
 * operations: the initial load, loading more, clearing all messages and deleting one system
 * message. Each failure carries an int code and a message.
 */
package com.mitanor.qiye.iview;

import com.mitanor.shukehttp.bean.CircleMessageItemBean;
import com.mitanor.shukehttp.bean.base.LzyResponse;

import java.util.List;

public interface FeelingCircleMessageIView {
    void onHttpCallSuccess(List<CircleMessageItemBean> data);

    void onHttpCallFailed(int code, String message);

    void onHttpMoreCallSuccess(List<CircleMessageItemBean> data);

    void onHttpMoreCallFailed(int code, String message);

    void onDeleteAllMessageSuccess(LzyResponse data);

    void onDeleteAllMessageFailed(int code, String message);

    void onDeleteItemSystemMessageSuccess(LzyResponse data);

    void onDeleteItemSystemMessageFailed(int code, String message);
}
