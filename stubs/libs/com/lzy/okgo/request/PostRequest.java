/*
 * Stand-in for OkGo 3.x com.lzy.okgo.request.PostRequest (the OkGo library is not served by the
 * Maven registry). An HTTP POST with a form (or multipart) body; made by OkGo.post(url).
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
    }
}
