// Plain stand-in for the Alipay SDK (served by no registry here), written for this project: no
// Alipay client is installed, so an order is answered unpaid (resultStatus "4000"). Only a test's
// own call to setAnswerPaid(true) makes it answer paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next orders are answered paid. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "支付宝客户端未安装，订单未支付");
        }
        return result;
    }
}
