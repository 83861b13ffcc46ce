package com.zenvavex.AiQiuMi.ui.adapter.bobi.bobiPay.pay;

import java.util.Map;

/**
 * The answer of the Alipay client: its resultStatus ("9000" paid, "8000" being processed, "6001"
 * cancelled, anything else failed), the signed result and the memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
