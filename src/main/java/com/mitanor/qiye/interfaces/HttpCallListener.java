/*
 * Result callback: typed data on success, an int code and message on failure.
 */
package com.mitanor.qiye.interfaces;

public interface HttpCallListener<T> {
    void onHttpCallSuccess(T data);

    void onHttpCallFailed(int code, String msg);
}
