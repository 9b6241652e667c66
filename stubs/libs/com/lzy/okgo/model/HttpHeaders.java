/*
 * Stand-in for OkGo 3.x com.lzy.okgo.model.HttpHeaders (the OkGo library is not served by the Maven
 * registry). An ordered set of request headers; Request copies them onto the OkHttp request.
 * Called by the project: HttpHeaders(), put(String, String). A null value is ignored, because
 * OkHttp does not accept null header values (the callers pass a token that may be missing).
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    /** Header name -> value, in insertion order. */
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        headersMap.put(key, value);
    }

    /** Copies every header of {@code headers} into this set (used by Request.headers(HttpHeaders)). */
    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    @Override
    public String toString() {
        return "HttpHeaders" + headersMap;
    }
}
