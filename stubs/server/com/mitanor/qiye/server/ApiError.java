/*
 * Part of the stand-in for the app's backend (BackendServer), for tests and the start command:
 * a business error, answered as the envelope's code and msg (the HTTP status stays 200, as the
 * app's ApiResponse and LzyExtraResponse expect).
 */
package com.mitanor.qiye.server;

final class ApiError extends RuntimeException {

    /** Login expired or missing: one of the codes the app answers by clearing the user and opening login. */
    static final int NOT_LOGGED_IN = 603;
    static final int NOT_FOUND = 404;
    static final int BAD_REQUEST = 400;
    /** Content taken off the shelf: one of the codes SplashActivity handles for the last-played item. */
    static final int OFF_SHELF = 20006;

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    static ApiError notFound(String what) {
        return new ApiError(NOT_FOUND, what + " 不存在");
    }

    static ApiError bad(String message) {
        return new ApiError(BAD_REQUEST, message);
    }
}
