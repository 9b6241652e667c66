/*
 * Copies the three known keys of a payment result map into fields and ignores all other keys. A
 * null map or a missing key leaves its field null. toString wraps each value in braces and prints
 * null for the absent ones.
 */
package com.mitanor.qiye.pay.ali;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2, read into its three fields: resultStatus ("9000" paid,
 * "8000" being confirmed, "6001" cancelled, ...), result (the signed result string) and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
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

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
