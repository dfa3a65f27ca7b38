/*
 * Copies three keys from the SDK's result map at construction; a missing key leaves its field
 * null, and toString prints null for it. memo has no getter and appears only in toString.
 */
package pay;

import java.util.Map;

/**
 * The Alipay SDK's answer to a payment, read from its result map: the status code ("9000" is
 * paid), the result JSON and a note.
 */
public class PayResult {
    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
