/*
 * Stand-in for OkGo 3.x com.lzy.okgo.callback.Callback (the OkGo library is not served by the Maven
 * registry). The listener of one OkGo call: onStart(request) on the calling thread before the
 * request is built (the project adds headers and signs the parameters there), convertResponse on the
 * OkHttp worker thread, then onSuccess or onError, and finally onFinish, on the Android main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> extends Converter<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
