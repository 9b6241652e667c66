/*
 * Stand-in for OkGo 3.x com.lzy.okgo.request.PutRequest (the OkGo library is not served by the Maven
 * registry). An HTTP PUT with a form (or multipart) body; made by OkGo.put(url).
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url, "PUT");
    }
}
