/*
 * Stand-in for OkGo 3.x com.lzy.okgo.callback.AbsCallback (the OkGo library is not served by the
 * Maven registry). Base class of the project's OkGo callbacks (BaseHttpCallback): onStart, onError
 * and onFinish do nothing by default (onError prints the exception), onSuccess and convertResponse
 * are left to the subclass. onStart keeps the raw "? extends Request" wildcard, because the Kotlin
 * subclass overrides it as Request<T, out Request<Any?, Request<*, *>>>.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response == null ? null : response.getException();
        if (e != null) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
    }
}
