package com.mitanor.qiye.pay;

/**
 * Payment outcome callback; a failure carries a text message.
 */
public interface OnPayListener {

    void paySuccess();

    void payFailed(String msg);
}
