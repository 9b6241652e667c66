/*
 * A generic callback that delivers one result value of type T.
 */
package com.mitanor.qiye.ui.dialog;

public interface DialogResultListener<T> {
    void result(T result);
}
