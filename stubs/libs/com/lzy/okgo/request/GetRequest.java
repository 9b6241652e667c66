/*
 * Stand-in for OkGo 3.x com.lzy.okgo.request.GetRequest (the OkGo library is not served by the Maven
 * registry). An HTTP GET; its parameters are sent as the query string. Made by OkGo.get(url).
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, "GET");
    }
}
