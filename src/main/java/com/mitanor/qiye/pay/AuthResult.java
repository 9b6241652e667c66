/*
 * Parses the map in two passes. The first copies the three top-level keys. The second splits the
 * result string on "&", splits each pair at its first "=", and fills the three result fields,
 * unwrapping the value when asked to. Unknown keys are ignored. Every field stays null when the
 * map is null, and a field also stays null when its key never appears.
 */
package com.mitanor.qiye.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay authorization (AuthTask.authV2): resultStatus and memo, and from the
 * "&"-separated result string its result_code, auth_code and alipay_open_id. With removeBrackets the
 * values are stripped of the surrounding quotes or braces they may carry.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if ("resultStatus".equals(key)) {
                resultStatus = entry.getValue();
            } else if ("result".equals(key)) {
                result = entry.getValue();
            } else if ("memo".equals(key)) {
                memo = entry.getValue();
            }
        }
        // Without a result string, only resultStatus and memo can be set.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // eq <= 0 skips pairs with no "=" or with an empty name. Only the first "=" splits, so
            // "auth_code=a=b" yields auth_code "a=b".
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = stripBrackets(value);
            }
            if ("alipay_open_id".equals(name)) {
                alipayOpenId = value;
            } else if ("auth_code".equals(name)) {
                authCode = value;
            } else if ("result_code".equals(name)) {
                // If a name repeats, the later pair overwrites the earlier one.
                resultCode = value;
            }
        }
    }

    private static String stripBrackets(String value) {
        // Removes one layer only when both ends match: "\"x\"" and "{x}" both become x, while
        // "\"x}" or a lone quote character stay unchanged.
        if (value.length() >= 2) {
            char first = value.charAt(0);
            char last = value.charAt(value.length() - 1);
            if ((first == '"' && last == '"') || (first == '{' && last == '}')) {
                return value.substring(1, value.length() - 1);
            }
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
