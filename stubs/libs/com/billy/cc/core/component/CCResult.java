/*
 * Stand-in for CC (com.billy.cc.core.component.CCResult), the component bus library that the Maven
 * registry does not serve. The result of a component call: success or failure (with a code and
 * message), plus data items by key and one item without a key.
 * Called by the project: success(), success(key, value), successWithNoKey(value), error(message),
 * isSuccess(), getDataItemWithNoKey(). The other error results are made by CC itself (no component
 * found, no result, timeout, exception).
 */
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class CCResult {

    static final int CODE_SUCCESS = 0;
    static final int CODE_ERROR_BUSINESS = 1;
    static final int CODE_ERROR_NO_COMPONENT_FOUND = -5;
    static final int CODE_ERROR_NO_RESULT = -6;
    static final int CODE_ERROR_TIMEOUT = -9;
    static final int CODE_ERROR_EXCEPTION = -10;

    private static final String KEY_NO_KEY = "__cc_no_key__";

    private final boolean success;
    private final int code;
    private final String errorMessage;
    private final Map<String, Object> data = new HashMap<>();

    private CCResult(boolean success, int code, String errorMessage) {
        this.success = success;
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public static CCResult success() {
        return new CCResult(true, CODE_SUCCESS, null);
    }

    public static CCResult success(String key, Object value) {
        CCResult result = success();
        result.data.put(key, value);
        return result;
    }

    public static CCResult successWithNoKey(Object value) {
        return success(KEY_NO_KEY, value);
    }

    /** A failure the component reports itself. */
    public static CCResult error(String message) {
        return error(CODE_ERROR_BUSINESS, message);
    }

    static CCResult error(int code, String message) {
        return new CCResult(false, code, message);
    }

    public boolean isSuccess() {
        return success;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDataItemWithNoKey() {
        return (T) data.get(KEY_NO_KEY);
    }

    @Override
    public String toString() {
        return "CCResult{success=" + success + ", code=" + code + ", errorMessage=" + errorMessage + ", data=" + data + "}";
    }
}
