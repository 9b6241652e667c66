/*
 * Stand-in for OkGo 3.x com.lzy.okgo.interceptor.HttpLoggingInterceptor (the OkGo library is not
 * served by the Maven registry). An OkHttp interceptor that logs each request and response to
 * java.util.logging under the given tag, at the colour level (default INFO):
 * print level NONE logs nothing, BASIC the request line and the status line with the time taken,
 * HEADERS adds the headers, BODY adds text bodies (up to 64 KiB; the response body is peeked, so the
 * caller still reads all of it). Called by the project: HttpLoggingInterceptor(String),
 * setPrintLevel(Level), setColorLevel(java.util.logging.Level), and intercept (overridden and called
 * as super by CustomerLoggingInterceptor).
 */
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private static final long MAX_BODY = 64 * 1024;

    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;
    private final Logger logger;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag == null ? "OkGo" : tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level == null ? Level.NONE : level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level == null ? java.util.logging.Level.INFO : level;
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean headers = level == Level.HEADERS || level == Level.BODY;
        boolean bodies = level == Level.BODY;

        log("--> " + request.method() + " " + request.url());
        if (headers) {
            logHeaders(request.headers());
        }
        RequestBody requestBody = request.body();
        if (bodies && requestBody != null && isText(requestBody.contentType())
                && requestBody.contentLength() <= MAX_BODY) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            log(buffer.readString(charset(requestBody.contentType())));
        }
        log("--> END " + request.method());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        if (headers) {
            logHeaders(response.headers());
        }
        ResponseBody body = response.body();
        if (bodies && body != null && isText(body.contentType())) {
            ResponseBody peeked = response.peekBody(MAX_BODY);
            log(new String(peeked.bytes(), charset(body.contentType())));
        }
        log("<-- END HTTP");
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded")
                || subtype.contains("plain");
    }

    private static Charset charset(MediaType type) {
        Charset charset = type == null ? null : type.charset(null);
        return charset != null ? charset : StandardCharsets.UTF_8;
    }
}
