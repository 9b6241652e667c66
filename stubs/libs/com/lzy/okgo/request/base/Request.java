/*
 * Stand-in for OkGo 3.x com.lzy.okgo.request.base.Request (the OkGo library is not served by the
 * Maven registry). A request under construction: URL, method, tag, parameters and headers, set
 * through chained calls that return the concrete request type R. execute(callback) sends it through
 * OkGo's OkHttpClient (okhttp 4):
 *   1. callback.onStart(this) on the calling thread (the project adds headers and signs params here);
 *   2. the OkHttp request is built (GET: params as query string; POST/PUT: see BodyRequest) with the
 *      headers and the tag, and enqueued;
 *   3. on the OkHttp worker thread: a non-2xx status is an error, otherwise
 *      callback.convertResponse(raw response) makes the body (an exception becomes an error);
 *   4. on the main thread (Handler on Looper.getMainLooper()): onSuccess or onError, then onFinish.
 * A call cancelled with OkGo.getInstance().cancelTag(tag) delivers nothing.
 * Called by the project: tag, params (String/int/long/float/double/char/boolean, Map, HttpParams),
 * headers (HttpHeaders or name/value), addUrlParams, getParams, getHeaders, execute. getUrl and
 * generateRequest are used by OkServer's DownloadTask.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final String method;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    /**
     * Only url and method are set here. OkGo's constructor also copies the common params and
     * headers, retry count and cache mode from OkGo.getInstance(), and adds Accept-Language and
     * User-Agent headers. A request built by this stub carries only what the caller adds.
     */
    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** Marks the call, so OkGo.getInstance().cancelTag(tag) can cancel it. */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return self();
    }

    public R params(String key, long value) {
        params.put(key, String.valueOf(value));
        return self();
    }

    public R params(String key, float value) {
        params.put(key, String.valueOf(value));
        return self();
    }

    public R params(String key, double value) {
        params.put(key, String.valueOf(value));
        return self();
    }

    public R params(String key, char value) {
        params.put(key, String.valueOf(value));
        return self();
    }

    public R params(String key, boolean value) {
        params.put(key, String.valueOf(value));
        return self();
    }

    public R params(Map<String, String> params) {
        this.params.put(params);
        return self();
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    /** Adds several values under one key (sent as repeated key=value pairs). */
    public R addUrlParams(String key, List<String> values) {
        params.putUrlParams(key, values);
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    /** Builds the OkHttp request: URL (plus query for GET), body, headers and tag. */
    public okhttp3.Request generateRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        buildMethod(builder);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        builder.tag(Object.class, tag);
        return builder.build();
    }

    /** Sets URL and method (with body) on the builder. The default sends the params as query string. */
    protected void buildMethod(okhttp3.Request.Builder builder) {
        builder.url(urlWithQuery()).method(method, null);
    }

    /** The URL with every text parameter appended as a query parameter. */
    protected HttpUrl urlWithQuery() {
        HttpUrl base = HttpUrl.get(url);
        HttpUrl.Builder b = base.newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) {
                b.addQueryParameter(e.getKey(), v);
            }
        }
        return b.build();
    }

    /** Sends the request asynchronously; see the class comment for the order of the callbacks. */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final okhttp3.Request request;
        try {
            if (callback != null) {
                callback.onStart(this);
            }
            request = generateRequest();
        } catch (final Throwable t) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliverError(callback, Response.<T>error(t, null));
                }
            });
            return;
        }
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (c.isCanceled()) {
                    return;
                }
                post(main, c, callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> result;
                try {
                    if (c.isCanceled()) {
                        return;
                    }
                    if (!raw.isSuccessful()) {
                        result = Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()
                                + " for " + raw.request().url()), raw);
                    } else if (callback == null) {
                        result = Response.success(null, raw);
                    } else {
                        try {
                            result = Response.success(callback.convertResponse(raw), raw);
                        } catch (Throwable t) {
                            result = Response.error(t, raw);
                        }
                    }
                } finally {
                    raw.close();
                }
                post(main, c, callback, result);
            }
        });
    }

    private void post(Handler main, final Call call, final Callback<T> callback, final Response<T> result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (result.isSuccessful()) {
                    if (callback != null) {
                        try {
                            callback.onSuccess(result);
                        } finally {
                            callback.onFinish();
                        }
                    }
                } else {
                    deliverError(callback, result);
                }
            }
        });
    }

    private void deliverError(Callback<T> callback, Response<T> result) {
        if (callback == null) {
            return;
        }
        try {
            callback.onError(result);
        } finally {
            callback.onFinish();
        }
    }
}
