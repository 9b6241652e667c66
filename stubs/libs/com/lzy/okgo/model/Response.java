/*
 * Stand-in for OkGo 3.x com.lzy.okgo.model.Response (the OkGo library is not served by the Maven
 * registry). The outcome of one OkGo call, handed to Callback.onSuccess / onError on the main thread:
 * the converted body, or the exception that ended the call, plus the raw OkHttp response if one
 * arrived. Called by the project: body(), code(), message(), isSuccessful(), getRawResponse().
 * success/error/getException are used by the stand-in's Request.
 */
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawResponse);
    }

    /** The converted body (null after an error). */
    public T body() {
        return body;
    }

    /** The HTTP status code, or -1 when no response arrived (network failure). */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    /** The HTTP status message, or null when no response arrived. */
    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    /** True when the response arrived and its body was converted without an exception. */
    public boolean isSuccessful() {
        return exception == null;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "Response{code=" + code() + ", body=" + body + ", exception=" + exception + "}";
    }
}
