/*
 * Stand-in for OkGo 3.x com.lzy.okgo.convert.Converter (the OkGo library is not served by the Maven
 * registry). Turns the raw OkHttp response into the callback's result type; OkGo calls it on the
 * worker thread that received the response. Implemented by the project's JsonConvertUtil and, through
 * AbsCallback, by every OkGo callback.
 */
package com.lzy.okgo.convert;

public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
