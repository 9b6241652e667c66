/*
 * Generic callback that receives events of type T and can be cancelled.
 */
package com.mitanor.qiye.service;

public interface EventCallback<T> {
    void onEvent(T event);

    void cancel();
}
